/*
 * Finishes a Facebook login for the activity: on status "1" it writes the profile name, email and
 * picture URL onto the returned user, saves it under provider "facebook" and asks the activity to
 * fetch the remote profile; any other status shows the server's message, and no connection shows
 * the no-internet error.
 */
package com.alrilin.android.views.activities.auth;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.models.User;

import callbacks.AuthCallback;

class FacebookLoginCallback implements AuthCallback {

    final LoginActivity activity;

    final String name;

    final String email;

    final String pictureUrl;


    FacebookLoginCallback(LoginActivity activity, String name, String email, String pictureUrl) {
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }


    @Override
    public void onNoInternet() {
        activity.showNoInternetError();
    }


    @Override
    public void onResult(User user) {
        if (user.getStatus().equals("1")) {
            user.setFullName(name);
            user.setEmail(email);
            user.setImageUrl(pictureUrl);
            ((AuthApplication) activity.getApplication()).saveLoggedInUser(user, "facebook");
            activity.fetchAccountRemoteProfile();
        } else {
            activity.showLoginError(user.getMessage());
        }
    }
}
