package com.alrilin.android.views.activities.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.core.Analytics;
import app.core.PlayerManager;

/**
 * Base of the onboarding screens.
 */
public class SetupActivity extends SuperActivity {

    public AppState getAppHelper() {
        return AppState.getInstance(getApp());
    }

    public AppState getAppPreferences() {
        return AppState.getInstance(getApp());
    }

    public boolean canAskForPush() {
        return canAskForPushPermission();
    }

    public boolean shouldAskPushPermission() {
        return canAskForPushPermission();
    }

    /**
     * The notification permission exists from API 33 and is not granted yet.
     */
    public boolean canAskForPushPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stores the player's finished registration: setup is finished, so the next start opens the
     * main screen, and today's workout is made (the program intro that follows opens its first
     * game).
     */
    public void completeSetup() {
        Analytics.getInstance().logEvent("CompleteSetup");
        PlayerManager.getInstance().setFinishedSetup2(true);
        getApp().refreshDailyState(false);
        PlayerManager.getInstance().savePlayer();
    }
}
