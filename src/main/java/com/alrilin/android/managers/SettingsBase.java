package com.alrilin.android.managers;

import app.core.PlayerManager;

/**
 * The older score screens' base of the app settings (GameScoreActivity casts AppSettings to it): the day
 * whose workout was wrapped up last, PlayerManager's last day.
 */
public abstract class SettingsBase {

    public void setLastSessionKey(String day) {
        PlayerManager.getInstance().setLastDay(day);
    }
}
