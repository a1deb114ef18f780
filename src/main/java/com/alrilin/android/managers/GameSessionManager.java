package com.alrilin.android.managers;

import app.core.PlayerManager;

/**
 * The legacy settings' switch of the daily reminder; the player's setting that ReminderScheduler reads.
 */
public class GameSessionManager {
    public void setAlarmEnabled(boolean enabled) {
        PlayerManager.getInstance().setDailyAlarmEnabled2(enabled);
    }
}
