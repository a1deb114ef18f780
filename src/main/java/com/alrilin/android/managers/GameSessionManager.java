package com.alrilin.android.managers;

import app.core.PlayerManager;

/**
 * The older screens' view of the app settings as the player's session state: they cast
 * AppSettings.getInstance() to it. app.core.AppSettings and the legacy reminder settings implement it.
 */
public interface GameSessionManager {

    /** The player completed the registration form. */
    void setRegistered(boolean registered);

    /** The legacy settings' switch of the daily reminder; the player's setting that ReminderScheduler reads. */
    default void setAlarmEnabled(boolean enabled) {
        PlayerManager.getInstance().setDailyAlarmEnabled2(enabled);
    }

    /** The day's workout is wrapped up: it becomes the day wrapped up last (PlayerManager's last day). */
    default void completeDay(String day) {
        PlayerManager.getInstance().setLastDay(day);
    }
}
