/*
 * Builds the concrete binding for the question screen. It walks an inflated view tree once, sorts
 * the views it finds into a nine-slot array, and hands them to AdhdBinding. The layout has no
 * bound variables, so the dirty-flag cycle only records that a rebind is pending and then clears
 * it. executeBindings never updates a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class AdhdBindingImpl extends AdhdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      // Maps each view ID to its slot in the bindings array. For example, R.id.btn_no goes to slot
      // 6, which the private constructor casts to AppButton and passes as btnNo. Slots 0 and 1 are
      // absent here, so those two views are found by their binding tags instead.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.adhd_container, 2);
      sViewsWithIds.put(R.id.question_label, 3);
      sViewsWithIds.put(R.id.adhd_choice_list, 4);
      sViewsWithIds.put(R.id.btn_yes, 5);
      sViewsWithIds.put(R.id.btn_no, 6);
      sViewsWithIds.put(R.id.btn_not_sure, 7);
      sViewsWithIds.put(R.id.btn_skip, 8);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AdhdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AdhdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (com.alrilin.android.views.custom.AppButton) bindings[8]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            );
        // rootCoordinator sits in slot 1, which has no ID entry, so it was located by its binding
        // tag. Clearing that tag leaves the view's tag unset.
        this.rootCoordinator.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so that every field is set before a rebind is scheduled. It also replaces the
        // field's starting value of all bits set with the single bit 0x1.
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
