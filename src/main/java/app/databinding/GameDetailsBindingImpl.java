/*
 * Creates the game details binding. mapBindings collects the RelativeLayout root and sixteen id'd
 * views into a 17-slot array. The private constructor casts slots 1 to 16 into the parent's fields
 * and keeps slot 0 as its own root reference. setRootTag attaches the binding to the root, and
 * invalidateAll schedules one rebind; the flag only says whether that rebind is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_game_details has no variables. This class only resolves its views and tracks the pending flag.
 */
public class GameDetailsBindingImpl extends GameDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot for each id'd view; the casts in the private constructor depend on these numbers, so a
     * view moved to another slot needs its cast moved with it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.game_background_image, 2);
      sViewsWithIds.put(R.id.game_image, 3);
      sViewsWithIds.put(R.id.game_name, 4);
      sViewsWithIds.put(R.id.game_category, 5);
      sViewsWithIds.put(R.id.game_focus, 6);
      sViewsWithIds.put(R.id.game_focus_english, 7);
      sViewsWithIds.put(R.id.game_intro, 8);
      sViewsWithIds.put(R.id.stats_container, 9);
      sViewsWithIds.put(R.id.best_score_container, 10);
      sViewsWithIds.put(R.id.best_score_value, 11);
      sViewsWithIds.put(R.id.level_container, 12);
      sViewsWithIds.put(R.id.level_value, 13);
      sViewsWithIds.put(R.id.play_button, 14);
      sViewsWithIds.put(R.id.tutorial_button, 15);
      sViewsWithIds.put(R.id.change_game_button, 16);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public GameDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root slot 0 plus the highest view index, 16; a lower count would leave that
        // index outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private GameDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.alrilin.android.views.custom.AppTextView) bindings[13]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[14]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[15]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[16]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker tag that mapBindings read from the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the first scheduled pass clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction, or from any invalidateAll, until executeBindings resets the flag to
     * 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No bound expressions exist, so this only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

}
