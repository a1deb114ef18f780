package com.alrilin.android.views.activities.base;

import com.alrilin.android.GdprApplication;

import app.core.PlayerManager;

/**
 * Base of the screens that share and show ads: keeps whether the app went to the background and
 * whether an outside app (share target, store) was opened from this screen.
 */
public class AdBaseActivity extends SuperActivity {

    public boolean launchedExternalApp = false;
    public boolean appInBackground = false;
    public boolean rateDialogEnabled = true;
    /**
     * Set when a rewarded ad screen started from here returns a result.
     */
    public boolean resultReceived = false;
    /**
     * The point of the flow (e.g. 3: the score screen) at which the next full-screen ad is due.
     */
    private static int adTrigger = -1;

    public void setAdTrigger(int trigger) {
        adTrigger = trigger;
    }

    public void prepareGameLaunch(int trigger) {
        setAdTrigger(trigger);
    }

    public void setLaunchedActivity(int trigger) {
        setAdTrigger(trigger);
    }

    /**
     * An ad is due at this point of the flow, for a player without the paid version, unless ads
     * are blocked (no consent).
     */
    public boolean shouldShowAd(int trigger) {
        return adTrigger == trigger && !PlayerManager.getInstance().isPremium()
                && !((GdprApplication) getApplication()).adsBlocked;
    }

    /**
     * Called before onCreate by screens that set up their base state (pendingStrings) first.
     */
    protected void initBase() {
        launchedExternalApp = false;
        appInBackground = false;
    }

    public AppState getMainScreen() {
        return getAppState();
    }

    public AppState getAppState() {
        return AppState.getInstance(getApp());
    }

    /**
     * Called at the end of onStart, once the player's state is refreshed.
     */
    public void onStartCompleted() {
        launchedExternalApp = false;
    }

    /**
     * Called each time the screen starts; subclasses check the player's session here.
     */
    protected void checkSession() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkSession();
    }

    public void closeScreen() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No screen of the app stays started: the app went to the background.
        appInBackground = !getApp().hasOpenActivities();
    }
}
