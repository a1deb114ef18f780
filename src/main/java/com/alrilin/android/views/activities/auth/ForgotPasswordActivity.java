/*
 * Asks for an email address and requests a password reset. The submit handler validates the
 * trimmed address and shows errors on the input layout. It then shows the progress bar, disables
 * back press and passes the address to AuthApplication.resetPassword with a
 * ForgotPasswordCallback, which calls hideProgress and shows the result in a dialog. The
 * keyboard's Go action reuses the submit path.
 */
package com.alrilin.android.views.activities.auth;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.SuperActivity;

import app.core.Analytics;
import app.databinding.InputFormBinding;
import app.analytics.ActivityHelper;
import app.analytics.SpanUtils;
import app.analytics.Validators;

public class ForgotPasswordActivity extends SuperActivity {

    private InputFormBinding binding;

    /**
     * Package-visible so ForgotPasswordCallback can undo showProgress once the request answers.
     */
    final void hideProgress() {
        enableBackPress();
        binding.topDivider.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (binding.toolbar.getNavigationIcon() != null) {
            // The navigation icon is tinted with the primary text colour; without an icon nothing
            // is tinted.
            binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.colorPrimaryText),
                    PorterDuff.Mode.SRC_ATOP));
        }
        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void setupViews() {
        setupToolbar();
        //---------- Progress bar setup ----------//
        ((ProgressBar) binding.topDivider.findViewById(R.id.loader)).getIndeterminateDrawable()
                .setColorFilter(new PorterDuffColorFilter(ContextCompat
                        .getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        // Go presses the submit button so the keyboard goes through the same validation; other
        // actions return false and keep their default handling.
        binding.inputField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                binding.submitButton.performClick();
                return true;
            }
            return false;
        });
    }

    private void showEmailError(String text) {
        SpannableString errorText = new SpannableString(text);
        // The Avenir Roman span covers the whole message, from 0 to its length.
        errorText.setSpan(new SpanUtils.FontSpan(getApp().avenirRomanFont), 0,
                errorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.inputLayout.setError(errorText);
        // The field's background is tinted too, so the field itself is marked as well as the
        // layout's error text.
        binding.inputField.getBackground().setColorFilter(ContextCompat
                        .getColor(this, R.color.colorLightGrayText),
                PorterDuff.Mode.SRC_ATOP);
    }

    private void showProgress() {
        disableBackPress();
        binding.topDivider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        ActivityHelper.setup(this);
        setupViews();
        binding.submitButton.setOnClickListener(view -> {
            // Clears any earlier error first, so a valid retry shows none.
            binding.inputLayout.setErrorEnabled(false);
            String email = binding.inputField.getText() != null ? binding.inputField.getText().toString() : "";
            if (email.trim().isEmpty()) {
                showEmailError(getResources().getString(R.string.please_enter_your_email));
                return;
            }
            if (!Validators.isValidEmail(email.trim())) {
                showEmailError(getResources().getString(R.string.enter_valid_email));
                return;
            }
            closeKeyboard(view);
            binding.inputLayout.clearFocus();
            Analytics.getInstance().track("ForgotPasswordSent");
            // showProgress comes before the request, and both callback paths call hideProgress to
            // undo it.
            showProgress();
            ((AuthApplication) getApplication()).resetPassword(email.trim(),
                    new ForgotPasswordCallback(this));
        });
    }
}
