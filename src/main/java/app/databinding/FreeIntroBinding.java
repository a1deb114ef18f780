/*
 * Maps a fourteen-slot view tree. Twelve id-mapped views go to the base binding, and the
 * CoordinatorLayout and ConstraintLayout in slots 0 and 1 stay here as private fields.
 * Construction ends with invalidateAll(), which sets the dirty flag and requests a rebind;
 * executeBindings() only clears the flag, since no variables are bound. Every read and write of
 * the flag happens under this instance's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrilin.android.R;

public class FreeIntroBinding extends WordActionsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        // The ids fill slots 2 to 13. Slots 0 and 1 have no entry and are found through the
        // layout's tags.
        sViewsWithIds.put(R.id.free_intro_fit_gradient, 2);
        sViewsWithIds.put(R.id.free_intro_root_container, 3);
        sViewsWithIds.put(R.id.free_intro_gradient_view, 4);
        sViewsWithIds.put(R.id.free_intro_phone_view, 5);
        sViewsWithIds.put(R.id.free_intro_curve_view, 6);
        sViewsWithIds.put(R.id.free_intro_image_view, 7);
        sViewsWithIds.put(R.id.free_intro_spark_view, 8);
        sViewsWithIds.put(R.id.free_intro_txt_view, 9);
        sViewsWithIds.put(R.id.free_intro_txt_bottom, 10);
        sViewsWithIds.put(R.id.free_intro_continue_button, 11);
        sViewsWithIds.put(R.id.guideText, 12);
        sViewsWithIds.put(R.id.guideCurve, 13);
    }

    /**
     * Starts at -1, so the binding counts as dirty even before invalidateAll() stores 1; only
     * executeBindings() brings it to 0.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;

    public FreeIntroBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots, 0 to 13: one per id above plus the two tagged layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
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

    private FreeIntroBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. Slot 11, mapped from
        // R.id.free_intro_continue_button, comes first as the button, and slots 13 and 12, the two
        // guide views, come last.
        super(bindingComponent, root, 0
                , (com.alrilin.android.views.custom.material.AppButton) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (com.alrilin.android.views.custom.AppTextView) bindings[10]
                , (com.alrilin.android.views.custom.AppTextView) bindings[9]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[12]
        );
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the plain tags of both kept layouts after their fields are assigned;
        // setRootTag(root) then links the root view back to this binding.
        this.coordinatorRoot.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
