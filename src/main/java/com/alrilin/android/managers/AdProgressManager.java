package com.alrilin.android.managers;

import app.core.AppSettings;
import app.core.ReminderPrefs;

/**
 * The legacy screens' record of the player: what the reminder services last sent (kept in ReminderPrefs
 * with the current reminders' record) and the older setup screens' registration details (e-mail, age,
 * gender), which AppSettings keeps.
 */
public class AdProgressManager {
    private static final AdProgressManager instance = new AdProgressManager();

    public static AdProgressManager getInstance() {
        return instance;
    }

    public String getLastDailyReminderDay() {
        return ReminderPrefs.getInstance().getLastLocalSentDate();
    }

    public void setLastDailyReminderDay(String day) {
        ReminderPrefs.getInstance().setLastLocalSentDate(day);
    }

    public String getLastAppReminderDay() {
        return ReminderPrefs.getInstance().getLastAppAlarmSentDate();
    }

    public void setLastAppReminderDay(String day) {
        ReminderPrefs.getInstance().setLastAppAlarmSentDate(day);
    }

    public int getLocalNotificationCount() {
        return ReminderPrefs.getInstance().getLocalCount();
    }

    public void setLocalNotificationCount(int count) {
        ReminderPrefs.getInstance().setLocalCount(count);
    }

    public long getLastLocalNotificationTime() {
        return ReminderPrefs.getInstance().getLastLocalTime();
    }

    public void setLastLocalNotificationTime(long time) {
        ReminderPrefs.getInstance().setLastLocalTime(time);
    }

    public void setEmail(String email) {
        AppSettings.getInstance().setRegEmail(email);
    }

    public void setAge(int age) {
        AppSettings.getInstance().setAge(age);
    }

    public void setGender(String gender) {
        AppSettings.getInstance().setGender(gender);
    }

    /** The deal popup's state, which the current popup keeps in AppSettings. */
    public void setDealStatus(int status) {
        AppSettings.getInstance().setDealPopupState(status);
    }

    /** The stats intro (the about popup), which the current stats tab keeps in AppSettings. */
    public boolean isInfoShown() {
        return AppSettings.getInstance().isStatsIntroShown();
    }

    public void setInfoShown(boolean shown) {
        AppSettings.getInstance().setStatsIntroShown(shown);
    }

    /** How far the player has come: the days of workout completed. */
    public int getProgressLevel() {
        return app.core.PlayerManager.getInstance().getWorkoutCount();
    }

    // The legacy daily tab's referral popup state (app.core.AppSettings).
    public int getReferralPopupState() {
        return app.core.AppSettings.getInstance().getReferralPopupState();
    }

    public void setReferralPopupState(int state) {
        app.core.AppSettings.getInstance().setReferralPopupState(state);
    }

    /** The older score screens' place in the config's score-ad sequence (app.core.AppSettings keeps it). */
    public int getScoreAdIndex() {
        return app.core.AppSettings.getInstance().getScoreAdIndex();
    }

    public void setScoreAdIndex(int index) {
        app.core.AppSettings.getInstance().setScoreAdIndex(index);
    }
}
