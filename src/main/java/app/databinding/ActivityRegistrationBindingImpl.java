/*
 * Creates the registration binding. mapBindings fills a 9-slot array with the root and eight id'd
 * views, and the private constructor casts slots 1 to 8 into the parent's fields and keeps slot 0,
 * a LinearLayout, as its own root reference. Attaching the binding to the root and calling
 * invalidateAll finish construction. With no bound variables, the flag only records whether the
 * rebind scheduled by invalidateAll has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_registration has no variables. This class only resolves its views and tracks the pending flag.
 */
public class ActivityRegistrationBindingImpl extends ActivityRegistrationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.form_container, 1);
      sViewsWithIds.put(R.id.email_input_layout, 2);
      sViewsWithIds.put(R.id.email_edit, 3);
      sViewsWithIds.put(R.id.age_spinner, 4);
      sViewsWithIds.put(R.id.gender_spinner, 5);
      // The id here is start, while the field it fills is startButton; renaming that id in the
      // layout breaks this reference.
      sViewsWithIds.put(R.id.start, 6);
      sViewsWithIds.put(R.id.start_label, 7);
      sViewsWithIds.put(R.id.progress_bar, 8);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityRegistrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at 0 and the id'd views at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityRegistrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[4]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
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
            dirtyFlags = 0;
        }
    }

}
