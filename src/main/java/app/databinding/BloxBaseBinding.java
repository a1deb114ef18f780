/*
 * Holds typed references to the views of the blox screen layout and inflates that layout. Both
 * inflate overloads end in ViewDataBinding.inflateInternal with R.layout.fragment_blox, which
 * builds the concrete binding and casts it back to this type. Subclasses such as BloxBinding look
 * up the views and pass them in through the protected constructor. Every field is final and set
 * once there, so the references stay fixed for the binding's life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Abstract, so callers depend on the field set while the view lookup lives in a subclass; the
 * public fields let screens read views straight from the binding.
 */
public abstract class BloxBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppTextView bloxBestScore;

  @NonNull
  public final Group bloxScoreGroup;

  @NonNull
  public final AppCompatImageView bloxScoreIcon;

  @NonNull
  public final AppTextView bloxScoreTitle;

  @NonNull
  public final NestedScrollView bloxScrollView;

  @NonNull
  public final AppTextView bloxSecondLabel;

  @NonNull
  public final AppCompatImageView bloxTitleImage;

  @NonNull
  public final AppButton continueGameButton;

  @NonNull
  public final AppButton newGameButton;

  @NonNull
  public final AppButton playGameButton;

  @NonNull
  public final ConstraintLayout eventContainer;

  @NonNull
  public final AppTextView eventEndTimeTextView;

  @NonNull
  public final RecyclerView eventLevelsRecycler;

  @NonNull
  public final AppTextView eventTitleTextView;

  @NonNull
  public final View guideBottomView;

  @NonNull
  public final View guideButtonView;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final View guideScoreView;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final View guideTitleView;

  @NonNull
  public final AppTextView headerTitle;

  @NonNull
  public final ConstraintLayout highScoreContainer;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView topBackground;

  /**
   * Arguments arrive in a fixed order that subclasses must match exactly. A mismatch shows up
   * either as a ClassCastException at the subclass's cast or as a field holding the wrong view.
   * The local field count goes straight to ViewDataBinding, which sizes its observer tracking from
   * it.
   */
  protected BloxBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, AppTextView bloxBestScore, Group bloxScoreGroup,
      AppCompatImageView bloxScoreIcon, AppTextView bloxScoreTitle, NestedScrollView bloxScrollView,
      AppTextView bloxSecondLabel, AppCompatImageView bloxTitleImage,
      AppButton continueGameButton, AppButton newGameButton, AppButton playGameButton,
      ConstraintLayout eventContainer, AppTextView eventEndTimeTextView,
      RecyclerView eventLevelsRecycler, AppTextView eventTitleTextView, View guideBottomView,
      View guideButtonView, Guideline guideEnd, View guideScoreView, Guideline guideStart,
      View guideTitleView, AppTextView headerTitle, ConstraintLayout highScoreContainer,
      ConstraintLayout rootContainer, Toolbar toolbar, AppCompatImageView topBackground) {
    // The field assignments below store the given references as they are; @NonNull is only an
    // annotation and is not checked here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.bloxBestScore = bloxBestScore;
    this.bloxScoreGroup = bloxScoreGroup;
    this.bloxScoreIcon = bloxScoreIcon;
    this.bloxScoreTitle = bloxScoreTitle;
    this.bloxScrollView = bloxScrollView;
    this.bloxSecondLabel = bloxSecondLabel;
    this.bloxTitleImage = bloxTitleImage;
    this.continueGameButton = continueGameButton;
    this.newGameButton = newGameButton;
    this.playGameButton = playGameButton;
    this.eventContainer = eventContainer;
    this.eventEndTimeTextView = eventEndTimeTextView;
    this.eventLevelsRecycler = eventLevelsRecycler;
    this.eventTitleTextView = eventTitleTextView;
    this.guideBottomView = guideBottomView;
    this.guideButtonView = guideButtonView;
    this.guideEnd = guideEnd;
    this.guideScoreView = guideScoreView;
    this.guideStart = guideStart;
    this.guideTitleView = guideTitleView;
    this.headerTitle = headerTitle;
    this.highScoreContainer = highScoreContainer;
    this.rootContainer = rootContainer;
    this.toolbar = toolbar;
    this.topBackground = topBackground;
  }

  /**
   * Convenience overload that supplies DataBindingUtil's default binding component, so callers
   * need not pass one.
   */
  @NonNull
  public static BloxBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_blox under root and attaches it only when attachToRoot is true. When root is
   * null, the layout's own layout params are not applied.
   */
  @NonNull
  @Deprecated
  public static BloxBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds because the library maps this layout to a subclass of this type. Returning
    // the base type keeps callers unaware of which subclass was built.
    return (BloxBaseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_blox, root, attachToRoot, bindingComponent);
  }
}
