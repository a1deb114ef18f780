/*
 * Receives the password-reset result for ForgotPasswordActivity: each path hides the progress,
 * then shows a MessageDialog, and records any failure to show it to Crashlytics.
 */
package com.alrilin.android.views.activities.auth;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.models.StatusWithMessage;

import dialogs.MessageDialog;

import callbacks.AccountCallback;

class ForgotPasswordCallback implements AccountCallback {
    final ForgotPasswordActivity activity;

    ForgotPasswordCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.hideProgress();
        try {
            // On failure the user is told to connect to the internet, and the screen stays open
            // for another try.
            MessageDialog.newInstance(activity.getString(R.string.please_connect_to_internet),
                            R.string.continue_w)
                    .show(activity.getSupportFragmentManager(), MessageDialog.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(final StatusWithMessage error) {
        activity.hideProgress();
        try {
            // The message comes from the response, and closing the dialog finishes the screen.
            MessageDialog message = MessageDialog.newInstance(error.getMessage(),
                    R.string.continue_w);
            message.show(activity.getSupportFragmentManager(), MessageDialog.class.getName());
            message.dismissListener = view -> activity.finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
