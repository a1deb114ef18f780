/*
 * Collects the daily tab's views into final, typed fields. FragmentDailyBindingImpl fills them
 * through the protected constructor with views cast from its bindings array. The root
 * ConstraintLayout is not one of these fields; the implementation keeps it privately, so code that
 * needs the root goes through the binding's getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.TaskCircle;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Views of the daily tab: the day circle, messages, streak, deal and the workout and pro buttons.
 */
public abstract class FragmentDailyBinding extends ViewDataBinding {

  @NonNull
  public final TaskCircle dayView;

  @NonNull
  public final AppTextView mainMessage;

  @NonNull
  public final AppTextView secondMessage;

  @NonNull
  public final AppButton workoutButton;

  @NonNull
  public final AppButton proButton;

  @NonNull
  public final LinearLayout streakLayout;

  @NonNull
  public final AppCompatImageView streakIcon;

  @NonNull
  public final AppTextView streakText;

  @NonNull
  public final ConstraintLayout dealLayout;

  @NonNull
  public final AppCompatImageView dealIcon;

  @NonNull
  public final AppButton dealButton;

  /**
   * Argument order matches FragmentDailyBindingImpl's slots 1 to 11; three AppButtons, three
   * AppTextViews and two AppCompatImageViews share types, so a misordered call would still compile
   * and bind the wrong view.
   */
  protected FragmentDailyBinding(Object bindingComponent, View root, int localFieldCount,
      TaskCircle dayView,
      AppTextView mainMessage,
      AppTextView secondMessage,
      AppButton workoutButton,
      AppButton proButton,
      LinearLayout streakLayout,
      AppCompatImageView streakIcon,
      AppTextView streakText,
      ConstraintLayout dealLayout,
      AppCompatImageView dealIcon,
      AppButton dealButton) {
    super(bindingComponent, root, localFieldCount);
    this.dayView = dayView;
    this.mainMessage = mainMessage;
    this.secondMessage = secondMessage;
    this.workoutButton = workoutButton;
    this.proButton = proButton;
    this.streakLayout = streakLayout;
    this.streakIcon = streakIcon;
    this.streakText = streakText;
    this.dealLayout = dealLayout;
    this.dealIcon = dealIcon;
    this.dealButton = dealButton;
  }
}
