/*
 * Presents the score screen's views as final, typed fields, which the protected constructor sets
 * once from views a subclass has already resolved. The fields fall into a toolbar and title, a
 * scores area, a level section with icon, label, value, divider and message, the retry and proceed
 * buttons, and five image buttons for sharing. No field is reassigned after construction, so a
 * caller can keep any of them for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Views of the score screen: title, scores, level change and the share, retry and proceed buttons.
 */
public abstract class GameScoreBinding extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  /**
   * topSpace and levelMessageDivider are plain Views, so only generic View calls reach them.
   */
  @NonNull
  public final View topSpace;

  @NonNull
  public final AppTextView gameTitle;

  @NonNull
  public final FrameLayout scoresContainer;

  @NonNull
  public final LinearLayout scoresLayout;

  @NonNull
  public final LinearLayout levelLayout;

  @NonNull
  public final AppCompatImageView levelIcon;

  @NonNull
  public final AppTextView levelLabel;

  @NonNull
  public final AppTextView levelValue;

  @NonNull
  public final View levelMessageDivider;

  @NonNull
  public final AppTextView levelMessage;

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
   * The five AppCompatImageButtons come last in a row, so a caller that swaps any two still
   * compiles and binds the wrong button; levelLabel, levelValue and levelMessage likewise share
   * the AppTextView type.
   */
  protected GameScoreBinding(Object bindingComponent, View root, int localFieldCount,
      Toolbar toolbar,
      View topSpace,
      AppTextView gameTitle,
      FrameLayout scoresContainer,
      LinearLayout scoresLayout,
      LinearLayout levelLayout,
      AppCompatImageView levelIcon,
      AppTextView levelLabel,
      AppTextView levelValue,
      View levelMessageDivider,
      AppTextView levelMessage,
      AppButton retryButton,
      AppButton proceedButton,
      AppCompatImageButton facebookButton,
      AppCompatImageButton twitterButton,
      AppCompatImageButton instagramButton,
      AppCompatImageButton whatsappButton,
      AppCompatImageButton moreButton) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.topSpace = topSpace;
    this.gameTitle = gameTitle;
    this.scoresContainer = scoresContainer;
    this.scoresLayout = scoresLayout;
    this.levelLayout = levelLayout;
    this.levelIcon = levelIcon;
    this.levelLabel = levelLabel;
    this.levelValue = levelValue;
    this.levelMessageDivider = levelMessageDivider;
    this.levelMessage = levelMessage;
    this.retryButton = retryButton;
    this.proceedButton = proceedButton;
    this.facebookButton = facebookButton;
    this.twitterButton = twitterButton;
    this.instagramButton = instagramButton;
    this.whatsappButton = whatsappButton;
    this.moreButton = moreButton;
  }
}
