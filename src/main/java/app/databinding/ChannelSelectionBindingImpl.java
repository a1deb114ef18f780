/*
 * Binds the channel-selection layout to the view fields of its superclass. The static table gives
 * each view id a slot, mapBindings walks the inflated tree into a 28-slot array, and the private
 * constructor hands 27 of those views to the superclass in its declared parameter order, keeping
 * the root from slot 0 for itself. Since there are no binding expressions, the dirty flag only
 * records whether a scheduled rebind has run: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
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
import com.alrilin.android.views.custom.AppButton;

public class ChannelSelectionBindingImpl extends ContentScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;

        // Slots 1 to 27 each appear once and slot 0 is left for the root, which is why mapBindings
        // is asked for 28 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.mainLayout, 1);
        viewsWithIds.put(R.id.channelLayout, 2);
        viewsWithIds.put(R.id.channel_root, 3);
        viewsWithIds.put(R.id.question_label, 4);
        viewsWithIds.put(R.id.channel_container, 5);
        viewsWithIds.put(R.id.fb_insta_view, 6);
        viewsWithIds.put(R.id.fb_insta_animate_view, 7);
        viewsWithIds.put(R.id.btn_fb_insta, 8);
        viewsWithIds.put(R.id.tiktok_view, 9);
        viewsWithIds.put(R.id.tiktok_animate_view, 10);
        viewsWithIds.put(R.id.btn_tiktok, 11);
        viewsWithIds.put(R.id.search_engine_view, 12);
        viewsWithIds.put(R.id.search_engine_animate_view, 13);
        viewsWithIds.put(R.id.btn_search_engine, 14);
        viewsWithIds.put(R.id.app_store_view, 15);
        viewsWithIds.put(R.id.app_store_animate_view, 16);
        viewsWithIds.put(R.id.btn_app_store, 17);
        viewsWithIds.put(R.id.frnd_family_view, 18);
        viewsWithIds.put(R.id.frnd_family_animate_view, 19);
        viewsWithIds.put(R.id.btn_frnd_family, 20);
        viewsWithIds.put(R.id.ad_app_view, 21);
        viewsWithIds.put(R.id.ad_app_animate_view, 22);
        viewsWithIds.put(R.id.btn_ad_app, 23);
        viewsWithIds.put(R.id.other_view, 24);
        viewsWithIds.put(R.id.other_animate_view, 25);
        viewsWithIds.put(R.id.btn_other, 26);
        viewsWithIds.put(R.id.btn_continue, 27);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ChannelSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // For example, btn_tiktok lands in slot 11, and the private constructor passes it as the
        // twelfth view argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, includes, viewsWithIds));
    }

    private ChannelSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order. Each cast throws
        // ClassCastException if the layout has another view type there; slot 27 is cast to the
        // material AppButton, while the other buttons use the plain one.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (android.widget.FrameLayout) bindings[21]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (android.widget.FrameLayout) bindings[15]
                , (AppButton) bindings[23]
                , (AppButton) bindings[17]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[27]
                , (AppButton) bindings[8]
                , (AppButton) bindings[20]
                , (AppButton) bindings[26]
                , (AppButton) bindings[14]
                , (AppButton) bindings[11]
                , (android.widget.LinearLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (android.widget.FrameLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (android.widget.FrameLayout) bindings[18]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
                , (android.widget.FrameLayout) bindings[24]
                , (com.alrilin.android.views.custom.AppTextView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (android.widget.FrameLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (android.widget.FrameLayout) bindings[9]
        );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings has already found the root, so its layout tag is cleared.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be found from the view later, for example
        // through DataBindingUtil.getBinding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written here and in executeBindings, which may run on different threads, so
        // every access takes this lock.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 set at construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
