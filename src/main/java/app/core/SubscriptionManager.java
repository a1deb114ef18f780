/*
 * Starts remote profile fetches and merges local and remote subscription data into PlayerManager.
 * fetchProfile hands off to ProfileCallback and then AccountCallback, guarded by fetchingProfile.
 * processSubscription picks the subscription that wins, saves the player and notifies the
 * application. It may also reopen the main screen or post REFRESH_WORKOUT_TAB. setContext must run
 * before buildQueryString or processSubscription, since both use context without checking it.
 * refreshWorkout builds or restores today's games and saves once at the end.
 */
package app.core;

import android.content.Context;
import android.provider.Settings;

import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.Logger;
import app.listeners.ProfileUpdateListener;
import app.network.UrlHelper;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.AlrilinApplication;

import java.util.Date;

public class SubscriptionManager {

    /**
     * Log tag shared with ProfileCallback.
     */
    public static final String TAG = "q";

    private static SubscriptionManager instance = new SubscriptionManager();
    private Context context;

    public boolean profileLoaded = false;
    /**
     * Set by fetchProfile and cleared by either ProfileCallback outcome or by clear. While it is
     * true, further fetchProfile calls are dropped.
     */
    public boolean fetchingProfile = false;

    private SubscriptionManager() {

    }

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    /**
     * Called after a successful account result; "updateAccountSuccess" is written to prefs only
     * when the update result is "1".
     */
    final void markAccountUpdated(final Context context) {
        ((AuthApplication) context.getApplicationContext()).requestAccountUpdate(new ProfileUpdateListener() {
            @Override
            public void onUpdateResult(String result) {
                if (result.equals("1")) {
                    ((AlrilinApplication) context.getApplicationContext()).getPrefs().edit().putInt("updateAccountSuccess", 1).apply();
                }
            }
        });
    }

    /**
     * The ProfileCallback constructor takes refresh before submit, which is why the arguments
     * appear in a different order here.
     */
    public void fetchProfile(Context context2, boolean submit, boolean refresh) {
        if (!this.fetchingProfile) {
            Logger.debug(TAG, "Fetching profile");
            this.fetchingProfile = true;
            ((AuthApplication) context2.getApplicationContext()).fetchRemoteProfile(new ProfileCallback(this, context2, refresh, submit));
        }
    }

    /**
     * Joins user ID, account ID and the device's android_id with a fixed suffix, hashes the result
     * with UrlHelper.md5, and returns the encoded query with those values plus the stored
     * LoginSource as social.
     */
    public String buildQueryString() {
        String userId = AppSettings.getInstance().getUserId();
        String accountId = AppSettings.getInstance().getAccountId();
        String sn = Settings.Secure.getString(this.context.getApplicationContext().getContentResolver(), "android_id");
        String unmd5 = userId + accountId + sn + "HASH_SALT_PLACEHOLDER";
        String md5 = UrlHelper.md5(unmd5);
        String loginSource = ((AlrilinApplication) this.context.getApplicationContext()).getPrefs().getString("LoginSource", "");
        android.net.Uri.Builder builder = new android.net.Uri.Builder();
        builder.appendQueryParameter("user_id", userId);
        builder.appendQueryParameter("account_id", accountId);
        builder.appendQueryParameter("sn", sn);
        builder.appendQueryParameter("hash", md5);
        builder.appendQueryParameter("social", loginSource);
        return builder.build().getEncodedQuery();
    }

    public void setContext(Context context2) {
        this.context = context2;
    }

    public boolean isProfileLoaded() {
        return this.profileLoaded;
    }

