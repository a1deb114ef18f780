/*
 * Builds the lock panel binding from an inflated view tree by collecting five views into an array
 * and passing all of them to LockScoreComparisonBinding. Unlike the other bindings here, the root
 * ConstraintLayout is not kept in a private field; it is the parent's public rootLayout. With no
 * bound variables, the dirty-flag methods only mark and clear a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class LockScoreComparisonBindingImpl extends LockScoreComparisonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      // Four IDs fill slots 1 to 4. Slot 0, the root, has no ID entry and is found by its binding
      // tag, which is why the array size passed to mapBindings is 5.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.score_comparison_lock_image, 1);
      sViewsWithIds.put(R.id.score_comparison_lock_text, 2);
      sViewsWithIds.put(R.id.subscribe_pro_button, 3);
      sViewsWithIds.put(R.id.watch_reward_ad, 4);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    public LockScoreComparisonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LockScoreComparisonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[3]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[4]
            );
        // Runs after super so that the parent's rootLayout field is already set. It clears the tag
        // that was used to locate the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            this.dirtyFlags = 0;
        }
    }

}
