/*
 * Looks up the views of the blox screen layout and hands them to BloxBaseBinding. The public
 * constructor runs mapBindings once over the inflated tree with the id-to-slot table built in the
 * static block. The private constructor casts each slot to its view type in the base constructor's
 * parameter order. A dirty-flag word, read and written under the instance lock, tracks whether a
 * rebind is pending; since no variables are bound, executeBindings only clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrilin.android.R;

public class BloxBinding extends BloxBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Twenty-six ids map to slots 1 to 26, and slot 0 holds the root CoordinatorLayout. Slot
        // numbers here must stay unique and must match the indexes cast below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.headerTitle, 3);
        sViewsWithIds.put(R.id.root_container, 4);
        sViewsWithIds.put(R.id.top_background, 5);
        sViewsWithIds.put(R.id.blox_scrollview, 6);
        sViewsWithIds.put(R.id.eventContainer, 7);
        sViewsWithIds.put(R.id.eventTitleTextView, 8);
        sViewsWithIds.put(R.id.eventEndTimeTextView, 9);
        sViewsWithIds.put(R.id.eventLevelsRecycler, 10);
        sViewsWithIds.put(R.id.highScoreContainer, 11);
        sViewsWithIds.put(R.id.blox_title_image, 12);
        sViewsWithIds.put(R.id.blox_score_title, 13);
        sViewsWithIds.put(R.id.blox_best_score, 14);
        sViewsWithIds.put(R.id.blox_score_icon, 15);
        sViewsWithIds.put(R.id.blox_second_label, 16);
        sViewsWithIds.put(R.id.button_play_game, 17);
        sViewsWithIds.put(R.id.button_continue_game, 18);
        sViewsWithIds.put(R.id.button_new_game, 19);
        sViewsWithIds.put(R.id.blox_score_group, 20);
        sViewsWithIds.put(R.id.guideButtonView, 21);
        sViewsWithIds.put(R.id.guideScoreView, 22);
        sViewsWithIds.put(R.id.guideTitleView, 23);
        sViewsWithIds.put(R.id.guideBottomView, 24);
        sViewsWithIds.put(R.id.guideStart, 25);
        sViewsWithIds.put(R.id.guideEnd, 26);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;
    /**
     * -1 sets every bit, so the binding counts as pending from construction until executeBindings
     * first runs.
     */
    private long mDirtyFlags = -1L;

    public BloxBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots cover the root plus the twenty-six ids; a smaller size would leave no room for
        // the highest slot, 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private BloxBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the table. The base expects appBar first, then
        // bloxBestScore, which is bindings[14] because R.id.blox_best_score was put at 14.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (com.alrilin.android.views.custom.AppTextView) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[18]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[19]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (android.view.View) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (android.view.View) bindings[23]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            );
        this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's layout tag now that lookup has finished; setRootTag then stores this
        // binding on the root so the library can find it from the view.
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings stays true until
        // that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps flag reads and writes consistent between invalidateAll,
        // hasPendingBindings and executeBindings, which may run on different threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
