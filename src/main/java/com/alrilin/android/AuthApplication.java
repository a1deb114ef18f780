/*
 * Sends account requests (logins, signup, password reset, deletion, logout, profile fetch and
 * update, onboarding sync) to the backend and hands each parsed JSON answer to a callback. request
 * runs the HTTP call on a single background thread, parses the body and posts the result to the
 * main thread. query builds every URL from the page name and key/value pairs. A null JSON comes
 * from a missing or empty body or one that fails to parse, and each caller maps it to its
 * no-connection or failure branch. applyRemoteProfile and saveLoggedInUser write into the shared
 * PlayerManager and AppSettings singletons.
 */
package com.alrilin.android;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alrilin.android.models.StatusWithAccount;
import com.alrilin.android.models.StatusWithMessage;
import com.alrilin.android.models.User;
import com.alrilin.android.models.account.RemoteProfile;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.SubscriptionManager;
import app.listeners.ProfileFetchListener;
import app.listeners.ProfileUpdateListener;
import app.listeners.ResultListener;
import auth.StatusCallback;
import callbacks.AccountCallback;
import callbacks.AuthCallback;
import http.HttpFetcher;
import http.HttpPostRequest;

/**
 * Second link of the application chain: accounts. Requests go to the backend off the main
 * thread; every callback runs on the main thread. No answer (an empty body) counts as no
 * connection.
 */
public class AuthApplication extends GdprApplication {

    private static final String BASE = "https://app.example/brain0_00/";
    /**
     * One worker thread, so requests run one at a time in the order they were sent, and a slow
     * request holds back every request queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every Answer runs on the main thread, where callbacks may touch
     * the UI.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lets the answer lambdas throw JSONException; request catches and records it, so the
     * exception does not escape.
     */
    private interface Answer {
        void onAnswer(JSONObject json) throws JSONException;
    }

