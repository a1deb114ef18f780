/*
 * Gives typed access to the views of the fragment_workout layout, plus one nested binding, so
 * screen code can reach every card, list, timer and control without id lookups. The static inflate
 * methods hand the layout to the data-binding library, which returns the binding for it, and the
 * short overload supplies the default component. All fields are final and assigned in the
 * protected constructor from positional arguments. weekGamesList is then set to the same
 * RecyclerView as itemList.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.TaskCircle;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WorkoutBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppTextView subtitleText;

    @NonNull
    public final AppButton actionButton;

    @NonNull
    public final AppTextView captionText;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final AppCompatImageView badgeIcon;

    @NonNull
    public final AppTextView valueText;

    @NonNull
    public final AppTextView labelText;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final CardView card;

    @NonNull
    public final AppCompatImageView arrowIcon;

    @NonNull
    public final AppTextView detailText;

    /**
     * Holds the WordItemBinding passed in rather than a view, so that item's own views are reached
     * through this field instead of through direct fields here.
     */
    @NonNull
    public final WordItemBinding summaryCard;

    /**
     * Fresco view that loads its picture from a URI given to it.
     */
    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final CardView secondCard;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final AppTextView secondTitle;

    @NonNull
    public final AppTextView secondSubtitle;

    /**
     * The same RecyclerView object is also reachable as weekGamesList, so an adapter or scroll
     * state set through either name affects both.
     */
    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final AppTextView footerText;

    @NonNull
    public final SimpleDraweeView footerImage;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final AppCompatImageView bottomIcon;

    @NonNull
    public final AppTextView bottomTitle;

    @NonNull
    public final AppTextView bottomSubtitle;

    @NonNull
    public final CardView bottomCard;

    @NonNull
    public final ConstraintLayout sectionLayout;

    @NonNull
    public final CardView sectionCard;

    @NonNull
    public final ConstraintLayout progressLayout;

    @NonNull
    public final TaskCircle taskCircle;

    /**
     * A second list, separate from itemList; weekGamesList does not refer to this one.
     */
    @NonNull
    public final RecyclerView exerciseList;

    @NonNull
    public final ConstraintLayout exerciseLayout;

    @NonNull
    public final AppTextView exerciseTitle;

    @NonNull
    public final AppCompatImageView exerciseIcon;

    @NonNull
    public final ConstraintLayout timerLayout;

    @NonNull
    public final AppTextView timerText;

    @NonNull
    public final AppTextView timerSubtext;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final AppCompatImageView controlsIcon;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Passed in as the last constructor argument and public here, unlike the concrete bindings in
     * this package, which keep their root layout private and take it from slot 0.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    // The same views under the names the screens use.
    @NonNull
    public final RecyclerView weekGamesList;

    /**
     * Takes 45 views after the three standard arguments and assigns them to fields strictly by
     * position. Many neighbouring parameters share a type, such as the fourteen AppTextViews and
     * ten ConstraintLayouts, so swapped arguments compile and only show up as the wrong views on
     * screen.
     */
    protected WorkoutBinding(Object bindingComponent, View root, int localFieldCount, AppTextView appTextView, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppTextView appTextView2, AppButton appButton, AppTextView appTextView3, ImageView imageView, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView2, AppTextView appTextView4, AppTextView appTextView5, FrameLayout frameLayout, CardView cardView, AppCompatImageView appCompatImageView3, AppTextView appTextView6, WordItemBinding wordItemBinding, SimpleDraweeView simpleDraweeView, CardView cardView2, AppCompatImageView appCompatImageView4, AppTextView appTextView7, AppTextView appTextView8, RecyclerView recyclerView, ConstraintLayout constraintLayout3, AppTextView appTextView9, SimpleDraweeView simpleDraweeView2, ConstraintLayout constraintLayout4, AppCompatImageView appCompatImageView5, AppTextView appTextView10, AppTextView appTextView11, CardView cardView3, ConstraintLayout constraintLayout5, CardView cardView4, ConstraintLayout constraintLayout6, TaskCircle taskCircle, RecyclerView recyclerView2, ConstraintLayout constraintLayout7, AppTextView appTextView12, AppCompatImageView appCompatImageView6, ConstraintLayout constraintLayout8, AppTextView appTextView13, AppTextView appTextView14, ConstraintLayout constraintLayout9, AppCompatImageView appCompatImageView7, NestedScrollView nestedScrollView, ConstraintLayout constraintLayout10) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = appTextView;
        this.container = constraintLayout;
        this.icon = appCompatImageView;
        this.subtitleText = appTextView2;
        this.actionButton = appButton;
        this.captionText = appTextView3;
        this.thumbnail = imageView;
        this.headerLayout = constraintLayout2;
        this.badgeIcon = appCompatImageView2;
        this.valueText = appTextView4;
        this.labelText = appTextView5;
        this.frameContainer = frameLayout;
        this.card = cardView;
        this.arrowIcon = appCompatImageView3;
        this.detailText = appTextView6;
        this.summaryCard = wordItemBinding;
        this.avatarImage = simpleDraweeView;
        this.secondCard = cardView2;
        this.secondIcon = appCompatImageView4;
        this.secondTitle = appTextView7;
        this.secondSubtitle = appTextView8;
        this.itemList = recyclerView;
        this.footerLayout = constraintLayout3;
        this.footerText = appTextView9;
        this.footerImage = simpleDraweeView2;
        this.bottomLayout = constraintLayout4;
        this.bottomIcon = appCompatImageView5;
        this.bottomTitle = appTextView10;
        this.bottomSubtitle = appTextView11;
        this.bottomCard = cardView3;
        this.sectionLayout = constraintLayout5;
        this.sectionCard = cardView4;
        this.progressLayout = constraintLayout6;
        this.taskCircle = taskCircle;
        this.exerciseList = recyclerView2;
        this.exerciseLayout = constraintLayout7;
        this.exerciseTitle = appTextView12;
        this.exerciseIcon = appCompatImageView6;
        this.timerLayout = constraintLayout8;
        this.timerText = appTextView13;
        this.timerSubtext = appTextView14;
        this.controlsLayout = constraintLayout9;
        this.controlsIcon = appCompatImageView7;
        this.scrollView = nestedScrollView;
        this.rootLayout = constraintLayout10;
        // Set after itemList so it copies the assigned list rather than an unset field; both names
        // then refer to one RecyclerView.
        this.weekGamesList = this.itemList;
    }

    @NonNull
    public static WorkoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component and delegates to the four-argument
        // overload.
        return WorkoutBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WorkoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_workout under root, adding it to root only when attachToRoot is true,
        // and returns the binding the library created for that layout.
        return ViewDataBinding.inflateInternal(inflater, com.alrilin.android.R.layout.fragment_workout, root, attachToRoot, component);
    }
}
