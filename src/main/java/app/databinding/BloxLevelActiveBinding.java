/*
 * Holds typed references to the views of one active level item and inflates
 * item_blox_level_active. The protected constructor stores the six views a subclass finds. Both
 * inflate overloads go through ViewDataBinding.inflateInternal and cast its result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class BloxLevelActiveBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView levelIcon;

  @NonNull
  public final ConstraintLayout levelContainer;

  @NonNull
  public final AppTextView levelTitle;

  @NonNull
  public final AppTextView levelNumber;

  @NonNull
  public final Guideline contentGuideline;

  /**
   * The parameter order is fixed. A subclass passing views in another order would fail at its
   * casts or leave fields pointing at the wrong views.
   */
  protected BloxLevelActiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, AppCompatImageView levelIcon, ConstraintLayout levelContainer,
      AppTextView levelTitle, AppTextView levelNumber, Guideline contentGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.levelIcon = levelIcon;
    this.levelContainer = levelContainer;
    this.levelTitle = levelTitle;
    this.levelNumber = levelNumber;
    this.contentGuideline = contentGuideline;
  }

  @NonNull
  public static BloxLevelActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component for callers that have no custom component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BloxLevelActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Unless attachToRoot is true, root only supplies layout params and the item is returned
    // unattached.
    return (BloxLevelActiveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_blox_level_active, root, attachToRoot, bindingComponent);
  }
}
