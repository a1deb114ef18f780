/*
 * Holds final references to a score comparison panel: a positive title, a StatsComparisonProgress
 * graph, a percent value with its label, and two age texts. A subclass finds the six views and
 * passes them to the constructor, which stores each one once after the base class is set up.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.StatsComparisonProgress;

public abstract class StatsComparisonBinding extends ViewDataBinding {

  // variables

  @NonNull
  public final AppTextView ageGroup;

  @NonNull
  public final StatsComparisonProgress graph;

  @NonNull
  public final AppTextView percent;

  @NonNull
  public final AppTextView percentLabel;

  @NonNull
  public final AppTextView positiveTitle;

  @NonNull
  public final AppTextView usersAge;

  // methods

  protected StatsComparisonBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        AppTextView ageGroup,
        StatsComparisonProgress graph,
        AppTextView percent,
        AppTextView percentLabel,
        AppTextView positiveTitle,
        AppTextView usersAge) {
    super(bindingComponent, root, localFieldCount);
    this.ageGroup = ageGroup;
    this.graph = graph;
    this.percent = percent;
    this.percentLabel = percentLabel;
    this.positiveTitle = positiveTitle;
    this.usersAge = usersAge;
  }

}
