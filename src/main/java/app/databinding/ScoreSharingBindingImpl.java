/*
 * Resolves the views of the score-sharing layout into ScoreSharingBinding's fields and keeps a
 * single dirty flag. The public constructor has mapBindings collect the root and three views that
 * have ids into a four-slot array, and the private one casts those slots into the superclass.
 * invalidateAll then schedules a rebind, and executeBindings only clears the flag, since the
 * layout has no variables to set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * layout_score_sharing has no variables. This class only resolves its views and tracks the pending flag.
 */
public class ScoreSharingBindingImpl extends ScoreSharingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      // Each id maps to its slot in the bindings array. Slot 0 is reserved for the root, so ids
      // start at 1, and R.id.share_image fills slot 1 and becomes shareButtonIcon.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.share_image, 1);
      sViewsWithIds.put(R.id.score_title, 2);
      sViewsWithIds.put(R.id.score_value, 3);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    public ScoreSharingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 is the root slot plus the three id slots, so it must be at least the
        // highest index, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ScoreSharingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the slot given to that id above. For example, score_title is
        // in slot 2 and becomes scoreTitle, and a mismatched type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            );
        // Clears the layout tag that let mapBindings place the root in slot 0, then setRootTag
        // records this binding on the root view.
        this.scoreLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables. requestRebind then
                // schedules executeBindings for a later frame.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

}
