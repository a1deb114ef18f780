/*
 * Holds typed, final references to the game details views, so callers can set images, texts and
 * button handlers directly. GameDetailsBindingImpl resolves the sixteen views and passes them, in
 * field order, to the protected constructor. The constructor forwards localFieldCount to
 * ViewDataBinding and stores each view. The RelativeLayout root is not a field here and is reached
 * through the binding's getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of the game details screen: images, name, focus, intro, scores and the play buttons.
 */
public abstract class GameDetailsBinding extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  /**
   * gameBackgroundImage and gameImage are Fresco drawee views, set through that library's calls
   * such as setImageURI.
   */
  @NonNull
  public final SimpleDraweeView gameBackgroundImage;

  @NonNull
  public final SimpleDraweeView gameImage;

  @NonNull
  public final AppTextView gameName;

  @NonNull
  public final AppTextView gameCategory;

  @NonNull
  public final AppTextView gameFocus;

  @NonNull
  public final AppTextView gameFocusEnglish;

  @NonNull
  public final AppTextView gameIntro;

  @NonNull
  public final ConstraintLayout statsContainer;

  @NonNull
  public final LinearLayout bestScoreContainer;

  @NonNull
  public final AppTextView bestScoreValue;

  @NonNull
  public final LinearLayout levelContainer;

  @NonNull
  public final AppTextView levelValue;

  @NonNull
  public final AppButton playButton;

  @NonNull
  public final AppButton tutorialButton;

  @NonNull
  public final AppButton changeGameButton;

  /**
   * Five AppTextViews, gameName to gameIntro, sit in a row among the arguments, as do three
   * AppButtons at the end, so a misordered caller compiles yet binds the wrong view;
   * GameDetailsBindingImpl passes slots 1 to 16 in this order.
   */
  protected GameDetailsBinding(Object bindingComponent, View root, int localFieldCount,
      Toolbar toolbar,
      SimpleDraweeView gameBackgroundImage,
      SimpleDraweeView gameImage,
      AppTextView gameName,
      AppTextView gameCategory,
      AppTextView gameFocus,
      AppTextView gameFocusEnglish,
      AppTextView gameIntro,
      ConstraintLayout statsContainer,
      LinearLayout bestScoreContainer,
      AppTextView bestScoreValue,
      LinearLayout levelContainer,
      AppTextView levelValue,
      AppButton playButton,
      AppButton tutorialButton,
      AppButton changeGameButton) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.gameBackgroundImage = gameBackgroundImage;
    this.gameImage = gameImage;
    this.gameName = gameName;
    this.gameCategory = gameCategory;
    this.gameFocus = gameFocus;
    this.gameFocusEnglish = gameFocusEnglish;
    this.gameIntro = gameIntro;
    this.statsContainer = statsContainer;
    this.bestScoreContainer = bestScoreContainer;
    this.bestScoreValue = bestScoreValue;
    this.levelContainer = levelContainer;
    this.levelValue = levelValue;
    this.playButton = playButton;
    this.tutorialButton = tutorialButton;
    this.changeGameButton = changeGameButton;
  }
}
