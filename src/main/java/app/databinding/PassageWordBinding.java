/*
 * Holds final typed references to ten views of the passage word layout and inflates that layout.
 * Both inflate overloads reach ViewDataBinding.inflateInternal with R.layout.fragment_passage_word
 * and cast the result to this type. A subclass supplies the views through the protected
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class PassageWordBinding extends ViewDataBinding {
  @NonNull
  public final AppButton actionButton;

  @NonNull
  public final View divider;

  @NonNull
  public final AppTextView passageTitle;

  @NonNull
  public final AppTextView passageSubtitle;

  @NonNull
  public final AppTextView wordText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final AppTextView hintText;

  @NonNull
  public final AppTextView answerText;

  @NonNull
  public final AppTextView scoreText;

  /**
   * Six AppTextView parameters and two View parameters share types. The order must match exactly,
   * or texts land in the wrong fields without any error.
   */
  protected PassageWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton actionButton, View divider, AppTextView passageTitle, AppTextView passageSubtitle,
      AppTextView wordText, ConstraintLayout contentLayout, View separator, AppTextView hintText,
      AppTextView answerText, AppTextView scoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.divider = divider;
    this.passageTitle = passageTitle;
    this.passageSubtitle = passageSubtitle;
    this.wordText = wordText;
    this.contentLayout = contentLayout;
    this.separator = separator;
    this.hintText = hintText;
    this.answerText = answerText;
    this.scoreText = scoreText;
  }

  @NonNull
  public static PassageWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component for callers that have none of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PassageWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, the view is returned unattached, and root, if not null, only
    // supplies layout params.
    return (PassageWordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_passage_word, root, attachToRoot, bindingComponent);
  }
}
