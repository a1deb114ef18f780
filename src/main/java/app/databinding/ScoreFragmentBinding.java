/*
 * Concrete binding for the score screen layout. The public constructor has mapBindings walk the
 * inflated root and fill a 60-slot array, with slot 0 holding the root and slots 1 to 59 holding
 * the views whose ids are listed in the static index. The private constructor casts those slots
 * and passes them to the GameResultBaseBinding constructor, keeping slot 0 as the root layout. No
 * binding variables exist, so the dirty flag only tracks whether a rebind was requested:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.lordenex.blox.android.views.custom.BloxScoreView;
import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.StatsComparisonProgress;
import com.alrilin.android.views.custom.graph.AppGraphView;
import com.alrilin.android.views.custom.material.AppButton;

public class ScoreFragmentBinding extends GameResultBaseBinding {
    /**
     * Null, so mapBindings handles no included layouts for this screen.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    /**
     * Id-to-slot table read by mapBindings; a view whose id is absent here is not placed in the
     * array.
     */
    @Nullable
    private static final SparseIntArray viewIdsIndex;

    /**
     * Starts with every bit set so the binding counts as pending; any nonzero value means a rebind
     * is due.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        includedLayouts = null;
        // Slots run from 1 to 59 with no gaps or repeats, one per id, and 0 stays for the root,
        // which is why the size passed to mapBindings is 60. Adding a view needs a new id here, a
        // larger size and a matching cast in the private constructor.
        viewIdsIndex = new SparseIntArray();
        viewIdsIndex.put(com.alrilin.android.R.id.appbar, 1);
        viewIdsIndex.put(com.alrilin.android.R.id.toolbar, 2);
        viewIdsIndex.put(com.alrilin.android.R.id.headerTitle, 3);
        viewIdsIndex.put(com.alrilin.android.R.id.score_nav_share_icon, 4);
        viewIdsIndex.put(com.alrilin.android.R.id.on_score_main_layout, 5);
        viewIdsIndex.put(com.alrilin.android.R.id.onScore_badgeIcon, 6);
        viewIdsIndex.put(com.alrilin.android.R.id.current_score_text, 7);
        viewIdsIndex.put(com.alrilin.android.R.id.guide_badge_text, 8);
        viewIdsIndex.put(com.alrilin.android.R.id.graph, 9);
        viewIdsIndex.put(com.alrilin.android.R.id.score_comparison_view_separator, 10);
        viewIdsIndex.put(com.alrilin.android.R.id.score_comparison_view_container, 11);
        viewIdsIndex.put(com.alrilin.android.R.id.title_score_comparison, 12);
        viewIdsIndex.put(com.alrilin.android.R.id.progress_score_comparison, 13);
        viewIdsIndex.put(com.alrilin.android.R.id.score_accuracy_separator, 14);
        viewIdsIndex.put(com.alrilin.android.R.id.score_accuracy_container, 15);
        viewIdsIndex.put(com.alrilin.android.R.id.textAccuracy, 16);
        viewIdsIndex.put(com.alrilin.android.R.id.textAccuracyPercent, 17);
        viewIdsIndex.put(com.alrilin.android.R.id.accuracyProgressBar, 18);
        viewIdsIndex.put(com.alrilin.android.R.id.score_level_separator, 19);
        viewIdsIndex.put(com.alrilin.android.R.id.score_level_container, 20);
        viewIdsIndex.put(com.alrilin.android.R.id.iconCurrentLevel, 21);
        viewIdsIndex.put(com.alrilin.android.R.id.onScoreLevelInnerLayout, 22);
        viewIdsIndex.put(com.alrilin.android.R.id.score_level_text, 23);
        viewIdsIndex.put(com.alrilin.android.R.id.level_difference, 24);
        viewIdsIndex.put(com.alrilin.android.R.id.score_level_subtext, 25);
        viewIdsIndex.put(com.alrilin.android.R.id.score_level_value, 26);
        viewIdsIndex.put(com.alrilin.android.R.id.score_sharing_separator, 27);
        viewIdsIndex.put(com.alrilin.android.R.id.score_sharing_container, 28);
        viewIdsIndex.put(com.alrilin.android.R.id.share_facebook, 29);
        viewIdsIndex.put(com.alrilin.android.R.id.share_twitter, 30);
        viewIdsIndex.put(com.alrilin.android.R.id.share_instagram, 31);
        viewIdsIndex.put(com.alrilin.android.R.id.share_whatsapp, 32);
        viewIdsIndex.put(com.alrilin.android.R.id.share_more, 33);
        viewIdsIndex.put(com.alrilin.android.R.id.blox_score_view, 34);
        viewIdsIndex.put(com.alrilin.android.R.id.scoreComparisonBar, 35);
        viewIdsIndex.put(com.alrilin.android.R.id.guide_comparison_container, 36);
        viewIdsIndex.put(com.alrilin.android.R.id.guide_accuracy_container, 37);
        viewIdsIndex.put(com.alrilin.android.R.id.guide_level_container, 38);
        viewIdsIndex.put(com.alrilin.android.R.id.guide_share_container, 39);
        viewIdsIndex.put(com.alrilin.android.R.id.score_bottom_container, 40);
        viewIdsIndex.put(com.alrilin.android.R.id.score_retry_button, 41);
        viewIdsIndex.put(com.alrilin.android.R.id.score_continue_button, 42);
        viewIdsIndex.put(com.alrilin.android.R.id.score_icons_button_container, 43);
        viewIdsIndex.put(com.alrilin.android.R.id.score_icons_retry, 44);
        viewIdsIndex.put(com.alrilin.android.R.id.score_icons_retry_text, 45);
        viewIdsIndex.put(com.alrilin.android.R.id.score_icons_next_text, 46);
        viewIdsIndex.put(com.alrilin.android.R.id.score_icons_next, 47);
        viewIdsIndex.put(com.alrilin.android.R.id.guide_center_retry, 48);
        viewIdsIndex.put(com.alrilin.android.R.id.guide_center_next, 49);
        viewIdsIndex.put(com.alrilin.android.R.id.score_retry_container, 50);
        viewIdsIndex.put(com.alrilin.android.R.id.score_retry_icon, 51);
        viewIdsIndex.put(com.alrilin.android.R.id.score_comparison_container, 52);
        viewIdsIndex.put(com.alrilin.android.R.id.score_compare_positive_title, 53);
        viewIdsIndex.put(com.alrilin.android.R.id.score_compare_graph, 54);
        viewIdsIndex.put(com.alrilin.android.R.id.score_compare_percent_label, 55);
        viewIdsIndex.put(com.alrilin.android.R.id.score_compare_percent, 56);
        viewIdsIndex.put(com.alrilin.android.R.id.score_compare_users_age, 57);
        viewIdsIndex.put(com.alrilin.android.R.id.score_compare_age_group, 58);
        viewIdsIndex.put(com.alrilin.android.R.id.progressBar, 59);
    }

    public ScoreFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 60 is the slot count: the root plus the 59 ids above. A smaller number would make
        // indexing the later slots fail with an out-of-bounds error.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 60, includedLayouts, viewIdsIndex));
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply because the layout has no variables, so clearing the flag
        // under the lock is all a binding pass does.
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock as the writers, so a flag set on another thread is seen.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // 1 is the only flag bit and marks everything stale; requestRebind runs after the lock is
        // released, so scheduling does not hold the instance lock.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private ScoreFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the parent constructor's parameters, not slot order.
        // The first argument is slot 18 (accuracyProgressBar) cast to AppProgressView, the second
        // is slot 1 (appbar) as AppBarLayout, and the last is slot 2 (toolbar) as Toolbar. Each of
        // slots 1 to 59 appears exactly once. Each cast must match the type the layout gives that
        // id, or construction fails with ClassCastException; for example, slot 37
        // (guide_accuracy_container) is cast to Guideline and slot 8 (guide_badge_text) to a plain
        // View.
        super(bindingComponent, root, 0, (AppProgressView)bindings[18], (AppBarLayout)bindings[1], (BloxScoreView)bindings[34], (AppTextView)bindings[7],
                (AppGraphView)bindings[9], (Guideline)bindings[37], (View)bindings[8], (Guideline)bindings[49], (Guideline)bindings[48],
                (Guideline)bindings[36], (Guideline)bindings[38], (Guideline)bindings[39], (AppTextView)bindings[3],
                (AppCompatImageView)bindings[21], (AppTextView)bindings[24], (AppCompatImageView)bindings[6],
                (ConstraintLayout)bindings[22], (ConstraintLayout)bindings[5], (ProgressBar)bindings[59],
                (StatsComparisonProgress)bindings[13], (ConstraintLayout)bindings[15], (View)bindings[14], (ConstraintLayout)bindings[40],
                (AppTextView)bindings[58], (StatsComparisonProgress)bindings[54], (AppTextView)bindings[56], (AppTextView)bindings[55],
                (AppTextView)bindings[53], (AppTextView)bindings[57], (ProgressBar)bindings[35], (ConstraintLayout)bindings[52],
                (ConstraintLayout)bindings[11], (View)bindings[10], (AppButton)bindings[42], (ConstraintLayout)bindings[43],
                (AppCompatImageView)bindings[47], (AppTextView)bindings[46], (AppCompatImageView)bindings[44], (AppTextView)bindings[45],
                (ConstraintLayout)bindings[20], (View)bindings[19], (AppTextView)bindings[25], (AppTextView)bindings[23],
                (AppTextView)bindings[26], (AppCompatImageView)bindings[4], (AppButton)bindings[41], (ConstraintLayout)bindings[50],
                (AppCompatImageView)bindings[51], (LinearLayout)bindings[28], (View)bindings[27], (ImageButton)bindings[29],
                (ImageButton)bindings[31], (ImageButton)bindings[33], (ImageButton)bindings[30], (ImageButton)bindings[32],
                (AppTextView)bindings[16], (AppTextView)bindings[17], (AppTextView)bindings[12], (Toolbar)bindings[2]);
        // Slot 0 is the root view that mapBindings recorded; it is kept here rather than passed to
        // the parent.
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the tag the root carried so mapBindings could recognise it, now that mapping is
        // done.
        this.rootLayout.setTag(null);
        // Tags the root with this binding so the binding can later be recovered from the view.
        this.setRootTag(root);
        // Marks everything stale and schedules the first pass, so executeBindings runs once after
        // construction.
        this.invalidateAll();
    }
}
