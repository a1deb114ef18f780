/*
 * Binds a sign-in style layout: a toolbar with header and subtitle, four sign-in buttons, a
 * consent label, a close button, two guidelines and a loading layer. mapBindings fills a 13-slot
 * array, and the private constructor casts twelve slots into ScreenToolbarBinding while keeping
 * the root itself. The dirty flag only tracks whether executeBindings has run since the last
 * invalidateAll, because nothing else is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_login has no variables. This class only resolves its views and tracks the pending flag.
 */
public class ScreenToolbarBindingImpl extends ScreenToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      // Slots are numbered here in declaration order, which differs from the order the superclass
      // constructor takes the views in.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.headerTitle, 2);
      sViewsWithIds.put(R.id.sub_title, 3);
      sViewsWithIds.put(R.id.btn_facebook, 4);
      sViewsWithIds.put(R.id.btn_google, 5);
      sViewsWithIds.put(R.id.btn_apple, 6);
      sViewsWithIds.put(R.id.btn_email, 7);
      sViewsWithIds.put(R.id.consent_label, 8);
      sViewsWithIds.put(R.id.btn_close, 9);
      sViewsWithIds.put(R.id.guideStart, 10);
      sViewsWithIds.put(R.id.guideEnd, 11);
      sViewsWithIds.put(R.id.loading_layer, 12);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ScreenToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root slot plus the twelve id slots, the highest being loading_layer in slot
        // 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ScreenToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ScreenToolbarBinding's parameter order, not slot order; for example,
        // btn_apple in slot 6 comes first. A wrong index among differing types throws
        // ClassCastException, but among the four AppButtons it silently wires the wrong button.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[4]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.view.View) bindings[12]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // The root is not passed to the superclass and is kept here instead. Its tag is cleared
        // because mapBindings only needed it to find slot 0.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Requested even from the constructor, so every new binding gets one executeBindings pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings runs, because dirtyFlags starts
            // at -1 and invalidateAll only narrows it to 0x1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flag is all that makes
            // hasPendingBindings return false.
            dirtyFlags = 0;
        }
    }

}
