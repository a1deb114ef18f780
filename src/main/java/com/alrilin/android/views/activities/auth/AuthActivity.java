/*
 * Signs a player in to an account and sends them on afterwards. onCreate registers
 * fetchAccountListener for FETCH_ACCOUNT events and onDestroy removes it.
 * fetchAccountRemoteProfile starts the account load, and for a new account it posts the event
 * itself. The listener then either records the login and opens MainActivity or OnBoardActivity, or
 * resets the account state and shows an error dialog. The error helpers all end in
 * showErrorDialog, and startLoading and stopLoading toggle the blocking of touches and back
 * presses as a pair.
 */
package com.alrilin.android.views.activities.auth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.base.SuperActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

import app.blox.ConfigManager;
import app.core.Analytics;
import app.core.ApiManager;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.SubscriptionManager;
import androidx.credentials.CredentialManager;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import dialogs.MessageDialog;
import fonts.FontManager;
import androidx.credentials.exceptions.CreateCredentialException;
import app.analytics.EventBus;
import app.analytics.Logger;

public class AuthActivity extends SuperActivity {
    /**
     * Holds the application's shared preferences; the listener reads the OPENED_FROM_PROFILE flag
     * from it.
     */
    public SharedPreferences preferences;

    /**
     * A true value takes the login path, while false resets the account state and shows the fetch
     * error.
     */
    private final EventBus.EventListener<Boolean> fetchAccountListener = new EventBus.EventListener<Boolean>() {
        @Override
        public void onEvent(EventBus.EventType type, Boolean value) {
            Logger.log(SubscriptionManager.TAG, "fetchAccountRemoteProfile: success :: " + value);
            if (value) {
                Logger.log(SubscriptionManager.TAG, "Current PlayerManger isFinishedSetup : " + PlayerManager.getInstance().isFinishedSetup());

                // Read once so the analytics event name and the navigation below agree; when the
                // key is missing it counts as onboarding.
                boolean openedFromProfile = preferences.getBoolean("OPENED_FROM_PROFILE", false);

                Analytics.getInstance().track(openedFromProfile ? "LoggedInFromProfileTab" : "LoggedInFromOnboarding");

                Analytics.getInstance().track("LoggedIn");

                PlayerManager.getInstance().refreshStreak(AuthActivity.this, false);

                AppSettings.getInstance().setLaunchCount(2);

                SubscriptionManager.getInstance().refreshWorkout();

                getApp().proActive = true;

                // Setup finished and opened from profile restarts MainActivity on the profile tab;
                // setup finished otherwise opens MainActivity as a cleared new task and finishes
                // here; setup unfinished opens OnBoardActivity and finishes here only when opened
                // from the profile.
                if (PlayerManager.getInstance().isFinishedSetup()) {
                    if (openedFromProfile) {
                        getApp().restartMainActivity(AuthActivity.this, R.id.menu_profile);
                    } else {
                        startActivity(new Intent(AuthActivity.this, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK));

                        finishActivity();
                    }
                } else {
                    startActivity(new Intent(AuthActivity.this, OnBoardActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK));

                    if (openedFromProfile) {
                        finishActivity();
                    }
                }
            } else {
                AppSettings.getInstance().resetAccountState();

                showAccountFetchError();
            }
        }
    };

    /**
     * Marks the account as fetching and starts a config fetch, then branches on the new-account
     * flag. A flag of "0" reloads the saved player and asks SubscriptionManager for the remote
     * profile. Any other value backs up the current player and posts FETCH_ACCOUNT with true, so
     * the listener takes its success path.
     */
    public void fetchAccountRemoteProfile() {
        Logger.log(SubscriptionManager.TAG, "fetchAccountRemoteProfile: started");

        AppSettings.getInstance().setAccountFetching(true);

        ConfigManager.getInstance().fetch();

        if (AppSettings.getInstance().getNewAccountFlag().equals("0")) {
            Logger.log(SubscriptionManager.TAG, "Existing Account");

            PlayerManager.getInstance().reloadState();

            SubscriptionManager.getInstance().fetchProfile(getApplicationContext(),
                    true, true);
        } else {
            Logger.log(SubscriptionManager.TAG, "New Account");

            PlayerManager.getInstance().backupPlayer();

            EventBus.getInstance().post(EventBus.EventType.FETCH_ACCOUNT, true);
        }
    }

    void hideLoader() {
    }

    /**
     * The fonts of the sign-in forms: field errors are set in the regular face of the language.
     */
    public static class Fonts {
        public Typeface errorFont;
    }

    public Fonts getFonts() {
        // A new holder is built on each call, so the face follows FontManager.isEnglish at call
        // time: Avenir Roman for English, the Arabic regular face otherwise.
        Fonts fonts = new Fonts();
        fonts.errorFont = FontManager.isEnglish ? getApp().avenirRomanFont : getApp().arabicRegularFont;
        return fonts;
    }

    /**
     * While a request runs, the screen takes no touches and no back press.
     */
    public void blockInteraction() {
        // The same flag is passed as value and mask, so only FLAG_NOT_TOUCHABLE changes and the
        // other window flags stay as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        disableBackPress();
    }

    /**
     * Must follow every blockInteraction call, or the window keeps ignoring touches and back
     * presses stay disabled.
     */
    public void unblockInteraction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        enableBackPress();
    }

    /**
     * Loading shows no indicator here; it only blocks interaction, and stopLoading undoes it.
     */
    public void startLoading() {
        blockInteraction();
    }

    public void stopLoading() {
        unblockInteraction();
    }

    public void finishActivity() {
        finish();
    }

    // Login with email and password
    protected void loginWithCredentials(String email, String password) {
        CreatePasswordRequest request = new CreatePasswordRequest(email, password);

        CredentialManager sender = ApiManager.getInstance().getCredentialManager();

        // With no credential manager from ApiManager, the request is dropped and nothing is saved.
        if (sender == null) return;

        sender.createCredentialAsync(this, request, null, ContextCompat.getMainExecutor(this), new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>() {
            @Override
            public void onResult(CreateCredentialResponse value) {

            }

            @Override
            public void onError(@NonNull CreateCredentialException errorInfo) {

            }
        });

    }

    public void showAccountFetchError() {
        showErrorDialog("Error occurred while fetching account");
    }

    public void showErrorDialog(String message) {
        hideLoader();

        // Showing a fragment can throw, for example once the activity state is saved; the failure
        // is recorded to Crashlytics instead of crashing the screen.
        try {
            MessageDialog.newInstance(message, R.string.continue_w)
                    .show(getSupportFragmentManager(), MessageDialog.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void showLoginError(String message) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the fixed login
        // message.
        showErrorDialog(TextUtils.isEmpty(message) ? "Error occurred while login to server" : message);
    }

    public void showNoInternetError() {
        showErrorDialog(getString(R.string.please_connect_to_internet));
    }

    public void showSignupError(String message) {
        // Same fallback as showLoginError, with the signup wording.
        showErrorDialog(TextUtils.isEmpty(message) ? "Error occurred while signup to server" : message);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // A player who signs in before any workout day has no games date yet; the account listener
        // reads today's completed games by it.
        getApp().refreshDailyState(false);
        preferences = ((AlrilinApplication) getApplication()).getPrefs();
        // Registered only after preferences is set, because the listener reads it.
        EventBus.getInstance().register(EventBus.EventType.FETCH_ACCOUNT, fetchAccountListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so a destroyed activity no longer navigates on
        // account events.
        EventBus.getInstance().unregister(EventBus.EventType.FETCH_ACCOUNT, fetchAccountListener);
    }
}
