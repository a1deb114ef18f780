/*
 * Base activity for the screens that extend it, running the lifecycle work they share. onCreate
 * locks portrait, logs the screen, settles one-time popup flags and subscribes to bus events.
 * onStart marks the activity as in the foreground, registers it with the application and, when the
 * intent allows it and the app is returning from the background, resets daily player state,
 * refreshes data, registers the user and reports the app version. The wasInBackground flag is
 * shared between live activities through APP_WAS_BACKGROUND posts. onStop and onDestroy undo the
 * foreground flags and the application registration, and the AsyncTasks report results through
 * AppSettings and the event bus.
 */
package com.alrilin.android.views.activities.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.GdprApplication;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.game.GameCompleteWeekActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.alrilin.android.views.activities.subscription.OfferTranslucentActivity;

import java.util.Calendar;

import app.analytics.ContextWrapperHelper;
import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.Logger;
import app.core.Analytics;
import app.core.AppSettings;
import app.core.ConfigProvider;
import app.core.PlayerManager;

import http.HttpPostRequest;
import app.network.UrlHelper;

import dialogs.MessageDialog;
import fonts.FontManager;

public class SuperActivity extends IabBaseActivity {

    /**
     * True from onStart until onStop (unless stopSuppressed) or onDestroy; sdkReadyListener
     * ignores SDK events while it is false.
     */
    public boolean inForeground = false;
    /** The same state under the name the subscription screen reads. */
    public boolean isActive = false;
    /**
     * Starts true, so the first onStart refreshes unless onCreate cleared it; onStop and onDestroy
     * set it back to true.
     */
    public boolean wasInBackground = true;
    /**
     * Holds the task from the latest registerUser call; each call replaces it.
     */
    public RegisterUserTask registerTask;
    private UpdateVersionTask versionTask;
    /**
     * When true, onStop only unregisters the SDK listener and keeps the foreground flags, the
     * application registration and the billing connection.
     */
    public boolean stopSuppressed = false;
    /**
     * Every live activity receives APP_WAS_BACKGROUND posts, so one activity's post sets the flag
     * on all of them; the value is also written into this activity's intent extras.
     */
    EventBus.EventListener backgroundListener = (evt, data) -> {
        wasInBackground = (boolean) data;
        getIntent().putExtra("wasInBackground", wasInBackground);
    };

    /**
     * Stores a one-time decision under the pref key: 0 means undecided, and the first call stores
     * 1 or -1, after which the guard stops any re-evaluation. For example, a player with played
     * games who fails isPopupConditionMet but passes isSecondaryPopupConditionMet gets 1. A null
     * PlayerManager, or one with no played games, gets -1.
     */
    void showPopupOnce(String tag) {
        if (getApp().getPrefInt(tag, 0) == 0) {
            PlayerManager playerManager = PlayerManager.getInstance();
            if (playerManager != null) {
                if (playerManager.hasPlayedGames()) {
                    if (playerManager.isPopupConditionMet()) {
                        getApp().putPrefInt(tag, 1);
                    } else {
                        Logger.log("POPUP", "Loc B");
                        if (playerManager.isSecondaryPopupConditionMet())
                            getApp().putPrefInt(tag, 1);
                        else {
                            Logger.log("POPUP", "Loc C");
                            getApp().putPrefInt(tag, -1);
                        }
                    }
                } else {
                    Logger.log("POPUP", "Loc D");
                    getApp().putPrefInt(tag, -1);
                }
            } else {
                getApp().putPrefInt(tag, -1);
            }
        }
    }

