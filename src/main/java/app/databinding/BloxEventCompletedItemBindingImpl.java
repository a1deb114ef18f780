/*
 * Concrete binding for the completed-event item. The static tables tell mapBindings which view id
 * goes to which slot of a four-element array. The private constructor casts those slots into the
 * parent's fields, and the dirty-flag methods take part in ViewDataBinding's rebind cycle. No
 * variables are bound, so a rebind only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public class BloxEventCompletedItemBindingImpl extends BloxEventCompletedItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root view and the ids fill slots 1 to 3, giving the 4 passed to
        // mapBindings. The constructor's casts must use the same numbers; for example,
        // complete_cup_image at slot 2 becomes completeCupImage.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.complete_container, 1);
        sViewsWithIds.put(R.id.complete_cup_image, 2);
        sViewsWithIds.put(R.id.complete_bottom_text, 3);
    }
    /**
     * -1 has every bit set, so the binding counts as dirty even before invalidateAll runs. After
     * that, 1 means a rebind is pending and 0 means bound.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public BloxEventCompletedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BloxEventCompletedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppTextView) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag on the root view. setRootTag then records this binding on that view so it
        // can be looked up from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flag is read and written under the instance lock, so invalidateAll and
        // executeBindings on different threads do not lose an update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll(){
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }
}
