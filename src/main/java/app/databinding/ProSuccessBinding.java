/*
 * Maps a thirteen-slot view tree. Eleven id-mapped views go to ProSuccessBaseBinding, while the
 * CoordinatorLayout and ConstraintLayout in slots 0 and 1 are kept as private fields. Construction
 * ends in invalidateAll(), so a new binding reports pending bindings until executeBindings()
 * clears the flag. No variables are bound, so clearing the flag is all a rebind does.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrilin.android.R;

public class ProSuccessBinding extends ProSuccessBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        // The ids fill slots 2 to 12. Slots 0 and 1 have no entry and are found through the
        // layout's tags.
        sViewsWithIds.put(R.id.pro_success_gradient_view, 2);
        sViewsWithIds.put(R.id.pro_success_container, 3);
        sViewsWithIds.put(R.id.pro_spark_image_view, 4);
        sViewsWithIds.put(R.id.pro_success_kola_view, 5);
        sViewsWithIds.put(R.id.pro_success_curve_view, 6);
        sViewsWithIds.put(R.id.pro_success_text_view_top, 7);
        sViewsWithIds.put(R.id.pro_success_text_view_bottom, 8);
        sViewsWithIds.put(R.id.pro_success_continue_button, 9);
        sViewsWithIds.put(R.id.pro_success_badge_view, 10);
        sViewsWithIds.put(R.id.guideText, 11);
        sViewsWithIds.put(R.id.guideCurve, 12);
    }

    /**
     * Starts at -1, so the binding counts as dirty before invalidateAll() stores 1; only
     * executeBindings() resets it to 0.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;

    /**
     * This field holds slot 1. It is separate from the base's public container, which holds slot
     * 3, mapped from R.id.pro_success_container.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container2;

    public ProSuccessBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, 0 to 12: one per id above plus the two tagged containers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ProSuccessBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ProSuccessBaseBinding's parameter order. Slot 12 (R.id.guideCurve)
        // becomes guideCurve, slot 11 becomes guideText, and slot 5 (R.id.pro_success_kola_view)
        // becomes kolaView.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (com.alrilin.android.views.custom.AppTextView) bindings[7]
                , (com.alrilin.android.views.custom.AppTextView) bindings[8]
        );
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the plain tags of both kept containers; setRootTag(root) then links the root view
        // to this binding.
        this.coordinatorRoot.setTag(null);
        this.container2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.container2.setTag(null);
        setRootTag(root);
        // invalidateAll() runs last, so every field is assigned before F() is called.
        invalidateAll();
    }
}
