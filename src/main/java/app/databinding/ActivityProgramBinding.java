/*
 * Holds typed, final references to the views of the program intro layout, so callers reach them
 * without looking them up by id. A concrete subclass resolves the views and passes them to the
 * protected constructor, which forwards localFieldCount to ViewDataBinding and stores each view
 * once. ActivityProgramBindingImpl passes the layout root itself as fullScreenLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.FullScreenRelativeLayout;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Views of the program intro screen.
 */
public abstract class ActivityProgramBinding extends ViewDataBinding {

  @NonNull
  public final FullScreenRelativeLayout fullScreenLayout;

  @NonNull
  public final LinearLayout introLayout;

  @NonNull
  public final AppCompatImageView introImage;

  @NonNull
  public final AppTextView titleView;

  @NonNull
  public final LinearLayout detailsView;

  @NonNull
  public final AppTextView descriptionView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppButton startButton;

  /**
   * Parameters follow the order in which ActivityProgramBindingImpl hands over its bindings slots
   * 0 to 7; two LinearLayouts and two AppTextViews share types, so swapping them would compile but
   * bind the wrong view.
   */
  protected ActivityProgramBinding(Object bindingComponent, View root, int localFieldCount,
      FullScreenRelativeLayout fullScreenLayout,
      LinearLayout introLayout,
      AppCompatImageView introImage,
      AppTextView titleView,
      LinearLayout detailsView,
      AppTextView descriptionView,
      ProgressBar progressBar,
      AppButton startButton) {
    super(bindingComponent, root, localFieldCount);
    this.fullScreenLayout = fullScreenLayout;
    this.introLayout = introLayout;
    this.introImage = introImage;
    this.titleView = titleView;
    this.detailsView = detailsView;
    this.descriptionView = descriptionView;
    this.progressBar = progressBar;
    this.startButton = startButton;
  }
}
