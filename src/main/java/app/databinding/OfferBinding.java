/*
 * Concrete binding for the offer screen. The constructor maps the 24 id-tagged views plus the root
 * into an array through viewIds, then passes 25 casts in the order OfferBindingBase's constructor
 * declares them. Among them is slot 0 as the root layout, which the base keeps in rootLayout. No
 * variables are bound, so dirtyFlags is the only state: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports it. Because the constructor
 * ends with invalidateAll, each new instance has one pending pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class OfferBinding extends OfferBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;//включения
    /**
     * Maps each view id to its slot in the bindings array. Slots 1 through 24 are used, and slot 0
     * stays free for the root view.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.toolbar, 1);
        viewIds.put(R.id.container, 2);
        viewIds.put(R.id.guideTitle, 3);
        viewIds.put(R.id.guideCurretPoints, 4);
        viewIds.put(R.id.offer_credits_text, 5);
        viewIds.put(R.id.credits_count, 6);
        viewIds.put(R.id.credit_progress, 7);
        viewIds.put(R.id.guideOfferTitle, 8);
        viewIds.put(R.id.offer_options_title_container, 9);
        viewIds.put(R.id.offer_ref_icon, 10);
        viewIds.put(R.id.one_month_container, 11);
        viewIds.put(R.id.one_month, 12);
        viewIds.put(R.id.one_month_credit, 13);
        viewIds.put(R.id.three_months_container, 14);
        viewIds.put(R.id.three_months, 15);
        viewIds.put(R.id.three_months_credit, 16);
        viewIds.put(R.id.year_container, 17);
        viewIds.put(R.id.year, 18);
        viewIds.put(R.id.year_credit, 19);
        viewIds.put(R.id.lifetime_container, 20);
        viewIds.put(R.id.lifetime, 21);
        viewIds.put(R.id.lifetime_credit, 22);
        viewIds.put(R.id.offer_unavailable, 23);
        viewIds.put(R.id.progressBar2, 24);
    }

    /**
     * The initial -1 has every bit set, so hasPendingBindings is true from the moment the object
     * exists.
     */
    private long dirtyFlags = -1L;

    public OfferBinding(@Nullable DataBindingComponent bindingComponent,
                        @NonNull View root) {
        // 25 is the highest slot (24, progressBar2) plus slot 0. A new entry in viewIds needs a
        // larger size, or mapBindings would have no room for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, viewIds));
    }
    private OfferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts must match OfferBindingBase's parameter list, not the slot
        // numbers. For example, slot 0 goes in as the eleventh view, which the base stores as
        // rootLayout, and slot 1 (toolbar) is the twenty-second. Moving one cast silently assigns
        // a view to the wrong field, or makes the cast fail when the types differ.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.ProgressBar) bindings[7]
                , (com.alrilin.android.views.custom.AppTextView) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[21]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
                , (com.alrilin.android.views.custom.AppTextView) bindings[22]
                , (com.alrilin.android.views.custom.AppTextView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (com.alrilin.android.views.custom.AppTextView) bindings[23]
                , (com.google.android.material.button.MaterialButton) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (com.alrilin.android.views.custom.AppTextView) bindings[13]
                , (android.widget.ProgressBar) bindings[24]
                , (com.google.android.material.button.MaterialButton) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (com.alrilin.android.views.custom.AppTextView) bindings[16]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (com.alrilin.android.views.custom.AppTextView) bindings[19]
        );
        // rootLayout was set by the base from slot 0. Its binding tag was already read by
        // mapBindings, so it is cleared before the binding tags the root itself.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, scheduling the first executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to evaluate, so a pass only marks the binding clean. The lock keeps
            // this write from interleaving with invalidateAll.
            dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Called outside the synchronized block, so the lock is not held while the rebind is
        // requested.
        requestRebind();
    }
}
