/*
 * Application object that starts the app's shared services, tracks which screens are open, keeps
 * remote configuration and subscription state current, and posts notifications. onCreate loads
 * fonts, the notification icon and the tutorials on a background thread, then initializes the
 * singleton managers and starts install-referrer lookup and attribution. registerActivity and
 * unregisterActivity keep activityStack current; the first registration starts a session, and
 * removing the last entry pauses ads and reschedules reminders. refreshAppDataWithCallback runs
 * XmlLoadTask, whose onPostExecute saves the downloaded XML and then reconciles subscription
 * expiry, today's games, account hold and reminders, and may open an update popup. Many one-line
 * public methods near the end forward to these members under other names.
 */
package com.alrilin.android;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import com.alrilin.android.models.GameResult;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDexApplication;

import app.analytics.ContextWrapperHelper;
import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.LaunchHelper;
import app.analytics.Logger;
import app.analytics.PrefsKeys;
import app.analytics.RandomUtil;
import app.blox.ads.BloxUserManager;
import app.blox.ads.Experiments;
import app.core.AdController;
import app.core.AdManager;
import app.core.AdsManager;
import app.core.Analytics;
import app.core.ApiManager;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.InstallTracker;
import app.core.OfferManager;
import app.core.PlayerManager;
import app.core.ReminderScheduler;
import app.core.SoundManager;
import app.core.StartupManager;
import app.core.SubscriptionManager;
import app.network.UrlHelper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.game.GameTutorialsActivity;
import com.alrilin.android.views.activities.subscription.OfferTranslucentActivity;
import com.alrilin.android.views.activities.subscription.ProActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterConfig;
import com.fendevik.support.reminders.ConstantsKt;
import com.fendevik.support.reminders.RemindersHandler;

import fonts.FontFactory;
import fonts.FontManager;

import badges.BadgeUpdater;
import widgets.WidgetUpdater;

import aurelienribon.tweenengine.Tween;

import questions.GamesDataManager;
import questions.LabelFactory;

