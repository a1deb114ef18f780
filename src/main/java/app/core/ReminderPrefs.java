package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reminder, streak and cached-games state, kept in the app settings' preferences beside the
 * account facts it reads (rated, registered, signed in, consent).
 */
public class ReminderPrefs {

    private static ReminderPrefs instance;

    public static synchronized ReminderPrefs getInstance() {
        if (instance == null) {
            instance = new ReminderPrefs();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppSettings.getInstance().getContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    /**
     * The time of the first launch, recorded when first asked for.
     */
    public long getFirstLaunchTime() {
        if (!prefs().contains("firstLaunchTime")) {
            prefs().edit().putLong("firstLaunchTime", System.currentTimeMillis()).apply();
        }
        return prefs().getLong("firstLaunchTime", 0L);
    }

    public int getBloxHour() {
        return prefs().getInt("bloxHour", 0);
    }

    public void setBloxHour(int hour) {
        prefs().edit().putInt("bloxHour", hour).apply();
    }

    public String getLastLocalSentDate() {
        return prefs().getString("lastLocalSentDate", null);
    }

    public void setLastLocalSentDate(String date) {
        prefs().edit().putString("lastLocalSentDate", date).apply();
    }

    public String getLastAppAlarmSentDate() {
        return prefs().getString("lastAppAlarmSentDate", null);
    }

    public void setLastAppAlarmSentDate(String date) {
        prefs().edit().putString("lastAppAlarmSentDate", date).apply();
    }

    public String getLastBloxAlarmSentDate() {
        return prefs().getString("lastBloxAlarmSentDate", null);
    }

    public void setLastBloxAlarmSentDate(String date) {
        prefs().edit().putString("lastBloxAlarmSentDate", date).apply();
    }

    public String getSecondDayMessage() {
        return prefs().getString("secondDayMessage", null);
    }

    public void setSecondDayMessage(String message) {
        prefs().edit().putString("secondDayMessage", message).apply();
    }

    public String getCachedGameDate() {
        return prefs().getString("cachedGameDate", null);
    }

    public void setCachedGameDate(String date) {
        prefs().edit().putString("cachedGameDate", date).apply();
    }

    public int getCachedGameCount() {
        return prefs().getInt("cachedGameCount", 0);
    }

    public void setCachedGameCount(int count) {
        prefs().edit().putInt("cachedGameCount", count).apply();
    }

    public int getCachedNextGame() {
        return prefs().getInt("cachedNextGame", 0);
    }

    public void setCachedNextGame(int game) {
        prefs().edit().putInt("cachedNextGame", game).apply();
    }

    public int getLastStreak() {
        return prefs().getInt("lastStreak", 0);
    }

    public void setLastStreak(int streak) {
        prefs().edit().putInt("lastStreak", streak).apply();
    }

    public int getLastStreakReported() {
        return prefs().getInt("lastStreakReported", 0);
    }

    public int getLostStreakPopup() {
        return prefs().getInt("lostStreakPopup", 0);
    }

    public void setLostStreakPopup(int state) {
        prefs().edit().putInt("lostStreakPopup", state).apply();
    }

    public void setLowStreak(boolean lowStreak) {
        prefs().edit().putBoolean("lowStreak", lowStreak).apply();
    }

    public boolean hasStreak() {
        return prefs().getBoolean("streakEnabled", false);
    }

    public int getStreakState() {
        return prefs().getInt("streakState", 0);
    }

    public int getStreakDealAttempts() {
        return prefs().getInt("streakDealCount", 0);
    }

    public boolean isStreakDealClaimed() {
        return prefs().getBoolean("streakDealClaimed", false);
    }

    public void setStreakDealClaimed(boolean claimed) {
        prefs().edit().putBoolean("streakDealClaimed", claimed).apply();
    }

    public void setStreakDealPoints(int points) {
        prefs().edit().putInt("streakDealPoints", points).apply();
    }

    public boolean hasChosenGoals() {
        return prefs().getBoolean("goalsDone", false);
    }

    public boolean hasRated() {
        return prefs().getBoolean("ratingDone", false);
    }

    public boolean hasAccount() {
        return prefs().getBoolean("loggedIn", false);
    }

    public boolean isRegistered() {
        return !"0".equals(prefs().getString("userId", "0"));
    }

    public boolean hasTrackingConsent() {
        return prefs().getBoolean("consentGiven", false);
    }

    public boolean isAnalyticsEnabled() {
        return prefs().getBoolean("adjustEnabled", false);
    }
}
