/*
 * Holds typed references to the views of a score card layout and gives eight of them a second
 * public name. The views include a header, top and bottom cards, a footer, an action area,
 * dividers and a guideline. The constructor stores the 23 views it receives, then copies eight of
 * those references into the alias fields, so each alias and its source point to one view object.
 * There is no inflate helper; instances come from a subclass that passes the views in.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;

public abstract class ScoreCardBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat headerLayout;

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final LinearLayoutCompat bodyLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CardView topCard;

    @NonNull
    public final LinearLayoutCompat topContent;

    @NonNull
    public final AppTextView topLabel;

    @NonNull
    public final AppTextView middleLabel;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppTextView valueLabel;

    @NonNull
    public final AppTextView captionLabel;

    @NonNull
    public final CardView bottomCard;

    @NonNull
    public final LinearLayoutCompat bottomContent;

    @NonNull
    public final AppTextView bottomLabel;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageView footerIcon;

    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final AppTextView actionLabel;

    @NonNull
    public final AppTextView secondaryLabel;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final Guideline edgeGuide;
    // The same views under the names the screens use.
    @NonNull
    public final LinearLayoutCompat benefitsLayout;
    /**
     * benefitsTitle is middleLabel, so setting text through either name changes the same view.
     */
    @NonNull
    public final AppTextView benefitsTitle;
    /**
     * difficultyText reads captionLabel, making them one view.
     */
    @NonNull
    public final AppTextView difficultyText;
    /**
     * recentScoresLayout and recentScoresTitle alias the bottom card's content and label.
     */
    @NonNull
    public final LinearLayoutCompat recentScoresLayout;
    @NonNull
    public final AppTextView recentScoresTitle;
    /**
     * topScoreText is secondaryLabel, not topLabel; topLabel is topScoresTitle.
     */
    @NonNull
    public final AppTextView topScoreText;
    /**
     * topScoresLayout and topScoresTitle alias the top card's content and label.
     */
    @NonNull
    public final LinearLayoutCompat topScoresLayout;
    @NonNull
    public final AppTextView topScoresTitle;

    /**
     * The parameters are positional and many share a type; for example, eight are AppTextView. A
     * subclass that passes two of these in the wrong order still compiles and silently swaps the
     * views.
     */
    protected ScoreCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayoutCompat headerLayout, AppTextView titleText,
            LinearLayoutCompat bodyLayout, ConstraintLayout rootLayout,
            CardView topCard, LinearLayoutCompat topContent, AppTextView topLabel,
            AppTextView middleLabel, AppCompatImageView icon, AppTextView valueLabel,
            AppTextView captionLabel, CardView bottomCard,
            LinearLayoutCompat bottomContent, AppTextView bottomLabel,
            ConstraintLayout footerLayout, ConstraintLayout contentLayout,
            AppCompatImageView footerIcon, ConstraintLayout actionLayout,
            AppTextView actionLabel, AppTextView secondaryLabel, View dividerTop,
            View dividerBottom, Guideline edgeGuide) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.bodyLayout = bodyLayout;
        this.rootLayout = rootLayout;
        this.topCard = topCard;
        this.topContent = topContent;
        this.topLabel = topLabel;
        this.middleLabel = middleLabel;
        this.icon = icon;
        this.valueLabel = valueLabel;
        this.captionLabel = captionLabel;
        this.bottomCard = bottomCard;
        this.bottomContent = bottomContent;
        this.bottomLabel = bottomLabel;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.footerIcon = footerIcon;
        this.actionLayout = actionLayout;
        this.actionLabel = actionLabel;
        this.secondaryLabel = secondaryLabel;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.edgeGuide = edgeGuide;
        // Each alias reads a field assigned above in this constructor, so these lines must stay
        // after those assignments to pick up the passed-in views.
        this.benefitsLayout = this.bodyLayout;
        this.benefitsTitle = this.middleLabel;
        this.difficultyText = this.captionLabel;
        this.recentScoresLayout = this.bottomContent;
        this.recentScoresTitle = this.bottomLabel;
        this.topScoreText = this.secondaryLabel;
        this.topScoresLayout = this.topContent;
        this.topScoresTitle = this.topLabel;
    }
}
