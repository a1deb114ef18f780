/*
 * Runs the email login screen. The login button, or the Go key on the password keyboard, reads
 * both fields, checks them locally and shows an inline error under each field that fails. When
 * both pass, the keyboard closes, the loading layer is shown with interaction blocked, and
 * AuthApplication.loginWithEmail is called with a LoginEmailCallback that holds this activity and
 * the entered values. That callback reports back through methods this activity inherits. The
 * toolbar, the underlined forgot-password link, the tinted loader and the consent text with its
 * terms and privacy links are all built once in onCreate through setupViews.
 */
package com.alrilin.android.views.activities.auth;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.app.WebActivity;

import app.core.Analytics;
import app.analytics.ActivityHelper;
import app.analytics.SpanUtils;
import app.analytics.Validators;
import app.databinding.LoginBinding;
import app.network.UrlHelper;

public class LoginEmailActivity extends AuthActivity {

  /**
   * Assigned in onCreate before any listener or helper reads it; every view here is reached
   * through it.
   */
  private LoginBinding binding;

  /**
   * Extends the inherited hideLoader so that the loading layer shown by showLoader is also hidden
   * and interaction is unblocked again.
   */
  @Override
  void hideLoader() {
    super.hideLoader();
    hideLoadingLayer();
  }

  private void hideLoadingLayer() {
    this.unblockInteraction();
    binding.loadingLayer.setVisibility(View.GONE);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = (LoginBinding) DataBindingUtil.setContentView(this, R.layout.activity_login_email);
    ActivityHelper.prepare(this);
    setupViews();
    // Errors from the previous attempt are disabled first, so only this attempt's failures stay
    // visible. Null field text is read as an empty string.
    binding.btnLogin.setOnClickListener(view -> {
      binding.emailTextField.setErrorEnabled(false);
      binding.passwordTextField.setErrorEnabled(false);
      String email = "";
      if (binding.emailEditTextField.getText() != null)
        email = binding.emailEditTextField.getText().toString();
      String password = "";
      if (binding.passwordEditTextField.getText() != null)
        password = binding.passwordEditTextField.getText().toString();
      // Email and password are checked independently, so one click can show both errors. The
      // password branch only ever sets isValid to false, so it never undoes an email failure.
      boolean isValid = true;
      if (email.trim().isEmpty()) {
        showEmailError(getResources().getString(R.string.please_enter_your_email));
        isValid = false;
      } else if (Validators.isValidEmail(email)) {
        isValid = true;
      } else {
        showEmailError(getResources().getString(R.string.enter_valid_email));
        isValid = false;
      }
      // Checks run on the trimmed password in order: empty, fewer than 6 characters, then
      // Validators.isValidPassword. For example, "  abc  " trims to 3 characters and gets the
      // too-short message. Only the first failing check shows.
      if (password.trim().isEmpty()) {
        showPasswordError(getResources().getString(R.string.please_enter_password));
        isValid = false;
      } else if (password.trim().length() < 6) {
        showPasswordError(getResources().getString(R.string.password_should_be_more));
        isValid = false;
      } else if (!Validators.isValidPassword(password.trim())) {
        showPasswordError(getResources().getString(R.string.enter_valid_password));
        isValid = false;
      }
      // Email and password are sent as typed, untrimmed, and the callback keeps the same values
      // for loginWithCredentials.
      if (isValid) {
        closeKeyboard(view);
        binding.emailEditTextField.clearFocus();
        binding.passwordEditTextField.clearFocus();
        Analytics.getInstance().logEvent("AttemptLoginViaEmail");
        // showLoader calls blockInteraction and shows the loading layer before the request is
        // sent; hideLoader reverses both.
        showLoader();
        ((AuthApplication) getApplication()).loginWithEmail(email, password, new LoginEmailCallback(this, email, password));
      }
    });
    binding.btnSignup.setOnClickListener(view -> {
      Analytics.getInstance().logEvent("OpenEmailSignupFromEmailLogin");
      startActivity(new Intent(LoginEmailActivity.this, LoginSignupActivity.class));
    });
    // Sign-up and forgot-password start new activities without finishing this one, so back returns
    // here.
    binding.forgotPassword.setOnClickListener(view -> startActivity(new Intent(LoginEmailActivity.this, ForgotPasswordActivity.class)));
  }

