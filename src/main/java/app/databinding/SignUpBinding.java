/*
 * Binds the sign-up layout: a toolbar, a header title, name, email and password input fields, a
 * create-account button, a consent label, a loading layer, a shadow view and two guidelines. The
 * public constructor has mapBindings collect sixteen slots from the view tree. The private
 * constructor hands fourteen of them to SignUpBindingBase and keeps the two outer layouts for
 * itself. The layout has no bound variables, so executeBindings only clears the dirty flags that
 * invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class SignUpBinding extends SignUpBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final CoordinatorLayout coordinatorRoot;

    private long mDirtyFlags = -1L;

    static {
        // Slots 0 and 1 have no id entry, because mapBindings finds the root and the coordinator
        // layout by their tags instead. So ids start at 2, and the array size of 16 must stay one
        // above the highest index, 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_layer, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.headerTitle, 4);
        sViewsWithIds.put(R.id.preL_shadow, 5);
        sViewsWithIds.put(R.id.nameTextField, 6);
        sViewsWithIds.put(R.id.nameEditTextField, 7);
        sViewsWithIds.put(R.id.emailTextField, 8);
        sViewsWithIds.put(R.id.emailEditTextField, 9);
        sViewsWithIds.put(R.id.passwordTextField, 10);
        sViewsWithIds.put(R.id.passwordEditTextField, 11);
        sViewsWithIds.put(R.id.btn_create_account, 12);
        sViewsWithIds.put(R.id.consent_label, 13);
        sViewsWithIds.put(R.id.guideStart, 14);
        sViewsWithIds.put(R.id.guideEnd, 15);
    }

    public SignUpBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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

    /**
     * Sets the single invalidate-all flag and schedules executeBindings through requestRebind,
     * which runs it on a later frame rather than immediately.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private SignUpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow SignUpBindingBase's parameter order, not slot order:
        // createAccountButton comes from slot 12 and emailEditText from slot 9. A slot that holds
        // another view type throws ClassCastException here.
        super(bindingComponent, root, 0
                , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
                , (com.alrilin.android.views.custom.AppTextView) bindings[13]
                , (com.alrilin.android.views.custom.AppEditText) bindings[9]
                , (com.google.android.material.textfield.TextInputLayout) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (com.alrilin.android.views.custom.AppTextView) bindings[4]
                , (android.view.View) bindings[2]
                , (com.alrilin.android.views.custom.AppEditText) bindings[7]
                , (com.google.android.material.textfield.TextInputLayout) bindings[6]
                , (com.alrilin.android.views.custom.AppEditText) bindings[11]
                , (com.google.android.material.textfield.TextInputLayout) bindings[10]
                , (android.view.View) bindings[5]
                , (androidx.appcompat.widget.Toolbar) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Slots 0 and 1 were found through their view tags, so those tags are cleared once mapping
        // is done. setRootTag then records this binding on root so it can be looked up from the
        // view.
        this.rootLayout.setTag(null);
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.coordinatorRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
