/*
 * Holds final references to a scrollable page. The page has an image area (a background image, a
 * LottieAnimationView and a semicircle image), a title, a subtitle, body text, and a continue
 * button with its separator. Static inflate methods build the page from
 * R.layout.fragment_paragraph_image_word. The three-argument one supplies the default binding
 * component and delegates to the four-argument one, which returns the binding typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ParagraphImageWordBinding extends ViewDataBinding {

  // variables

  @NonNull
  public final AppButton continueButton;

  @NonNull
  public final View continueButtonSeparator;

  /**
   * Declared as a plain View, so code can change its visibility or layout but has no text methods
   * without a cast.
   */
  @NonNull
  public final View guideParagraphTitle;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatImageView paragraphImgBackgroundView;

  @NonNull
  public final ConstraintLayout paragraphImgContainer;

  @NonNull
  public final AppCompatImageView paragraphImgSemicircleView;

  @NonNull
  public final AppTextView paragraphImgSubtitle;

  @NonNull
  public final AppTextView paragraphImgTitle;

  /**
   * Holds a Lottie animation rather than a still image, so it offers animation controls on top of
   * what an ImageView provides.
   */
  @NonNull
  public final LottieAnimationView paragraphImgView;

  @NonNull
  public final ConstraintLayout paragraphRoot;

  @NonNull
  public final AppTextView paragraphText;

  // methods

  protected ParagraphImageWordBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        AppButton continueButton,
        View continueButtonSeparator,
        View guideParagraphTitle,
        NestedScrollView nestedScrollView,
        AppCompatImageView paragraphImgBackgroundView,
        ConstraintLayout paragraphImgContainer,
        AppCompatImageView paragraphImgSemicircleView,
        AppTextView paragraphImgSubtitle,
        AppTextView paragraphImgTitle,
        LottieAnimationView paragraphImgView,
        ConstraintLayout paragraphRoot,
        AppTextView paragraphText) {
    super(bindingComponent, root, localFieldCount);
    this.continueButton = continueButton;
    this.continueButtonSeparator = continueButtonSeparator;
    this.guideParagraphTitle = guideParagraphTitle;
    this.nestedScrollView = nestedScrollView;
    this.paragraphImgBackgroundView = paragraphImgBackgroundView;
    this.paragraphImgContainer = paragraphImgContainer;
    this.paragraphImgSemicircleView = paragraphImgSemicircleView;
    this.paragraphImgSubtitle = paragraphImgSubtitle;
    this.paragraphImgTitle = paragraphImgTitle;
    this.paragraphImgView = paragraphImgView;
    this.paragraphRoot = paragraphRoot;
    this.paragraphText = paragraphText;
  }

  @NonNull
  public static ParagraphImageWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null binding component is allowed, and the default is null when none has been set on
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ParagraphImageWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, the page is inflated using root's layout params but is not added
    // to root. The caller must attach it.
    return (ParagraphImageWordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_paragraph_image_word, root, attachToRoot, bindingComponent);
  }

}
