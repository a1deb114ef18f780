package com.alrilin.android.managers;

/**
 * The older screens' view of the app settings as the player's session state: they cast
 * AppSettings.getInstance() to it. app.core.AppSettings implements it.
 */
public interface GameSessionManager {

    /** The player completed the registration form. */
    void setRegistered(boolean registered);
}
