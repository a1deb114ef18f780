/*
 * Binds the web screen layout to its superclass fields. Ids 2 to 9 map to slots, and mapBindings
 * fills a ten-slot array. The constructor passes eight views to the superclass and keeps for
 * itself the ConstraintLayout root in slot 0 and a CoordinatorLayout in slot 1. The only state is
 * a dirty flag that invalidateAll sets and executeBindings clears, since the layout has no
 * expressions to evaluate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class WebScreenBindingImpl extends WebScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;

        // Slots 0 and 1 have no id entry here, so mapBindings fills them from the layout's binding
        // tags. The size 10 counts those two slots along with ids 2 to 9.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loading_layer, 2);
        viewsWithIds.put(R.id.web_view, 3);
        viewsWithIds.put(R.id.preL_shadow, 4);
        viewsWithIds.put(R.id.pageLoader, 5);
        // btn_delete_account lands in slot 6 and becomes actionButton, the first view argument to
        // the superclass.
        viewsWithIds.put(R.id.btn_delete_account, 6);
        viewsWithIds.put(R.id.toolbar, 7);
        viewsWithIds.put(R.id.headerTitle, 8);
        viewsWithIds.put(R.id.shareAction, 9);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final CoordinatorLayout mboundView1;
    // dirty flag
    private long mDirtyFlags = -1L;

    public WebScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private WebScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
                , (com.alrilin.android.views.custom.AppTextView) bindings[8]
                , (android.view.View) bindings[2]
                , (android.widget.ProgressBar) bindings[5]
                , (android.view.View) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
                , (androidx.appcompat.widget.Toolbar) bindings[7]
                , (android.webkit.WebView) bindings[3]
        );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        // The CoordinatorLayout is found and untagged, but the superclass does not expose it.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings is true right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
