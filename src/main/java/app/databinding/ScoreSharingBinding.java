/*
 * Holds typed references to the views of R.layout.layout_score_sharing and inflates that layout. A
 * subclass constructor fills the four final fields once, with views it has already found in the
 * inflated tree. Both inflate overloads end in ViewDataBinding.inflateInternal, and the shorter
 * one supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

/**
 * The score card drawn into an image for sharing: game icon, score and title.
 */
public abstract class ScoreSharingBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout scoreLayout;

  @NonNull
  public final ImageView shareButtonIcon;

  @NonNull
  public final AppTextView scoreTitle;

  @NonNull
  public final AppTextView scoreValue;

  /**
   * Subclasses pass views that are already resolved and cast. localFieldCount is the number of
   * observable fields the base class must track.
   */
  protected ScoreSharingBinding(Object bindingComponent, View root, int localFieldCount,
      ConstraintLayout scoreLayout,
      ImageView shareButtonIcon,
      AppTextView scoreTitle,
      AppTextView scoreValue) {
    super(bindingComponent, root, localFieldCount);
    this.scoreLayout = scoreLayout;
    this.shareButtonIcon = shareButtonIcon;
    this.scoreTitle = scoreTitle;
    this.scoreValue = scoreValue;
  }

  @NonNull
  public static ScoreSharingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Without an explicit component, this overload uses whatever
    // DataBindingUtil.getDefaultComponent returns, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScoreSharingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and builds its binding through DataBindingUtil, so
    // callers never touch the concrete class.
    return ViewDataBinding.<ScoreSharingBinding>inflateInternal(inflater, R.layout.layout_score_sharing, root, attachToRoot, component);
  }
}