  private void setupViews() {
    setupToolbar();
    setupConsentText();
    binding.forgotPassword.getPaint().setUnderlineText(true);
    ((ProgressBar) binding.loadingLayer.findViewById(R.id.loader)).getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(LoginEmailActivity.this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
    // Pressing Go on the password keyboard runs the same path as tapping the login button. Other
    // IME actions return false and keep their default handling.
    binding.passwordEditTextField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      if (actionId == EditorInfo.IME_ACTION_GO) {
        LoginEmailActivity.this.binding.btnLogin.performClick();
        return true;
      }
      return false;
    });
  }

  private void setupToolbar() {
    setSupportActionBar(binding.toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    // The icon is tinted only when the toolbar has one; the navigation click always maps to
    // onBackPressed.
    if (binding.toolbar.getNavigationIcon() != null)
      binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryText), PorterDuff.Mode.SRC_ATOP));
    binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
  }

  /**
   * Wraps the message in an ErrorSpan with the activity's error font over its whole length, sets
   * it as the field error and tints the edit text background. showPasswordError does the same for
   * the password field.
   */
  private void showEmailError(String text) {
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(new SpanUtils.ErrorSpan(getFonts().errorFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    binding.emailTextField.setError(spannableString);
    binding.emailEditTextField.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
  }

  private void showPasswordError(String text) {
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(new SpanUtils.ErrorSpan(getFonts().errorFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    binding.passwordTextField.setError(spannableString);
    binding.passwordEditTextField.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
  }

  private void showLoader() {
    blockInteraction();
    binding.loadingLayer.setVisibility(View.VISIBLE);
  }

  private void setupConsentText() {
    String consentText = getString(R.string.by_continue_with_login);
    SpannableStringBuilder consentSpannableStringBuilder = new SpannableStringBuilder(consentText);
    String consentTitle1 = getString(R.string.consent_title1);
    String consentTitle2 = getString(R.string.consent_title2);
    // Each title must occur in the consent text, because indexOf returns -1 otherwise and the span
    // would start outside the text. Only the first occurrence of each title becomes a link.
    int t1Index = consentText.indexOf(consentTitle1);
    int t1EndIndex = t1Index + consentTitle1.length();
    int t2Index = consentText.indexOf(consentTitle2);
    int t2EndIndex = t2Index + consentTitle2.length();
    // Without LinkMovementMethod, the label would not route taps to the link spans' onClick.
    binding.consentLabel.setMovementMethod(LinkMovementMethod.getInstance());
    consentSpannableStringBuilder.setSpan(new SpanUtils.LinkSpan(this.getResources().getColor(R.color.colorBlueText)) {
      @Override
      public void onClick(@NonNull View widget) {
        // Both links open WebActivity, with the target address passed in the "url" extra.
        startActivity(new Intent(LoginEmailActivity.this, WebActivity.class).putExtra("url", UrlHelper.buildTermsUrl()));
      }
    }, t1Index, t1EndIndex, 0);
    consentSpannableStringBuilder.setSpan(new SpanUtils.LinkSpan(this.getResources().getColor(R.color.colorBlueText)) {
      @Override
      public void onClick(@NonNull View widget) {
        startActivity(new Intent(LoginEmailActivity.this, WebActivity.class).putExtra("url", UrlHelper.buildPrivacyUrl()));
      }
    }, t2Index, t2EndIndex, 0);
    binding.consentLabel.setText(consentSpannableStringBuilder);
  }
}
