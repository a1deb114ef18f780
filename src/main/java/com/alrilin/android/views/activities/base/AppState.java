package com.alrilin.android.views.activities.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.views.activities.AndroidLauncher;

/**
 * State the screens share while the app runs: the app's preferences, whether the app came back
 * from the background, the game being opened and the onboarding session flags.
 */
public class AppState {

    private static AppState instance;

    private final AlrilinApplication app;
    private boolean fromBackground;
    private boolean sessionExpired = true;
    private int currentGameType = -1;
    private boolean inputEnabled = true;
    public boolean onBoardingShown;
    public final Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    public final Typeface regularTypeface = Typeface.DEFAULT;

    private AppState(AlrilinApplication app) {
        this.app = app;
    }

    public static synchronized AppState getInstance(AlrilinApplication app) {
        if (instance == null) {
            instance = new AppState(app);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return app.getPrefs();
    }

    public int getInt(String key, int defaultValue) {
        return app.getPrefInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        app.putPrefInt(key, value);
    }

    public boolean isFromBackground() {
        return fromBackground;
    }

    public void setFromBackground(boolean fromBackground) {
        this.fromBackground = fromBackground;
    }

    public void setSessionExpired(boolean sessionExpired) {
        this.sessionExpired = sessionExpired;
    }

    public void setCurrentGameType(int gameType) {
        currentGameType = gameType;
    }

    /**
     * A game screen is open.
     */
    public boolean isLaunchInProgress() {
        for (String activity : app.activityStack) {
            if (activity.contains(AndroidLauncher.class.getName())) return true;
        }
        return false;
    }

    /**
     * Opens the main screen on a tab (see AlrilinApplication.openMainOnTab).
     */
    public void navigateTo(boolean refresh, boolean reserved, boolean showAd, int menuItem) {
        app.openMainOnTab(refresh, reserved, showAd, menuItem);
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * Opens the main screen on the given bottom menu item.
     */
    public void openMenu(Activity activity, int menuItem) {
        app.restartMainActivity(activity, menuItem);
    }
}