import http.HttpFetcher;
import http.HttpPostRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AlrilinApplication extends IabBaseApplication {

    /**
     * Set in onCreate from the manifest's debuggable flag and false until then. It is static so
     * that the static helpers isDebuggable, isDebug, isTestMode and isFastMode can read it without
     * an instance.
     */
    private static boolean debuggable;

    static {
        // Runs once when the class loads, before any instance exists. The AppCompat flag is
        // process-wide static state, so setting it here covers every screen inflated afterwards.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns a Base64 SHA digest of the package's signing certificate, or "0" when the lookup or
     * digest throws. With several signatures the loop overwrites hashKey, so the value kept is the
     * last one's. Base64.DEFAULT wraps lines, so the string ends with a newline.
     */
    public static String getSigningHash(Context context) {
        String hashKey = "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashKey;
    }

    /**
     * Names of the activities that are registered and not yet unregistered, in registration order,
     * with no duplicates. Its last entry is read as the topmost screen by isProShowing and
     * scheduleOfferPopup, and an empty list means the app is in the background.
     */
    public final ArrayList<String> activityStack = new ArrayList<>();
    /**
     * Becomes true in initAnalyticsSdks and is never reset in this class.
     */
    public boolean sdksInitialized = false;
    public boolean trackingEnabled = false;
    /**
     * Non-null while a referrer connection exists or is being set up. It is nulled on disconnect
     * so that a later initInstallReferrer call can build a new client.
     */
    private InstallReferrerClient installReferrerClient;
    private String proSource;
    private boolean adsEnabled;
    private int notificationId;
    private boolean popupShown = false;
    private boolean forcePopupShown = false;
    private int launchCount;
    private int tutorialIndex;
    private int bannerCount;
    private int sessionLimit;
    private int tutorialStep;
    private int reminderCount;
    private int pendingRequestCode;
    private int gameCount;
    private int pushCount;
    /**
     * Replaced by each refreshAppDataWithCallback call; earlier tasks keep running and still
     * deliver their own listener.
     */
    private XmlLoadTask xmlTask;
    private Bitmap notificationIcon;
    private GamesMetricsTask metricsTask;
    public Typeface arabicRegularFont;
    /**
     * One shared instance for the process; getGameResult always returns this same object.
     */
    private final GameResult gameResult = new GameResult();
    public Typeface arabicBoldFont;
    public Typeface avenirMediumFont;
    public Typeface avenirRomanFont;
    public Typeface avenirHeavyFont;
    public Typeface avenirMediumAltFont;
    public Typeface avenirBlackFont;
    public Typeface proximaRegularFont;
    public Typeface proximaSemiboldFont;
    public Typeface proximaBoldFont;
    public Typeface avenirMediumObliqueFont;
    public Typeface avenirHeavyObliqueFont;
    // The same faces under the names the subscription screen uses.
    public Typeface englishRegularFont;
    public Typeface englishItalicFont;
    public Typeface arabicFont;
    public Typeface arabicItalicFont;
    private SubscriptionUpdateTask subscriptionTask;
    private PushTokenTask pushTokenTask;
    private SharedPreferences prefs;
    private JSONObject tutorialsJson;
    /**
     * Guards scheduleOfferPopup against launching a second offer screen. It becomes true only
     * after startActivity succeeds, and is cleared when the launch is abandoned or fails.
     */
    public boolean offerActivityOpen = false;
    public boolean proActive = false;
    /**
     * Set by openProScreen. While it is true, isProShowing reports the paywall as shown regardless
     * of activityStack.
     */
    private boolean proScreenOpen = false;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper, which for
     * an Application is the main thread, so runnables posted here run on the UI thread.
     */
    Handler uiHandler = new Handler();
    /**
     * Fetches game metrics off the main thread and passes the raw response string, without
     * checking it, to AppConfig.saveMetrics on the main thread. Being a static nested class, it
     * holds no reference to the application.
     */
    private static class GamesMetricsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpFetcher fetcher = new HttpFetcher(params[0]);
            return fetcher.fetch();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AppConfig.getInstance().saveMetrics(result);
        }
    }

    /**
     * Sends the subscription-update request off the main thread. The response is only tested
     * against null, empty and "0", the same failure markers XmlLoadTask uses, and no state is
     * stored from it.
     */
    private static class SubscriptionUpdateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpFetcher fetcher = new HttpFetcher(params[0]);
            return fetcher.fetch();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("") && !result.equals("0")) {
            }
        }
    }

    /**
     * Posts the push-token request. The response is not used.
     */
    private static class PushTokenTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpPostRequest post = new HttpPostRequest(params[0]);
            return post.post();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Inner class, so it can call the enclosing application's syncReminders. The context may be an
     * activity or the application itself. forceReload is true only when the caller is a
     * BaseActivity. The listener is told false on the early returns, or otherwise receives
     * isRefreshedFromServer at the end.
     */
    private class XmlLoadTask extends AsyncTask<String, Void, String> {
        private Context context;
        private boolean forceReload;
        private String url = "";
        public EventBus.EventListener<Boolean> listener;

        XmlLoadTask(Context context, boolean forceReload) {
            this.context = context;
            this.forceReload = forceReload;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpFetcher fetcher = new HttpFetcher(params[0]);
            // The URL is captured before fetching so that the failure branch can attach it to the
            // crash report as the "url" key.
            url = fetcher.getUrl();
            return fetcher.fetch();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Logger.log("Tut", result);
            boolean showPopup = true;
            // An empty string or "0" counts as a failed download, the same as null, and takes the
            // else branch below.
            if (result != null && !result.equals("") && !result.equals("0")) {
                try {
                    AppConfig appConfig = AppConfig.getInstance();
                    // The XML is saved before the context check, so downloaded data is kept even
                    // when there is no context to act on it.
                    appConfig.saveXml(result);

                    // Without a context there is nothing to reconcile. The listener gets false,
                    // and the return skips the final listener call, so it fires only once.
                    if (context == null) {
                        if (listener != null) {
                            listener.onResult(null, false);
                        }
                        return;
                    }

                    IabBaseApplication application = ((IabBaseApplication) context.getApplicationContext());
                    // When any cached data, source or stamp is missing, expiry is checked locally.
                    // Otherwise the caller's forceReload flag is handed to the application.
                    if (appConfig.getCachedData() == null || appConfig.getCachedSource() == null || appConfig.getCachedStamp() == null) {
                        application.checkSubscriptionExpired();
                    } else {
                        if (context != null) {
                            application.setForceReload(forceReload);
                        }
                    }
                    // Runs after either branch and compares the stored expiry against the server
                    // date that saveXml may just have supplied.
                    application.refreshSubscriptionState();
                    // Today's initial games are applied only while the player has not finished
                    // setup, so an established player's daily list is not replaced.
                    if (!PlayerManager.getInstance().isFinishedSetup()) {
                        application.setInitialGamesIfNeeded();
                    }

                    application.updateAccountHold();
                    // false keeps the last-sync timestamp unchanged; only syncRemindersNow records
                    // it.
                    syncReminders(false);
                } catch (Exception e) {
                    Logger.log("Tut", "Exception");
                    FirebaseCrashlytics.getInstance().setCustomKey("url", this.url == null ? "null url" : this.url);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Failed to load Xml"));
                    e.printStackTrace();
                    if (context == null) {
                        if (listener != null) {
                            listener.onResult(null, false);
                        }
                        return;
                    }

                    ((IabBaseApplication) context.getApplicationContext()).checkSubscriptionExpired();
                    ((IabBaseApplication) context.getApplicationContext()).refreshSubscriptionState();
                    // 2 is the webViewType that showUpdatePopupIfNeeded gives the forced-update
                    // page. When the calling screen is already that page, the popup is not opened
                    // a second time over it.
                    if (context != null && context instanceof WebActivity && ((WebActivity) context).getIntent() != null && ((WebActivity) context).getIntent().getIntExtra("webViewType", 0) == 2) {
                        showPopup = false;
                    }

                    // The popup opens only while some activity is registered, so a refresh that
                    // finishes in the background does not start a web screen.
                    if (((IabBaseApplication) context.getApplicationContext()).hasOpenActivities() && showPopup) {
                        ((IabBaseApplication) context.getApplicationContext()).showUpdatePopupIfNeeded();
                    }
                }
            } else {
                if (context == null) {
                    if (listener != null) {
                        listener.onResult(null, false);
                    }
                    return;
                }

                ((IabBaseApplication) context.getApplicationContext()).checkSubscriptionExpired();
                ((IabBaseApplication) context.getApplicationContext()).refreshSubscriptionState();
                if (context != null && context instanceof WebActivity && ((WebActivity) context).getIntent() != null && ((WebActivity) context).getIntent().getIntExtra("webViewType", 0) == 2) {
                    showPopup = false;
                }
                if (((IabBaseApplication) context.getApplicationContext()).hasOpenActivities() && showPopup) {
                    ((IabBaseApplication) context.getApplicationContext()).showUpdatePopupIfNeeded();
                }
            }

            // Reports whether AppSettings marks the data as refreshed from the server, which the
            // caller can use to tell fresh data from cached data.
            if (listener != null) {
                listener.onResult(null, AppSettings.getInstance().isRefreshedFromServer());
            }

            // Dropping the listener releases the caller's callback, which could otherwise keep a
            // screen alive through this task.
            listener = null;
        }
    }

    /**
     * Looks up the install referrer at most until one is stored. Every stored value has the
     * "Referer Details: " prefix, so even the N/A case is non-empty and makes later launches
     * return at the check below. For example, an OK response with null details stores "Referer
     * Details: N/A", and the next onCreate skips the lookup.
     */
    private void initInstallReferrer() {
        if (installReferrerClient == null) {
            String installReferrer = AppSettings.getInstance().getInstallReferrer();
            if (installReferrer != null && !installReferrer.isEmpty()) {
                return;
            }
            installReferrerClient = InstallReferrerClient.newBuilder(this).build();
            installReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        // Nulling the client lets a later initInstallReferrer call in this process
                        // build a new one and retry.
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                            installReferrerClient = null;
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // The disconnect callback can null the field before this runs, so the
                            // client is checked again before use.
                            if (installReferrerClient != null) {
                                try {
                                    ReferrerDetails response = installReferrerClient.getInstallReferrer();
                                    String referrerUrl;
                                    if (response == null) {
                                        referrerUrl = "Referer Details: N/A";
                                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(referrerUrl));
                                    } else {
                                        referrerUrl = "Referer Details: " + response.getInstallReferrer();
                                        FirebaseCrashlytics.getInstance().log(referrerUrl);
                                    }
                                    AppSettings.getInstance().setInstallReferrer(referrerUrl);
                                    installReferrerClient.endConnection();
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    e.printStackTrace();
                                    installReferrerClient.endConnection();
                                }
                            }
                            break;
                        // For this and the next two failure codes, the connection is ended but the
                        // field stays non-null. No new client is built for the rest of this
                        // process, and since nothing is stored, the next launch tries again.
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            //api not available on the current play store app
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("API not available on the current Play Store app"));
                            installReferrerClient.endConnection();
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            //connection couldn't be established
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Connection could not be established"));
                            installReferrerClient.endConnection();
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Developer Error"));
                            installReferrerClient.endConnection();
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    installReferrerClient = null;
                }
            });
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Cancels a notification by id with no tag. buildAndShowNotification posts with notify(id, …)
     * and no tag, so the same id removes it.
     */
    public static void cancelNotificationById(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Picks the English or the default tutorials file by language and joins its lines without
     * separators, which JSON parsing tolerates. On any read or parse failure, tutorialsJson stays
     * null. It runs on the onCreate background thread, so getTutorialsJson can return null until
     * it finishes.
     */
    private void loadTutorialsFromAssets() {
        BufferedReader reader = null;
        try {
            StringBuilder jsonBuilder = new StringBuilder();
            String jsonFile = FontManager.isEnglish ? "tutorials/games_tutorials_en.json" : "tutorials/games_tutorials.json";
            InputStream json = this.getAssets().open(jsonFile);
            reader = new BufferedReader(new InputStreamReader(json));
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            tutorialsJson = new JSONObject(jsonBuilder.toString());
            json.close();

        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the asset's text with a newline added after each line and the whole string trimmed,
     * so for lines "a" and "b" the result is "a\nb". It returns null when the asset cannot be
     * opened or read.
     */
    public static String readAssetFile(Context context, String file) {
        String color = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream json = context.getAssets().open(file);
            reader = new BufferedReader(new InputStreamReader(json));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            color = builder.toString().trim();
            try {
                json.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (reader != null) {
                try {

                    reader.close();
                } catch (IOException e) {

                }
            }

        }

        return color;
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; these are requests the VM
     * may defer. Both main-screen restarts call it after resetting the EventBus.
     */
    private void forceGc() {
        try {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public int getPushCount() {
        return pushCount;
    }

    /**
     * Returns the installer package recorded by the package manager, or "0" when it reports none.
     */
    public static String getInstallerPackage(Context context) {
        String installerPackageName;
        if (context.getPackageManager().getInstallerPackageName(context.getApplicationContext().getPackageName()) == null) {
            installerPackageName = "0";
        } else {
            installerPackageName = context.getPackageManager().getInstallerPackageName(context.getApplicationContext().getPackageName());
            Logger.log("getInstallerPackageName", installerPackageName);
        }
        return installerPackageName;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /**
     * When shouldTrack is true, the current time is stored as the last sync time first. Scheduling
     * of the next tasks runs in the completion callback of syncListOfTasks, so it uses the synced
     * list. Exceptions are recorded and never thrown to the caller.
     */
    public void syncReminders(boolean shouldTrack) {
        try {
            if (shouldTrack) {
                AppSettings.getInstance().setLastSyncTime(new Date().getTime());
            }
            RemindersHandler.INSTANCE.syncListOfTasks(this, () -> {
                RemindersHandler.INSTANCE.scheduleNextTasks(this);
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Skipped while the user id is "0", the value the methods here treat as having no account.
     * execute() uses AsyncTask's serial executor, so this queues behind other serially executed
     * tasks.
     */
    public void sendPushToken() {
        if (!AppSettings.getInstance().getUserId().equals("0")) {
            pushTokenTask = new PushTokenTask();
            pushTokenTask.execute(new String[]{"https://backend.example/brain0_00/update_push_token.php?"});
        }
    }

    public String getProSource() {
        return proSource;
    }


    public void sendSubscriptionUpdate() {
        if (!AppSettings.getInstance().getUserId().equals("0")) {
            subscriptionTask = new SubscriptionUpdateTask();
            subscriptionTask.execute(new String[]{"https://backend.example/brain0_00/update_subscription.php?"});
        }
    }

    /**
     * Assigned in onCreate; it is null before then, so getPrefInt and putPrefInt need onCreate to
     * have run.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    /*
     * Other versions' names for the members above, as Blox, the questions and the backend URLs
     * call them.
     */
    public SharedPreferences getPreferences() {
        return getPrefs();
    }

    public SharedPreferences getSharedPreferences() {
        return getPrefs();
    }

    public static boolean isDebug() {
        return isDebuggable();
    }

    public static String getSignature(Context context) {
        return getSigningHash(context);
    }

    /**
     * Same refresh with no callback.
     */
    public void refreshAppData(Activity activity) {
        refreshAppDataWithCallback(activity, null);
    }

    /**
     * Clears the refreshing and pending-refresh flags first. With no network, the callback gets
     * false at once and no task starts. The task runs on the thread pool, so it does not wait
     * behind the serially executed push-token and subscription tasks.
     */
    public void refreshAppDataWithCallback(Activity activity, EventBus.EventListener<Boolean> callback) {
        AppConfig.getInstance().setRefreshing(false);
        AppSettings.getInstance().setPendingRefresh(false);
        if (!UrlHelper.isNetworkAvailable(this)) {
            if (callback != null) {
                callback.onResult(null, false);
            }
            return;
        }

        // An activity is preferred as the task's context so that the WebActivity check in
        // onPostExecute can see it. Only a BaseActivity caller sets forceReload.
        xmlTask = new XmlLoadTask(activity != null ? activity : this, activity != null && activity instanceof BaseActivity);
        xmlTask.listener = callback;
        xmlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://backend.example/brain0_00/datad.php?"});
    }

    public void rescheduleReminders() {
        syncRemindersNow();
    }

    /**
     * On Android O and later, creates the notification channel the first time its id is used and
     * then tags the builder with it. Once created, a channel's sound and badge settings are fixed
     * by the platform, so the values read here only matter on first creation. Earlier versions
     * skip all of this and rely on the builder's own settings.
     */
    public void configureNotificationChannel(int id, String tag, int mode, NotificationManager notificationMgr, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId(id, tag);
            if (notificationMgr.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                // Badges on this channel are shown only while the configuration's disableBadge is
                // 0.
                channel.setShowBadge(AppConfig.getInstance().getData().getDisableBadge() == 0);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{1000, 1000});
                if (mode == 1) {
                    if (AppConfig.getInstance().getData().getCustomPushSound() == 0) {
                        // 1 is NotificationCompat.DEFAULT_SOUND; for a channel-based notification,
                        // the channel's own sound still governs.
                        builder.setDefaults(1);
                    } else {
                        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);
                        if (soundUri.getScheme() != null && soundUri.getHost() != null && soundUri.getPath() != null && soundUri.getAuthority() != null
                                && soundUri.getScheme().equals(ContentResolver.SCHEME_ANDROID_RESOURCE) && soundUri.getHost().equals(getPackageName()) && soundUri.getPath().replace("/", "").equals(String.valueOf(R.raw.alarm)) && soundUri.getAuthority().equals(getPackageName())) {
                            channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                        }
                    }
                }
                notificationMgr.createNotificationChannel(channel);
            }
            builder.setChannelId(channelId);
        }
    }

    /**
     * Runs only when forceOnStart is 1 and the build is not debuggable. A forced update takes
     * precedence over the ordinary popup, and they open the web screen with types 2 and 0, which
     * XmlLoadTask later reads back.
     */
    public void showUpdatePopupIfNeeded() {
        XMLData data = AppConfig.getInstance().getData();
        if (data.getForceOnStart() == 1 && !isDebuggable()) {
            if (data.getForceUpdate() == 1 && data.getUpdateURL() != null) {
                Analytics.getInstance().logEvent("displayForcePopup");
                openWebView(data.getUpdateURL(), 2);
            } else if (data.getPopup() == 1 && data.getPopupUrl() != null) {
                Analytics.getInstance().logEvent("displayPopup");
                openWebView(data.getPopupUrl(), 0);
            }
        }
    }

    /**
     * Records that the SDKs are up, then starts the Twitter kit with keys from resources and debug
     * mode following the build. It then starts Analytics and the two ad managers.
     */
    public void initAnalyticsSdks() {
        Logger.log("GDPR", "init sdks");
        sdksInitialized = true;
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getString(R.string.twitter_key),
                        getString(R.string.twitter_secret)))
                .debug(isDebuggable())
                .build());
        Analytics.getInstance().start();
        AdController.getInstance().init(this);
        AdsManager.getInstance().init(this);
    }


    /**
     * The reference date is the server date when data came from the server and the date is
     * non-empty, otherwise today formatted and re-parsed. A free-level subscriber whose type is
     * not 7 is unsubscribed once the reference passes the expiry. A free-level non-subscriber is
     * subscribed when the reference is on or before the expiry, or when the type is 7. For
     * example, with expiry the 10th, reference the 11th and type 1, the first check unsubscribes
     * and the second leaves it so.
     */
    public void refreshSubscriptionState() {
        int refreshNeeded = 0;
        PlayerManager playerManager = PlayerManager.getInstance();
        String currentDate = DateUtils.formatDate(new Date());
        Date startDate;
        if (AppSettings.getInstance().isRefreshedFromServer() && AppConfig.getInstance().getData().getServerDate() != null && !AppConfig.getInstance().getData().getServerDate().isEmpty()) {
            startDate = DateUtils.parseDate(AppConfig.getInstance().getData().getServerDate());
        } else {
            startDate = DateUtils.parseDate(currentDate);
        }
        if (playerManager.isSubscribed() && playerManager.isFreeLevelMode() && playerManager.getSubscriptionType() != 7) {
            Date subscriptionExpired = DateUtils.parseDate(playerManager.getSubscriptionExpiry());
            if (startDate.getTime() > subscriptionExpired.getTime()) {
                refreshNeeded = 1;
                playerManager.setSubscribed(false);
            }
        }
        if (!playerManager.isSubscribed() && playerManager.isFreeLevelMode()) {
            Date subscriptionExpired = DateUtils.parseDate(playerManager.getSubscriptionExpiry());
            if (startDate.getTime() <= subscriptionExpired.getTime() || playerManager.getSubscriptionType() == 7) {
                refreshNeeded = 1;
                playerManager.setSubscribed(true);
            }
        }

        // On any change, the main screen reopens without a refresh and the server is sent the new
        // state.
        if (refreshNeeded == 1) {
            openMain(false);
            sendSubscriptionUpdate();

        }
    }

    /**
     * Decides once: a stored 0 means undecided and becomes 1 when any score of type 40 exists, or
     * 2 otherwise. Later calls leave the stored value alone. It runs on the onCreate background
     * thread, after prefs has been assigned.
     */
    void decideWordMemoryPopup() {
        if (getPrefInt("showWordMemoryChangePopup", 0) == 0) {
            if (PlayerManager.getInstance().countScoresOfType(40) > 0) {
                putPrefInt("showWordMemoryChangePopup", 1);
            } else {
                putPrefInt("showWordMemoryChangePopup", 2);
            }
        }
    }

    public boolean hasOpenActivities() {
        return activityStack.size() > 0;
    }

    public boolean isPopupShown() {
        return popupShown;
    }

    /**
     * True while proScreenOpen is set, or when the topmost registered name contains ProActivity's
     * class name.
     */
    public boolean isProShowing() {
        if (proScreenOpen) {
            return true;
        }

        ArrayList<String> stack = activityStack;
        if(!stack.isEmpty() && stack.get(stack.size() - 1).contains(ProActivity.class.getName()))  {
            return true;
        }
        if(proScreenOpen){
            return true;
        }

        return false;
    }


    public int getNotificationId() {
        return notificationId;
    }

    public boolean isForcePopupShown() {
        return forcePopupShown;
    }

    /**
     * Subscribers never get the prompt, nor do users already shown it when multiple prompts are
     * off. Otherwise it is shown when referrals are enabled and the pending items reach
     * referralDays, or when referrals are disabled but sticky and at least one referral exists.
     * For example, with referrals enabled, referralDays 3 and 3 pending items, the result is true.
     */
    public boolean shouldShowReferralPrompt() {
        if (PlayerManager.getInstance().isSubscribed()) return false;


        XMLData data = AppConfig.getInstance().getData();
        int enableReferrals = data.getEnableReferrals();
        int referralsCount = AppSettings.getInstance().getReferralCount();
        int referralsMin = data.getReferralDays();
        int sticky = data.getStickyReferral();
        int multiple = data.getMultipleReferrals();

        int shownFirst = AppSettings.getInstance().getReferralsShown();

        if (multiple == 0 && shownFirst > 0) {
            return false;
        }

        boolean shouldShow = false;
        if (referralsCount >= 1 && enableReferrals == 0 && sticky == 1) {
            shouldShow = true;
        }

        if (PlayerManager.getInstance().getPendingItems().size() >= referralsMin && enableReferrals == 1) {
            shouldShow = true;
        }
        if (referralsCount >= 1 && enableReferrals == 0 && sticky == 1) {
            shouldShow = true;
        }
        return shouldShow;
    }

    /**
     * Logs an analytics event chosen by source. "Settings" and unrecognized sources log nothing,
     * and "Modal" and "ModalOffer" share one event. It then marks the paywall open, stores the
     * source and starts ProActivity with the source as "fromLayer". FLAG_ACTIVITY_NEW_TASK is
     * required because an Application context is not an activity.
     */
    public void openProScreen(String source) {
        if (source.equals("DailyWorkout")) {
            Analytics.getInstance().logEvent("OpenProFromDaily");
        } else if (source.equals("DailyWorkoutOffer")) {
            Analytics.getInstance().logEvent("OpenProFromDailyOffer");
        } else if (source.equals("GamesList")) {
            Analytics.getInstance().logEvent("OpenProFromGamesList");
        } else if (source.equals("GameLocked")) {
            Analytics.getInstance().logEventWithLabel("OpenProFromPopup", "LockedGame");
        } else if (source.equals("StatsIntro")) {
            Analytics.getInstance().logEvent("OpenProFromPurchaseIntro");
        } else if (!source.equals("Settings")) {
            if (source.equals("Early")) {
                Analytics.getInstance().logEvent("OpenProFromEarlyPro");
            } else if (source.equals("TodayGameLocked")) {
                Analytics.getInstance().logEventWithLabel("OpenProFromPopup", "LockedTodayGame");
            } else if (source.equals("SwitchLocked")) {
                Analytics.getInstance().logEventWithLabel("OpenProFromPopup", "LockedSwitch");
            } else if (source.equals("OfferPopup")) {
                Analytics.getInstance().logEventWithLabel("OpenProFromPopup", "OfferPopup");
            } else if (source.equals("AdRemoval")) {
                Analytics.getInstance().logEventWithLabel("OpenProFromPopup", "AdRemoval");
            } else if (source.equals("Modal") || source.equals("ModalOffer")) {
                Analytics.getInstance().logEvent("ShowProModal");
            }
        }
        setProScreenOpen(true);
        setProSource(source);
        startActivity(new Intent(this, ProActivity.class).putExtra("fromLayer", source).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Acts only when initial games are forced and the string is non-empty. It then sets today's
     * day key and generates, saves and persists today's games, replacing any list already there.
     */
    public void setInitialGamesIfNeeded() {
        int forceInitialGames = AppConfig.getInstance().getData().getForceInitialGames();
        String initialGames = AppConfig.getInstance().getData().getInitialGames();
        if (forceInitialGames == 1 && initialGames != null && !initialGames.equals("")) {
            String today = DateUtils.formatDayKey(new Date());
            PlayerManager playerManager = PlayerManager.getInstance();
            playerManager.setCurrentGamesDate(today);
            playerManager.generateTodaysGames();
            playerManager.saveTodaysGames();
            playerManager.savePlayer();
        }
    }

    /**
     * Skipped without a user id. Results reach AppConfig through GamesMetricsTask.onPostExecute.
     */
    public void fetchGamesMetrics() {
        if (!AppSettings.getInstance().getUserId().equals("0")) {
            metricsTask = new GamesMetricsTask();
            metricsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://backend.example/brain0_00/get_gamesmetrics.php?"});
        }
    }

    /**
     * Resets the EventBus and requests collection, then starts MainActivity from the given
     * context, always with a refresh, no ad and the chosen tab. CLEAR_TOP brings an existing
     * MainActivity forward and finishes the screens above it.
     */
    public void restartMainActivity(Context context, int selectedItem) {
        EventBus.getInstance().reset();
        forceGc();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("refreshXML", true);
        intent.putExtra("showAd", false);
        intent.putExtra("arg_selected_item", selectedItem);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * No ad is shown. The second argument is !refresh, but openMainOnTab does not read it. All
     * four openMain variants end in openMainOnTab on the daily tab.
     */
    public void openMain(boolean refresh) {
        openMainWithAd(refresh, !refresh, false);
    }

    /**
     * Same as openMain but with the ad flag set in the intent.
     */
    public void openMainShowingAd(boolean refresh, boolean reserved) {
        openMainWithAd(refresh, reserved, true);
    }

    public void openMainWithAd(boolean refresh, boolean reserved, boolean showAd) {
        openMainOnTab(refresh, reserved, showAd, R.id.menu_daily);
    }

    // the second flag is not read here
    public void openMainOnTab(boolean refresh, boolean reserved, boolean showAd, int selectedItem) {
        EventBus.getInstance().reset();
        forceGc();
        // The flags that follow are read by MainActivity; "refreshXML" and "showAd" come from the
        // caller, and the tab id defaults to the daily tab in openMainWithAd.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("refreshXML", refresh);
        intent.putExtra("showAd", showAd);
        intent.putExtra("arg_selected_item", selectedItem);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Opens the main screen first, then, when no items are pending and the configuration asks for
     * it, opens the next game's intro on top of it.
     */
    public void openMainAfterEarlySubscription(boolean refresh) {
        openMain(refresh);
        int openGameAfterEarlySub = AppConfig.getInstance().getData().getOpenGameAfterEarlySub();
        if (PlayerManager.getInstance().getPendingItems().size() == 0 && openGameAfterEarlySub == 1) {
            startActivity(new Intent(this, GameIntroActivity.class).putExtra("gameType", PlayerManager.getInstance().getNextGameType())
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    public void onCreate() {
        ConstantsKt.TASKS_PREF_KEY = FontManager.isEnglish ? "MindPalReminders" : "Sho3lahReminders";
        super.onCreate();
        FontManager.getInstance().setEnglish(getResources().getBoolean(R.bool.is_english));
        // The tween engine reads these limits when it sizes tween buffers, so they are set here,
        // before any screen builds a tween.
        Tween.setCombinedAttributesLimit(3);
        // The baggage game's luggage bags (bag.game.BagPuzzleScreen) move on paths through two waypoints.
        Tween.setWaypointsLimit(2);
        ApplicationInfo applicationInfo = getApplicationInfo();
        int flags = applicationInfo.flags;
        // FLAG_DEBUGGABLE reflects the manifest's debuggable attribute, which debug builds set.
        debuggable = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // prefs must exist before the thread below starts, because decideWordMemoryPopup reads and
        // writes it from that thread.
        prefs = getSharedPreferences(PrefsKeys.PREFS_NAME, MODE_PRIVATE);
        // fonts, notification icon and tutorials are loaded in a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                notificationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.notification_icon);
                arabicRegularFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTArabic-Roman.ttf");
                arabicBoldFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTArabic-Bold.ttf");
                avenirMediumFont = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Medium.otf");
                avenirRomanFont = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Roman.otf");
                avenirMediumAltFont = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Medium.otf");
                avenirHeavyFont = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Heavy.otf");
                avenirBlackFont = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Black.otf");
                proximaRegularFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");
                proximaSemiboldFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
                proximaBoldFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Bold.otf");
                avenirMediumObliqueFont = Typeface.createFromAsset(getAssets(), "fonts/Avenir-MediumOblique.ttf");
                avenirHeavyObliqueFont = Typeface.createFromAsset(getAssets(), "fonts/Avenir-HeavyOblique.ttf");
                // The alias fields point at the same Typeface objects; arabicItalicFont is the
                // regular Arabic face, not a separate italic.
                englishRegularFont = avenirRomanFont;
                englishItalicFont = avenirMediumObliqueFont;
                arabicFont = arabicRegularFont;
                arabicItalicFont = arabicRegularFont;
                // regularTypeface and its siblings, declared near the end of the class, get the
                // Avenir faces as default and the Proxima Nova faces as alternate.
                regularTypeface = avenirRomanFont;
                boldTypeface = avenirHeavyFont;
                altRegularTypeface = proximaRegularFont;
                altBoldTypeface = proximaBoldFont;
                decideWordMemoryPopup();
                loadTutorialsFromAssets();
            }
        }).start();

        // Runs on the main thread while fonts load. AppSettings is initialized before
        // initInstallReferrer and initAdjust, which both read or write it.
        AdManager.getInstance().init(this);
        FontFactory.getInstance().init(this);
        LabelFactory.getInstance().init(this);
        SoundManager.getInstance().init(this);
        PlayerManager.getInstance().initialize(this);
        AppConfig.getInstance().init(this);
        AppSettings.getInstance().init(this);
        SubscriptionManager.getInstance().setContext(this);
        LaunchHelper.getInstance().start();
        WidgetUpdater.update(this);
        initInstallReferrer();
        initAdjust();
        ReminderScheduler.INSTANCE.initializeReminders(this);
        BloxUserManager.INSTANCE.init(this);
        GamesDataManager.INSTANCE.init(this);
        StartupManager.INSTANCE.init(this);
        Experiments.INSTANCE.init(this);
        ApiManager.getInstance().init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Picks one of three reminder titles by a random key; title_1 stays when the key is none of
     * 0–2. The minutes title replaces it when three or fewer games remain and the configuration
     * enables it. Optional emoji are then joined with single spaces, so a pre-emoji X, title T and
     * post-emoji Y give "X T Y".
     */
    public String getReminderTitle() {
        String remTitle = getString(R.string.daily_remainder_title_1);
        int key = RandomUtil.nextInt(3);
        String text;
        if (key == 0) {
            remTitle = getString(R.string.daily_remainder_title_1);
        }
        if (key == 1) {
            remTitle = getString(R.string.daily_remainder_title_2);
        }
        if (key == 2) {
            remTitle = getString(R.string.daily_remainder_title_3);
        }

        if (PlayerManager.getInstance().getRemainingGamesCount() <= 3 && AppConfig.getInstance().getData().getPushMinutesTitle() == 1) {
            remTitle = getString(R.string.daily_remainder_title_minutes);
        }

        if (AppConfig.getInstance().getData().getPreTitleHasEmoji() == 1) {
            text = String.format("%s %s", AppConfig.getInstance().getData().getPreTitleEmoji(), remTitle);
        } else {
            text = remTitle;
        }

        if (AppConfig.getInstance().getData().getPostTitleHasEmoji() == 1) {
            text = String.format("%s %s", text, AppConfig.getInstance().getData().getPostTitleEmoji());
        }


        return text;
    }

    public void setPendingRequestCode(int pendingRequestCode) {
        this.pendingRequestCode = pendingRequestCode;
    }

    public JSONObject getTutorialsJson() {
        return tutorialsJson;
    }

    public void setProScreenOpen(boolean proScreenOpen) {
        this.proScreenOpen = proScreenOpen;
    }

    public void setForcePopupShown(boolean forcePopupShown) {
        this.forcePopupShown = forcePopupShown;
    }

    /**
     * Reads from the preferences file opened in onCreate.
     */
    public int getPrefInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    /**
     * Does nothing when the configuration disables badges. Launcher badge failures are recorded
     * rather than thrown.
     */
    public void updateBadge(int badgeCount) {
        if (AppConfig.getInstance().getData().getDisableBadge() == 1) {
            return;
        }
        try {
            BadgeUpdater.setCount(this, badgeCount);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Uses the app name as the title; buildAndShowNotification may swap it for a reminder title
     * when the id is 31.
     */
    public void showNotification(int id, String tag, String text, PendingIntent pendingNotificationIntent, int mode) {
        String name = getResources().getString(R.string.app_name);
        buildAndShowNotification(id, name, tag, text, pendingNotificationIntent,mode);
    }

    public int getReminderCount() {
        return reminderCount;
    }

    /**
     * Builds and posts a notification. The title is a reminder title only for id 31 with
     * showPushTitle 1, and BigTextStyle lets long text expand. Priority 2 is PRIORITY_MAX. The
     * default flags combine DEFAULT_SOUND 1, DEFAULT_VIBRATE 2 and DEFAULT_LIGHTS 4, so 7 means
     * all three. The custom alarm sound is used only for mode 1, a non-zero customPushSound and a
     * URI that passes the same checks as the channel's.
     */
    public void buildAndShowNotification(int id, String name, String tag, String text, PendingIntent pendingNotificationIntent, int mode) {
        NotificationManager notificationMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getChannelId(id, tag));
        int showTitle = AppConfig.getInstance().getData().getShowPushTitle();
        builder.setAutoCancel(true);
        builder.setContentTitle(showTitle == 1 && id == 31 ? getReminderTitle() : name);
        builder.setContentText(text);
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(text));
        builder.setPriority(2);

        // Must run before build(), since on Android O and later it creates the channel and sets
        // its id on the builder.
        configureNotificationChannel(id, tag, mode, notificationMgr, builder);

        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setColor(androidx.core.content.ContextCompat.getColor(this, FontManager.isEnglish ? R.color.splash_background_en_color : R.color.splash_background_color));
        builder.setDefaults(6);
        if (mode == 1) {
            if (AppConfig.getInstance().getData().getCustomPushSound() == 0) {
                builder.setDefaults(7);
            } else {
                Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);
                if (soundUri.getScheme() == null || soundUri.getHost() == null || soundUri.getPath() == null || soundUri.getAuthority() == null) {
                    builder.setDefaults(7);
                } else if (soundUri.getScheme().equals(ContentResolver.SCHEME_ANDROID_RESOURCE) && soundUri.getHost().equals(getPackageName()) && soundUri.getPath().replace("/", "").equals(String.valueOf(R.raw.alarm)) && soundUri.getAuthority().equals(getPackageName())) {
                    builder.setSound(soundUri);
                } else {
                    builder.setDefaults(7);
                }
            }
        } else {
            builder.setDefaults(7);
        }
        builder.setContentIntent(pendingNotificationIntent);
        try {
            // 2 is NotificationCompat's large badge icon type; errors here are printed and do not
            // stop the notification.
            builder.setBadgeIconType(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posting with an id already shown replaces that notification rather than adding a second
        // one.
        notificationMgr.notify(id, builder.build());
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getGameCount() {
        return gameCount;
    }

    /**
     * Returns true once the offer screen has been posted, even if the runtime check then drops it,
     * and false when the player should not see it or it is already open. Synchronized so that
     * concurrent callers take turns at the offerActivityOpen check. A zero delay still defers the
     * launch to a later pass of the main looper, so the stack is checked as it stands then.
     */
    public synchronized boolean scheduleOfferPopup(final Activity launcher) {
        final PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager.shouldForceOffer() && playerManager.shouldShowOfferPopup()) {
            if (offerActivityOpen) {
                return false;
            }
            uiHandler.postDelayed(() -> {
                //  check before show
                if (offerActivityOpen || !hasOpenActivities() || activityStack.isEmpty() || activityStack.get(activityStack.size() - 1).contains(AndroidLauncher.class.getName()) || activityStack.get(activityStack.size() - 1).contains(ProActivity.class.getName()) || activityStack.get(activityStack.size() - 1).contains(GameTutorialsActivity.class.getName())) {
                    offerActivityOpen = false;
                    return;
                }
                try {
                    Analytics.getInstance().logEvent("ShowOfferPopup");
                    // SINGLE_TOP keeps a second offer instance from stacking when one is already
                    // on top.
                    startActivity(new Intent(getApplicationContext(), OfferTranslucentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    offerActivityOpen = true;
                } catch (IllegalStateException ignored) {
                    offerActivityOpen = false;
                } catch (Exception e) {
                    offerActivityOpen = false;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }, 0);
            return true;

        }
        return false;
    }

    public int getTutorialStep() {
        return tutorialStep;
    }

    /**
     * Always false, so no caller sees offers as disabled.
     */
    public boolean isOfferDisabled() {
        return false;
    }

    public int getTutorialIndex() {
        return tutorialIndex;
    }

    /**
     * "webViewType" carries the popup type; XmlLoadTask reads it back to avoid reopening the
     * forced-update page.
     */
    public void openWebView(String url, int popup) {
        startActivity(new Intent(this, WebActivity.class).putExtra("url", url).putExtra("webViewType", popup).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public int getBannerCount() {
        return bannerCount;
    }

    /**
     * Logs the open event to three analytics sinks. A positive numeric user id also logs an even
     * or odd event, so "42" gives OpenAppEven. A non-numeric id records an exception.
     */
    public void logAppOpened(Activity activity) {
        Analytics.getInstance().logEvent("OpenedApp");
        Analytics.getInstance().logFirebaseEvent("OpenedApp");
        Analytics.getInstance().logAdjustEvent("OpenedApp");
        try {
            int id = Integer.valueOf(AppSettings.getInstance().getUserId()).intValue();
            if (id > 0) {
                if (id % 2 == 0) {
                    Analytics.getInstance().logEvent("OpenAppEven");
                } else {
                    Analytics.getInstance().logEvent("OpenAppOdd");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Failed to get user id"));
        }
    }

    public int getSessionLimit() {
        return sessionLimit;
    }


    public void syncRemindersNow() {
        syncReminders(true);
    }

    /**
     * Removes the name if present. When the list becomes empty, the app counts as backgrounded:
     * ads pause, the interstitial is cleared, the main screen is flagged to show the push prompt
     * and reminders resync with the time recorded. Unknown names change nothing but the crash key.
     */
    public void unregisterActivity(String activity) {
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
            if (activityStack.size() == 0) {
                FirebaseCrashlytics.getInstance().setCustomKey("App Foreground", false);
                AppSettings.getInstance().setForegroundState(0);
                AdController.getInstance().pause();
                AdsManager.getInstance().clearInterstitial();
                putPrefInt("showPushPromptOnMain", 1);
                rescheduleReminders();
            }
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Stack", activityStack.toString());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every application context goes through ContextWrapperHelper.wrap, so resources resolve
        // through the wrapped context.
        Context context = base != null ? ContextWrapperHelper.wrap((base)) : getApplicationContext();
        super.attachBaseContext(context);
    }

    public void clearPushNotifications() {
        try {
            BadgeUpdater.clear(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * apply() writes asynchronously, so the value is visible to later reads at once but may reach
     * disk later.
     */
    public void putPrefInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Stores the new token first, so getPushToken below returns it. It is sent only when the
     * configuration's token is missing or differs from it, a user id exists and the token is
     * non-empty.
     */
    public void sendRegistrationToServer(String refreshedToken) {
        AppSettings settings = AppSettings.getInstance();
        settings.setPushToken(refreshedToken);
        XMLData xmlData = AppConfig.getInstance().getData();
        Log.d("Sho3lahApplication", "sendRegistrationToServer: ");
        if ((xmlData == null || xmlData.getToken() == null || xmlData.getToken().isEmpty() || !xmlData.getToken().equals(settings.getPushToken())) && !settings.getUserId().equals("0") && settings.getPushToken() != null && !settings.getPushToken().isEmpty()) {
            ((AlrilinApplication) getApplicationContext()).sendPushToken();
        }
    }


    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    /**
     * The first registration starts a session: foreground state, a cleared session token, install
     * tracking and the open event. The premium profile is fetched unless the saved tab is the
     * comparison tab, and remote configurations, offers and startup work begin. A name already
     * present is not added again, so one unregister removes it.
     */
    public void registerActivity(Activity activity, String activityName) {
        if (activityStack.size() == 0) {
            AppSettings.getInstance().setForegroundState(1);
            AppSettings.getInstance().setSessionToken("");
            InstallTracker.getInstance().trackInstall(this);
            logAppOpened(activity);
            if (AppSettings.getInstance().isPremiumChecked() && getPrefInt("arg_selected_item", 0) != R.id.menu_comparison) {
                SubscriptionManager.getInstance().setProfileLoaded(false);
                SubscriptionManager.getInstance().fetchProfile(this, false, false);
            }
            BloxUserManager.INSTANCE.fetchRemoteAdsConfiguration();
            GamesDataManager.INSTANCE.fetchRemoteQuestionsIfNeeded();
            OfferManager.INSTANCE.init(this);
            StartupManager.INSTANCE.start();
        }
        if (!activityStack.contains(activityName)) {
            activityStack.add(activityName);
        }

        FirebaseCrashlytics.getInstance().setCustomKey("Stack", activityStack.toString());
    }

    public void setReminderCount(int reminderCount) {
        this.reminderCount = reminderCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    /**
     * Stores 1 only for a non-subscriber whose configuration reports the account on hold, and 0 in
     * every other case.
     */
    public void updateAccountHold() {
        boolean showHold = false;
        int accountHold = AppConfig.getInstance().getData().getAccountOnHold();
        if (!PlayerManager.getInstance().isSubscribed() && accountHold == 1) {
            showHold = true;
        }

        if (showHold) {
            AppSettings.getInstance().setAccountOnHold(1);// force on
        } else {
            AppSettings.getInstance().setAccountOnHold(0);// force off
        }
    }

    public void setTutorialStep(int tutorialStep) {
        this.tutorialStep = tutorialStep;
    }

    /**
     * Applies only to subscribers whose type is neither 3 nor 7. Expiry counts as reached when the
     * date is missing or unparsable, or already past, and no remote subscription exists. If
     * premium was already checked, the flag and server update are left alone, but pending sync is
     * still cleared and the main screen reopens.
     */
    public void checkSubscriptionExpired() {
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager.isSubscribed() && playerManager.getSubscriptionType() != 3 && playerManager.getSubscriptionType() != 7) {
            Date until = DateUtils.parseDate(playerManager.getSubscriptionExpiry());
            Date today = new Date();
            if ((until == null || today.getTime() > until.getTime()) && !PlayerManager.getInstance().isRemoteSubscribed()) {
                if (!AppSettings.getInstance().isPremiumChecked()){
                    playerManager.setSubscribed(false);
                }
                AppSettings.getInstance().setPendingSync(false);
                openMain(false);
                if (!AppSettings.getInstance().isPremiumChecked()){
                    sendSubscriptionUpdate();
                }
            }
        }
    }

    public void setTutorialIndex(int tutorialIndex) {
        this.tutorialIndex = tutorialIndex;
    }

    /**
     * Acts when today's games are missing or dated another day. Games cached for today with at
     * least one completed entry are restored, so progress survives; otherwise a new list is
     * generated. The main screen reopens with an ad only when a previous date existed and
     * allowParse is true, which skips this on first run.
     */
    public void refreshDailyState(boolean allowParse) {
        PlayerManager playerManager = PlayerManager.getInstance();
        String lastGameDate = playerManager.getCurrentGamesDate();
        if (playerManager.getCurrentGamesDate() == null || !DateUtils.formatDayKey(new Date()).equals(playerManager.getCurrentGamesDate()) || playerManager.getTodayGames() == null || playerManager.getTodayGames().size() == 0) {
            String today = DateUtils.formatDayKey(new Date());
            if (playerManager.hasCachedGamesForDate(today) && playerManager.getCompletedDayCount(today) >= 1) {
                playerManager.setCurrentGamesDate(today);
                playerManager.restoreTodaysGames();
                playerManager.saveTodaysGames();
            } else {
                playerManager.setCurrentGamesDate(today);
                playerManager.generateTodaysGames();
                playerManager.saveTodaysGames();
            }
            playerManager.savePlayer();
            if (lastGameDate != null && allowParse) {
                openMainWithAd(false, true, true);
            }
        }
    }


    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    /**
     * Analytics is initialized in every case. Adjust starts only when the enable_adjust resource
     * is "1", in the sandbox environment with verbose logs for debuggable builds and in production
     * with logging suppressed otherwise.
     */
    public void initAdjust() {
        Analytics.getInstance().init(this);
        if ((getString(R.string.enable_adjust)).equals("1")) {
            AppSettings.getInstance().setAdjustEnabled(true);
            String environment = null;
            LogLevel loggerLevel = LogLevel.SUPPRESS;
            if (isDebuggable()) {
                environment = AdjustConfig.ENVIRONMENT_SANDBOX;
                loggerLevel = LogLevel.VERBOSE;
            } else {
                environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            }

            AdjustConfig config = new AdjustConfig(this, getString(R.string.adjustToken), environment);
            config.setLogLevel(loggerLevel);
            Adjust.initSdk(config);
        }
    }

    public void setSessionLimit(int sessionLimit) {
        this.sessionLimit = sessionLimit;
    }

    public void enableTracking() {
        Logger.log("GDPR", "enable tracking");
        trackingEnabled = true;
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    /**
     * Id 31 always maps to the daily channel. Then id 33 or tag "p" or "f" maps to push, "d" to
     * deal and "o" to offer, and anything else to a channel named after the app. For example, id 5
     * with tag "o" lands on the offer channel.
     */
    @NonNull
    public String getChannelId(int id, String tag) {
        String channelId = this.getString(R.string.app_name);

        if (id == 31) {
            channelId = getString(R.string.daily_channel);
        } else if ((id == 33) || (tag.equals("p")) || (tag.equals("f"))) {
            channelId = getString(R.string.push_channel);
        } else if (tag.equals("d")) {
            channelId = getString(R.string.deal_channel);
        } else if (tag.equals("o")) {
            channelId = getString(R.string.offer_channel);
        }
        return channelId;
    }

    public void setProSource(String proSource) {
        this.proSource = proSource;
    }

    /**
     * An intro screen (e.g. "StatsIntro") was seen and is not shown again.
     */
    public void markIntroShown(String intro) {
        // The key is the prefix plus the name, so "StatsIntro" is stored as "introShownStatsIntro"
        // with value 1.
        putPrefInt("introShown" + intro, 1);
    }

    /**
     * Test builds (debuggable) use fixed sample values in place of device data.
     */
    public static boolean isTestMode() {
        return isDebuggable();
    }

    /**
     * Callers share and mutate this one object.
     */
    public GameResult getGameResult() {
        return gameResult;
    }


    /** The calls under the names the Blox launcher uses. */
    public void loadXmlConfig(Activity activity) {
        refreshAppData(activity);
    }

    public void startNewSession() {
        // Forwards to prepareOnlineSession, inherited from the base application class.
        prepareOnlineSession();
    }

    public void syncDailyChallenge(boolean refresh) {
        openMain(refresh);
    }

    /** isTestMode under the name the word-connect game calls it by. */
    public static boolean isFastMode() {
        return isTestMode();
    }

    // Names the screens' first-commit lines use for the members above.
    public static void cancelNotification(Context context, int id) {
        cancelNotificationById(context, id);
    }

    public void openUpgradeScreen(String source) {
        openProScreen(source);
    }

    public void showSubscription(String source) {
        openProScreen(source);
    }

    public void openHome(boolean refresh) {
        openMain(refresh);
    }

    /**
     * The second flag is not used: the main screen opens as openMain(refresh) opens it.
     */
    public void openMainWithRefresh(boolean refresh, boolean flag) {
        openMain(refresh);
    }

    /**
     * Both inventory methods only set the force-reload flag and start no request themselves.
     */
    public void refreshInventory(boolean force) {
        setForceReload(force);
    }

    public void reloadInventory(boolean force) {
        setForceReload(force);
    }

    public void setPushSource(String source) {
        setProSource(source);
    }

    /** The legacy stats tab's locked comparison: the paywall opened from that popup. */
    public void trackPopup(String source) {
        openProScreen(source);
    }

    /** The legacy settings tab's share row asks whether this is the store build: it is (Play Billing). */
    public static boolean isGoogleBuild() {
        return true;
    }

    /** The legacy popups' name for the paywall (openProScreen). */
    public void openSubscription(String source) {
        openProScreen(source);
    }

    /** The faces the legacy Alrilin* views take: Avenir by default, Proxima Nova as the alternate family. */
    public Typeface regularTypeface, boldTypeface, altRegularTypeface, altBoldTypeface;

    /** The names the legacy reminder services (views.notification) call. */
    public boolean isAppInForeground() {
        // Foreground here means at least one activity is registered and not yet unregistered.
        return hasOpenActivities();
    }

    public void setBadgeCount(int badgeCount) {
        updateBadge(badgeCount);
    }

    /**
     * Defaults the tag to "p", which routes to the push channel unless the id is 31.
     */
    public void showNotification(int id, String text, PendingIntent pendingNotificationIntent, int mode) {
        showNotification(id, "p", text, pendingNotificationIntent, mode);
    }

    /** The rain-drops game (app.colormatch.RainDropScene) asks whether this is a tablet (bold calculator keys). */
    public static boolean isTablet() {
        // Reads the resource through FontFactory's context, so FontFactory.init in onCreate must
        // have run first. It returns true when the not_tablet boolean resource is false.
        return !fonts.FontFactory.getInstance().getContext().getResources().getBoolean(R.bool.not_tablet);
    }

    // The legacy daily tab's names (DailyFragment): the deal on offer, and the rate popup marked due (AppState).
    public boolean isDealAvailable() {
        // Reports whether PlayerManager currently has an offer active.
        return PlayerManager.getInstance().isOfferActive();
    }

    public boolean isRatePopupDue() {
        return com.alrilin.android.views.activities.base.AppState.getInstance(this).canShowRatePopup();
    }

    /**
     * Forwards the due state to AppState, which isRatePopupDue reads back.
     */
    public void setRatePopupDue(boolean due) {
        com.alrilin.android.views.activities.base.AppState.getInstance(this).setRatePopupPending(due);
    }
}
