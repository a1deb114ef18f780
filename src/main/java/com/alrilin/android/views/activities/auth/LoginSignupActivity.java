/*
 * Runs the email sign-up screen in the same way as the login screen. The create-account button, or
 * the Go key on the password keyboard, reads name, email and password, validates each locally and
 * shows an inline error for each field that fails. Valid input closes the keyboard, shows the
 * blocking loader and calls AuthApplication.signupWithEmail with a SignupCallback that carries the
 * activity and the submitted values. That callback then logs the new account in or reports an
 * error through inherited activity methods. The toolbar, the tinted loader and the consent links
 * are built once in onCreate.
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AuthApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.app.WebActivity;

import app.core.Analytics;
import app.analytics.ActivityHelper;
import app.analytics.SpanUtils;
import app.analytics.Validators;
import app.databinding.SignUpBindingBase;
import app.network.UrlHelper;

public class LoginSignupActivity extends AuthActivity {

  /**
   * Assigned in onCreate; all helpers and listeners reach views through it.
   */
  private SignUpBindingBase binding;

  /**
   * Also called from the catch block in the click handler, so a failed start of the sign-up hides
   * the overlay and unblocks interaction.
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
    binding = (SignUpBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_signup);

    ActivityHelper.prepare(this);
    setupViews();
    // Focus and earlier errors are cleared before the fields are read; null text is read as an
    // empty string.
    binding.createAccountButton.setOnClickListener(view -> {
      binding.nameTextField.clearFocus();
      binding.emailTextField.clearFocus();
      binding.passwordTextField.clearFocus();
      binding.nameTextField.setErrorEnabled(false);
      binding.emailTextField.setErrorEnabled(false);
      binding.passwordTextField.setErrorEnabled(false);
      String name = "";
      if (binding.nameEditText.getText() != null)
        name = binding.nameEditText.getText().toString();

      String email = "";
      if (binding.emailEditText.getText() != null)
        email = binding.emailEditText.getText().toString();

      String password = "";
      if (binding.passwordEditText.getText() != null)
        password = binding.passwordEditText.getText().toString();
      boolean isValid = true;
      // The name check runs first and is the only one that may set isValid back to true, so later
      // email or password failures still count. A trimmed name must pass isValidName and be 3 to
      // 25 characters long. Both length limits show the min_username_length message: "Al" (2)
      // fails, and so does a 26-character name.
      if (name.trim().isEmpty()) {
        showNameError(getResources().getString(R.string.please_enter_your_name));
        isValid = false;
      } else if (!Validators.isValidName(name.trim())) {
        showNameError(getResources().getString(R.string.username_should_be_characters));
        isValid = false;
      } else if (name.trim().length() < 3) {
        showNameError(getResources().getString(R.string.min_username_length));
        isValid = false;
      } else if (name.trim().length() > 25) {
        showNameError(getResources().getString(R.string.min_username_length));
        isValid = false;
      } else {
        isValid = true;
      }
      // Email is trimmed before validation, and the trimmed value is the one sent.
      if (email.trim().isEmpty()) {
        showEmailError(getResources().getString(R.string.please_enter_your_email));
        isValid = false;
      } else if (!Validators.isValidEmail(email.trim())) {
        showEmailError(getResources().getString(R.string.enter_valid_email));
        isValid = false;
      }
      // Same password rules as on the login screen: trimmed, non-empty, at least 6 characters,
      // then isValidPassword. The untrimmed password is the one sent.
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
      if (isValid) {
        closeKeyboard(view);
        binding.nameEditText.clearFocus();
        binding.emailEditText.clearFocus();
        binding.passwordEditText.clearFocus();
        Analytics.getInstance().logEvent("AttemptSignupViaEmail");
        // The name is sent untrimmed while the email is trimmed. The callback receives the same
        // values so it can build the User from them.
        showLoader();
        // An exception thrown while starting the sign-up is recorded in Crashlytics, and the loader
        // is hidden so the form can be submitted again.
        try {
          ((AuthApplication) getApplication()).signupWithEmail(name, email.trim(), password, new SignupCallback(this, name, email.trim(), password));
        } catch (Exception e) {
          FirebaseCrashlytics.getInstance().recordException(e);
          hideLoader();
        }
      }
    });
  }

  private void setupViews() {
    setupToolbar();
    setupConsentText();
    ((ProgressBar) binding.loadingLayer.findViewById(R.id.loader)).getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(LoginSignupActivity.this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
    // Go on the password keyboard triggers the same handler as tapping the create-account button.
    binding.passwordEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      if (actionId == EditorInfo.IME_ACTION_GO) {
        LoginSignupActivity.this.binding.createAccountButton.performClick();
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
    // The navigation icon is tinted only when it exists; a navigation tap calls onBackPressed.
    if (binding.toolbar.getNavigationIcon() != null)
      binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryText), PorterDuff.Mode.SRC_ATOP));
    binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
  }

  /**
   * showNameError, showEmailError and showPasswordError each style the message with an ErrorSpan
   * in the error font over its full length, set it as that field's error, and tint the edit text
   * background.
   */
  private void showNameError(String text) {
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(new SpanUtils.ErrorSpan(getFonts().errorFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    binding.nameTextField.setError(spannableString);
    binding.nameEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
  }

  private void showEmailError(String text) {
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(new SpanUtils.ErrorSpan(getFonts().errorFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    binding.emailTextField.setError(spannableString);
    binding.emailEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
  }

  private void showPasswordError(String text) {
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(new SpanUtils.ErrorSpan(getFonts().errorFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    binding.passwordTextField.setError(spannableString);
    binding.passwordEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
  }

  private void showLoader() {
    blockInteraction();
    binding.loadingLayer.setVisibility(View.VISIBLE);
  }

  /**
   * Uses the sign-up wording but the same two titles as the login screen. Each title must appear
   * in the text, or indexOf yields -1 and the span would begin outside it.
   */
  private void setupConsentText() {
    String consentText = getString(R.string.by_continue_with_signup);
    SpannableStringBuilder consentSpannableStringBuilder = new SpannableStringBuilder(consentText);
    String consentTitle1 = getString(R.string.consent_title1);
    String consentTitle2 = getString(R.string.consent_title2);
    int t1Index = consentText.indexOf(consentTitle1);
    int t1EndIndex = t1Index + consentTitle1.length();
    int t2Index = consentText.indexOf(consentTitle2);
    int t2EndIndex = t2Index + consentTitle2.length();
    // Required so that taps on the label reach the link spans' onClick.
    binding.consentLabel.setMovementMethod(LinkMovementMethod.getInstance());
    consentSpannableStringBuilder.setSpan(new SpanUtils.LinkSpan(getResources().getColor(R.color.colorBlueText)) {
      @Override
      public void onClick(@NonNull View widget) {
        // The terms and privacy links both open WebActivity, with the address in the "url" extra.
        startActivity(new Intent(LoginSignupActivity.this, WebActivity.class).putExtra("url", UrlHelper.buildTermsUrl()));
      }
    }, t1Index, t1EndIndex, 0);
    consentSpannableStringBuilder.setSpan(new SpanUtils.LinkSpan(getResources().getColor(R.color.colorBlueText)) {
      @Override
      public void onClick(@NonNull View widget) {
        startActivity(new Intent(LoginSignupActivity.this, WebActivity.class).putExtra("url", UrlHelper.buildPrivacyUrl()));
      }
    }, t2Index, t2EndIndex, 0);
    binding.consentLabel.setText(consentSpannableStringBuilder);
  }
}
