/*
 * Builds the login screen binding by walking the inflated tree into a sixteen-slot array and
 * passing fourteen of the views to LoginBinding. The two remaining slots, the root
 * ConstraintLayout and a CoordinatorLayout, have no ID entry. They are located by their binding
 * tags and kept in private fields. No variables are bound, so the rebind cycle only sets and
 * clears one dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class LoginBindingImpl extends LoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      // IDs map to slots 2 to 15, and the private constructor reorders them for the parent. For
      // example, btn_login in slot 11 is passed first, as btnLogin, and guideEnd in slot 15 is
      // passed before guideStart in slot 14.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.loading_layer, 2);
      sViewsWithIds.put(R.id.toolbar, 3);
      sViewsWithIds.put(R.id.headerTitle, 4);
      sViewsWithIds.put(R.id.preL_shadow, 5);
      sViewsWithIds.put(R.id.emailTextField, 6);
      sViewsWithIds.put(R.id.emailEditTextField, 7);
      sViewsWithIds.put(R.id.passwordTextField, 8);
      sViewsWithIds.put(R.id.passwordEditTextField, 9);
      sViewsWithIds.put(R.id.forgot_password, 10);
      sViewsWithIds.put(R.id.btn_login, 11);
      sViewsWithIds.put(R.id.btn_signup, 12);
      sViewsWithIds.put(R.id.consent_label, 13);
      sViewsWithIds.put(R.id.guideStart, 14);
      sViewsWithIds.put(R.id.guideEnd, 15);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    public LoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 16 is the highest slot, 15, plus one. A smaller array would have no room for
        // guideEnd.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[11]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
            , (com.alrilin.android.views.custom.AppTextView) bindings[13]
            , (com.alrilin.android.views.custom.AppEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (android.view.View) bindings[2]
            , (com.alrilin.android.views.custom.AppEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 has no ID entry, so this CoordinatorLayout was found through its binding tag,
        // which is cleared here.
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Must run last, once every field is set, because it schedules executeBindings through
        // requestRebind.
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
        // Resetting to 0 makes hasPendingBindings return false until invalidateAll is called
        // again.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
