/*
 * Holds final typed references to the fourteen views of the offers screen: two progress bars, five
 * text views, two buttons, a loading layer and their containers. OffersBinding finds these views
 * and passes them through the protected constructor in its parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class OffersBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar creditProgress;

  @NonNull
  public final AppTextView creditsCount;

  @NonNull
  public final View loadingLayer;

  @NonNull
  public final AppCompatImageView offerRefIcon;

  @NonNull
  public final AppTextView offerUnavailable;

  @NonNull
  public final AppButton proVersionOffers;

  @NonNull
  public final ProgressBar secondProgressBar;

  @NonNull
  public final AppButton shareButton;

  @NonNull
  public final FrameLayout streakDealButton;

  @NonNull
  public final AppTextView primaryText;

  @NonNull
  public final AppTextView secondaryText;

  @NonNull
  public final AppTextView tertiaryText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The two ProgressBar parameters share a type, as do the five AppTextView parameters, so a
   * swapped order still compiles. OffersBinding passes slots 12 and 14 for creditProgress and
   * secondProgressBar.
   */
  protected OffersBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ProgressBar creditProgress, AppTextView creditsCount, View loadingLayer,
      AppCompatImageView offerRefIcon, AppTextView offerUnavailable, AppButton proVersionOffers,
      ProgressBar secondProgressBar, AppButton shareButton, FrameLayout streakDealButton,
      AppTextView primaryText, AppTextView secondaryText, AppTextView tertiaryText,
      Toolbar toolbar) {
    // The parent is constructed first. OffersBinding passes 0 as the local field count, so nothing
    // observable is tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.creditProgress = creditProgress;
    this.creditsCount = creditsCount;
    this.loadingLayer = loadingLayer;
    this.offerRefIcon = offerRefIcon;
    this.offerUnavailable = offerUnavailable;
    this.proVersionOffers = proVersionOffers;
    this.secondProgressBar = secondProgressBar;
    this.shareButton = shareButton;
    this.streakDealButton = streakDealButton;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.toolbar = toolbar;
  }
}
