/*
 * Exposes the registration form views as final, typed fields, filled once by the protected
 * constructor, which a concrete subclass calls with views it has already resolved. The layout's
 * root is not among these fields; ActivityRegistrationBindingImpl keeps it in a private field of
 * its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the registration form: email, age and gender, and the start button.
 */
public abstract class ActivityRegistrationBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AppEditText emailEdit;

  @NonNull
  public final AppCompatSpinner ageSpinner;

  @NonNull
  public final AppCompatSpinner genderSpinner;

  /**
   * Typed as a FrameLayout rather than a button class, so only FrameLayout and View methods are
   * reachable through this field.
   */
  @NonNull
  public final FrameLayout startButton;

  @NonNull
  public final AppTextView startLabel;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Argument order matches slots 1 to 8 in ActivityRegistrationBindingImpl; the two spinners share
   * a type, so swapping them compiles but binds age and gender the wrong way round.
   */
  protected ActivityRegistrationBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout formContainer,
      TextInputLayout emailInputLayout,
      AppEditText emailEdit,
      AppCompatSpinner ageSpinner,
      AppCompatSpinner genderSpinner,
      FrameLayout startButton,
      AppTextView startLabel,
      ProgressBar progressBar) {
    super(bindingComponent, root, localFieldCount);
    this.formContainer = formContainer;
    this.emailInputLayout = emailInputLayout;
    this.emailEdit = emailEdit;
    this.ageSpinner = ageSpinner;
    this.genderSpinner = genderSpinner;
    this.startButton = startButton;
    this.startLabel = startLabel;
    this.progressBar = progressBar;
  }
}
