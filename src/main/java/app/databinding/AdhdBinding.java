/*
 * Holds final references to the views of a question screen, so screen code can reach them without
 * lookups: a prompt label, a list with answer buttons, a skip button and their containers. A
 * subclass finds the views and passes them to the constructor, which stores each one once, after
 * the data binding base class is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class AdhdBinding extends ViewDataBinding {

  // variables

  @NonNull
  public final LinearLayout adhdChoiceList;

  @NonNull
  public final LinearLayout adhdContainer;

  @NonNull
  public final AppButton btnNo;

  @NonNull
  public final AppButton btnNotSure;

  /**
   * The other three buttons are the material AppButton, but this one is the AppButton from the
   * plain custom views package. Code that treats all four buttons alike must not assume one type.
   */
  @NonNull
  public final com.alrilin.android.views.custom.AppButton btnSkip;

  @NonNull
  public final AppButton btnYes;

  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final AppTextView questionLabel;

  // methods

  protected AdhdBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        LinearLayout adhdChoiceList,
        LinearLayout adhdContainer,
        AppButton btnNo,
        AppButton btnNotSure,
        com.alrilin.android.views.custom.AppButton btnSkip,
        AppButton btnYes,
        CoordinatorLayout rootCoordinator,
        AppTextView questionLabel) {
    super(bindingComponent, root, localFieldCount);
    this.adhdChoiceList = adhdChoiceList;
    this.adhdContainer = adhdContainer;
    this.btnNo = btnNo;
    this.btnNotSure = btnNotSure;
    this.btnSkip = btnSkip;
    this.btnYes = btnYes;
    this.rootCoordinator = rootCoordinator;
    this.questionLabel = questionLabel;
  }

}
