/*
 * Wires the inflated registration layout into the superclass fields. The static table gives each
 * of 25 view ids a slot, and mapBindings walks the tree into a 26-slot array with the root in slot
 * 0. The private constructor then passes the 25 views on in the superclass's parameter order.
 * Having no expressions to evaluate, it keeps one dirty flag: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reports whether a scheduled rebind is still
 * outstanding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class OnboardingRegisterBindingImpl extends OnboardingRegisterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;

        // Slot numbers are positions in the array from mapBindings, not argument positions. For
        // example, etEmail sits in slot 15 but becomes the fourth view argument, emailInput.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.registration_form, 1);
        viewsWithIds.put(R.id.textViewGender, 2);
        viewsWithIds.put(R.id.maleViewCard, 3);
        viewsWithIds.put(R.id.maleImageView, 4);
        viewsWithIds.put(R.id.maleTextView, 5);
        viewsWithIds.put(R.id.maleTextViewBold, 6);
        viewsWithIds.put(R.id.femaleViewCard, 7);
        viewsWithIds.put(R.id.femaleImageView, 8);
        viewsWithIds.put(R.id.femaleTextView, 9);
        viewsWithIds.put(R.id.femaleTextViewBold, 10);
        viewsWithIds.put(R.id.textViewAge, 11);
        viewsWithIds.put(R.id.spinnerLayout, 12);
        viewsWithIds.put(R.id.spinnerAge, 13);
        viewsWithIds.put(R.id.textViewEmail, 14);
        viewsWithIds.put(R.id.etEmail, 15);
        // Slot 16 is cast to Guideline for centerGuide, while slots 17 to 20 and 24 go in as plain
        // View.
        viewsWithIds.put(R.id.guideline, 16);
        viewsWithIds.put(R.id.guideTop, 17);
        viewsWithIds.put(R.id.guideAge, 18);
        viewsWithIds.put(R.id.guideEmail, 19);
        viewsWithIds.put(R.id.guideBottom, 20);
        viewsWithIds.put(R.id.bottom_button_container, 21);
        viewsWithIds.put(R.id.button_registration_continue, 22);
        viewsWithIds.put(R.id.consent_label, 23);
        viewsWithIds.put(R.id.guideBottomContainer, 24);
        viewsWithIds.put(R.id.progressBar, 25);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1L;

    public OnboardingRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 26 counts the 25 mapped ids plus the root in slot 0. Adding a view id therefore
        // needs both a table entry and a larger size here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
    }

    private OnboardingRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException; for instance, slot 16 must be a Guideline and slot 13 an
        // AppCompatSpinner.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[22]
                , (com.alrilin.android.views.custom.AppTextView) bindings[23]
                , (com.alrilin.android.views.custom.AppEditText) bindings[15]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (com.alrilin.android.views.custom.AppTextView) bindings[9]
                , (com.alrilin.android.views.custom.AppTextView) bindings[10]
                , (com.google.android.material.card.MaterialCardView) bindings[7]
                , (android.view.View) bindings[18]
                , (android.view.View) bindings[20]
                , (android.view.View) bindings[24]
                , (android.view.View) bindings[19]
                , (android.view.View) bindings[17]
                , (androidx.constraintlayout.widget.Guideline) bindings[16]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (com.alrilin.android.views.custom.AppTextView) bindings[5]
                , (com.alrilin.android.views.custom.AppTextView) bindings[6]
                , (com.google.android.material.card.MaterialCardView) bindings[3]
                , (android.widget.ProgressBar) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[13]
                , (android.widget.FrameLayout) bindings[12]
                , (com.alrilin.android.views.custom.AppTextView) bindings[11]
                , (com.alrilin.android.views.custom.AppTextView) bindings[14]
                , (com.alrilin.android.views.custom.AppTextView) bindings[2]
        );
        this.dirtyFlags = -1L;
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag was only needed by mapBindings and is cleared now that the view
        // has been found.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Ends construction with a pending rebind, so hasPendingBindings returns true until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, finishing a pass just clears the flag. The next invalidateAll
            // makes bindings pending again.
            this.dirtyFlags = 0;
        }
    }
}
