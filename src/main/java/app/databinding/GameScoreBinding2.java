/*
 * Offers the score screen's views as final, typed fields, set once by the protected constructor
 * from views a subclass has already resolved. Compared with GameScoreBinding, it has gameName and
 * highlightStar instead of gameTitle, topSpace and scoresContainer. It also has levelContainer,
 * levelDivider and levelDetails instead of levelLayout, levelMessageDivider and levelMessage; the
 * other fields match in name and type. Neither class extends the other, so code handling both
 * cannot reach these fields through one type.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Views of the score screen: game name, scores, level change and the share, retry and proceed buttons.
 */
public abstract class GameScoreBinding2 extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppTextView gameName;

  @NonNull
  public final AppCompatImageView highlightStar;

  @NonNull
  public final LinearLayout scoresLayout;

  @NonNull
  public final LinearLayout levelContainer;

  @NonNull
  public final AppCompatImageView levelIcon;

  @NonNull
  public final AppTextView levelLabel;

  @NonNull
  public final AppTextView levelValue;

  /**
   * levelDivider is a plain View, reachable only through generic View calls.
   */
  @NonNull
  public final View levelDivider;

  @NonNull
  public final AppTextView levelDetails;

  @NonNull
  public final AppButton retryButton;

  @NonNull
  public final AppButton proceedButton;

  @NonNull
  public final AppCompatImageButton facebookButton;

  @NonNull
  public final AppCompatImageButton twitterButton;

  @NonNull
  public final AppCompatImageButton instagramButton;

  @NonNull
  public final AppCompatImageButton whatsappButton;

  @NonNull
  public final AppCompatImageButton moreButton;

  /**
   * Argument order is the field order; the five trailing AppCompatImageButtons, and the
   * AppTextViews levelLabel, levelValue and levelDetails, share types, so a misordered call
   * compiles and binds the wrong view.
   */
  protected GameScoreBinding2(Object bindingComponent, View root, int localFieldCount,
      Toolbar toolbar,
      AppTextView gameName,
      AppCompatImageView highlightStar,
      LinearLayout scoresLayout,
      LinearLayout levelContainer,
      AppCompatImageView levelIcon,
      AppTextView levelLabel,
      AppTextView levelValue,
      View levelDivider,
      AppTextView levelDetails,
      AppButton retryButton,
      AppButton proceedButton,
      AppCompatImageButton facebookButton,
      AppCompatImageButton twitterButton,
      AppCompatImageButton instagramButton,
      AppCompatImageButton whatsappButton,
      AppCompatImageButton moreButton) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.gameName = gameName;
    this.highlightStar = highlightStar;
    this.scoresLayout = scoresLayout;
    this.levelContainer = levelContainer;
    this.levelIcon = levelIcon;
    this.levelLabel = levelLabel;
    this.levelValue = levelValue;
    this.levelDivider = levelDivider;
    this.levelDetails = levelDetails;
    this.retryButton = retryButton;
    this.proceedButton = proceedButton;
    this.facebookButton = facebookButton;
    this.twitterButton = twitterButton;
    this.instagramButton = instagramButton;
    this.whatsappButton = whatsappButton;
    this.moreButton = moreButton;
  }
}
