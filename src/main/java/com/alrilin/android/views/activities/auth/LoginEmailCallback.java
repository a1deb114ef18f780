/*
 * Receives the result of AuthApplication.loginWithEmail for LoginEmailActivity and keeps the
 * activity plus the exact email and password that were submitted.
 */
package com.alrilin.android.views.activities.auth;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.models.User;

import app.core.Analytics;
import app.core.SubscriptionManager;

import callbacks.AuthCallback;

import app.analytics.Logger;

class LoginEmailCallback implements AuthCallback {
  final LoginEmailActivity activity;
  final String email, password;

  LoginEmailCallback(LoginEmailActivity activity, String email, String password) {
    this.activity = activity;
    this.email = email;
    this.password = password;
  }

  /**
   * Logs under SubscriptionManager's tag and then shows the activity's no-internet error.
   */
  @Override
  public void onNoInternet() {
    Logger.log(SubscriptionManager.TAG, "Login from email failed");
    activity.showNoInternetError();
  }

  /**
   * A status of "1" takes the success path: the user is stored as logged in with the method
   * "email", the same credentials go to loginWithCredentials, and the remote profile is fetched.
   * Any other status shows the user's message as a login error.
   */
  @Override
  public void onResult(User user) {
    Logger.log(SubscriptionManager.TAG, "Login from email success");
    if (user.getStatus().equals("1")) {
      Analytics.getInstance().logEvent("DoneLoginViaEmail");
      ((AuthApplication)activity.getApplication()).setLoggedInUser(user, "email");
      activity.loginWithCredentials(email, password);
      activity.fetchAccountRemoteProfile();
      return;
    }
    Analytics.getInstance().logEvent("FailedLoginViaEmail");
    activity.showLoginError(user.getMessage());
  }
}
