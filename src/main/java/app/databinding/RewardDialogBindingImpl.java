/*
 * Binds the reward dialog layout, which has no binding expressions. Thirty ids map to array slots
 * 1 to 30, and mapBindings fills a 31-slot array from the root. The private constructor casts each
 * slot and passes it to GameScreenBinding, including slot 0, the root ConstraintLayout. It then
 * clears the tag on the inherited rootContainer, registers the binding on the root and requests a
 * rebind. invalidateAll() marks one dirty bit and executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class RewardDialogBindingImpl extends GameScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Every slot number must be unique and below the array size given to mapBindings. Adding
        // an id means adding a slot here and raising the count below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.centeredView, 1);
        sViewsWithIds.put(R.id.pro_version_container, 2);
        sViewsWithIds.put(R.id.pro_version_label, 3);
        sViewsWithIds.put(R.id.done_label, 4);
        sViewsWithIds.put(R.id.taskCircleContainer, 5);
        sViewsWithIds.put(R.id.taskCircle, 6);
        sViewsWithIds.put(R.id.completedTask, 7);
        sViewsWithIds.put(R.id.pro_version_btns_container, 8);
        sViewsWithIds.put(R.id.pro_version, 9);
        sViewsWithIds.put(R.id.continueGame, 10);
        sViewsWithIds.put(R.id.received_reward_container, 11);
        sViewsWithIds.put(R.id.received_reward_description, 12);
        sViewsWithIds.put(R.id.received_reward_continue_game, 13);
        sViewsWithIds.put(R.id.reward_container, 14);
        sViewsWithIds.put(R.id.todays_reward_label, 15);
        sViewsWithIds.put(R.id.reward_description, 16);
        sViewsWithIds.put(R.id.reward_action_container, 17);
        sViewsWithIds.put(R.id.social_following_btns, 18);
        sViewsWithIds.put(R.id.follow_fb, 19);
        sViewsWithIds.put(R.id.follow_twitter, 20);
        sViewsWithIds.put(R.id.follow_instagram, 21);
        sViewsWithIds.put(R.id.share_btns_container, 22);
        sViewsWithIds.put(R.id.share_whatsapp, 23);
        sViewsWithIds.put(R.id.share_sms, 24);
        sViewsWithIds.put(R.id.share_fb, 25);
        sViewsWithIds.put(R.id.share_twitter, 26);
        sViewsWithIds.put(R.id.share_reward_container, 27);
        sViewsWithIds.put(R.id.share_reward, 28);
        sViewsWithIds.put(R.id.skip, 29);
        sViewsWithIds.put(R.id.complete_info_layout, 30);
    }
    // Constructor
    public RewardDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The array has 31 slots: the ids use 1 to 30, and slot 0 takes the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private RewardDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow GameScreenBinding's constructor parameters, so slots are not in
        // sequence; for example, bindings[7] (completedTask) is second and bindings[0] is third.
        // Each cast must match the view type found at that slot, or a ClassCastException is thrown
        // here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[20]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[13]
            , (com.alrilin.android.views.custom.AppTextView) bindings[12]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.alrilin.android.views.custom.AppTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageButton) bindings[25]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[28]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.ImageButton) bindings[23]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[29]
            , (android.widget.LinearLayout) bindings[18]
            , (com.alrilin.android.views.custom.TaskCircle) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            );
        // No private root field exists in this class. The tag is cleared on the inherited
        // rootContainer field instead.
        this.rootContainer.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this binding later.
        setRootTag(root);
        // Called after all views are passed up, so the scheduled rebind sees a complete binding.
        invalidateAll();
    }
    /**
     * Every bit is set at construction. invalidateAll() then leaves only bit 0, and executeBindings() clears it.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    // Clears the dirty flags; this layout has no binding expressions to run.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * @return true if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        // When the flags are nonzero, this returns from inside the lock. Otherwise it leaves the
        // lock and returns false below.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // Marks all bindings dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        // Held briefly so this write does not race with executeBindings(), which clears the flag under the same
        // lock.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the lock is not held while the rebind is scheduled.
        requestRebind();
    }
}