    /**
     * Compares the local subscription in AppSettings with the remote one in PlayerManager. It
     * writes the winner into PlayerManager, saves, and calls sendSubscriptionUpdate. Outside
     * login, it also refreshes the screens.
     */
    public void processSubscription(boolean isLogin) {
        Logger.debug(TAG, "processLocalAndRemoteSubscriptionAndIsComingFromLogin: called");
        PlayerManager playerManager = PlayerManager.getInstance();
        AppSettings appSettings = AppSettings.getInstance();
        boolean localSubscribed = appSettings.isSubscribedMode();
        int localType = appSettings.getSubscriptionType();
        String localId = appSettings.getSubscriptionId();
        String localToken = appSettings.getSubscriptionToken();
        String localExpiry = appSettings.getSubscriptionExpiry();
        String localPlan = appSettings.getSubscriptionPlan();
        String localSource = appSettings.getSubscriptionSource();
        boolean wasSubscribedInitially = playerManager.isSubscribed();
        boolean remoteSubscribed = playerManager.isRemoteSubscribed();
        boolean shouldRefresh = true;
        boolean preferLocal;
        boolean isSubscribedCurrently;
        if (remoteSubscribed && localSubscribed) {
            Date localExpiryDate = DateUtils.parseDate(localExpiry);
            Date remoteExpiryDate = DateUtils.parseDate(playerManager.getRemoteSubscriptionExpiry());
            Logger.debug(TAG, "Remote and Local are subscribed. Remote sub type value = %i" + playerManager.getRemoteSubscriptionType());
            // When both are subscribed, a remote lifetime plan (type 3) wins. Otherwise a local
            // type 3 wins, or the later expiry wins. Example: local type 1 with a later expiry
            // beats remote type 2. Equal dates go to remote, since after is strict.
            if (playerManager.getRemoteSubscriptionType() != 3) {
                if (localType == 3) {
                    Logger.debug(TAG, "Prefer Local Lifetime");
                    preferLocal = true;
                } else if (!localExpiryDate.after(remoteExpiryDate)) {
                    preferLocal = false;
                } else {
                    Logger.debug(TAG, "Prefer Local comparison by expiry");
                    preferLocal = true;
                }
            } else {
                Logger.debug(TAG, "Prefer Remote Lifetime");
                preferLocal = false;
            }
            isSubscribedCurrently = true;
        } else if (playerManager.isRemoteSubscribed()) {
            Logger.debug(TAG, "Only remote is subscribed");
            isSubscribedCurrently = true;
            preferLocal = false;
        } else {
            if (localSubscribed) {
                Logger.debug(TAG, "Only local is subscribed");
                preferLocal = true;
            } else {
                Logger.debug(TAG, "NO SUBSCRIPTION");
                preferLocal = false;
            }
            // Only local subscribed gives true; neither gives false.
            isSubscribedCurrently = preferLocal;
        }
        if (isSubscribedCurrently) {
            if (preferLocal) {
                playerManager.setSubscribed(true);
                playerManager.setSubscriptionType(localType);
                playerManager.setSubscriptionId(localId);
                playerManager.setSubscriptionToken(localToken);
                playerManager.setSubscriptionExpiry(localExpiry);
                playerManager.setSubscriptionActive(true);
                playerManager.setSubscriptionPlan(localPlan);
                playerManager.setSubscriptionSource(localSource);
                // updateCompletedDays runs only when the player goes from unsubscribed to
                // subscribed.
                if (!wasSubscribedInitially) {
                    playerManager.updateCompletedDays();
                }
                playerManager.savePlayer();
            } else {
                playerManager.setSubscribed(true);
                playerManager.setSubscriptionType(playerManager.getRemoteSubscriptionType());
                playerManager.setSubscriptionId(playerManager.getRemoteSubscriptionId());
                playerManager.setSubscriptionToken(playerManager.getRemoteSubscriptionToken());
                playerManager.setSubscriptionExpiry(playerManager.getRemoteSubscriptionExpiry());
                playerManager.setSubscriptionActive(true);
                playerManager.setSubscriptionPlan(playerManager.getRemoteSubscriptionPlan());
                // The remote branch always records its source as "remote".
                playerManager.setSubscriptionSource("remote");
                if (!wasSubscribedInitially) {
                    playerManager.updateCompletedDays();
                }
                playerManager.savePlayer();
            }
        } else {
            playerManager.setSubscribed(false);
            playerManager.savePlayer();
        }
        Logger.debug(TAG, "finallySubscribed : " + playerManager.isSubscribed());
        ((AlrilinApplication) this.context.getApplicationContext()).sendSubscriptionUpdate();

        if (!isLogin) {
            // Refresh only when the subscription state changed
            boolean lostSubscription = wasSubscribedInitially && !isSubscribedCurrently;
            // Traced cases: gaining or losing a subscription leaves shouldRefresh true. Staying
            // subscribed or staying unsubscribed sets it to false.
            if (wasSubscribedInitially || !isSubscribedCurrently) {
                shouldRefresh = lostSubscription;
            }
            Logger.debug(TAG, "shouldRefresh : " + shouldRefresh + "  isInitiallySubscribed=" + wasSubscribedInitially + "  isCurrentlySubscribed=" + isSubscribedCurrently);
            Context context2 = this.context;
            // Without a context, or without a state change, the workout tab is told to refresh
            // instead of reopening main.
            if (context2 != null && shouldRefresh) {
                ((AlrilinApplication) context2.getApplicationContext()).openMain(false);
            } else {
                EventBus.getInstance().post(EventBus.EventType.REFRESH_WORKOUT_TAB, (Object) null);
            }
        }
        if (this.context != null && playerManager.isFreeLevelMode()) {
            ((AlrilinApplication) this.context.getApplicationContext()).refreshSubscriptionState();
        }
    }

    public void refreshWorkout() {
        String today = DateUtils.formatDate(new Date());
        PlayerManager playerManager = PlayerManager.getInstance();
        // Raised for the rebuild and lowered before the single savePlayer at the end.
        playerManager.suspendSave = true;
        // New games are generated when nothing is cached for today or today's completed day count
        // is below 1. Otherwise the cached games are restored.
        if (!playerManager.hasCachedGamesForDate(today) || playerManager.getCompletedDayCount(today) < 1) {
            Logger.debug(TAG, "New day - New workout :-)");
            playerManager.generateTodaysGames();
            playerManager.setCurrentGamesDate(today);
            playerManager.saveTodaysGames();
        } else {
            playerManager.setCurrentGamesDate(today);
            playerManager.restoreTodaysGames();
            playerManager.saveTodaysGames();
        }
        playerManager.suspendSave = false;
        playerManager.savePlayer();
    }

    public void setProfileLoaded(boolean loaded) {
        this.profileLoaded = loaded;
    }

    /**
     * On logout: the next account's profile is fetched anew.
     */
    public void clear() {
        this.profileLoaded = false;
        this.fetchingProfile = false;
    }
}
