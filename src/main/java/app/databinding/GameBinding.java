/*
 * Gives screen code final references to the views of a game screen: the game area, a loading
 * overlay with a background image and a spinner, and an ad area with its shadow and overlay image.
 * The constructor stores the eight views passed by a subclass, then points six more fields at the
 * same objects. For example, splashImage and gameBackground are one view, so a change made through
 * either name shows through both.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class GameBinding extends ViewDataBinding {

  // variables

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ConstraintLayout adLayout;

  @NonNull
  public final AppCompatImageView adOverlayView;

  @NonNull
  public final ImageView adShadow;

  @NonNull
  public final SimpleDraweeView gameBackground;

  @NonNull
  public final FrameLayout gameContainer;

  @NonNull
  public final ProgressBar gameLoader;

  @NonNull
  public final ConstraintLayout gameLoaderContainer;
  // The same views under the names the screens use.
  @NonNull
  public final ConstraintLayout bannerLayout;
  @NonNull
  public final FrameLayout bannerContainer;
  @NonNull
  public final AppCompatImageView overlayImage;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final SimpleDraweeView splashImage;
  @NonNull
  public final ConstraintLayout loadingLayout;

  // methods

  protected GameBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        FrameLayout adContainer,
        ConstraintLayout adLayout,
        AppCompatImageView adOverlayView,
        ImageView adShadow,
        SimpleDraweeView gameBackground,
        FrameLayout gameContainer,
        ProgressBar gameLoader,
        ConstraintLayout gameLoaderContainer) {
    super(bindingComponent, root, localFieldCount);
    this.adContainer = adContainer;
    this.adLayout = adLayout;
    this.adOverlayView = adOverlayView;
    this.adShadow = adShadow;
    this.gameBackground = gameBackground;
    this.gameContainer = gameContainer;
    this.gameLoader = gameLoader;
    this.gameLoaderContainer = gameLoaderContainer;
    // These second names must follow the assignments above, because each one reads a final field
    // that is only set there.
    this.bannerLayout = this.adLayout;
    this.bannerContainer = this.adContainer;
    this.overlayImage = this.adOverlayView;
    this.progressBar = this.gameLoader;
    this.splashImage = this.gameBackground;
    this.loadingLayout = this.gameLoaderContainer;
  }

}
