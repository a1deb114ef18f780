/*
 * Holds final references to a lock panel with an image, a text, a subscribe button and a reward ad
 * button. It also offers static inflate methods that build the panel from
 * R.layout.layout_lock_score_comparison. The three-argument inflate supplies the default binding
 * component and delegates to the four-argument one, which inflates the layout and casts the result
 * to this type.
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

public abstract class LockScoreComparisonBinding extends ViewDataBinding {

  // variables

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View lockImage;

  @NonNull
  public final AppTextView lockText;

  @NonNull
  public final AppButton subscribeProButton;

  @NonNull
  public final AppButton watchRewardAd;

  // methods

  protected LockScoreComparisonBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        ConstraintLayout rootLayout,
        View lockImage,
        AppTextView lockText,
        AppButton subscribeProButton,
        AppButton watchRewardAd) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.lockImage = lockImage;
    this.lockText = lockText;
    this.subscribeProButton = subscribeProButton;
    this.watchRewardAd = watchRewardAd;
  }

  @NonNull
  public static LockScoreComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockScoreComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only if the binding the library returns for this layout extends this class;
    // otherwise it throws ClassCastException. When attachToRoot is true, the inflated panel is
    // added to root.
    return (LockScoreComparisonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_lock_score_comparison, root, attachToRoot, bindingComponent);
  }

}
