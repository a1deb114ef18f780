/*
 * Holds typed references to the views of a game result screen for a concrete ViewDataBinding
 * subclass, which must supply executeBindings and the other abstract binding methods. The
 * constructor takes 59 views in a fixed order, passes binding, root and localFieldCount to
 * ViewDataBinding, and stores each view in a final field. It then assigns 45 second names, each
 * pointing at one of those same instances, so code using either name reaches the same view.
 * Nothing here looks views up or changes them, and every field is fixed once the constructor
 * returns.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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

public abstract class GameResultBaseBinding extends ViewDataBinding {
    /**
     * Also exposed as accuracyProgress; both names refer to one view.
     */
    @NonNull
    public final AppProgressView progressView;
    /**
     * Has no second name, so only this field reaches this view.
     */
    @NonNull
    public final AppBarLayout appBar;
    /**
     * Shared with bloxInfo; a score set through either name shows on the same view.
     */
    @NonNull
    public final BloxScoreView scoreView;
    /**
     * Also exposed as scoreLabel.
     */
    @NonNull
    public final AppTextView titleText;
    /**
     * Also exposed as scoreChart.
     */
    @NonNull
    public final AppGraphView graphView;
    /**
     * This is one of six guidelines. Only centerGuideline gets a second name, middleGuideline.
     */
    @NonNull
    public final Guideline startGuideline;
    /**
     * Also exposed as retrySpace, which is typed as a plain View like this field.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final Guideline centerGuideline;
    /**
     * Also exposed as gameTitle.
     */
    @NonNull
    public final AppTextView headerTitle;
    @NonNull
    public final AppCompatImageView closeIcon;
    /**
     * Also exposed as levelDiffText.
     */
    @NonNull
    public final AppTextView subtitleText;
    /**
     * Also exposed as newBestBadge; changing visibility through either name affects one icon.
     */
    @NonNull
    public final AppCompatImageView shuffleIcon;
    /**
     * Neither this container nor contentContainer gets a second name.
     */
    @NonNull
    public final ConstraintLayout bottomContainer;
    @NonNull
    public final ConstraintLayout contentContainer;
    /**
     * Also exposed as compareProgress.
     */
    @NonNull
    public final ProgressBar loadingBar;
    /**
     * Also exposed as compareBar.
     */
    @NonNull
    public final StatsComparisonProgress statsProgress;
    /**
     * Also exposed as accuracyLayout.
     */
    @NonNull
    public final ConstraintLayout sideContainer;
    /**
     * Also exposed as accuracyHeader.
     */
    @NonNull
    public final View sideDivider;
    /**
     * Also exposed as doneLabelGroup.
     */
    @NonNull
    public final ConstraintLayout hintContainer;
    /**
     * Has no second name; the same holds for labelText and totalText.
     */
    @NonNull
    public final AppTextView hintText;
    /**
     * Also exposed as percentileProgress.
     */
    @NonNull
    public final StatsComparisonProgress secondStatsProgress;
    /**
     * Also exposed as percentileText.
     */
    @NonNull
    public final AppTextView valueText;
    @NonNull
    public final AppTextView labelText;
    /**
     * Also exposed as percentileMessage.
     */
    @NonNull
    public final AppTextView scoreText;
    @NonNull
    public final AppTextView totalText;
    /**
     * Also exposed as firstCompareProgress, while loadingBar is the view behind compareProgress.
     */
    @NonNull
    public final ProgressBar secondaryProgressBar;
    /**
     * Also exposed as percentileLayout.
     */
    @NonNull
    public final ConstraintLayout overlayContainer;
    /**
     * Also exposed as compareResultLayout.
     */
    @NonNull
    public final ConstraintLayout buttonContainer;
    /**
     * Also exposed as compareHeader.
     */
    @NonNull
    public final View buttonSeparator;
    @NonNull
    public final AppButton continueButton;
    /**
     * Also exposed as buttonLabels.
     */
    @NonNull
    public final ConstraintLayout shuffleContainer;
    /**
     * Also exposed as doneLabelIcon.
     */
    @NonNull
    public final AppCompatImageView switchIcon;
    /**
     * Also exposed as doneLabel.
     */
    @NonNull
    public final AppTextView switchText;
    /**
     * Also exposed as retryLabelIcon.
     */
    @NonNull
    public final AppCompatImageView hintIcon;
    /**
     * Also exposed as retryLabel.
     */
    @NonNull
    public final AppTextView hintLabel;
    /**
     * Also exposed as levelHeader.
     */
    @NonNull
    public final ConstraintLayout tutorialContainer;
    /**
     * Also exposed as levelDivider.
     */
    @NonNull
    public final View tutorialSeparator;
    /**
     * Also exposed as levelMessage.
     */
    @NonNull
    public final AppTextView tutorialTitle;
    /**
     * Also exposed as levelLabel.
     */
    @NonNull
    public final AppTextView tutorialSubtitle;
    /**
     * Also exposed as levelValue.
     */
    @NonNull
    public final AppTextView tutorialText;
    /**
     * Also exposed as shareNavBar.
     */
    @NonNull
    public final AppCompatImageView tutorialIcon;
    /**
     * Has no second name, unlike the other tutorial views.
     */
    @NonNull
    public final AppButton tutorialButton;
    /**
     * Also exposed as retryLabelGroup.
     */
    @NonNull
    public final ConstraintLayout tutorialPanel;
    /**
     * Also exposed as retryIcon.
     */
    @NonNull
    public final AppCompatImageView tutorialArrow;
    /**
     * Also exposed as shareLayout.
     */
    @NonNull
    public final LinearLayout actionsRow;
    /**
     * Also exposed as shareTitle.
     */
    @NonNull
    public final View actionsDivider;
    /**
     * Gets a second name at the end of the constructor, as do the four image buttons declared
     * after it.
     */
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageButton forwardButton;
    @NonNull
    public final ImageButton refreshButton;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final ImageButton closeButton;
    /**
     * Also exposed as rangeText.
     */
    @NonNull
    public final AppTextView footerText;
    /**
     * Also exposed as accuracyText.
     */
    @NonNull
    public final AppTextView footerLabel;
    /**
     * Also exposed as compareText.
     */
    @NonNull
    public final AppTextView footerValue;
    /**
     * Has no second name.
     */
    @NonNull
    public final Toolbar toolbar;
    // The same views under the names the screens use.
    @NonNull
    public final View accuracyHeader;
    @NonNull
    public final ConstraintLayout accuracyLayout;
    @NonNull
    public final AppProgressView accuracyProgress;
    @NonNull
    public final AppTextView accuracyText;
    @NonNull
    public final BloxScoreView bloxInfo;
    @NonNull
    public final ConstraintLayout buttonLabels;
    @NonNull
    public final StatsComparisonProgress compareBar;
    @NonNull
    public final View compareHeader;
    @NonNull
    public final ProgressBar compareProgress;
    @NonNull
    public final ConstraintLayout compareResultLayout;
    @NonNull
    public final AppTextView compareText;
    @NonNull
    public final AppButton doneButton;
    @NonNull
    public final AppTextView doneLabel;
    @NonNull
    public final ConstraintLayout doneLabelGroup;
    @NonNull
    public final AppCompatImageView doneLabelIcon;
    @NonNull
    public final ProgressBar firstCompareProgress;
    @NonNull
    public final AppTextView gameTitle;
    @NonNull
    public final AppTextView levelDiffText;
    @NonNull
    public final View levelDivider;
    @NonNull
    public final ConstraintLayout levelHeader;
    @NonNull
    public final AppTextView levelLabel;
    @NonNull
    public final AppTextView levelMessage;
    @NonNull
    public final AppTextView levelValue;
    @NonNull
    public final Guideline middleGuideline;
    @NonNull
    public final AppCompatImageView newBestBadge;
    @NonNull
    public final ConstraintLayout percentileLayout;
    @NonNull
    public final AppTextView percentileMessage;
    @NonNull
    public final StatsComparisonProgress percentileProgress;
    @NonNull
    public final AppTextView percentileText;
    @NonNull
    public final AppTextView rangeText;
    @NonNull
    public final AppCompatImageView retryIcon;
    @NonNull
    public final AppTextView retryLabel;
    @NonNull
    public final ConstraintLayout retryLabelGroup;
    @NonNull
    public final AppCompatImageView retryLabelIcon;
    @NonNull
    public final View retrySpace;
    @NonNull
    public final AppGraphView scoreChart;
    @NonNull
    public final AppTextView scoreLabel;
    @NonNull
    public final ImageButton shareFacebookButton;
    @NonNull
    public final ImageButton shareInstagramButton;
    @NonNull
    public final LinearLayout shareLayout;
    @NonNull
    public final ImageButton shareMoreButton;
    @NonNull
    public final AppCompatImageView shareNavBar;
    @NonNull
    public final View shareTitle;
    @NonNull
    public final ImageButton shareTwitterButton;
    @NonNull
    public final ImageButton shareWhatsappButton;

    /**
     * Parameters must arrive in exactly this order. A caller that swaps two views of the same type
     * still compiles, but each field then gets the other's view, and every second name follows
     * that swap.
     */
    protected GameResultBaseBinding(Object binding, View root, int localFieldCount,
                                    AppProgressView progressView,
                                    AppBarLayout appBar,
                                    BloxScoreView scoreView,
                                    AppTextView titleText,
                                    AppGraphView graphView,
                                    Guideline startGuideline,
                                    View divider,
                                    Guideline topGuideline,
                                    Guideline bottomGuideline,
                                    Guideline leftGuideline,
                                    Guideline rightGuideline,
                                    Guideline centerGuideline,
                                    AppTextView headerTitle,
                                    AppCompatImageView closeIcon,
                                    AppTextView subtitleText,
                                    AppCompatImageView shuffleIcon,
                                    ConstraintLayout bottomContainer,
                                    ConstraintLayout contentContainer,
                                    ProgressBar loadingBar,
                                    StatsComparisonProgress statsProgress,
                                    ConstraintLayout sideContainer,
                                    View sideDivider,
                                    ConstraintLayout hintContainer,
                                    AppTextView hintText,
                                    StatsComparisonProgress secondStatsProgress,
                                    AppTextView valueText,
                                    AppTextView labelText,
                                    AppTextView scoreText,
                                    AppTextView totalText,
                                    ProgressBar secondaryProgressBar,
                                    ConstraintLayout overlayContainer,
                                    ConstraintLayout buttonContainer,
                                    View buttonSeparator,
                                    AppButton continueButton,
                                    ConstraintLayout shuffleContainer,
                                    AppCompatImageView switchIcon,
                                    AppTextView switchText,
                                    AppCompatImageView hintIcon,
                                    AppTextView hintLabel,
                                    ConstraintLayout tutorialContainer,
                                    View tutorialSeparator,
                                    AppTextView tutorialTitle,
                                    AppTextView tutorialSubtitle,
                                    AppTextView tutorialText,
                                    AppCompatImageView tutorialIcon,
                                    AppButton tutorialButton,
                                    ConstraintLayout tutorialPanel,
                                    AppCompatImageView tutorialArrow,
                                    LinearLayout actionsRow,
                                    View actionsDivider,
                                    ImageButton backButton,
                                    ImageButton forwardButton,
                                    ImageButton refreshButton,
                                    ImageButton menuButton,
                                    ImageButton closeButton,
                                    AppTextView footerText,
                                    AppTextView footerLabel,
                                    AppTextView footerValue,
                                    Toolbar toolbar) {
        // localFieldCount is passed through unchanged for ViewDataBinding to size its table of
        // observed fields.
        super(binding, root, localFieldCount);
        // No argument is checked, so a null passed in stays null in the field and in any second
        // name for it.
        this.progressView = progressView;
        this.appBar = appBar;
        this.scoreView = scoreView;
        this.titleText = titleText;
        this.graphView = graphView;
        this.startGuideline = startGuideline;
        this.divider = divider;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.centerGuideline = centerGuideline;
        this.headerTitle = headerTitle;
        this.closeIcon = closeIcon;
        this.subtitleText = subtitleText;
        this.shuffleIcon = shuffleIcon;
        this.bottomContainer = bottomContainer;
        this.contentContainer = contentContainer;
        this.loadingBar = loadingBar;
        this.statsProgress = statsProgress;
        this.sideContainer = sideContainer;
        this.sideDivider = sideDivider;
        this.hintContainer = hintContainer;
        this.hintText = hintText;
        this.secondStatsProgress = secondStatsProgress;
        this.valueText = valueText;
        this.labelText = labelText;
        this.scoreText = scoreText;
        this.totalText = totalText;
        this.secondaryProgressBar = secondaryProgressBar;
        this.overlayContainer = overlayContainer;
        this.buttonContainer = buttonContainer;
        this.buttonSeparator = buttonSeparator;
        this.continueButton = continueButton;
        this.shuffleContainer = shuffleContainer;
        this.switchIcon = switchIcon;
        this.switchText = switchText;
        this.hintIcon = hintIcon;
        this.hintLabel = hintLabel;
        this.tutorialContainer = tutorialContainer;
        this.tutorialSeparator = tutorialSeparator;
        this.tutorialTitle = tutorialTitle;
        this.tutorialSubtitle = tutorialSubtitle;
        this.tutorialText = tutorialText;
        this.tutorialIcon = tutorialIcon;
        this.tutorialButton = tutorialButton;
        this.tutorialPanel = tutorialPanel;
        this.tutorialArrow = tutorialArrow;
        this.actionsRow = actionsRow;
        this.actionsDivider = actionsDivider;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.refreshButton = refreshButton;
        this.menuButton = menuButton;
        this.closeButton = closeButton;
        this.footerText = footerText;
        this.footerLabel = footerLabel;
        this.footerValue = footerValue;
        this.toolbar = toolbar;
        // The second names read fields assigned above. Java rejects reading a blank final field
        // through this before it is assigned, so these lines must stay after the originals.
        this.accuracyHeader = this.sideDivider;
        this.accuracyLayout = this.sideContainer;
        this.accuracyProgress = this.progressView;
        this.accuracyText = this.footerLabel;
        this.bloxInfo = this.scoreView;
        this.buttonLabels = this.shuffleContainer;
        this.compareBar = this.statsProgress;
        this.compareHeader = this.buttonSeparator;
        this.compareProgress = this.loadingBar;
        this.compareResultLayout = this.buttonContainer;
        this.compareText = this.footerValue;
        // doneButton and continueButton are one button, so a click listener set through one
        // replaces a listener set through the other.
        this.doneButton = this.continueButton;
        this.doneLabel = this.switchText;
        this.doneLabelGroup = this.hintContainer;
        this.doneLabelIcon = this.switchIcon;
        this.firstCompareProgress = this.secondaryProgressBar;
        this.gameTitle = this.headerTitle;
        this.levelDiffText = this.subtitleText;
        this.levelDivider = this.tutorialSeparator;
        this.levelHeader = this.tutorialContainer;
        this.levelLabel = this.tutorialSubtitle;
        this.levelMessage = this.tutorialTitle;
        this.levelValue = this.tutorialText;
        this.middleGuideline = this.centerGuideline;
        this.newBestBadge = this.shuffleIcon;
        this.percentileLayout = this.overlayContainer;
        this.percentileMessage = this.scoreText;
        this.percentileProgress = this.secondStatsProgress;
        this.percentileText = this.valueText;
        this.rangeText = this.footerText;
        this.retryIcon = this.tutorialArrow;
        this.retryLabel = this.hintLabel;
        this.retryLabelGroup = this.tutorialPanel;
        this.retryLabelIcon = this.hintIcon;
        this.retrySpace = this.divider;
        this.scoreChart = this.graphView;
        this.scoreLabel = this.titleText;
        // backButton through closeButton each get a second name here, in the order the originals
        // were assigned.
        this.shareFacebookButton = this.backButton;
        this.shareInstagramButton = this.forwardButton;
        this.shareLayout = this.actionsRow;
        this.shareMoreButton = this.refreshButton;
        this.shareNavBar = this.tutorialIcon;
        this.shareTitle = this.actionsDivider;
        this.shareTwitterButton = this.menuButton;
        this.shareWhatsappButton = this.closeButton;
    }
}
