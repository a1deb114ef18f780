/*
 * Holds final typed references to eighteen views of a content screen: icons, texts, dividers,
 * three rows, a button and their containers. A subclass finds the views and passes them through
 * the protected constructor. That constructor stores each one once, after the ViewDataBinding
 * constructor has run.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Abstract: this class fixes the field set, while the concrete binding does the view lookup.
 */
public abstract class MainContentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final AppButton primaryButton;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppTextView subtitleText;

  @NonNull
  public final AppTextView descriptionText;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  /**
   * The eighteen views follow the three values ViewDataBinding needs, in field declaration order.
   * Several parameters share a type, such as four AppCompatImageView and four LinearLayout
   * parameters. A swap among them would compile and run but put the wrong view in a field.
   */
  protected MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintContainer, AppCompatImageView iconImage, AppTextView titleText,
      FrameLayout frameContainer, View dividerTop, ConstraintLayout bodyLayout,
      AppButton primaryButton, View dividerMiddle, View dividerBottom,
      AppCompatImageView closeIcon, AppCompatImageView infoIcon, LinearLayout actionsLayout,
      AppCompatImageView arrowIcon, AppTextView subtitleText, AppTextView descriptionText,
      LinearLayout firstRow, LinearLayout secondRow, LinearLayout thirdRow) {
    // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable variables
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintContainer = constraintContainer;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.frameContainer = frameContainer;
    this.dividerTop = dividerTop;
    this.bodyLayout = bodyLayout;
    this.primaryButton = primaryButton;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
    this.closeIcon = closeIcon;
    this.infoIcon = infoIcon;
    this.actionsLayout = actionsLayout;
    this.arrowIcon = arrowIcon;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }
}
