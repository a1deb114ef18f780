/*
 * Creates the onboarding scene binding from an inflated root. Twenty-four view ids map to slots 1
 * to 24, and mapBindings fills a 25-slot array with the root ConstraintLayout in slot 0. The
 * private constructor forwards the slots to OnboardingSceneBinding in that class's argument order.
 * The root is held here as rootLayout, while the scene's inner layout is slot 3. With no bound
 * variables, the dirty flag only records a requested rebind until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class OnboardingSceneBindingImpl extends OnboardingSceneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots follow the layout's view order: the loading layer is slot 1, and the transition
        // layer, last, is slot 24.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loading_layer, 1);
        viewsWithIds.put(R.id.scene_root_gradient_view, 2);
        viewsWithIds.put(R.id.on_board_scene_root_view, 3);
        viewsWithIds.put(R.id.scene_app_logo, 4);
        viewsWithIds.put(R.id.scene_reveal_light_view, 5);
        viewsWithIds.put(R.id.scene_reveal_dark_view, 6);
        viewsWithIds.put(R.id.scene_puzzle_view, 7);
        viewsWithIds.put(R.id.scene_animated_kola_view, 8);
        viewsWithIds.put(R.id.scene_mem_background_view, 9);
        viewsWithIds.put(R.id.scene_animated_lottie_view, 10);
        viewsWithIds.put(R.id.scene_mem_semicircle_view, 11);
        viewsWithIds.put(R.id.scene_left_person_shad_view, 12);
        viewsWithIds.put(R.id.scene_left_person_view, 13);
        viewsWithIds.put(R.id.scene_right_person_shad_view, 14);
        viewsWithIds.put(R.id.scene_right_person_view, 15);
        viewsWithIds.put(R.id.scene_center_textView, 16);
        viewsWithIds.put(R.id.scene_button_continue, 17);
        viewsWithIds.put(R.id.account_login, 18);
        viewsWithIds.put(R.id.scene_button_yes, 19);
        viewsWithIds.put(R.id.scene_button_no, 20);
        viewsWithIds.put(R.id.scene_goal_progress_bar, 21);
        viewsWithIds.put(R.id.scene_button_skip, 22);
        viewsWithIds.put(R.id.vertical_line50, 23);
        viewsWithIds.put(R.id.transitionLayer, 24);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // Non-zero while bindings are pending.
    private long dirtyFlags = -1L;

    public OnboardingSceneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 25 is the highest slot, 24, plus one for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
    }
    private OnboardingSceneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the base parameters. Account login, slot 18, comes first,
        // then loading layer 1, scene root 3, koala sprite 8 and Lottie view 10, continuing
        // through to transition layer 24 and guideline 23. A slot passed to a parameter of the
        // same type but a different meaning compiles without complaint, so check each index
        // against the id table when editing.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[18]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.alrilin.android.views.custom.KoalaSprite) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[17]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[20]
            , (com.alrilin.android.views.custom.AppTextView) bindings[22]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[19]
            , (com.alrilin.android.views.custom.AppTextView) bindings[16]
            , (com.alrilin.android.views.custom.AppProgressView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag; setRootTag then records this binding on the root so it
        // can be found from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough because there are no variables to track separately.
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
            // Resetting to zero makes hasPendingBindings report false until the next
            // invalidateAll.
            dirtyFlags = 0L;
        }
    }
}
