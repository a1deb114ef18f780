/*
 * Keeps the app's settings, account fields, subscription data, popup and tutorial flags, and
 * reminder and streak counters as typed keys in one private SharedPreferences file, reached
 * through a lazily created singleton. init must run before any other accessor, since every
 * accessor goes through prefs and throws a NullPointerException while prefs is null. A getter
 * returns a fixed default for a key never written. Each setter writes with apply(), so the new
 * value is readable at once while the disk write happens later. Several accessor names share one
 * key, so a write through one name shows through the others.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrilin.android.managers.GameSessionManager;

/**
 * The app's settings, account state and reminder/streak state, kept in shared preferences. A user
 * id of "0" means no account is registered with the backend yet.
 */
public class AppSettings implements GameSessionManager {

    /**
     * Name of the one private preferences file that every accessor here reads and writes.
     */
    private static final String PREFS_NAME = "AppSettings";
    /**
     * The single instance. getInstance builds it as a ReminderPrefs, so any overrides in that
     * class apply for every caller.
     */
    private static AppSettings instance;
    private Context context;
    private SharedPreferences prefs;

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new ReminderPrefs();
        }
        return instance;
    }

    public void init(Context context) {
        // Both fields come from the application context. Until this runs, prefs is null and every
        // getter or setter throws.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoggedIn() {
        // loggedIn is a stored flag of its own and is not derived from userId, so isLoggedIn and
        // isRegistered can disagree.
        return prefs.getBoolean("loggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public boolean isRegistered() {
        // Example: with no userId stored, the default "0" makes this false. Any stored id other
        // than "0", even an empty string, makes it true.
        return !getUserId().equals("0");
    }

    public boolean isUserRegistered() {
        return isRegistered();
    }

    /**
     * True while the backend has not given this install a user id.
     */
    public boolean shouldRegisterUser() {
        return !isRegistered();
    }

    public boolean isStartupModeSet() {
        // Checks presence, not value, because getStartupMode returns 0 both for a stored 0 and for
        // no value at all.
        return prefs.contains("startupMode");
    }

    public boolean hasSubscriptionData() {
        // Reads the subscriptionId key that setSubscriptionSKU writes. The empty-string default
        // makes this false until a SKU is saved.
        return !getSubscriptionId().isEmpty();
    }

    /**
     * Expiry is measured against the server's date once data came from the server.
     */
    public boolean useServerDate() {
        // Follows refreshedFromServer, which AppConfig.saveXml sets to true after storing a
        // downloaded config. Only a later setRefreshedFromServer(false) turns it back off.
        return isRefreshedFromServer();
    }

    public void setRefreshedFromServer(boolean refreshed) {
        prefs.edit().putBoolean("refreshedFromServer", refreshed).apply();
    }

    /**
     * Forgets the signed-in account; the install keeps its own settings.
     */
    public void clearUser() {
        // Subscription, consent, streak, tutorial and reminder keys survive. Removing userId makes
        // getUserId fall back to "0", so isRegistered turns false.
        prefs.edit().remove("userId").remove("accountId").remove("token").remove("username")
                .remove("regEmail").remove("profileImageUrl").remove("loggedIn").remove("newAccountFlag").apply();
    }

    /**
     * After a failed account fetch: not fetching, and the account counts as existing.
     */
    public void resetAccountState() {
        // The "0" written here equals getNewAccountFlag's default, so afterwards the flag reads
        // the same as one never set.
        prefs.edit().putBoolean("accountFetching", false).putString("newAccountFlag", "0").apply();
    }

    public String getUserId() {
        // The default "0" is the not-registered marker that isRegistered compares against.
        return prefs.getString("userId", "0");
    }

    public void setUserId(String value) {
        prefs.edit().putString("userId", value).apply();
    }

    public String getAccountId() {
        // Defaults to "0" like userId, but no registration check here looks at it.
        return prefs.getString("accountId", "0");
    }

    public String getToken() {
        // Token, username, image URL and email default to empty strings rather than null, so a
        // caller can test isEmpty without a null check.
        return prefs.getString("token", "");
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public void setDisplayName(String value) {
        // Writes the same "username" key that getUsername reads.
        prefs.edit().putString("username", value).apply();
    }

    public String getProfileImageUrl() {
        return prefs.getString("profileImageUrl", "");
    }

    public String getRegEmail() {
        return prefs.getString("regEmail", "");
    }

    public int getAge() {
        return prefs.getInt("age", 0);
    }

    public void setAge(int value) {
        prefs.edit().putInt("age", value).apply();
    }

    public String getGender() {
        return prefs.getString("gender", "");
    }

    public void setGender(String value) {
        prefs.edit().putString("gender", value).apply();
    }

    public String getPushToken() {
        return prefs.getString("pushToken", "");
    }

    public void setPushToken(String value) {
        // Stored as a string with an empty default, like the install referrer below.
        prefs.edit().putString("pushToken", value).apply();
    }

    public void setSessionToken(String value) {
        prefs.edit().putString("sessionToken", value).apply();
    }

    public String getInstallReferrer() {
        return prefs.getString("installReferrer", "");
    }

    public void setInstallReferrer(String value) {
        prefs.edit().putString("installReferrer", value).apply();
    }

    public boolean isReferred() {
        return prefs.getBoolean("referred", false);
    }

    public int getReferralCount() {
        return prefs.getInt("referralCount", 0);
    }

    public int getReferralsShown() {
        return prefs.getInt("referralsShown", 0);
    }

    public int getReferralPopupState() {
        return prefs.getInt("referralPopupState", 0);
    }

    public void setReferralPopupState(int value) {
        // Popup states are plain ints with a default of 0. Their meaning is up to the callers that
        // set them.
        prefs.edit().putInt("referralPopupState", value).apply();
    }

    public int getWelcomePopupState() {
        return prefs.getInt("welcomePopupState", 0);
    }

    public void setWelcomePopupState(int value) {
        prefs.edit().putInt("welcomePopupState", value).apply();
    }

    public void setDealPopupState(int value) {
        prefs.edit().putInt("dealPopupState", value).apply();
    }

    public void setLostStreakPopupState(int value) {
        prefs.edit().putInt("lostStreakPopupState", value).apply();
    }

    public String getAddValue() {
        // addValue and channel are strings defaulting to "0", not numbers.
        return prefs.getString("addValue", "0");
    }

    public String getChannel() {
        return prefs.getString("channel", "0");
    }

    public String getFirstDay() {
        return prefs.getString("firstDay", "");
    }

    public String getToday() {
        return prefs.getString("today", "");
    }

    public int getStartupMode() {
        // Defaults to 0 when unset; use isStartupModeSet to tell that apart from a stored 0.
        return prefs.getInt("startupMode", 0);
    }

    public void setStartupMode(int value) {
        prefs.edit().putInt("startupMode", value).apply();
    }

    public void setAppLaunched(boolean value) {
        prefs.edit().putBoolean("appLaunched", value).apply();
    }

    public int getAppVersionUpdated() {
        return prefs.getInt("appVersionUpdated", 0);
    }

    public void setAppVersionUpdated(int value) {
        // Overwrites the previous value; nothing here compares it against an earlier version.
        prefs.edit().putInt("appVersionUpdated", value).apply();
    }

    public void setLaunchCount(int value) {
        prefs.edit().putInt("launchCount", value).apply();
    }

    public void setForegroundState(int value) {
        prefs.edit().putInt("foregroundState", value).apply();
    }

    public void setLastSyncTime(long value) {
        prefs.edit().putLong("lastSyncTime", value).apply();
    }

    public void setPendingRefresh(boolean value) {
        prefs.edit().putBoolean("pendingRefresh", value).apply();
    }

    public void setPendingSync(boolean value) {
        prefs.edit().putBoolean("pendingSync", value).apply();
    }

    public void setBadgeCount(int value) {
        prefs.edit().putInt("badgeCount", value).apply();
    }

    public int getPendingPushCount() {
        return prefs.getInt("pendingPushCount", 0);
    }

    public int getReadPushCount() {
        // These notification counters default to 0 and have no setters in this class.
        return prefs.getInt("readPushCount", 0);
    }

    public int getUnackedNotificationCount() {
        return prefs.getInt("unackedNotificationCount", 0);
    }

    public int getHelpTutorialShown() {
        // The tutorial markers are ints, not booleans, with 0 meaning never set.
        return prefs.getInt("helpTutorialShown", 0);
    }

    public void setHelpTutorialShown(int value) {
        prefs.edit().putInt("helpTutorialShown", value).apply();
    }

    public int getSwitchTutorialShown() {
        return prefs.getInt("switchTutorialShown", 0);
    }

    public void setSwitchTutorialShown(int value) {
        prefs.edit().putInt("switchTutorialShown", value).apply();
    }

    public boolean isStatsIntroShown() {
        // statsIntroShown is a boolean that stays false until setStatsIntroShown(true).
        return prefs.getBoolean("statsIntroShown", false);
    }

    public void setStatsIntroShown(boolean value) {
        prefs.edit().putBoolean("statsIntroShown", value).apply();
    }

    public String getLastScoresDate() {
        // Empty-string default, so the first check finds no earlier scores date.
        return prefs.getString("lastScoresDate", "");
    }

    public void setLastScoresDate(String value) {
        prefs.edit().putString("lastScoresDate", value).apply();
    }

    public void setAppIntroDone(boolean value) {
        prefs.edit().putBoolean("appIntroDone", value).apply();
    }

    public void setGoalsIntroDone(boolean value) {
        prefs.edit().putBoolean("goalsIntroDone", value).apply();
    }

    public void setGoalsDone(boolean value) {
        prefs.edit().putBoolean("goalsDone", value).apply();
    }

    public void setGoalsStarted(boolean value) {
        prefs.edit().putBoolean("goalsStarted", value).apply();
    }

    public void setAdhdAnswer(int value) {
        prefs.edit().putInt("adhdAnswer", value).apply();
    }

    public void setEarlyRatingShown(boolean value) {
        prefs.edit().putBoolean("earlyRatingShown", value).apply();
    }

    public boolean isRated() {
        // Reads "ratingDone", the key that setRatingDone writes; the name of the getter differs
        // from the key.
        return prefs.getBoolean("ratingDone", false);
    }

    public void setRatingDone(boolean value) {
        prefs.edit().putBoolean("ratingDone", value).apply();
    }

    public void setRewardGiven(boolean value) {
        prefs.edit().putBoolean("rewardGiven", value).apply();
    }

    public int getScoreAdIndex() {
        // Defaults to 0 until a value is stored.
        return prefs.getInt("scoreAdIndex", 0);
    }

    public void setScoreAdIndex(int value) {
        prefs.edit().putInt("scoreAdIndex", value).apply();
    }

    public boolean isPremiumThemeUnlocked() {
        // Defaults to false, so the premium theme counts as locked until unlocked explicitly.
        return prefs.getBoolean("premiumThemeUnlocked", false);
    }

    public void setPremiumThemeUnlocked(boolean value) {
        prefs.edit().putBoolean("premiumThemeUnlocked", value).apply();
    }

    public boolean isThemeSelected() {
        return prefs.getBoolean("themeSelected", false);
    }

    public boolean isThemeTipShown() {
        return prefs.getBoolean("themeTipShown", false);
    }

    public boolean isTutorialPlayed() {
        return prefs.getBoolean("tutorialPlayed", false);
    }

    public void setTutorialPlayed(boolean value) {
        prefs.edit().putBoolean("tutorialPlayed", value).apply();
    }

    public boolean isLiveEventEnabled() {
        // The live-event switch is off by default.
        return prefs.getBoolean("liveEventEnabled", false);
    }

    public void setLiveEventEnabled(boolean value) {
        prefs.edit().putBoolean("liveEventEnabled", value).apply();
    }

    public int getStreakCount() {
        // No setter in this class writes streakCount.
        return prefs.getInt("streakCount", 0);
    }

    public boolean isStreakEnabled() {
        // Reads the same streakEnabled key as hasStreak, so the two always agree.
        return prefs.getBoolean("streakEnabled", false);
    }

    public int getStreakDealCount() {
        // Shares streakDealCount with getStreakDealAttempts and setStreakDealCount.
        return prefs.getInt("streakDealCount", 0);
    }

    public boolean isStreakDealDismissed() {
        return prefs.getBoolean("streakDealDismissed", false);
    }

    public int getAccountHoldState() {
        // Reads the int key accountOnHold that setAccountOnHold writes; the getter's name differs
        // from the key.
        return prefs.getInt("accountOnHold", 0);
    }

    public void setAccountOnHold(int value) {
        prefs.edit().putInt("accountOnHold", value).apply();
    }

    public void setAdjustEnabled(boolean value) {
        prefs.edit().putBoolean("adjustEnabled", value).apply();
    }

    public void setUserState(int value) {
        prefs.edit().putInt("userState", value).apply();
    }

    public void setAccountFetching(boolean value) {
        prefs.edit().putBoolean("accountFetching", value).apply();
    }

    public String getNewAccountFlag() {
        // A string flag, not a boolean, defaulting to "0"; resetAccountState writes the same "0".
        return prefs.getString("newAccountFlag", "0");
    }

    public String getSignedUpFlag() {
        // Kept as text with a default of "false", so a caller compares strings, not booleans.
        return prefs.getString("signedUpFlag", "false");
    }

    public String getGdprRequired() {
        return prefs.getString("gdprRequired", "false");
    }

    public boolean isGdprConsentShown() {
        return prefs.getBoolean("gdprConsentShown", false);
    }

    public boolean isConsentGiven() {
        // isConsentGiven and hasConsent read one key, which setConsentGiven writes.
        return prefs.getBoolean("consentGiven", false);
    }

    public boolean hasConsent() {
        return prefs.getBoolean("consentGiven", false);
    }

    public boolean isPersonalDataAllowed() {
        // The only consent-style getter defaulting to true: until a value is stored, personal data
        // counts as allowed while personalized ads do not.
        return prefs.getBoolean("personalDataAllowed", true);
    }

    public boolean isPersonalizedAdsAllowed() {
        return prefs.getBoolean("personalizedAdsAllowed", false);
    }

    public boolean isLogoutRequired() {
        return prefs.getBoolean("logoutRequired", false);
    }

    public boolean isPremiumChecked() {
        return prefs.getBoolean("premiumChecked", false);
    }

    public boolean isRefreshedFromServer() {
        // Backs useServerDate; AppConfig.saveXml and setRefreshedFromServer write it.
        return prefs.getBoolean("refreshedFromServer", false);
    }

    public boolean isInitialDataLoaded() {
        return prefs.getBoolean("initialDataLoaded", false);
    }

    public boolean isConfigLoaded() {
        return prefs.getBoolean("configLoaded", false);
    }

    public boolean isDataFresh() {
        return prefs.getBoolean("dataFresh", false);
    }

    public boolean isLoginReady() {
        return prefs.getBoolean("loginReady", false);
    }

    public int getLifetimeCount() {
        // The lifetime counters are ints defaulting to 0. Their setters overwrite them and do not
        // add to them.
        return prefs.getInt("lifetimeCount", 0);
    }

    public void setLifetimeCount(int value) {
        prefs.edit().putInt("lifetimeCount", value).apply();
    }

    public int getLifetimeSessionCount() {
        return prefs.getInt("lifetimeSessionCount", 0);
    }

    public void setLifetimeSessionCount(int value) {
        prefs.edit().putInt("lifetimeSessionCount", value).apply();
    }

    public boolean isSubscribedMode() {
        // Reads the key "subscribed", which setSubscribed writes.
        return prefs.getBoolean("subscribed", false);
    }

    public void setSubscribed(boolean value) {
        prefs.edit().putBoolean("subscribed", value).apply();
    }

    public int getSubscriptionType() {
        // An int code defaulting to 0 when no subscription type is stored.
        return prefs.getInt("subscriptionType", 0);
    }

    public void setSubscriptionType(int value) {
        prefs.edit().putInt("subscriptionType", value).apply();
    }

    public String getSubscriptionId() {
        // Reads the key that setSubscriptionSKU writes; hasSubscriptionData is built on this.
        return prefs.getString("subscriptionId", "");
    }

    public void setSubscriptionSKU(String value) {
        prefs.edit().putString("subscriptionId", value).apply();
    }

    public String getSubscriptionToken() {
        // Reads subscriptionToken, which setPurchaseToken writes.
        return prefs.getString("subscriptionToken", "");
    }

    public void setPurchaseToken(String value) {
        prefs.edit().putString("subscriptionToken", value).apply();
    }

    public String getSubscriptionExpiry() {
        // The expiry is stored as text; this class does not parse or compare it.
        return prefs.getString("subscriptionExpiry", "");
    }

    public void setSubscriptionExpiry(String value) {
        prefs.edit().putString("subscriptionExpiry", value).apply();
    }

    public String getSubscriptionPlan() {
        return prefs.getString("subscriptionPlan", "");
    }

    public String getSubscriptionSource() {
        return prefs.getString("subscriptionSource", "");
    }

    public void setSubscriptionStart(String value) {
        // Paired with getSubscriptionStart further down, which reads the same key.
        prefs.edit().putString("subscriptionStart", value).apply();
    }

    public void setSubscriptionFirst(String value) {
        // Paired with getSubscriptionFirst further down, which reads the same key.
        prefs.edit().putString("subscriptionFirst", value).apply();
    }

    public void setSubscriptionChanged(boolean value) {
        prefs.edit().putBoolean("subscriptionChanged", value).apply();
    }

    /**
     * The time of the first launch, recorded when first asked for.
     */
    public long getFirstLaunchTime() {
        // apply() updates the in-memory values at once, so the read below returns the time just
        // stored rather than the 0L default. Example: a first call at time T stores T and returns
        // it, and every later call returns T as well.
        if (!prefs.contains("firstLaunchTime")) {
            prefs.edit().putLong("firstLaunchTime", System.currentTimeMillis()).apply();
        }
        return prefs.getLong("firstLaunchTime", 0L);
    }

    public int getBloxHour() {
        // The hour is an int defaulting to 0.
        return prefs.getInt("bloxHour", 0);
    }

    public void setBloxHour(int hour) {
        prefs.edit().putInt("bloxHour", hour).apply();
    }

    public String getLastLocalSentDate() {
        // These reminder dates default to null, unlike most string getters here, so a caller can
        // tell never-sent apart from any stored date.
        return prefs.getString("lastLocalSentDate", null);
    }

    public void setLastLocalSentDate(String date) {
        prefs.edit().putString("lastLocalSentDate", date).apply();
    }

    public String getLastAppAlarmSentDate() {
        return prefs.getString("lastAppAlarmSentDate", null);
    }

    public void setLastAppAlarmSentDate(String date) {
        prefs.edit().putString("lastAppAlarmSentDate", date).apply();
    }

    public String getLastBloxAlarmSentDate() {
        return prefs.getString("lastBloxAlarmSentDate", null);
    }

    public void setLastBloxAlarmSentDate(String date) {
        prefs.edit().putString("lastBloxAlarmSentDate", date).apply();
    }

    public String getSecondDayMessage() {
        // Null until a message has been stored.
        return prefs.getString("secondDayMessage", null);
    }

    public void setSecondDayMessage(String message) {
        prefs.edit().putString("secondDayMessage", message).apply();
    }

    public String getCachedGameDate() {
        // The cached date, count and next game are three separate keys written by three separate
        // calls.
        return prefs.getString("cachedGameDate", null);
    }

    public void setCachedGameDate(String date) {
        prefs.edit().putString("cachedGameDate", date).apply();
    }

    public int getCachedGameCount() {
        return prefs.getInt("cachedGameCount", 0);
    }

    public void setCachedGameCount(int count) {
        prefs.edit().putInt("cachedGameCount", count).apply();
    }

    public int getCachedNextGame() {
        return prefs.getInt("cachedNextGame", 0);
    }

    public void setCachedNextGame(int game) {
        prefs.edit().putInt("cachedNextGame", game).apply();
    }

    public int getLastStreak() {
        // The last streak defaults to 0.
        return prefs.getInt("lastStreak", 0);
    }

    public void setLastStreak(int streak) {
        prefs.edit().putInt("lastStreak", streak).apply();
    }

    public int getLastStreakReported() {
        return prefs.getInt("lastStreakReported", 0);
    }

    public int getLostStreakPopup() {
        // Reads the lostStreakPopup key written by setLostStreakPopup; setLostStreakPopupState
        // writes a different key, lostStreakPopupState.
        return prefs.getInt("lostStreakPopup", 0);
    }

    public void setLostStreakPopup(int state) {
        prefs.edit().putInt("lostStreakPopup", state).apply();
    }

    public void setLowStreak(boolean lowStreak) {
        prefs.edit().putBoolean("lowStreak", lowStreak).apply();
    }

    public boolean hasStreak() {
        // Same key as isStreakEnabled.
        return prefs.getBoolean("streakEnabled", false);
    }

    public int getStreakState() {
        return prefs.getInt("streakState", 0);
    }

    public int getStreakDealAttempts() {
        // Same streakDealCount key as getStreakDealCount.
        return prefs.getInt("streakDealCount", 0);
    }

    public boolean isStreakDealClaimed() {
        // Defaults to false until setStreakDealClaimed(true).
        return prefs.getBoolean("streakDealClaimed", false);
    }

    public void setStreakDealClaimed(boolean claimed) {
        prefs.edit().putBoolean("streakDealClaimed", claimed).apply();
    }

    public void setStreakDealPoints(int points) {
        prefs.edit().putInt("streakDealPoints", points).apply();
    }

    public boolean hasChosenGoals() {
        // Reads goalsDone, so it follows setGoalsDone and reads false again after initialize.
        return prefs.getBoolean("goalsDone", false);
    }

    public boolean isAnalyticsEnabled() {
        // Reads adjustEnabled, the key setAdjustEnabled writes, and stays false until that is set.
        return prefs.getBoolean("adjustEnabled", false);
    }
    public String getSubscriptionFirst() {
        return prefs.getString("subscriptionFirst", "");
    }

    public String getSubscriptionStart() {
        return prefs.getString("subscriptionStart", "");
    }

    public void setConsentGiven(boolean value) {
        prefs.edit().putBoolean("consentGiven", value).apply();
    }

    public void setGdprConsentShown(boolean value) {
        prefs.edit().putBoolean("gdprConsentShown", value).apply();
    }

    public void setAccountId(String value) {
        prefs.edit().putString("accountId", value).apply();
    }

    public void setRegEmail(String value) {
        prefs.edit().putString("regEmail", value).apply();
    }

    public void setProfileImageUrl(String value) {
        prefs.edit().putString("profileImageUrl", value).apply();
    }

    public void setNewAccountFlag(String value) {
        prefs.edit().putString("newAccountFlag", value).apply();
    }

    public void setLastPressedDay(String value) {
        prefs.edit().putString("lastPressedDay", value).apply();
    }

    public void setStreakDealCount(int value) {
        prefs.edit().putInt("streakDealCount", value).apply();
    }

    public void setBloxFirstDay(String value) {
        // Writes firstDay, the same key that getFirstDay reads.
        prefs.edit().putString("firstDay", value).apply();
    }

    /**
     * Local reminders sent so far, and when the last one went out.
     */
    public int getLocalCount() {
        // Defaults to 0 for an install that has sent no local reminder yet.
        return prefs.getInt("localCount", 0);
    }

    public void setLocalCount(int count) {
        prefs.edit().putInt("localCount", count).apply();
    }

    public long getLastLocalTime() {
        return prefs.getLong("lastLocalTime", 0L);
    }

    public void setLastLocalTime(long time) {
        // A timestamp stored as a long. The matching getter returns 0 until one is stored.
        prefs.edit().putLong("lastLocalTime", time).apply();
    }

    /**
     * A new setup starts (the older welcome screen): its intro and goals steps are not done yet.
     */
    public void initialize() {
        // Four separate apply() edits; each of the four flags reads false as soon as its call
        // returns.
        setAppIntroDone(false);
        setGoalsIntroDone(false);
        setGoalsStarted(false);
        setGoalsDone(false);
    }

    @Override
    public void setRegistered(boolean registered) {
        // Stores nothing in these preferences; isRegistered keeps following userId, whatever value
        // is passed here.
        PlayerManager.getInstance().setRegistrationComplete(registered);
    }
}
