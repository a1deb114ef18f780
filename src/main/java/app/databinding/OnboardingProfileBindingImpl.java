/*
 * Binds a profile onboarding layout of several image views, a container, two check images with
 * their labels, guide views and a next button. mapBindings fills a 14-slot array from the id
 * table. The private constructor passes all fourteen slots, root included, to
 * OnboardingProfileSetupBinding, so this class keeps no root field of its own. invalidateAll marks
 * the flag and requests a rebind, executeBindings resets it to zero, and hasPendingBindings
 * reports it in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class OnboardingProfileBindingImpl extends OnboardingProfileSetupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.profile_gradient_view, 1);
        viewIds.put(R.id.profile_container, 2);
        viewIds.put(R.id.profile_kola_view, 3);
        viewIds.put(R.id.profile_curveView, 4);
        viewIds.put(R.id.guideInnerLayout, 5);
        viewIds.put(R.id.check_personalize, 6);
        viewIds.put(R.id.profile_tv_personalize, 7);
        viewIds.put(R.id.check_daily_program, 8);
        viewIds.put(R.id.profile_tv_daily_program, 9);
        viewIds.put(R.id.guideText, 10);
        viewIds.put(R.id.profile_noteView, 11);
        viewIds.put(R.id.button_profile_Next, 12);
        viewIds.put(R.id.guideCurve, 13);
    }

    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work from the moment the object exists.
     */
    private long dirtyFlags = -1;

    public OnboardingProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one more than the highest slot, 13 (guideCurve), as the array must hold every
        // slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewIds));
    }

    private OnboardingProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order. The first is slot 12
        // (the next button), slot 0 (the root ConstraintLayout) comes twelfth, and the last two
        // are the daily-program label (9) and the personalize label (7).
        super(bindingComponent, root, 0
                , (AppButton) bindings[12]
                , (AppCompatImageView) bindings[8]
                , (AppCompatImageView) bindings[6]
                , (View) bindings[13]
                , (View) bindings[5]
                , (View) bindings[10]
                , (ConstraintLayout) bindings[2]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[11]
                , (ConstraintLayout) bindings[0]
                , (AppTextView) bindings[9]
                , (AppTextView) bindings[7]
        );
        // Clears the tag on the superclass's formContainer view before the binding is registered
        // on the root.
        this.formContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Reports whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    // Executes the pending bindings; this layout has none, so it only clears the flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
