/*
 * Holds the views of the Blox score screen as public final fields, so screen code reaches them
 * directly without lookups; the constructor takes each view already resolved by a subclass and
 * passes the root and field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.graph.AppGraphView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Views of the Blox score screen: header, score chart, best score badge and the play buttons.
 */
public abstract class ActivityBloxScoreBinding extends ViewDataBinding {

  /**
   * Every field is marked NonNull, so each view must exist in the layout the subclass maps; a
   * missing view would break that contract.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final ConstraintLayout scoreSection;

  @NonNull
  public final AppTextView scoreTitleText;

  @NonNull
  public final AppCompatImageView bestScoreBadge;

  @NonNull
  public final AppGraphView scoreChart;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final AppButton playButton;

  @NonNull
  public final View playButtonIndicator;

  @NonNull
  public final AppButton secondaryButton;

  @NonNull
  public final AppButton extraButtonFirst;

  @NonNull
  public final AppButton extraButtonSecond;

  /**
   * The fourteen view arguments arrive in the same order as the fields are declared, and each is
   * stored as given, so callers must keep that order.
   */
  protected ActivityBloxScoreBinding(Object bindingComponent, View root, int localFieldCount,
      Toolbar toolbar,
      View toolbarShadow,
      ConstraintLayout headerView,
      ConstraintLayout scoreSection,
      AppTextView scoreTitleText,
      AppCompatImageView bestScoreBadge,
      AppGraphView scoreChart,
      ProgressBar loadingProgress,
      LinearLayout actionsLayout,
      AppButton playButton,
      View playButtonIndicator,
      AppButton secondaryButton,
      AppButton extraButtonFirst,
      AppButton extraButtonSecond) {
    // Java requires the super call to come first, and localFieldCount is passed on unchanged to
    // the base.
    super(bindingComponent, root, localFieldCount);
    // The fields are final, so each assignment happens once and a view cannot be swapped after
    // construction.
    this.toolbar = toolbar;
    this.toolbarShadow = toolbarShadow;
    this.headerView = headerView;
    this.scoreSection = scoreSection;
    this.scoreTitleText = scoreTitleText;
    this.bestScoreBadge = bestScoreBadge;
    this.scoreChart = scoreChart;
    this.loadingProgress = loadingProgress;
    this.actionsLayout = actionsLayout;
    this.playButton = playButton;
    this.playButtonIndicator = playButtonIndicator;
    this.secondaryButton = secondaryButton;
    this.extraButtonFirst = extraButtonFirst;
    this.extraButtonSecond = extraButtonSecond;
  }
}
