/*
 * Builds the insight screen binding on top of ConfirmDialogBinding. The id table fills slots 2 to
 * 6. mapBindings fills slot 1, a CoordinatorLayout, and slot 0, the ConstraintLayout root, from
 * the views' binding tags, and both tags are cleared once the fields are set. No variables are
 * bound, so the dirty flag only marks a requested rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class InsightBindingImpl extends ConfirmDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Numbering starts at 2 because slot 1 belongs to the tagged CoordinatorLayout, which has
        // no entry here.
        viewsWithIds.put(R.id.root_container, 2);
        viewsWithIds.put(R.id.adhd_container, 3);
        viewsWithIds.put(R.id.insight_title_label, 4);
        viewsWithIds.put(R.id.insight_body_label, 5);
        viewsWithIds.put(R.id.btn_continue, 6);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootContainer;
    // Non-zero while bindings are pending.
    private long dirtyFlags = -1L;

    public InsightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private InsightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the container, continue button, body, title, coordinator and root
        // container, read from slots 3, 6, 5, 4, 1 and 2 in that order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // coordinatorLayout is stored by the base constructor from slot 1, so it is already set at
        // this point.
        this.coordinatorLayout.setTag(null);
        // Slot 0 is the root view and is kept only in this class.
        this.rootContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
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
            dirtyFlags = 0L;
        }
    }
}
