/*
 * Holds typed references to the views of one collapsing-header layout, so screen code can reach
 * them without looking them up by id. A subclass passes every view to the protected constructor.
 * That constructor hands the component, root and local field count to ViewDataBinding, then stores
 * each view in a final field. It then fills a second set of final fields that point at those same
 * objects under other names. Either name therefore reaches one shared view, and a change made
 * through one shows through the other. The includedBar field holds a nested ScoreCardBinding
 * rather than a view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class CollapsingHeaderBinding extends ViewDataBinding  {

    @NonNull
    public final View headerBackground;

    @NonNull
    public final View headerOverlay;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ConstraintLayout collapsingContainer;

    @NonNull
    public final ConstraintLayout infoContainer;

    @NonNull
    public final AppCompatImageView coverImage;

    @NonNull
    public final ConstraintLayout coverContainer;

    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final View avatarBorder;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final AppButton followButton;

    @NonNull
    public final View divider;

    /**
     * This is a nested binding for an included layout, not a view; the views inside that layout
     * are reached through its own fields. The content field below refers to this same binding
     * object.
     */
    @NonNull
    public final ScoreCardBinding includedBar;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppButton shareButton;

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final AppTextView subtitleText;

    @NonNull
    public final AppCompatImageView menuIcon;

    @NonNull
    public final AppTextView countText;

    @NonNull
    public final LinearLayoutCompat actionsRow;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ConstraintLayout statsContainer;

    @NonNull
    public final ConstraintLayout likesContainer;

    @NonNull
    public final ConstraintLayout commentsContainer;

    @NonNull
    public final AppButton likeButton;

    @NonNull
    public final AppButton commentButton;

    @NonNull
    public final ConstraintLayout sharePanel;

    @NonNull
    public final AppCompatImageView shareIcon;

    @NonNull
    public final ConstraintLayout detailsContainer;

    @NonNull
    public final ConstraintLayout tagsContainer;

    @NonNull
    public final ConstraintLayout ratingContainer;

    @NonNull
    public final AppTextView ratingText;

    @NonNull
    public final ConstraintLayout progressContainer;

    @NonNull
    public final AppCompatImageView progressIcon;

    @NonNull
    public final ConstraintLayout rewardContainer;

    @NonNull
    public final ConstraintLayout badgeContainer;

    @NonNull
    public final AppTextView badgeText;

    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final AppCompatImageView footerIcon;
    // The same views under the names the screens use.
    @NonNull
    public final View buttonSpace;
    /**
     * Holds the same ScoreCardBinding object as includedBar, so nested views are reached
     * identically through either field.
     */
    @NonNull
    public final ScoreCardBinding content;
    /**
     * Holds the same View as divider; visibility or background set through either name changes the
     * one view.
     */
    @NonNull
    public final View gameColorBackground;
    /**
     * Holds the same View as avatarBorder.
     */
    @NonNull
    public final View gameColorView;
    /**
     * Holds the same SimpleDraweeView as avatar, so an image loaded through either name lands in
     * one view.
     */
    @NonNull
    public final SimpleDraweeView gameImage;
    /**
     * Holds the same AppButton as followButton; a click listener set through either name replaces
     * the other's.
     */
    @NonNull
    public final AppButton gameIntroContinueButton;
    /**
     * Holds the same AppButton as shareButton.
     */
    @NonNull
    public final AppButton gameIntroShuffleButton;
    /**
     * Holds the same AppTextView as titleText, not subtitleText: the pairs follow the
     * constructor's assignments, not the names.
     */
    @NonNull
    public final AppTextView gameSubtitle;
    /**
     * Holds the same AppTextView as countText, so text set here appears in countText.
     */
    @NonNull
    public final AppTextView gameTitle;
    /**
     * Holds the same ConstraintLayout as infoContainer.
     */
    @NonNull
    public final ConstraintLayout headerContent;
    /**
     * Holds the same View as headerBackground.
     */
    @NonNull
    public final View headerFooter;
    /**
     * Holds the same ConstraintLayout as badgeContainer.
     */
    @NonNull
    public final ConstraintLayout helpTutorialHint;
    /**
     * Holds the same ConstraintLayout as rewardContainer.
     */
    @NonNull
    public final ConstraintLayout helpTutorialLayout;
    /**
     * Holds the same View as bottomDivider.
     */
    @NonNull
    public final View hintBackgroundOverlay;
    /**
     * Holds the same ConstraintLayout as likesContainer.
     */
    @NonNull
    public final ConstraintLayout overlayBackground;
    /**
     * Holds the same ConstraintLayout as sharePanel.
     */
    @NonNull
    public final ConstraintLayout overlayShuffleBackground;
    /**
     * Holds the same AppButton as commentButton.
     */
    @NonNull
    public final AppButton overlayShuffleButton;
    /**
     * Holds the same AppCompatImageView as shareIcon.
     */
    @NonNull
    public final AppCompatImageView overlayTutorialButton;
    /**
     * Holds the same ConstraintLayout as detailsContainer.
     */
    @NonNull
    public final ConstraintLayout shuffleButtonBackground;
    /**
     * Holds the same ConstraintLayout as ratingContainer.
     */
    @NonNull
    public final ConstraintLayout switchTutorialHint;
    /**
     * Holds the same ConstraintLayout as tagsContainer.
     */
    @NonNull
    public final ConstraintLayout switchTutorialLayout;
    /**
     * Holds the same LinearLayoutCompat as actionsRow.
     */
    @NonNull
    public final LinearLayoutCompat titleLayout;


    // Constructor
    protected CollapsingHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View headerBackground
        , View headerOverlay
        , AppBarLayout appBar
        , ConstraintLayout collapsingContainer
        , ConstraintLayout infoContainer
        , AppCompatImageView coverImage
        , ConstraintLayout coverContainer
        , SimpleDraweeView avatar
        , View avatarBorder
        , CollapsingToolbarLayout collapsingToolbar
        , AppButton followButton
        , View divider
        , ScoreCardBinding includedBar
        , NestedScrollView scrollView
        , AppButton shareButton
        , AppTextView titleText
        , AppTextView subtitleText
        , AppCompatImageView menuIcon
        , AppTextView countText
        , LinearLayoutCompat actionsRow
        , Toolbar toolbar
        , View topDivider
        , View bottomDivider
        , ConstraintLayout statsContainer
        , ConstraintLayout likesContainer
        , ConstraintLayout commentsContainer
        , AppButton likeButton
        , AppButton commentButton
        , ConstraintLayout sharePanel
        , AppCompatImageView shareIcon
        , ConstraintLayout detailsContainer
        , ConstraintLayout tagsContainer
        , ConstraintLayout ratingContainer
        , AppTextView ratingText
        , ConstraintLayout progressContainer
        , AppCompatImageView progressIcon
        , ConstraintLayout rewardContainer
        , ConstraintLayout badgeContainer
        , AppTextView badgeText
        , ConstraintLayout footerContainer
        , AppCompatImageView footerIcon
        ) {
        // The first three arguments go to ViewDataBinding unchanged; every later parameter is
        // stored in the field of the same name.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBackground = headerBackground;
        this.headerOverlay = headerOverlay;
        this.appBar = appBar;
        this.collapsingContainer = collapsingContainer;
        this.infoContainer = infoContainer;
        this.coverImage = coverImage;
        this.coverContainer = coverContainer;
        this.avatar = avatar;
        this.avatarBorder = avatarBorder;
        this.collapsingToolbar = collapsingToolbar;
        this.followButton = followButton;
        this.divider = divider;
        this.includedBar = includedBar;
        this.scrollView = scrollView;
        this.shareButton = shareButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.menuIcon = menuIcon;
        this.countText = countText;
        this.actionsRow = actionsRow;
        this.toolbar = toolbar;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.statsContainer = statsContainer;
        this.likesContainer = likesContainer;
        this.commentsContainer = commentsContainer;
        this.likeButton = likeButton;
        this.commentButton = commentButton;
        this.sharePanel = sharePanel;
        this.shareIcon = shareIcon;
        this.detailsContainer = detailsContainer;
        this.tagsContainer = tagsContainer;
        this.ratingContainer = ratingContainer;
        this.ratingText = ratingText;
        this.progressContainer = progressContainer;
        this.progressIcon = progressIcon;
        this.rewardContainer = rewardContainer;
        this.badgeContainer = badgeContainer;
        this.badgeText = badgeText;
        this.footerContainer = footerContainer;
        this.footerIcon = footerIcon;
        // The aliases start here. Each one reads a final field assigned above, so these lines must
        // stay after the primary assignments or the compiler rejects the read. buttonSpace, the
        // only alias with no comment of its own, is headerOverlay.
        this.buttonSpace = this.headerOverlay;
        this.content = this.includedBar;
        this.gameColorBackground = this.divider;
        this.gameColorView = this.avatarBorder;
        this.gameImage = this.avatar;
        this.gameIntroContinueButton = this.followButton;
        this.gameIntroShuffleButton = this.shareButton;
        this.gameSubtitle = this.titleText;
        this.gameTitle = this.countText;
        this.headerContent = this.infoContainer;
        this.headerFooter = this.headerBackground;
        this.helpTutorialHint = this.badgeContainer;
        this.helpTutorialLayout = this.rewardContainer;
        this.hintBackgroundOverlay = this.bottomDivider;
        this.overlayBackground = this.likesContainer;
        this.overlayShuffleBackground = this.sharePanel;
        this.overlayShuffleButton = this.commentButton;
        this.overlayTutorialButton = this.shareIcon;
        this.shuffleButtonBackground = this.detailsContainer;
        this.switchTutorialHint = this.ratingContainer;
        this.switchTutorialLayout = this.tagsContainer;
        this.titleLayout = this.actionsRow;
    }
}