    /**
     * Sends the request and hands its JSON answer to the main thread; null when there is none.
     */
    private void request(String url, boolean post, Answer answer) {
        executor.execute(() -> {
            String body = post ? new HttpPostRequest(url).execute() : new HttpFetcher(url).fetch();
            JSONObject json = null;
            try {
                // A body that is null, empty or not valid JSON all end as json == null; a parse
                // failure is recorded first. Callers therefore cannot tell bad JSON from no
                // answer.
                json = body == null || body.isEmpty() ? null : new JSONObject(body);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The posted lambda needs an effectively final copy of json.
            JSONObject result = json;
            // Posted even when result is null, so the caller's failure or no-internet branch still
            // runs.
            mainHandler.post(() -> {
                try {
                    answer.onAnswer(result);
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            });
        });
    }

    private static String query(String page, String... pairs) {
        Uri.Builder builder = Uri.parse(BASE + page).buildUpon();
        // The i + 1 bound drops a trailing key without a value: with three entries only i = 0
        // runs.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], pairs[i + 1]);
        }
        return builder.build().toString();
    }

    public void loginWithEmail(String email, String password, AuthCallback callback) {
        // Email and password travel as query parameters. No answer calls onNoInternet; otherwise
        // the JSON is parsed into a User.
        request(query("login.php", "email", email, "password", password), true, json -> {
            if (json == null) {
                callback.onNoInternet();
            } else {
                callback.onResult(User.fromJson(json));
            }
        });
    }

    public void loginWithFacebook(String socialId, String fullName, String userName, String imageUrl, AuthCallback callback) {
        socialLogin("facebook", socialId, fullName, userName, imageUrl, callback);
    }

    public void loginWithGoogle(String socialId, String fullName, String userName, String imageUrl, AuthCallback callback) {
        socialLogin("google", socialId, fullName, userName, imageUrl, callback);
    }

    /**
     * The Facebook and Google logins share this path; social names the provider, and userName is
     * sent under the "email" key.
     */
    private void socialLogin(String social, String socialId, String fullName, String userName, String imageUrl, AuthCallback callback) {
        request(query("login.php", "social", social, "social_id", socialId, "name", fullName, "email", userName, "image", imageUrl), true, json -> {
            if (json == null) {
                callback.onNoInternet();
            } else {
                callback.onResult(User.fromJson(json));
            }
        });
    }

    public void signupWithEmail(String name, String email, String password, StatusCallback callback) {
        // Unlike the logins, no answer here calls onFailure rather than onNoInternet.
        request(query("signup.php", "name", name, "email", email, "password", password), true, json -> {
            if (json == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(StatusWithAccount.fromJson(json));
            }
        });
    }

    public void resetPassword(String email, AccountCallback callback) {
        request(query("reset_password.php", "email", email), true, json -> {
            if (json == null) {
                callback.onFailure();
            } else {
                callback.onResponse(StatusWithMessage.fromJson(json));
            }
        });
    }

    public void requestDeleteAccount(AccountCallback callback) {
        // Uses the account id that saveLoggedInUser stored in AppSettings.
        request(query("delete_account.php", "account_id", AppSettings.getInstance().getAccountId()), true, json -> {
            if (json == null) {
                callback.onFailure();
            } else {
                callback.onResponse(StatusWithMessage.fromJson(json));
            }
        });
    }

    /**
     * The listener gets the backend's status, "0" when there was no answer.
     */
    public void requestLogout(ProfileUpdateListener listener) {
        // optString with default "0" makes a missing status and no answer give the listener the
        // same "0".
        request(query("logout.php", "account_id", AppSettings.getInstance().getAccountId()), true,
                json -> listener.onUpdateResult(json == null ? "0" : json.optString("status", "0")));
    }

    /**
     * Tells the backend which install (user id) the signed-in account now uses.
     */
    public void requestAccountUpdate(ProfileUpdateListener listener) {
        // The subscription query string is appended after "?" to the page name; no pairs are
        // passed, so query only parses and rebuilds the URL.
        request(query("update_account.php?" + SubscriptionManager.getInstance().buildQueryString()), true,
                json -> listener.onUpdateResult(json == null ? "0" : json.optString("status", "0")));
    }

    public void fetchRemoteProfile(ProfileFetchListener listener) {
        // A GET (post is false), unlike the other requests.
        request(query("profile.php?" + SubscriptionManager.getInstance().buildQueryString()), false, json -> {
            if (json == null) {
                listener.onFetchFailed();
            } else {
                listener.onFetchSucceeded(RemoteProfile.fromJson(json));
            }
        });
    }

    /**
     * Keeps the profile's subscription as the remote one, then merges it with the local one.
     */
    public void applyRemoteProfile(RemoteProfile profile, int status, boolean refresh, ResultListener listener) {
        // Runs on the calling thread, not the executor. Any exception from the setters or from
        // processSubscription is recorded and reported as onAccountFailed.
        try {
            PlayerManager playerManager = PlayerManager.getInstance();
            playerManager.setRemoteSubscribed2(profile.isSubscribed());
            playerManager.setRemoteSubscriptionType2(profile.getSubscriptionType());
            playerManager.setRemoteSubscriptionId(profile.getSubscriptionId());
            playerManager.setRemoteSubscriptionToken(profile.getSubscriptionToken());
            playerManager.setRemoteSubscriptionPlan(profile.getSubscriptionPlan());
            playerManager.setRemoteSubscriptionStart2(profile.getSubscriptionStart());
            playerManager.setRemoteSubscriptionExpiry2(profile.getSubscriptionExpiry());
            playerManager.setRemoteSubscriptionFirst2(profile.getSubscriptionFirst());
            // The remote fields are stored first, so the merge sees them. It receives !refresh, so
            // a refresh call passes false.
            SubscriptionManager.getInstance().processSubscription(!refresh);
            listener.onAccountSucceeded();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            listener.onAccountFailed();
        }
    }

    /**
     * Stores the signed-in account: the backend's ids, the profile and how the user signed in.
     */
    public void setLoggedInUser(User user, String source) {
        saveLoggedInUser(user, source);
    }

    public void saveLoggedInUser(User user, String source) {
        AppSettings settings = AppSettings.getInstance();
        // The user id is kept only when the backend sends one other than "0", so a "0" does not
        // overwrite the stored id.
        if (user.getUserId() != null && !user.getUserId().equals("0")) {
            settings.setUserId(user.getUserId());
        }
        settings.setAccountId(user.getAccountId());
        settings.setDisplayName(user.getFullName());
        settings.setRegEmail(user.getEmail());
        settings.setProfileImageUrl(user.getImageUrl());
        settings.setNewAccountFlag(user.getNewAccount());
        // After the logged-in flag, the login source goes into the prefs of AlrilinApplication;
        // the cast holds only when this object is that subclass, and otherwise throws
        // ClassCastException.
        settings.setLoggedIn(true);
        ((AlrilinApplication) this).getPrefs().edit().putString("LoginSource", source).apply();
    }

    /**
     * Back online after a time in the background: the account's profile and session are read
     * anew.
     */
    public void prepareOnlineSession() {
        // Nothing is requested here; the token is set to an empty string and the profile is marked
        // not loaded.
        AppSettings.getInstance().setSessionToken("");
        SubscriptionManager.getInstance().setProfileLoaded(false);
    }

    /**
     * Sends the profile chosen during onboarding (goals, age, gender) to the backend.
     */
    public void syncUser() {
        AppSettings settings = AppSettings.getInstance();
        // The age is sent as text via String.valueOf. The answer is ignored, so a failed sync
        // reaches no one, apart from a recorded parse error.
        request(query("update_user.php", "goals", PlayerManager.getInstance().getGoals(),
                "age", String.valueOf(settings.getAge()), "gender", settings.getGender()), true, json -> { });
    }
}
