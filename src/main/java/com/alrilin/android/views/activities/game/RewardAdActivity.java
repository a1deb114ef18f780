/*
 * Full-screen activity that tries the configured rewarded ads one after another until one is
 * shown, then hands a result code back to its caller. The ads configuration arrives through an
 * observer registered with SubscriptionManager. Each non-empty list resets a ListIterator, and
 * loadNextAd pulls entries from it, skips unusable ones and starts a load. AdLoadCallback and the
 * full-screen callback update the shared flags adLoading, adLoaded, adShown and rewardEarned, and
 * a failed load asks for the next entry. Dismissal, an exhausted list or a missing network ends
 * the screen with RewardStatusResponse 1 on success, or 2, 3 or 4 on failure.
 */
package com.alrilin.android.views.activities.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.lordenex.blox.android.model.AdsConfiguration;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;

import adunits.AdUnitProvider;

import java.util.List;
import java.util.ListIterator;

import app.blox.ads.SubscriptionManager;
import app.core.Analytics;
import app.core.AppSettings;
import app.databinding.LoadingIndicatorBinding;
import app.network.UrlHelper;

public class RewardAdActivity extends Activity implements LifecycleOwner, Observer<AdsConfiguration> {

    /**
     * The activity is its own LifecycleOwner through this registry, which onStart moves to
     * ON_START.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private LoadingIndicatorBinding binding;

    /**
     * Null until a non-empty list arrives. finishFailed uses hasPrevious on it to tell whether any
     * entry was ever taken.
     */
    private ListIterator<AdsConfiguration.RewardAd> rewardAdIterator = null;

    private boolean rewardEarned = false;
    /**
     * Package-private so AdLoadCallback can update it. Together with adLoaded it stops loadNextAd
     * from starting a second load.
     */
    boolean adLoading = false;
    boolean adLoaded = false;
    /**
     * Set only once an ad actually appears on screen. A finish with this still false counts as
     * failed, even if a reward was earned.
     */
    private boolean adShown = false;

    private final RewardedAdLoadCallback adLoadCallback = new AdLoadCallback(this);

    /**
     * Shared with AdLoadCallback, which attaches it to each loaded ad before showing it.
     */
    final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            finishWithResult();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException(adError.getMessage()));

            loadNextAd();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            adShown = true;
            // The progress bar stays visible through loading and is hidden only once the ad is on
            // screen.
            binding.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdClicked() {
        }
    };

    /**
     * Success needs both the ad shown and the reward callback. Dismissing an ad before the reward
     * is granted leaves rewardEarned false and gives a failure.
     */
    private void finishWithResult() {
        if (adShown && rewardEarned) {
            finishCompleted();
        } else {
            finishFailed();
        }
    }

    private void finishCompleted() {
        Analytics.getInstance().logEvent("CompletedRewardAd");

        Intent intent = new Intent();
        intent.putExtra("RewardStatusResponse", 1);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    private void finishFailed() {
        Analytics.getInstance().logEvent("FailedRewardAd");

        Intent intent = new Intent();

        // Code 2 means an ad loaded and showed but gave no reward. Code 3 means at least one entry
        // was taken from the iterator but none showed. Code 4 means no list arrived or no entry
        // was taken, for example when the network is missing before the first one.
        if (adLoaded && adShown) {
            intent.putExtra("RewardStatusResponse", 2);
        } else if (rewardAdIterator != null && rewardAdIterator.hasPrevious()) {
            intent.putExtra("RewardStatusResponse", 3);
        } else {
            intent.putExtra("RewardStatusResponse", 4);
        }

        setResult(Activity.RESULT_CANCELED, intent);

        finish();
    }

    /**
     * Generic, so the show listener can pass its reward item straight through; only the flag is
     * used.
     */
    final <T> void onRewardEarned(T reward) {
        rewardEarned = true;
    }

    /**
     * Each attempt clears the reward and loaded flags and marks a load as pending before the
     * request goes out.
     */
    private void loadAd(String adUnitId) {
        rewardEarned = false;
        adLoaded = false;
        adLoading = true;

        // Request an ad.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // When personalised ads are not allowed, the AdMob network extra npa=1 is added to the
        // request.
        if (!AppSettings.getInstance().isPersonalizedAdsAllowed()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        RewardedAd.load(this, adUnitId, adRequestBuilder.build(), adLoadCallback);
    }

    /**
     * Needs a network, a list and a remaining entry; without them the screen ends as failed. Null
     * entries and entries with an empty unit id are skipped by recursing. Example: for list [null,
     * A] where A's unit id is empty, the first next() gives null and recurses, the second gives A,
     * the empty id recurses again, and the list is exhausted, so finishFailed returns code 3.
     */
    final void loadNextAd() {
        if (UrlHelper.isNetworkAvailable(this) && rewardAdIterator != null && rewardAdIterator.hasNext()) {
            if (adLoading || adLoaded) {
                return;
            }

            AdsConfiguration.RewardAd adInfo = rewardAdIterator.next();

            if (adInfo == null) {
                loadNextAd();

                return;
            }

            String adUnitId = AdUnitProvider.getAdUnitId(adInfo);

            if (adUnitId.isEmpty()) {
                loadNextAd();

                return;
            }

            loadAd(adUnitId);
        } else {
            finishFailed();
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before the content view is set, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_reward_ad);

        binding.progressBar.getIndeterminateDrawable().setColorFilter(
           new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY)
        );

        // This activity is both the lifecycle owner and the observer, so configuration updates
        // reach onChanged.
        SubscriptionManager.getInstance().observe(this, this);
    }

    /** The screen's own lifecycle starts with it, so the ads configuration it observes is delivered. */
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onDestroy() {
        // Resets the result flags and drops the configuration observer before the activity is torn
        // down.
        rewardEarned = false;
        adLoaded = false;
        adShown = false;

        SubscriptionManager.getInstance().removeObservers(this);

        super.onDestroy();
    }

    /**
     * Back is consumed with no action, so the screen ends only through finishWithResult or
     * finishFailed.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onChanged(AdsConfiguration obj) {
        // A null configuration is ignored. An empty list closes the screen as a failure if no
        // list was received before. A non-empty list replaces the iterator and starts again from
        // the first entry.
        if (obj == null) {
            return;
        }

        List<AdsConfiguration.RewardAd> rewardAdList = obj.getRewardAdList();

        if (rewardAdList != null && !rewardAdList.isEmpty()) {
            // A later list restarts from its first entry. If a load is still pending, loadNextAd
            // returns without starting another.
            rewardAdIterator = rewardAdList.listIterator();

            loadNextAd();
        } else if (rewardAdIterator == null) {
            finishFailed();
        }
    }

    public interface RewardStatusListener {
        void onRewardStatus(int rewardStatus);
    }
}
