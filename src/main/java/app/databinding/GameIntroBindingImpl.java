/*
 * Wires the game intro screen's inflated views into the ScoreCardBinding holder. A static table
 * assigns 22 view ids to slots 1 to 22, and mapBindings fills a 23-slot array with the root at
 * slot 0. The private constructor then passes those slots to the base class in that class's
 * argument order. The layout declares no binding variables, so invalidateAll, hasPendingBindings
 * and executeBindings only set, test and clear a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GameIntroBindingImpl extends ScoreCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots follow layout order, not base-constructor order. Adding a view means giving it the
        // next free slot, 23, and raising the count passed to mapBindings to match.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_resize_container, 1);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_top_highest_container, 2);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_top_high_imageView, 3);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_top_highscore_label, 4);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_top_highscore_text, 5);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_current_level_container, 6);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_level_imageView, 7);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_level_label, 8);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_level_text, 9);
        viewsWithIds.put(com.alrilin.android.R.id.guideGame, 10);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_label_benefits, 11);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_benefits_layout, 12);
        viewsWithIds.put(com.alrilin.android.R.id.guideHighScores, 13);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_highScore_label, 14);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_highScore_card, 15);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_high_score_container, 16);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_recentScore_label, 17);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_recentScore_card, 18);
        viewsWithIds.put(com.alrilin.android.R.id.game_intro_recent_score_container, 19);
        viewsWithIds.put(com.alrilin.android.R.id.dummyContent, 20);
        viewsWithIds.put(com.alrilin.android.R.id.dummy_switch_game, 21);
        viewsWithIds.put(com.alrilin.android.R.id.guide_vertical55, 22);
    }
    // Non-zero while bindings are pending.
    private long dirtyFlags = -1L;

    public GameIntroBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 23 is the highest slot, 22, plus one for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includes, viewsWithIds));
    }
    private GameIntroBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base expects the dummy content group and switch first. Then come the benefits,
        // level, high score and recent score views, the resize container and root, the top high
        // score views, and finally the two guide Views and the Guideline. So slots are read out of
        // numeric order: 20 and 21 come first, and slot 0 sits sixteenth. Each cast must match the
        // view type in the layout, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (com.alrilin.android.views.custom.AppTextView) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (com.alrilin.android.views.custom.AppTextView) bindings[14]
            , (com.alrilin.android.views.custom.AppTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
            , (com.alrilin.android.views.custom.AppTextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            );
        // contentLayout is a base-class field filled by the call above. Its tag is cleared before
        // setRootTag marks the root with this binding.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marks the single dirty bit; requestRebind then schedules a pass that calls
            // executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the -1 the field starts with.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the bit without updating any view, since the layout binds no expressions.
            dirtyFlags = 0L;
        }
    }
}
