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

    /**
     * Set on the workout tab's start while a pro screen or a forced popup shows, so the pro modal
     * is not opened over it.
     */
    public boolean proModalBlocked;
    private boolean ratePopupPending;
    private boolean openTutorial;

    public void onTabStarted() {
        proModalBlocked = app.isProShowing() || app.isForcePopupShown();
    }

    /**
     * Shows the popups the app holds back until the main screen shows (the offer popup).
     */
    public void checkPendingPopups(Activity activity) {
        app.scheduleOfferPopup(activity);
    }

    public void openProScreen(String source) {
        app.openProScreen(source);
    }

    /**
     * With a delayed rate popup, the popup may show only once it was marked due.
     */
    public boolean canShowRatePopup() {
        return ratePopupPending;
    }

    public void setRatePopupPending(boolean ratePopupPending) {
        this.ratePopupPending = ratePopupPending;
    }

    public boolean canShowReferralPopup() {
        return app.shouldShowReferralPrompt();
    }

    /**
     * A switch the config download stores in the app's preferences.
     */
    public int getRemoteInt(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /**
     * The game screen opened next starts with its tutorial.
     */
    public void setOpenTutorial(boolean openTutorial) {
        this.openTutorial = openTutorial;
    }
}
