/*
 * Holds final references to the views of an email and password login screen: a toolbar and header,
 * two edit texts with their TextInputLayouts, a forgot-password text, login and signup buttons, a
 * consent label, a loading layer, a shadow view and two guidelines. A subclass locates the
 * fourteen views and passes them in one constructor call. The parameters are ordered by name.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class LoginBinding extends ViewDataBinding {

  // variables

  @NonNull
  public final AppButton btnLogin;

  @NonNull
  public final AppButton btnSignup;

  @NonNull
  public final AppTextView consentLabel;

  @NonNull
  public final AppEditText emailEditTextField;

  @NonNull
  public final TextInputLayout emailTextField;

  @NonNull
  public final AppTextView forgotPassword;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final AppTextView headerTitle;

  /**
   * Declared as a plain View, so only generic View operations such as changing visibility are
   * available without a cast.
   */
  @NonNull
  public final View loadingLayer;

  @NonNull
  public final AppEditText passwordEditTextField;

  @NonNull
  public final TextInputLayout passwordTextField;

  @NonNull
  public final View preLShadow;

  @NonNull
  public final Toolbar toolbar;

  // methods

  protected LoginBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        AppButton btnLogin,
        AppButton btnSignup,
        AppTextView consentLabel,
        AppEditText emailEditTextField,
        TextInputLayout emailTextField,
        AppTextView forgotPassword,
        Guideline guideEnd,
        Guideline guideStart,
        AppTextView headerTitle,
        View loadingLayer,
        AppEditText passwordEditTextField,
        TextInputLayout passwordTextField,
        View preLShadow,
        Toolbar toolbar) {
    // The base class must be initialised first. After that, each field is set once and, being
    // final, cannot later point at another view.
    super(bindingComponent, root, localFieldCount);
    this.btnLogin = btnLogin;
    this.btnSignup = btnSignup;
    this.consentLabel = consentLabel;
    this.emailEditTextField = emailEditTextField;
    this.emailTextField = emailTextField;
    this.forgotPassword = forgotPassword;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.headerTitle = headerTitle;
    this.loadingLayer = loadingLayer;
    this.passwordEditTextField = passwordEditTextField;
    this.passwordTextField = passwordTextField;
    this.preLShadow = preLShadow;
    this.toolbar = toolbar;
  }

}
