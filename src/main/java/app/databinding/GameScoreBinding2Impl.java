/*
 * Wraps a view tree whose root is a ConstraintLayout as a GameScoreBinding2 and binds no values
 * into it. The constructor has mapBindings collect the views into an array by id and casts each
 * slot into the superclass constructor. It then marks the binding dirty and requests a rebind.
 * dirtyFlags is the only mutable state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_game_score has no variables. This class only resolves its views and tracks the pending flag.
 */
public class GameScoreBinding2Impl extends GameScoreBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      // Each id maps to the array slot its view is stored in. Slot 0 is kept for the root, so
      // these values start at 1 and must equal the bindings[...] indexes used in the constructor.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.game_name, 2);
      sViewsWithIds.put(R.id.highlight_star, 3);
      sViewsWithIds.put(R.id.scores_layout, 4);
      sViewsWithIds.put(R.id.level_container, 5);
      sViewsWithIds.put(R.id.level_icon, 6);
      sViewsWithIds.put(R.id.level_label, 7);
      sViewsWithIds.put(R.id.level_value, 8);
      sViewsWithIds.put(R.id.level_divider, 9);
      sViewsWithIds.put(R.id.level_details, 10);
      sViewsWithIds.put(R.id.retry_button, 11);
      sViewsWithIds.put(R.id.proceed_button, 12);
      sViewsWithIds.put(R.id.facebook_button, 13);
      sViewsWithIds.put(R.id.twitter_button, 14);
      sViewsWithIds.put(R.id.instagram_button, 15);
      sViewsWithIds.put(R.id.whatsapp_button, 16);
      sViewsWithIds.put(R.id.more_button, 17);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GameScoreBinding2Impl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 18 is slot 0 for the root plus the 17 ids mapped above. An id added to
        // sViewsWithIds needs this length raised with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private GameScoreBinding2Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. The casts follow the superclass parameter
        // order, so a view of a different type under one of these ids throws ClassCastException
        // during construction.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (android.view.View) bindings[9]
            , (com.alrilin.android.views.custom.AppTextView) bindings[10]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[11]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[17]
            );
        // Slot 0 is the root view itself. Its tag is cleared once mapping is done, and setRootTag
        // then records this binding on root so it can be found from that view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so the -1L start value is already 0x1 when the
        // constructor returns. A new binding therefore reports pending bindings until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
