/*
 * Holds typed references to thirty-one views passed to the protected constructor, then exposes
 * twenty-six of them again under twenty-eight more field names. Each alias is the same object as
 * its source field, not a copy, so a listener, visibility or text set through one name shows
 * through every other name. topContainer alone is also reachable as contentRoot, rootLayout and
 * rootContainer. The class is abstract and has no inflate method, so instances come only through a
 * subclass calling the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.TaskCircle;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class GameScreenBinding extends ViewDataBinding {

    @NonNull
    public final Guideline guideline;
    @NonNull
    public final AppCompatImageView topIcon;
    /**
     * Also exposed as contentRoot, rootLayout and rootContainer, so these four fields always hold
     * one and the same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout topContainer;
    @NonNull
    public final AppButton primaryButton;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageButton helpButton;
    @NonNull
    public final ImageButton settingsButton;
    @NonNull
    public final AppButton shareButton;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final AppTextView scoreText;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final AppButton hintButton;
    @NonNull
    public final AppTextView hintText;
    @NonNull
    public final FrameLayout hintFrame;
    @NonNull
    public final ConstraintLayout boardContainer;
    @NonNull
    public final AppTextView levelText;
    @NonNull
    public final LinearLayout bottomPanel;
    @NonNull
    public final ImageButton pauseButton;
    @NonNull
    public final AppButton resumeButton;
    /**
     * Like guideline, progressContainer, progressText and completeInfoLayout, this view has no
     * second name.
     */
    @NonNull
    public final FrameLayout resumeFrame;
    @NonNull
    public final ImageButton soundButton;
    @NonNull
    public final ImageButton musicButton;
    @NonNull
    public final ImageButton vibracallButton;
    @NonNull
    public final AppButton exitButton;
    @NonNull
    public final LinearLayout footerPanel;
    @NonNull
    public final TaskCircle progressCircle;
    @NonNull
    public final ConstraintLayout progressContainer;
    @NonNull
    public final AppTextView progressText;
    @NonNull
    public final ConstraintLayout completeInfoLayout;
    // The same views under the names the screens use.
    @NonNull
    public final FrameLayout completeHeader;
    @NonNull
    public final ConstraintLayout contentRoot;
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final LinearLayout continueContainer;
    @NonNull
    public final AppTextView dailyDoneText;
    @NonNull
    public final AppTextView dealTitleText;
    @NonNull
    public final AppCompatImageView doneImage;
    @NonNull
    public final LinearLayout followButtonsLayout;
    @NonNull
    public final ImageButton followFacebookButton;
    @NonNull
    public final ImageButton followInstagramButton;
    @NonNull
    public final ImageButton followTwitterButton;
    @NonNull
    public final AppButton nextGameButton;
    @NonNull
    public final LinearLayout nextGameContainer;
    @NonNull
    public final AppTextView nextGameText;
    @NonNull
    public final AppButton rewardButton;
    @NonNull
    public final FrameLayout rewardButtonsLayout;
    @NonNull
    public final ConstraintLayout rewardContainer;
    @NonNull
    public final AppTextView rewardText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final LinearLayout shareButtonsLayout;
    @NonNull
    public final ImageButton shareFacebookButton;
    @NonNull
    public final ImageButton shareSmsButton;
    @NonNull
    public final ImageButton shareTwitterButton;
    @NonNull
    public final ImageButton shareWhatsappButton;
    @NonNull
    public final AppButton skipAnimationButton;
    @NonNull
    public final AppButton skipRewardButton;
    @NonNull
    public final TaskCircle taskCircle;

    /**
     * The thirty-one views arrive in the parameter order shown, and each is stored under the field
     * of the same name. If a subclass swaps two arguments of one type, such as soundButton and
     * musicButton, the code still compiles but the wrong views end up under those names.
     */
    protected GameScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Guideline guideline
            , AppCompatImageView topIcon
            , ConstraintLayout topContainer
            , AppButton primaryButton
            , AppTextView titleText
            , ImageButton backButton
            , ImageButton helpButton
            , ImageButton settingsButton
            , AppButton shareButton
            , LinearLayout leftPanel
            , FrameLayout leftFrame
            , AppTextView scoreText
            , LinearLayout rightPanel
            , AppButton hintButton
            , AppTextView hintText
            , FrameLayout hintFrame
            , ConstraintLayout boardContainer
            , AppTextView levelText
            , LinearLayout bottomPanel
            , ImageButton pauseButton
            , AppButton resumeButton
            , FrameLayout resumeFrame
            , ImageButton soundButton
            , ImageButton musicButton
            , ImageButton vibracallButton
            , AppButton exitButton
            , LinearLayout footerPanel
            , TaskCircle progressCircle
            , ConstraintLayout progressContainer
            , AppTextView progressText
            , ConstraintLayout completeInfoLayout
    ) {
        // _localFieldCount is passed on untouched; the base uses it as the number of observable
        // fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.topIcon = topIcon;
        this.topContainer = topContainer;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.backButton = backButton;
        this.helpButton = helpButton;
        this.settingsButton = settingsButton;
        this.shareButton = shareButton;
        this.leftPanel = leftPanel;
        this.leftFrame = leftFrame;
        this.scoreText = scoreText;
        this.rightPanel = rightPanel;
        this.hintButton = hintButton;
        this.hintText = hintText;
        this.hintFrame = hintFrame;
        this.boardContainer = boardContainer;
        this.levelText = levelText;
        this.bottomPanel = bottomPanel;
        this.pauseButton = pauseButton;
        this.resumeButton = resumeButton;
        this.resumeFrame = resumeFrame;
        this.soundButton = soundButton;
        this.musicButton = musicButton;
        this.vibracallButton = vibracallButton;
        this.exitButton = exitButton;
        this.footerPanel = footerPanel;
        this.progressCircle = progressCircle;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
        this.completeInfoLayout = completeInfoLayout;
        // The aliases read fields already assigned above. Java rejects reading a blank final field
        // through this before it is assigned, so this block must stay after the direct
        // assignments.
        this.completeHeader = this.leftFrame;
        this.contentRoot = this.topContainer;
        this.continueButton = this.primaryButton;
        this.continueContainer = this.leftPanel;
        this.dailyDoneText = this.titleText;
        this.dealTitleText = this.scoreText;
        this.doneImage = this.topIcon;
        this.followButtonsLayout = this.footerPanel;
        // For example, followFacebookButton and backButton name one ImageButton. If a click
        // listener is set through one name and then through the other, only the second listener
        // remains, because a view keeps a single click listener.
        this.followFacebookButton = this.backButton;
        this.followInstagramButton = this.helpButton;
        this.followTwitterButton = this.settingsButton;
        this.nextGameButton = this.hintButton;
        this.nextGameContainer = this.rightPanel;
        this.nextGameText = this.hintText;
        // The reward aliases come from different source fields: rewardButton is resumeButton,
        // rewardButtonsLayout is hintFrame, rewardContainer is boardContainer and rewardText is
        // levelText.
        this.rewardButton = this.resumeButton;
        this.rewardButtonsLayout = this.hintFrame;
        this.rewardContainer = this.boardContainer;
        this.rewardText = this.levelText;
        // Together with contentRoot above, these give topContainer three aliases; no other source
        // field has more than one.
        this.rootLayout = this.topContainer;
        this.rootContainer = this.topContainer;
        this.shareButtonsLayout = this.bottomPanel;
        this.shareFacebookButton = this.pauseButton;
        this.shareSmsButton = this.soundButton;
        this.shareTwitterButton = this.musicButton;
        this.shareWhatsappButton = this.vibracallButton;
        // skipAnimationButton and skipRewardButton take the AppButtons shareButton and exitButton,
        // so any change made through either source button also shows under the skip names.
        this.skipAnimationButton = this.shareButton;
        this.skipRewardButton = this.exitButton;
        // This is the last alias: taskCircle and progressCircle are one TaskCircle, while
        // progressContainer and progressText keep only their first names.
        this.taskCircle = this.progressCircle;
    }
}
