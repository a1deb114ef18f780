/*
 * Hosts the game view in an activity and colours the splash, progress bar, banner strip and
 * overlay image from a theme type saved in preferences. It also shows banner ads once a
 * subscription observer delivers a configuration. onCreate binds the layout and runs setupTheme,
 * which creates uiHandler, embeds the game view and then calls setupBanner. LauncherListener
 * reaches back into uiHandler, binding, themeManager and the show/hide methods when the game calls
 * it. onStart loads the XML config and, after a return from background, starts a new player
 * session and rolls the daily challenge over when the local date has changed.
 */
package com.lordenex.blox.android.views.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lordenex.blox.android.model.AdsConfiguration;
import com.lordenex.blox.android.views.activities.base.BaseAndroidLauncher;
import com.lordenex.blox.android.views.custom.BannerAdView;
import com.alrilin.android.R;

import questions.Assets;
import questions.LabelFactory;

import app.blox.BlockColors;
import app.blox.ads.BloxUserManager;
import app.blox.ads.Experiments;
import app.blox.ads.SubscriptionManager;

import app.analytics.DateUtils;

import core.Analytics;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;

import app.databinding.GameBinding;

import app.game2.GameHostScreen;

import launcher.LauncherCallbacks;

import theme.ThemeManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BloxAndroidLauncher extends BaseAndroidLauncher implements Observer<AdsConfiguration> {
    /**
     * Built with this activity and passed to GameHostScreen in setupGameView, so game callbacks
     * come back through it.
     */
    private final LauncherCallbacks launcherListener = new LauncherListener(this);
    final ThemeManager themeManager = new ThemeManager();
    /**
     * Set true only when setupBanner gets past its checks, so showBackground can retry setup
     * lazily if the banner was skipped during onCreate; onDestroy clears it.
     */
    private boolean themeApplied = false;
    /**
     * Created in setupTheme; LauncherListener posts its UI work here and skips that work while
     * this is still null.
     */
    Handler uiHandler;
    GameBinding binding;
    private BannerAdView bannerView;

    /**
     * Returns early when shouldShowRating is false. Otherwise it runs setupBanner if it has not
     * completed yet, then makes bannerLayout visible even if setupBanner returned early.
     */
    final void showBackground() {
        if (!BloxUserManager.INSTANCE.shouldShowRating())
            return;
        if (!themeApplied)
            setupBanner();
        binding.bannerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The type picks the image, target alpha and fade-in length. For example, type 1 fills the
     * overlay with the theme overlay colour and fades to 0.7 over 800 ms, while type 0 and unknown
     * types use pop_stage_background at full alpha over 300 ms.
     */
    final void showThemeBackground(int type) {
        if (!BloxUserManager.INSTANCE.shouldShowRating())
            return;
        float alpha = 1f;
        int duration = 300;

        switch (type) {
            default:
                binding.overlayImage.setImageResource(R.drawable.pop_stage_background);
                break;
            case 0:
                binding.overlayImage.setImageResource(R.drawable.pop_stage_background);
                break;
            case 1:
                binding.overlayImage.setImageDrawable(new ColorDrawable(Color.parseColor(BlockColors.toColorString(BlockColors.overlayColor(themeManager.getThemeType())))));
                alpha = .7f;
                duration = 800;
                break;
            case 2:
                binding.overlayImage.setImageResource(R.drawable.theme_help_background);
                break;
            case 3:
                binding.overlayImage.setImageDrawable(new ColorDrawable(Color.parseColor(BlockColors.toColorString(BlockColors.dimOverlayColor(themeManager.getThemeType())))));
                alpha = .7f;
                duration = 150;
                break;
            case 4:
                binding.overlayImage.setImageDrawable(new ColorDrawable(Color.BLACK));
                alpha = .7f;
                break;
            case 5:
                binding.overlayImage.setImageDrawable(new ColorDrawable(Color.parseColor(BlockColors.toColorString(BlockColors.overlayColor(themeManager.getThemeType())))));
                alpha = .9f;
                break;
        }
        binding.overlayImage.setVisibility(View.VISIBLE);
        // Resetting to transparent first makes every call fade in from zero, even when the overlay
        // is already showing.
        binding.overlayImage.setAlpha(0f);
        binding.overlayImage.animate().alpha(alpha).setStartDelay(0).setDuration(duration).start();
    }

    final void hideBackground() {
        binding.bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Fade-out length by type: 1 is immediate, 2 takes 250 ms, 3 takes 150 ms, 4 takes 200 ms, and
     * any other type takes 340 ms. The view becomes GONE only in the end action.
     */
    final void hideThemeBackground(int type) {
        int duration = 340;
        switch (type) {
            case 1:
                duration = 0;
                break;
            case 2:
                duration = 250;
                break;
            case 3:
                duration = 150;
                break;
            case 4:
                duration = 200;
                break;
        }
        binding.overlayImage.animate().alpha(0).setStartDelay(0).setDuration(duration).withEndAction(() -> binding.overlayImage.setVisibility(View.GONE)).start();
    }

    private void setupTheme() {
        uiHandler = new Handler();
        SharedPreferences settings = getAppManager().getPreferences();
        // Defaults to theme 0 when nothing is stored; LauncherListener.onThemeChanged writes this
        // same key.
        int themeType = settings.getInt("themeType", 0);
        themeManager.setThemeType(themeType);

        // Set background color or logo
        binding.splashImage.setBackgroundColor(Color.parseColor(BlockColors.toColorString(BlockColors.splashBackgroundColor(themeType))));
        // Only theme 2 replaces the plain splash colour with a logo controller.
        if (themeType == 2) {
            binding.splashImage.setController(LabelFactory.createController(getContext(), Assets.AssetNames.THEME_LOGO, binding.splashImage));
        }
        // MULTIPLY tints the spinner's drawable with the theme's progress colour.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(BlockColors.toColorString(BlockColors.progressColor(themeType))), android.graphics.PorterDuff.Mode.MULTIPLY);
        binding.progressBar.setAlpha(.4f);

        // Loading theme 1 or 2 marks the premium theme as unlocked if it is not already.
        if ((themeType == 1 || themeType == 2) && !AppSettings.getInstance().isPremiumThemeUnlocked())
            AppSettings.getInstance().setPremiumThemeUnlocked(true);

        // The game view is added before banner setup, so it exists even when setupBanner returns
        // early.
        setupGameView();
        setupBanner();
    }

    private void setupBanner() {
        BloxUserManager userManager = BloxUserManager.INSTANCE;
        // The banner is only set up when both shouldShowRating and isTutorialStepDone hold.
        if (!userManager.shouldShowRating() || !userManager.isTutorialStepDone()) {
            return;
        }
        // Setup banner layout
        binding.bannerLayout.setVisibility(View.VISIBLE);
        binding.bannerLayout.setBackgroundColor(Color.parseColor(BlockColors.toColorString(BlockColors.bannerBackgroundColor(themeManager.getThemeType()))));
        binding.overlayImage.setVisibility(View.GONE);
        // Preloads the overlay image that matches shouldShowThemeTip while keeping the overlay
        // hidden.
        if (userManager.shouldShowThemeTip()) {
            binding.overlayImage.setImageResource(R.drawable.theme_help_background);
        } else {
            binding.overlayImage.setImageResource(R.drawable.pop_stage_background);
        }
        themeApplied = true;
        // A nonzero flag skips the ad view entirely; bannerView then stays null, and onChanged,
        // onPause, onResume and onDestroy skip it.
        boolean hideBloxBanner = AppConfig.getInstance().getConfig().getHideBloxBanner() != 0;
        if (!hideBloxBanner) {
            // Setup BannerAd View
            bannerView = new BannerAdView(this);
            binding.bannerContainer.addView(bannerView);

            binding.bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the subscription observer is added
                    // once per registration after the container's first layout.
                    binding.bannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    SubscriptionManager.getInstance().addObserver(BloxAndroidLauncher.this);
                }
            });
        }
    }


    private void setupGameView() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Requests 8 bits for each of the RGBA channels.
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;
        config.useImmersiveMode = true;
        // The game screen shares the activity's themeManager, so theme changes made on either side
        // are seen by both.
        View gameView = initializeForView(new GameHostScreen(launcherListener, themeManager), config);
        binding.gameContainer.addView(gameView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int rewardStatus = 0;
        switch (requestCode) {
            // Request code 2000 matches the reward activity started in
            // LauncherListener.showRewardAd; a missing result Intent still forwards status 0 to
            // Experiments.
            case 2000:
                if (data != null)
                    rewardStatus = data.getIntExtra("RewardStatusResponse", 0);
                Experiments.INSTANCE.onRewardResult(rewardStatus);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and the data binding.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.blox_launcher);
        Analytics.getInstance().trackScreen(Analytics.getInstance().getScreenName(BloxAndroidLauncher.class.getName()));
        setupTheme();
        // A fresh start has no saved state, so onStart does not treat the first launch as a return
        // from background.
        if (savedInstanceState == null)
            wasInBackground = false;
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        SubscriptionManager.getInstance().removeObserver(this);
        // Drops LauncherListener posts that are still pending so they do not run against a
        // destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        themeApplied = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerView != null)
            bannerView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null)
            bannerView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a return from background, the config is reloaded unless the intent passes refreshXML
        // as false (the default is true). In every other case it is loaded only if not yet loaded.
        if (getIntent().getBooleanExtra("refreshXML", true) && wasInBackground) {
            getAppManager().loadXmlConfig(this);
        } else {
            if (!AppSettings.getInstance().isConfigLoaded()) {
                getAppManager().loadXmlConfig(this);
            }
        }
        getAppManager().registerActivity(this, getClass().getName());
        // Captured before any session work; if it is null, the daily challenge sync at the end is
        // skipped.
        String lastPlayedDate = PlayerManager.getInstance().getLastPlayedDate();
        PlayerManager pm = PlayerManager.getInstance();
        if (wasInBackground) {
            PlayerManager.getInstance().resetSession();
            Calendar newDateCal = Calendar.getInstance();
            newDateCal.setTimeInMillis(System.currentTimeMillis());
            // The new session records the current hour and minute, for example 14 and 5 at 14:05.
            PlayerManager.getInstance().setSessionStartHour(newDateCal.get(Calendar.HOUR_OF_DAY));
            PlayerManager.getInstance().setSessionStartMinute(newDateCal.get(Calendar.MINUTE));
            PlayerManager.getInstance().getSessionEvents().clear();
            PlayerManager.getInstance().setSessionStartDate(DateUtils.format(newDateCal.getTime(), false));
            getAppManager().startNewSession();

            // A new day means the stored last-played date is null or differs from today's
            // formatted local date; when it equals today, nothing below runs.
            if (PlayerManager.getInstance().getLastPlayedDate() == null || !DateUtils.formatLocalDate(new Date()).equals(PlayerManager.getInstance().getLastPlayedDate())) {

                // A new day
                String currentLocalDate = DateUtils.formatLocalDate(new Date());

                // Today's challenge is continued only if it exists and its progress is at least 1.
                // Otherwise it is reset. Every branch stores today as the last-played date and
                // saves.
                if (pm.hasDailyChallenge(currentLocalDate)) {
                    if (pm.getDailyChallengeProgress(currentLocalDate) >= 1) {
                        pm.setLastPlayedDate(currentLocalDate);
                        pm.continueDailyChallenge();
                        pm.saveDailyChallenge();
                    } else {
                        pm.resetDailyChallenge();
                        pm.setLastPlayedDate(currentLocalDate);
                        pm.saveDailyChallenge();
                    }
                } else {
                    pm.resetDailyChallenge();
                    pm.setLastPlayedDate(currentLocalDate);
                    pm.saveDailyChallenge();
                }
                pm.saveDailyState();
                if (lastPlayedDate != null)
                    getAppManager().syncDailyChallenge(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Skipped when shouldShowRating is false. A null configuration, an empty or null banner list,
     * or no bannerView leaves the banner unchanged.
     */
    @Override
    public void onChanged(AdsConfiguration configuration) {
        // Pass the configured banners to the banner view
        if (!BloxUserManager.INSTANCE.shouldShowRating()) {
            return;
        }
        if (configuration != null) {
            List<AdsConfiguration.BannerAd> banners = configuration.getBanners();
            if (banners != null && !banners.isEmpty() && bannerView != null) {
                bannerView.setBannersList(banners);
                bannerView.showBanners(true);
            }
        }
    }

}