    /**
     * Same once-only guard: stores 1 if any score of type 40 exists, otherwise 2, and never
     * changes it after that.
     */
    public void showWordMemoryPopup() {
        if (getApp().getPrefInt("showWordMemoryChangePopup", 0) == 0) {
            if (PlayerManager.getInstance().countScoresOfType(40) > 0)
                getApp().putPrefInt("showWordMemoryChangePopup", 1);
            else
                getApp().putPrefInt("showWordMemoryChangePopup", 2);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and unregistered in onStop, so SDK readiness is handled only
        // by started activities.
        EventBus.getInstance().register(EventBus.EventType.SDKs_INITIALIZED, sdkReadyListener);

        // Read before registerActivity below, so the key reflects the activities already
        // registered rather than this one.
        FirebaseCrashlytics.getInstance().setCustomKey("App Foreground", getApp().hasOpenActivities());

        inForeground = true;
        activityStarted = true;
        isActive = true;
        // The key adds the creation time set in onCreate, so two instances of the same class get
        // separate entries; onStop and onDestroy unregister with the same key.
        getApp().registerActivity(this, getClass().getName() + startTime);
        AlrilinApplication.cancelNotification(this, 33);
        AlrilinApplication.cancelNotification(this, 31);
        AlrilinApplication.cancelNotification(this, 777);
        // The three notification ids and the badge are cleared on every start, whether or not a
        // refresh follows.
        AppSettings.getInstance().setBadgeCount(0);

        // False only for a WebActivity started with webViewType 2. Any other activity, or a
        // WebActivity with type 0, gets true.
        boolean needsRefresh = !(this instanceof WebActivity) || getIntent().getIntExtra("webViewType", 0) != 2;

        //refresh only when the app was in the background
        if (getIntent().getBooleanExtra("refreshXML", true) && wasInBackground) {
            // Daily keys are reset before the refresh, so data fetched below is stamped with the
            // new date.
            resetDailyState();
            getApp().clearPushNotifications();
            // Without a network connection the method only shows the update popup, and it skips
            // registration and version reporting.
            if (needsRefresh && UrlHelper.isNetworkAvailable(this)) {
                getApp().prepareOnlineSession();
                getApp().refreshAppData(this);
                Logger.log(TAG, "onStart: " + AppSettings.getInstance().shouldRegisterUser());
                // registerUser itself also returns early when the user is already registered and
                // no error display is requested.
                if (AppSettings.getInstance().shouldRegisterUser()) this.registerUser(this, false, null);
                updateAppVersion();
            } else if (needsRefresh) getApp().showUpdatePopupIfNeeded();
        } else if (!AppSettings.getInstance().isInitialDataLoaded() && needsRefresh) {
            // Used when the activity is not returning from the background but initial data was
            // never loaded.
            getApp().refreshAppData(this);
        } else if (needsRefresh && !(this instanceof WebActivity)) getApp().showUpdatePopupIfNeeded();

        // Restores the default, so a caller's false suppresses the refresh for one start only.
        getIntent().putExtra("refreshXML", true);

        // Activities that are not BaseActivity clear the shared flag on every live activity and
        // open the inherited billing connection here.
        if (!(this instanceof BaseActivity)) {
            wasInBackground = false;
            EventBus.getInstance().post(EventBus.EventType.APP_WAS_BACKGROUND, wasInBackground);
            startBillingConnection();
        }

        // The notification prompt runs only on OnScoreActivity, and only when
        // showPushPromptOnScore is 1.
        if (this instanceof OnScoreActivity) {
            if (getApp().getPrefInt("showPushPromptOnScore", 0) == 1) {
                requestNotificationPermission();
            }
        }
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * Acts only while the activity is in the foreground. sendCalls pushes the subscription update,
     * the version report and the GDPR consent check. It runs from the registration callback, which
     * fires on failure as well as success, and runs directly when a user id other than "0" is
     * already stored.
     */
    EventBus.EventListener sdkReadyListener = (type, data) -> {
        if (type == EventBus.EventType.SDKs_INITIALIZED && inForeground) {
            onSdkInitialized();
            boolean needsUserId =  AppSettings.getInstance().getUserId().equals("0");
            EventBus.EventListener sendCalls = (t, o) -> {
                getApp().sendSubscriptionUpdate();
                updateAppVersion();
                String gdprRequired = AppSettings.getInstance().getGdprRequired();
                // The setting is a string, so only a value Boolean.parseBoolean accepts as "true"
                // (case-insensitive) triggers the consent screen, and only when it has not been
                // shown yet.
                if (gdprRequired != null && Boolean.parseBoolean(gdprRequired) && !AppSettings.getInstance().isGdprConsentShown()) {
                    ((GdprApplication) getApplicationContext()).showGdprConsent();
                }
            };
            registerUser(SuperActivity.this, false, sendCalls);
            if (!needsUserId) {
                sendCalls.onEvent(null, false);
            }
        }
    };

    /**
     * Empty hook that subclasses override; it runs before registration is attempted.
     */
    public void onSdkInitialized() {

    }

    /**
     * Passing showErrorOnFailure as true forces a new request even for a registered user;
     * otherwise a registered user returns at once and the callback is never called. Tasks run on
     * the thread pool, and inProgress keeps overlapping requests down to one.
     */
    public void registerUser(AppCompatActivity activity, boolean showErrorOnFailure, EventBus.EventListener<Boolean> callback) {
        Logger.log(TAG, "registerUser: " + showErrorOnFailure + "   " + AppSettings.getInstance().getUserId().equals("0"));
        if (AppSettings.getInstance().isUserRegistered() && !showErrorOnFailure) return;
        Logger.log(SuperActivity.TAG, "start registering 0");
        registerTask = new RegisterUserTask(activity, showErrorOnFailure, callback);
        Logger.log(SuperActivity.TAG, "start registering int");
        registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Static, so it holds only the activity passed in, and drops even that in onPostExecute.
     */
    public static class RegisterUserTask extends AsyncTask<Void, Void, String> {
        /**
         * Process-wide and guarded by the class lock; only the task that set it clears it.
         */
        public static boolean inProgress = false;
        private String url;
        private AppCompatActivity activity;
        private EventBus.EventListener<Boolean> callback;
        private boolean showErrorOnFailure;
        private boolean started;

        public RegisterUserTask(AppCompatActivity activity, boolean showErrorOnFailure, EventBus.EventListener<Boolean> callback) {
            this.activity = activity;
            this.showErrorOnFailure = showErrorOnFailure;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Logger.log(SuperActivity.TAG, "start registering 00");
            synchronized (RegisterUserTask.class) {
                // A concurrent second task returns "-1", which onPostExecute ignores completely:
                // no callback and no event.
                if (inProgress)
                    return "-1";
                inProgress = true;
            }
            // Marks this task as the owner of inProgress, so its onPostExecute is the one that
            // clears the flag.
            started = true;
            Logger.log(SuperActivity.TAG, "start registering 1");

            url = UrlHelper.buildUrl("https://api.example/brain0_00/reg_new_user.php?");
            // Goals are appended only when non-null and non-empty.
            if (PlayerManager.getInstance().getGoals() != null && !PlayerManager.getInstance().getGoals().isEmpty())
                url = url + "&goals=" + PlayerManager.getInstance().getGoals();

            Logger.log(SuperActivity.TAG, "start registering 2");
            HttpPostRequest httpPostRequest = new HttpPostRequest(url);
            // Re-read from the request so the crash key set on failure records the URL actually
            // sent.
            url = httpPostRequest.getUrl();
            Logger.log(SuperActivity.TAG, "start registering 3");
            return httpPostRequest.execute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // For example, task A is running and task B returns "-1"; B has started false, so it
            // leaves A's flag set.
            synchronized (RegisterUserTask.class) {
                if (started)
                    inProgress = false;
            }
            Logger.log(TAG, "onPostExecute: response  " + response);
            if (response != null && response.equals("-1")) return;
            // A null, "0" or empty response counts as failure: a non-fatal crash report, a false
            // callback and a false REGISTERED_NEW_USER post.
            if (response == null || response.equals("0") || response.equals("")) {
                FirebaseCrashlytics.getInstance().setCustomKey("url", url == null ? "null url" : url);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Failed to register"));

                if (callback != null)
                    callback.onEvent(null, false);
                EventBus.getInstance().post(EventBus.EventType.REGISTERED_NEW_USER, false);

                // The dialog appears only when requested, when an activity is held and when the
                // config's offline mode is not 1.
                if (showErrorOnFailure && activity != null && ConfigProvider.getInstance().getConfig().getOfflineMode() != 1)
                    try {
                        // show can throw IllegalStateException once the activity has saved its
                        // state; that case is dropped silently and other exceptions are recorded.
                        MessageDialog.withMessageRes(R.string.please_connect_to_internet, R.string.confirm1)
                                .show(activity.getSupportFragmentManager(), MessageDialog.class.getName());

                    } catch (IllegalStateException e) {
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                Logger.log(TAG, "An error occurred while trying to register the user");
            } else {
                // Any other response is taken as the new user id: it is stored, data is refreshed,
                // the push token is sent and listeners get true.
                FirebaseCrashlytics.getInstance().setUserId(response);

                Logger.log(SuperActivity.TAG, "onPostExecute: Pre parsing");
                if (activity != null)
                    ((AlrilinApplication) activity.getApplication()).refreshAppData(activity);
                else {
                    // Without an activity, the refresh goes through the application held by
                    // ConfigProvider, if one is set.
                    if (ConfigProvider.getInstance().application != null) {
                        ((AlrilinApplication) ConfigProvider.getInstance().application).refreshAppData(null);
                    }
                }
                AppSettings.getInstance().setUserId(response);
                Logger.log(SuperActivity.TAG, "onPostExecute: Post parsing");
                if (activity != null)
                    ((AlrilinApplication) activity.getApplication()).sendPushToken();
                if (callback != null)
                    callback.onEvent(null, true);
                EventBus.getInstance().post(EventBus.EventType.REGISTERED_NEW_USER, true);
                Logger.log(SuperActivity.TAG, "User ID: " + response);

            }
            // Releases the activity so the finished task no longer references it.
            activity = null;
        }
    }

    /**
     * Stamps all daily fields from one Calendar instant, so the hour, minute and date, week and
     * day keys agree. It then clears the daily list and events and re-syncs reminders.
     */
    public void resetDailyState() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        PlayerManager playerManager = PlayerManager.getInstance();

        playerManager.setStartHour(now.get(Calendar.HOUR_OF_DAY));
        playerManager.setStartMinute(now.get(Calendar.MINUTE));
        playerManager.getDailyList().clear();

        String prefKey = DateUtils.formatDate(now.getTime(), false);

        playerManager.setDateKey(prefKey);
        // The flag is true only when the config value is exactly 1.
        playerManager.setLimitProPush(ConfigProvider.getInstance().getConfig().getLimitProPush() == 1);
        playerManager.getDailyEvents().clear();

        playerManager.setWeekKey(DateUtils.getWeekKey(now.getTime()));
        playerManager.setDayKey(DateUtils.getDayKey(now.getTime()));
        getApp().syncRemindersNow();
    }

    /**
     * A null view is ignored; the keyboard is hidden for the window that the view belongs to.
     */
    public void closeKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void updateAppVersion() {
        // Runs only while the updated flag is 0 and a real user id exists, "0" meaning none yet.
        if (AppSettings.getInstance().getAppVersionUpdated() == 0 && !AppSettings.getInstance().getUserId().equals("0")) {
            Logger.log(TAG, "Updating the app version to v: " + getString(R.string.versionName));
            // Each call replaces the previous task reference.
            versionTask = new UpdateVersionTask();
            // The endpoint reaches the task as params[0].
            versionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/brain0_00/update_game_version.php?");
        }
    }

    /**
     * While disabled, onBackPressed does nothing at all.
     */
    public void disableBackPress() {
        backPressEnabled = false;
    }

    public void enableBackPress() {
        backPressEnabled = true;
    }

    /**
     * Empty hook that forceLogoutListener calls on FORCE_LOGOUT; subclasses override it.
     */
    protected void onForceLogout() {

    }

    public AlrilinApplication getApp() {
        return (AlrilinApplication) getApplication();
    }

    /**
     * Both this and getReminderHelper return the same application object as getApp.
     */
    public AlrilinApplication getAppController() {
        return getApp();
    }

    public AlrilinApplication getReminderHelper() {
        return getApp();
    }

    /**
     * Every activity created and not yet destroyed has finishListener registered, so each one
     * finishes.
     */
    public void finishAllActivities() {
        EventBus.getInstance().post(EventBus.EventType.FINISH_ACTIVITY, null);
    }

    private static class UpdateVersionTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpPostRequest httpPostRequest = new HttpPostRequest(params[0]);
            return httpPostRequest.execute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Only a response of exactly "1" sets the flag; null or any other value leaves 0, so
            // the next updateAppVersion call retries.
            AppSettings.getInstance().setAppVersionUpdated("1".equals(response) ? 1 : 0);
        }
    }

    public boolean backPressEnabled = true;
    /**
     * Set in onCreate and combined with the class name into the key for registerActivity and
     * unregisterActivity.
     */
    private long startTime = 0;

    Handler handler = new Handler();

    @Override
    public void finish() {
        // Tells every live activity that the app did not go to the background, so the screen shown
        // next skips the refresh on its onStart.
        EventBus.getInstance().post(EventBus.EventType.APP_WAS_BACKGROUND, false);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The shared flag is cleared only when the press is handled.
        if (backPressEnabled) {
            EventBus.getInstance().post(EventBus.EventType.APP_WAS_BACKGROUND, false);
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Any non-portrait configuration is recorded as a non-fatal exception, including for the
        // two classes that are allowed to rotate.
        if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            try {
                if (!(this instanceof GameCompleteWeekActivity) && !(this instanceof OfferTranslucentActivity))
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                FirebaseCrashlytics.getInstance().recordException(new Exception("Landscape activity " + getClass().getName()));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Game-complete and translucent offer screens are left free to rotate; all other
        // activities are locked to portrait.
        if (!(this instanceof GameCompleteWeekActivity) && !(this instanceof OfferTranslucentActivity))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", this.getClass().getSimpleName());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        startTime = System.currentTimeMillis();
        // The flag stays true for restored instances, MainActivity and OnBoardActivity; any other
        // new screen opened inside the app clears it and skips the onStart refresh.
        if (bundle != null || this instanceof MainActivity || this instanceof OnBoardActivity) {// do nothing
        } else
            wasInBackground = false;

        // The startCurrentGame extra also clears the flag.
        if (getIntent().getBooleanExtra("startCurrentGame", false)) {
            wasInBackground = false;
        }

        String classname = Analytics.getInstance().getScreenName(getClass().getName());
        // Classes without a mapped screen name are not logged.
        if (classname != null)
            Analytics.getInstance().logScreen(classname);

        showPopupOnce("popNewGameEvteLor");
        showWordMemoryPopup();
        showPopupOnce("popBloxTab");
        showPopupOnce("popBloxTabBadge");

        // These two flags are settled only when language support is enabled.
        if (FontManager.languageEnabled) {
            showPopupOnce("popNewGamesLang");
            showPopupOnce("popGamesTabBadge");
        }

        // All three registrations are undone in onDestroy.
        EventBus.getInstance().register(EventBus.EventType.FINISH_ACTIVITY, finishListener);
        EventBus.getInstance().register(EventBus.EventType.APP_WAS_BACKGROUND, backgroundListener);
        EventBus.getInstance().register(EventBus.EventType.FORCE_LOGOUT, forceLogoutListener);
        showAccountDeletedMessage();
    }

    /**
     * Exceptions from finish are recorded instead of propagating to the bus poster.
     */
    private EventBus.EventListener finishListener = (evt, param) -> {
        try {
            finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    };

    /**
     * Shows the stored message, or the default string when none is stored. The flag and the
     * message are then cleared even if the dialog failed, so the message is shown at most once.
     */
    private void showAccountDeletedMessage() {
        SharedPreferences prefs = getApp().getPrefs();
        if (prefs.getBoolean("hasAccountDeleted", false)) {
            try {
                MessageDialog.withMessage(prefs.getString("accountDeletedMsg", getString(R.string.accountdeletedsuccessfully)), R.string.continue_w).show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            SharedPreferences.Editor editor = getApp().getPrefs().edit();
            editor.putBoolean("hasAccountDeleted", false);
            editor.putString("accountDeletedMsg", "");
            // commit writes synchronously, so a screen created right after sees the flag already
            // cleared.
            editor.commit();
        }
    }

    /**
     * Exceptions from the subclass hook are recorded instead of propagating to the bus poster.
     */
    private final EventBus.EventListener<Object> forceLogoutListener = (evt, param) -> {
        try {
            onForceLogout();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the onStop reset so that state is cleared even when onStop skipped it because
        // stopSuppressed was set.
        wasInBackground = true;
        inForeground = false;
        activityStarted = false;
        pendingRequest = null;
        isActive = false;
        getApp().unregisterActivity(getClass().getName() + startTime);
        EventBus.getInstance().unregister(EventBus.EventType.APP_WAS_BACKGROUND, backgroundListener);
        releaseBilling();
        EventBus.getInstance().unregister(EventBus.EventType.FINISH_ACTIVITY, finishListener);
        EventBus.getInstance().unregister(EventBus.EventType.FORCE_LOGOUT, forceLogoutListener);

    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the intent so that the refreshXML and wasInBackground extras read later come
        // from the new intent.
        setIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Done before the stopSuppressed check, so even a suppressed stop stops SDK handling.
        EventBus.getInstance().unregister(EventBus.EventType.SDKs_INITIALIZED, sdkReadyListener);

        if (stopSuppressed) return;

        wasInBackground = true;
        inForeground = false;
        activityStarted = false;
        pendingRequest = null;
        isActive = false;
        // Uses the same class-plus-creation-time key as onStart.
        getApp().unregisterActivity(getClass().getName() + startTime);
        endBillingConnection();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every activity's context is wrapped by ContextWrapperHelper before use.
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }

    public void requestNotificationPermission() {
        // Runs only on API 33 and higher when the permission is not granted, and only when no
        // rationale is due. A grant logs EnabledEarlyAndroidPush; a denial logs
        // DisabledEarlyAndroidPush only if a rationale is due afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), isGranted -> {
                    // Handle the result of the permission request
                    if (isGranted) {
                        // Notification permission granted
                        Analytics.getInstance().logEvent("EnabledEarlyAndroidPush");
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
                            Analytics.getInstance().logEvent("DisabledEarlyAndroidPush");
                    }
                }).launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * The older screens' name for inForeground, kept with it: the activity is started.
     */
    public boolean activityStarted = false;
    /**
     * A registration result (registerUser(boolean, listener)) that arrived while the activity was
     * stopped; the older screens hand it on in the next onStart. Cleared when the activity stops.
     */
    public Boolean pendingRequest;

    /**
     * The older screens' registration call: registers this install with the backend and tells the
     * listener the result.
     */
    public void registerUser(boolean showErrorOnFailure, EventBus.EventListener<Boolean> listener) {
        // The listener is called on both success and failure, but never when the three-argument
        // registerUser returns early for a registered user.
        registerUser(this, showErrorOnFailure, (type, result) -> {
            // For example, a result of true arriving while the activity is stopped is kept as
            // true; if the activity is started, pendingRequest is set to null.
            pendingRequest = activityStarted ? null : result;
            listener.onEvent(type, result);
        });
    }
}
