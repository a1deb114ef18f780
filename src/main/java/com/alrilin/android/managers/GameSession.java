package com.alrilin.android.managers;

import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.GameResult;
import com.alrilin.android.views.activities.base.AppState;

import app.core.PlayerManager;

/**
 * The game just finished as the older screens read it (BaseActivity's getGameSession, hackyAccess and
 * getAppContext): its type and score from the app's game result, its level and best level now
 * (PlayerManager) and before the game, the app's preferences, and the session's state in AppState.
 */
public class GameSession {
    private final AlrilinApplication application;
    public final Typeface boldFont;

    public GameSession(AlrilinApplication app) {
        this.application = app;
        boldFont = getState().boldTypeface;
    }

    private GameResult getResult() {
        return application.getGameResult();
    }

    private AppState getState() {
        return AppState.getInstance(application);
    }

    public int getGameType() {
        return getResult().getGameType();
    }

    public int getScore() {
        return getResult().getScore();
    }

    public int getLevel() {
        return PlayerManager.getInstance().getLevel(getGameType());
    }

    public int getCurrentLevel() {
        return getLevel();
    }

    public int getBestLevel() {
        return PlayerManager.getInstance().getBestLevel(getGameType());
    }

    public int getPreviousLevel() {
        return getResult().getPreviousGameLevel();
    }

    public int getOldLevel() {
        return getPreviousLevel();
    }

    public int getPreviousBestLevel() {
        return getResult().getPreviousScoreLevel();
    }

    public int getOldBestLevel() {
        return getPreviousBestLevel();
    }

    /** A game screen is open. */
    public boolean isBusy() {
        return getState().isLaunchInProgress();
    }

    public void setSessionActive(boolean active) {
        getState().setSessionExpired(!active);
    }

    /** Opens the main screen on the workout tab. */
    public void showMainScreen(boolean refresh) {
        application.openMainWithAd(refresh, false, false);
    }

    public SharedPreferences getPreferences() {
        return application.getPrefs();
    }

    public void logAction(String action) {
        app.core.Analytics.getInstance().logEvent(action);
    }
}
