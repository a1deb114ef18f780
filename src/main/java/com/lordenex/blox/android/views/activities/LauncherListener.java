/*
 * Turns the game's launcher callbacks into UI work on BloxAndroidLauncher, reading and changing
 * the activity's package-visible fields directly. Most callbacks post onto the activity's
 * uiHandler and do nothing while it is null, which is before setupTheme runs. The rest delegate to
 * LauncherCallbackDefaults or start activities.
 */
package com.lordenex.blox.android.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.android.views.activities.game.RewardAdActivity;

import app.blox.BlockColors;
import app.blox.ads.Experiments;
import analytics.EventBus;
import app.core.AdsManager;

import launcher.LauncherCallbackDefaults;
import launcher.LauncherCallbacks;

class LauncherListener implements LauncherCallbacks {
    final BloxAndroidLauncher launcher;

    LauncherListener(BloxAndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onThemeChanged(int colorCode) {
        if (launcher.uiHandler == null)
            return;
        launcher.uiHandler.post(() -> {
            launcher.themeManager.setThemeType(colorCode);
            launcher.binding.bannerLayout.setBackgroundColor(Color.parseColor(BlockColors.toColorString(BlockColors.bannerBackgroundColor(colorCode))));
            launcher.getAppManager().getPreferences().edit().putInt("themeType", colorCode).apply();
        });
    }

    @Override
    public void onGameStarted() {
        LauncherCallbackDefaults.onGameStarted(this);
    }

    @Override
    public void hideLoading() {
        if (launcher.uiHandler == null)
            return;
        // Fades the loading layout out over 100 ms, then removes it from layout.
        launcher.uiHandler.post(() ->
                launcher.binding.loadingLayout.animate().alpha(0).setDuration(100).withEndAction(() -> launcher.binding.loadingLayout.setVisibility(View.GONE)).start()
        );
    }

    @Override
    public void setBannerVisible(boolean isBackgroundOnly) {
        if (launcher.uiHandler == null)
            return;
        launcher.uiHandler.post(() -> {
            if (isBackgroundOnly)
                launcher.showBackground();
            else
                launcher.hideBackground();
        });
    }

    @Override
    public void onGameStateChanged(boolean animated, boolean resume) {
        LauncherCallbackDefaults.onGameStateChanged(this, animated, resume);
    }

    @Override
    public ViewGroup getAdContainer() {
        return LauncherCallbackDefaults.getAdContainer(this);
    }

    @Override
    public void onGameFocusChanged(boolean fromNotification) {
        LauncherCallbackDefaults.onGameFocusChanged(this, fromNotification);
    }

    @Override
    public Activity getActivity() {
        return launcher;
    }

    @Override
    public void requestInterstitial(boolean fromNotification) {
        // Only acts when canShowAd(3) allows it.
        if (launcher.canShowAd(3)) {
            // Show the interstitial Ad where possible
            if (AdsManager.getInstance().getInterstitialPlacement() == -1) {
                launcher.runOnUiThread(() -> AdsManager.getInstance().loadInterstitial(true));
                return;
            }

            if (launcher.uiHandler == null)
                return;
            // After 400 ms, the interstitial is shown only if the activity is still in the
            // foreground and the ad has loaded.
            launcher.uiHandler.postDelayed(() -> {
                if (launcher.isForeground && launcher.interstitialState.isLoaded()) {
                    AdsManager.getInstance().showInterstitial(AdsManager.getInstance().getInterstitialPlacement());
                }
            }, 400);
        }
    }

    @Override
    public void onExitRequested(int animateTime) {
        // Only an animateTime of 4 exits: it posts APP_WAS_BACKGROUND with false, then finishes.
        // Any other value is ignored.
        if (animateTime == 4 && launcher.uiHandler != null) {
            launcher.uiHandler.post(() -> {
                EventBus.getInstance().post(EventBus.EventType.APP_WAS_BACKGROUND, false);
                launcher.finish();
            });
        }
    }

    @Override
    public void openScoreScreen(int severity) {
        if (launcher.uiHandler != null) {
            // Finishing is posted, so it runs after the score activity below has been started;
            // severity is passed as the "gameType" extra.
            launcher.uiHandler.post(launcher::finish);
        }
        launcher.startActivity(new Intent(launcher, OnScoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("gameType", severity));
    }

    @Override
    public void onGameResumed() {
        LauncherCallbackDefaults.onGameResumed(this);
    }

    @Override
    public void showRewardAd(RewardAdActivity.RewardStatusListener rewardStatusListener) {
        // Update current status listener
        Experiments.INSTANCE.setRewardStatusListener(rewardStatusListener);
        // prepare to load reward ad
        launcher.startActivityForResult(new Intent(launcher, RewardAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 2000);
        // Request code 2000 is handled in BloxAndroidLauncher.onActivityResult, which forwards the
        // reward status to Experiments, where the listener was just stored.
        launcher.isShowingRewardAd = true;
    }

    @Override
    public void setOverlayVisible(boolean shouldOpen, int style) {
        if (launcher.uiHandler == null)
            return;
        launcher.uiHandler.post(() -> {
            if (shouldOpen)
                launcher.showThemeBackground(style);
            else
                launcher.hideThemeBackground(style);
        });
    }
}
