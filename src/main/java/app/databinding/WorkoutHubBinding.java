/*
 * Binds the workout hub screen under a CoordinatorLayout root. It includes a scrolling container
 * with header texts, an event header, a workout card with daily tasks, labels and a main button,
 * and a pro-version card with an offer timer. It also includes lists of workout and week games,
 * two more cards with icon, title and subtitle, and an included streak button layout. The public
 * constructor has mapBindings fill a 46-slot array, and the private constructor passes 45 slots to
 * WorkoutBinding and keeps the root. This binding also drives a child binding, summaryCard:
 * executeBindings, hasPendingBindings and invalidateAll each pass on to it after handling their
 * own flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class WorkoutHubBinding extends WorkoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final CoordinatorLayout coordinatorRoot;

    private long mDirtyFlags = -1L;

    static {
        // The size of 46 matches the slot count given to mapBindings, so include data can be
        // looked up by any slot index.
        sIncludes = new ViewDataBinding.IncludedLayouts(46);

        // The layout at index 1 hosts the included streak button layout at index 2.
        sIncludes.setIncludes(
                1,
                new String[]{"streak_btn_layout"},
                new int[]{2},
                new int[]{R.layout.streak_btn_layout});

        // Ids map to slots 3 to 45. Slots 0 to 2 hold the root, the include host and the included
        // binding, which mapBindings finds through tags and sIncludes instead. Entry order does
        // not matter: wordz_title goes to slot 39 even though it is put after wordz_subtitle at
        // 40.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.workout_scrollview, 3);
        sViewsWithIds.put(R.id.workout_container, 4);
        sViewsWithIds.put(R.id.workout_layout_container, 5);
        sViewsWithIds.put(R.id.workout_header_title, 6);
        sViewsWithIds.put(R.id.workout_header_subtitle, 7);
        sViewsWithIds.put(R.id.event_header_container, 8);
        sViewsWithIds.put(R.id.event_header_icon, 9);
        sViewsWithIds.put(R.id.event_header_title, 10);
        sViewsWithIds.put(R.id.workoutCard, 11);
        sViewsWithIds.put(R.id.workout_top, 12);
        sViewsWithIds.put(R.id.workout_gradient_view, 13);
        sViewsWithIds.put(R.id.workout_pattern, 14);
        sViewsWithIds.put(R.id.workout_daily_tasks, 15);
        sViewsWithIds.put(R.id.main_label, 16);
        sViewsWithIds.put(R.id.second_label, 17);
        sViewsWithIds.put(R.id.mainBtn, 18);
        sViewsWithIds.put(R.id.workout_bottom_container, 19);
        sViewsWithIds.put(R.id.proVersion, 20);
        sViewsWithIds.put(R.id.pro_button_container, 21);
        sViewsWithIds.put(R.id.pro_button_bg, 22);
        sViewsWithIds.put(R.id.pro_version_icon, 23);
        sViewsWithIds.put(R.id.pro_button_icon, 24);
        sViewsWithIds.put(R.id.pro_button_text, 25);
        sViewsWithIds.put(R.id.pro_offer_timer_container, 26);
        sViewsWithIds.put(R.id.endsIn, 27);
        sViewsWithIds.put(R.id.pro_offer_timer, 28);
        sViewsWithIds.put(R.id.workout_games_container, 29);
        sViewsWithIds.put(R.id.workout_games_header, 30);
        sViewsWithIds.put(R.id.workout_games, 31);
        sViewsWithIds.put(R.id.week_games_container, 32);
        sViewsWithIds.put(R.id.week_games_header, 33);
        sViewsWithIds.put(R.id.week_games, 34);
        sViewsWithIds.put(R.id.wordz_web_card_view, 35);
        sViewsWithIds.put(R.id.wordz_button_container, 36);
        sViewsWithIds.put(R.id.wordz_button_bg, 37);
        sViewsWithIds.put(R.id.wordz_icon, 38);
        sViewsWithIds.put(R.id.wordz_subtitle, 40);
        sViewsWithIds.put(R.id.wordz_title, 39);
        sViewsWithIds.put(R.id.sudo_blox_card_view, 41);
        sViewsWithIds.put(R.id.sudo_blox_button_bg, 42);
        sViewsWithIds.put(R.id.sudo_blox_icon, 43);
        sViewsWithIds.put(R.id.sudo_blox_subtitle, 45);
        sViewsWithIds.put(R.id.sudo_blox_title, 44);
    }

    public WorkoutHubBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 46 must cover every index up to 45 used in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the child's pending bindings at once, so the child's views are
        // current when this pass ends rather than on a later frame.
        ViewDataBinding.executeBindingsOn(summaryCard);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending state counts as this binding's own, so a caller waiting until
        // nothing is pending also waits for summaryCard.
        if (summaryCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With one local field, flag bit 0 (value 1) belongs to that field, so the
            // invalidate-all flag here is bit 1 (value 2). The value 1 used by the other bindings
            // would collide with the field's bit.
            mDirtyFlags = 2;
        }
        // Invalidating the child as well means the next pass, which calls
        // executeBindingsOn(summaryCard), rebinds the child in full instead of finding nothing
        // pending in it.
        summaryCard.invalidateAll();
        requestRebind();
    }

    private WorkoutHubBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 gives ViewDataBinding one observed field, the one tracked by flag
        // bit 0. bindings[2] holds the included layout's binding object rather than a view, and it
        // goes in sixteenth place in the parent's argument order.
        super(bindingComponent, root, 1
                , (com.alrilin.android.views.custom.AppTextView) bindings[27]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (com.alrilin.android.views.custom.AppTextView) bindings[10]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[18]
                , (com.alrilin.android.views.custom.AppTextView) bindings[16]
                , (android.widget.ImageView) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
                , (com.alrilin.android.views.custom.AppTextView) bindings[25]
                , (com.alrilin.android.views.custom.AppTextView) bindings[28]
                , (android.widget.FrameLayout) bindings[26]
                , (androidx.cardview.widget.CardView) bindings[20]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
                , (com.alrilin.android.views.custom.AppTextView) bindings[17]
                , (WordItemBinding) bindings[2]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[42]
                , (androidx.cardview.widget.CardView) bindings[41]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
                , (com.alrilin.android.views.custom.AppTextView) bindings[45]
                , (com.alrilin.android.views.custom.AppTextView) bindings[44]
                , (androidx.recyclerview.widget.RecyclerView) bindings[34]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
                , (com.alrilin.android.views.custom.AppTextView) bindings[33]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[37]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
                , (com.alrilin.android.views.custom.AppTextView) bindings[40]
                , (com.alrilin.android.views.custom.AppTextView) bindings[39]
                , (androidx.cardview.widget.CardView) bindings[35]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (androidx.cardview.widget.CardView) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (com.alrilin.android.views.custom.TaskCircle) bindings[15]
                , (androidx.recyclerview.widget.RecyclerView) bindings[31]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
                , (com.alrilin.android.views.custom.AppTextView) bindings[30]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (com.alrilin.android.views.custom.AppTextView) bindings[7]
                , (com.alrilin.android.views.custom.AppTextView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
                , (androidx.core.widget.NestedScrollView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        );
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        // setContainedBinding ties summaryCard to this binding, so the child follows this
        // binding's lifecycle owner.
        setContainedBinding(summaryCard);

        // timerLayout's tag is cleared as the root's is. invalidateAll then marks both this
        // binding and the child dirty, so the first pass binds both.
        timerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
