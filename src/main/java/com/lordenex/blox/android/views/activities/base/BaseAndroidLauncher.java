package com.lordenex.blox.android.views.activities.base;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.GdprApplication;

import app.analytics.EventBus;
import app.core.AdsManager;
import app.core.PlayerManager;

/**
 * Base of the Blox game host: a libGDX AndroidApplication that keeps whether the app came back
 * from the background, whether it is in the foreground, and whether a rewarded ad is on screen.
 */
public class BaseAndroidLauncher extends AndroidApplication {

    /**
     * When true, the next onStart opens a new session. onStop sets it, onResume clears it, and
     * APP_WAS_BACKGROUND events overwrite it.
     */
    public boolean wasInBackground = true;
    public boolean isForeground = false;
    public boolean isShowingRewardAd = false;
    public final InterstitialState interstitialState = new InterstitialState();

    EventBus.EventListener<Boolean> backgroundListener = (type, value) -> wasInBackground = value;

    /**
     * Whether an interstitial is loaded and waiting to be shown.
     */
    public static class InterstitialState {
        public boolean isLoaded() {
            return AdsManager.getInstance().getReadyAdType() != -1;
        }
    }

    public AlrilinApplication getAppManager() {
        return (AlrilinApplication) getApplication();
    }

    public Context getContext() {
        return this;
    }

    /**
     * A full-screen ad may be shown at this point of the game for a player without the paid
     * version, unless ads are blocked (no consent).
     */
    public boolean canShowAd(int trigger) {
        return !PlayerManager.getInstance().isPremium() && !((GdprApplication) getApplication()).adsBlocked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(EventBus.EventType.APP_WAS_BACKGROUND, backgroundListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the rewarded ad screen. onStart has run, so a later start is a new one.
        isShowingRewardAd = false;
        wasInBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        // Going to the background, unless the activity that opens next says otherwise.
        wasInBackground = true;
        getAppManager().unregisterActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventBus.EventType.APP_WAS_BACKGROUND, backgroundListener);
        super.onDestroy();
    }
}
