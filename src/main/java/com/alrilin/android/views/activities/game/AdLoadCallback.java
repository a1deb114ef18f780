/*
 * Loader callback for the reward screen: it records the load result in the screen's flags, shows a
 * loaded ad at once with the screen's full-screen callback, and on failure reports the error to
 * Crashlytics and asks the screen for the next configured ad.
 */
package com.alrilin.android.views.activities.game;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Shows the rewarded ad as soon as it is loaded, or moves on to the next ad when loading fails.
 */
class AdLoadCallback extends RewardedAdLoadCallback {

    final RewardAdActivity rewardActivity;

    AdLoadCallback(RewardAdActivity activity) {
        this.rewardActivity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        rewardActivity.adLoading = false;
        rewardActivity.adLoaded = true;

        rewardedAd.setFullScreenContentCallback(rewardActivity.fullScreenCallback);
        rewardedAd.show(rewardActivity, rewardItem -> rewardActivity.onRewardEarned(rewardItem));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(loadAdError.getMessage()));

        // adLoading must be cleared before loadNextAd, because loadNextAd returns without
        // advancing while a load is marked as pending.
        rewardActivity.adLoading = false;
        rewardActivity.loadNextAd();
    }
}
