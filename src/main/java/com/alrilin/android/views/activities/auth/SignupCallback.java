/*
 * Receives the result of AuthApplication.signupWithEmail for LoginSignupActivity and keeps the
 * submitted name, email and password so that a logged-in User can be built locally.
 */
package com.alrilin.android.views.activities.auth;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.models.StatusWithAccount;
import com.alrilin.android.models.User;

import app.core.Analytics;

import auth.StatusCallback;

class SignupCallback implements StatusCallback {
  final LoginSignupActivity activity;
  final String name, email, password;

  SignupCallback(LoginSignupActivity activity, String name, String email, String password) {
    this.activity = activity;
    this.name = name;
    this.email = email;
    this.password = password;
  }

  /**
   * Every failure is shown as the no-internet error.
   */
  @Override
  public void onFailure() {
    activity.showNoInternetError();
  }

  @Override
  public void onSuccess(StatusWithAccount response) {
    // On status "1", the User is assembled from the submitted values plus the account id and
    // new-account flag from the response, with an empty image URL. It is then stored as logged in
    // by email, the same credentials go to loginWithCredentials, and the remote profile is
    // fetched. Any other status shows the response message.
    if (response.getStatus().equals("1")) {
      Analytics.getInstance().logEvent("DoneSignupViaEmail");
      User user = new User();
      user.setFullName(name);
      user.setEmail(email);
      user.setAccountPwd(password);
      user.setAccountId(response.getAccountId());
      user.setNewAccount(response.getNewAccount());
      user.setImageUrl("");
      ((AuthApplication)activity.getApplication()).setLoggedInUser(user, "email");
      activity.loginWithCredentials(email, password);
      activity.fetchAccountRemoteProfile();
      return;
    }
    Analytics.getInstance().logEvent("FailedSignupViaEmail");
    activity.showSignupError(response.getMessage());
  }
}
