/*
 * Resolves the views of a ConstraintLayout-rooted form into an InputFormBinding and tracks one
 * dirty flag. The constructor maps, casts and stores the views, tags the root with this binding
 * and invalidates. A later executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_forgot_password has no variables. This class only resolves its views and tracks the pending flag.
 */
public class InputFormBindingImpl extends InputFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 1);
      // emailTextField fills inputLayout and emailEditTextField fills inputField. Swapping their
      // slot numbers would cast a TextInputLayout to AppEditText and the reverse, which throws
      // during construction.
      sViewsWithIds.put(R.id.emailTextField, 2);
      sViewsWithIds.put(R.id.emailEditTextField, 3);
      sViewsWithIds.put(R.id.btn_submit, 4);
      // loading_layer goes to slot 5, which the superclass stores as topDivider.
      sViewsWithIds.put(R.id.loading_layer, 5);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public InputFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InputFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppEditText) bindings[3]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 0x1 with a rebind requested, so hasPendingBindings stays true until
        // the first executeBindings.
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
