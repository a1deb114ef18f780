/*
 * Runs the screen shown after a game ends. The task circle zooms in and a segment image for
 * today's completed count shrinks onto it. The screen then moves on to the score screen, or on a
 * full day first plays a green burst, a daily-done message and a koala celebration. In skip mode a
 * continue button leads instead to an optional reward offer whose buttons depend on
 * PlayerManager.nextRewardType(). Rewards that leave the app are caught on return in onResume,
 * onShareCompleted or the ad result callback, which all go through completeReward, gated by
 * awaitingReward.
 */
package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.databinding.DataBindingUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.KoalaSprite;
import com.alrilin.android.views.custom.NativeExplosion;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.databinding.GameScreenBinding;

import app.core.AppConfig;
import app.core.AppSettings;
import app.core.Analytics;
import app.core.PlayerManager;

import app.analytics.KoalaHandImages;
import app.analytics.EventBus;
import app.analytics.RandomUtil;
import app.analytics.ScreenMetrics;

import app.network.UrlHelper;

import dialogs.MessageDialog;

public class GameCompleteActivity extends BaseActivity {

    /**
     * Boolean intent extra that onCreate reads once into skipMode. True selects the
     * continue-and-reward path in playCompleteAnimation instead of going on to runDoneAnimation.
     */
    public static String SKIP_MODE_KEY = "skipMode";
    /** The same extra under the names the score and workout screens use. */
    public static final String EXTRA_SHOW_SKIP_ANIMATION = SKIP_MODE_KEY;
    /** The legacy daily tab's name for EXTRA_SHOW_SKIP_ANIMATION. */
    public static final String EXTRA_SHOW_SKIP_SCREEN = EXTRA_SHOW_SKIP_ANIMATION;
    /**
     * A further name for the same key string, so any of these four constants sets the single
     * boolean that onCreate reads.
     */
    public static final String EXTRA_SKIP_GAMES = SKIP_MODE_KEY;
    /**
     * Registered in the constructor because AndroidX requires result launchers to be registered
     * before the activity is started. showRewardAd launches it, and its callback decides whether
     * the ad reward is granted.
     */
    private final ActivityResultLauncher<Intent> theRewardAdActivityLauncher;
    GameScreenBinding binding;
    /**
     * Set only in skip mode, for a non-subscriber whose adjusted count is 2 and who has more than
     * one played date. When it is false and extraGame is also false, continue goes straight to the
     * game intro and the skip-animation button is removed.
     */
    boolean hasMultipleGames;
    boolean skipEnabled;
    /**
     * Reward code that completeReward saves for today. It is 'e' whenever extraGame is set and '_'
     * when onContinueClicked finds no reward due; otherwise it holds the code
     * PlayerManager.nextRewardType() gave at that moment.
     */
    char rewardType;
    /**
     * Gate for completeReward. It is set when a reward action starts and cleared when the reward
     * is recorded, when hideReward runs on a grant or a skip, or when a follow intent fails to
     * start. Several return signals can arrive for one action, and only the first one that finds
     * the gate set grants anything.
     */
    boolean awaitingReward;
    /**
     * The task circle's layout params after onCreate made them a square of circleSize. Their width
     * and height are the unit for the sizes and offsets of the explosions, the koala and its
     * hands.
     */
    ConstraintLayout.LayoutParams circleLayoutParams;
    /**
     * Built in setupFollowButtons only for networks not yet followed whose app package is found;
     * otherwise they keep their previous value.
     */
    Intent facebookIntent;
    Intent twitterIntent;
    Intent instagramIntent;
    /**
     * Zero-based segment index: today's adjusted count minus one, never below 0. It picks the done
     * image, the circle child that ExplosionAnimationListener tints, the blue burst position, and
     * the 0.77 start scale used for index 2.
     */
    int imageIndex;
    /**
     * Built with the no-argument constructor while the activity object is created on the main
     * thread, so every task posted here runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Reset and recomputed in setupFollowButtons. The follow buttons read them at click time to
     * choose between launching the intent and showing a not-available dialog.
     */
    boolean facebookAvailable = false, instagramAvailable = false, twitterAvailable = false;
    /**
     * Lets startAnimationOnce run the intro animation only once per activity instance.
     */
    boolean animationStarted = false;
    /**
     * Set by onShareCompleted on the twitter path when no external app launch is pending. The next
     * onResume then grants the reward 500 ms later and clears this flag together with twitterFlow.
     */
    boolean shareReturnPending = false;
    private boolean skipMode;
    /**
     * Today's completed count after the subscription and reward adjustments in onCreate, where 5
     * means the day is done. finishAndNavigate uses it to lengthen its fades from 200 to 400 ms.
     */
    private int dayCount;
    /**
     * Koala routine 1 to 5, chosen by pickCelebration, which onCreate calls only when dayCount is
     * 5. While it stays 0, showKoala schedules no exit and animateKoalaOut matches no case.
     */
    private int celebrationType;
    /**
     * Indexed by imageIndex; with five entries, imageIndex has to stay within 0 to 4.
     */
    private final int[] earnedCircleDrawables = {
            R.drawable.ic_circle1,
            R.drawable.ic_circle2,
            R.drawable.ic_circle3,
            R.drawable.ic_circle4,
            R.drawable.ic_circle5};
    /**
     * Mark which follow is in progress; each follow method sets its own flag and clears the
     * others. onResume counts any of them as a finished follow, checking twitterFlow first.
     * twitterFlow also marks the twitter share path, which onShareCompleted handles separately.
     */
    private boolean followingFacebook = false, followingInstagram = false, twitterFlow = false;
    private KoalaSprite koalaSprite;
    /**
     * Koala size in pixels, computed in showKoala from its percent width and aspect ratio. The
     * exit moves in animateKoalaOut are fractions of these.
     */
    private float koalaHeight, koalaWidth;
    /**
     * Set once WhatsApp, SMS or the rating page was opened. They are never cleared here, so every
     * later onResume posts completeReward again, which returns at once after the gate has been
     * cleared.
     */
    private boolean whatsappShared = false;
    private SimpleDraweeView handRight, handLeft;
    private boolean smsShared = false;
    private boolean rateShared = false;
    /**
     * True when the config enables the extra game and a non-subscribed player has exactly one
     * played date. It forces reward code 'e' and makes continue offer the reward; with the config
     * force flag it also removes the skip button.
     */
    private boolean extraGame = false;
    /**
     * Set when the reward ad screen has returned.
     */
    boolean rewardAdOpened = false;
    /**
     * Created in applyPendingStrings and released in onDestroy.
     */
    private SoundPool soundPool;
    /**
     * Maps an asset path to its SoundPool id. A path whose asset failed to open has no entry, and
     * playSound then ignores it.
     */
    private final Map<String, Integer> soundIds = new HashMap<>();

    public GameCompleteActivity() {
        GameCompleteActivity This = this;

        // The callback first marks the ad screen as returned. RESULT_OK grants the reward on a
        // later handler pass. Any other result with no data intent logs a failure and shows the
        // no-video dialog, while any other result that carries data changes nothing further.
        theRewardAdActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {

                    This.rewardAdOpened = true;
                    if (result.getResultCode() == RESULT_OK) {
                        Analytics.getInstance().logEvent("CompletedGameRewardAd");
                        // Even with a zero delay, completeReward is deferred until after the
                        // result dispatch has returned.
                        This.handler.postDelayed(() -> {
                            This.completeReward();
                        }, 0);
                    } else if (result.getData() == null) {
                        Analytics.getInstance().logEvent("FailedGameRewardAd");
                        This.showNoVideoDialog();
                    }
                });

    }

    /**
     * Records the pending reward and moves the screen on to the next-game layout. It is reached
     * from the ad callback, onShareCompleted, onResume and the extra-game button.
     */
    private void completeReward() {
        // Returns when no reward action is outstanding, so repeated return signals for one action
        // grant the reward only once.
        if (!awaitingReward) {
            return;
        }
        Analytics.getInstance().logEvent("FinishRewardScreen");
        final PlayerManager Player = PlayerManager.getInstance();
        String todayDate = Player.getTodayDate();
        // The date is read once and stored with rewardType. The gate is cleared before the
        // player-change broadcast and before shrinkCircle, which clears it again through
        // hideReward.
        Player.setRewardForDate(rewardType, todayDate);
        awaitingReward = false;

        EventBus.getInstance().post(EventBus.EventType.PLAYER_CHANGES, null);
        shrinkCircle();
    }

    /**
     * The gate is set before the base share starts, so that onShareCompleted can grant the reward
     * when the share reports back.
     */
    private void shareFacebook() {
        awaitingReward = true;
        Analytics.getInstance().logEvent("PressRewardButton", "Facebook");
        Analytics.getInstance().logEvent("ShareReward", "Facebook");

        shareAppLinkFacebook(true);
    }

    /**
     * Overrides the base SMS share to add reward tracking. The gate and smsShared are set only
     * after super.shareSms() returns normally, so a thrown failure is recorded and leaves no
     * reward pending.
     */
    public void shareSms() {
        Analytics.getInstance().logEvent("PressRewardButton", "SMS");
        try {
            super.shareSms();
            Analytics.getInstance().logEvent("ShareReward", "SMS");
            awaitingReward = true;
            smsShared = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * A config value of 1 forces the web share and clears twitterFlow first, so onShareCompleted
     * grants the reward directly. Otherwise the app share runs with twitterFlow still set by the
     * button, and onShareCompleted waits for the return to this screen.
     */
    private void shareTwitterReward() {
        awaitingReward = true;
        Analytics.getInstance().logEvent("PressRewardButton", "Twitter");
        Analytics.getInstance().logEvent("ShareReward", "Twitter");
        AppConfig App = AppConfig.getInstance();

        XMLData xmlData = App.getXmlData();
        if (xmlData.getForceTwitterPopup() == 1) {
            twitterFlow = false;
            shareTwitterWeb();
        } else {
            shareTwitter();
        }
    }

    /**
     * Works like shareSms: the gate and whatsappShared are set only when shareWhatsapp returns
     * normally. On failure the exception is recorded and the user sees a not-available dialog
     * instead.
     */
    private void shareWhatsappReward() {
        Analytics.getInstance().logEvent("PressRewardButton", "Whatsapp");
        try {
            shareWhatsapp();
            Analytics.getInstance().logEvent("ShareReward", "Whatsapp");
            awaitingReward = true;
            whatsappShared = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            try {
                MessageDialog.create(R.string.whatsapp_unavailable).show(getSupportFragmentManager(),
                        MessageDialog.class.getName());
            } catch (IllegalStateException ignored) {
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Shown when the network check fails, or when the ad screen returns without success and
     * without data.
     */
    private void showNoVideoDialog() {
        MessageDialog.create(getResources().getString(R.string.no_video_available_try_later),
                R.string.continue_w
        ).show(getSupportFragmentManager(), "");
    }

    /**
     * Moves the circle to 75% scale with its centre at the screen's horizontal middle and at 20%
     * of its height, then switches it to reward mode and shows the offer. The subtracted quarter
     * terms undo the shift caused by scaling about the view's centre, so the net move is W/2 - w/2
     * - x. For example, a 540 px circle at x 270 on a 1080 px screen gives 540 - 202.5 - 270 -
     * 67.5 = 0.
     */
    private void animateRewardCircle() {
        float animateY, animateX;
        animateX = ScreenMetrics.width / 2 - ((binding.taskCircle.getMeasuredWidth() * .75f) / 2) - binding.taskCircle.getX() - binding.taskCircle.getMeasuredWidth() * 0.25f / 2;
        animateY = ScreenMetrics.height * 2 / 10 - binding.taskCircle.getMeasuredHeight() * .75f / 2 - binding.taskCircle.getY() - binding.taskCircle.getMeasuredHeight() * 0.25f / 2;
        int showReward = AppConfig.getInstance().getXmlData().getShowVideoReward();
        // Without a video reward the circle is moved down by the deal title's top margin. The end
        // action then adds the same margin to the reward container's top in that case, and
        // subtracts it when the video reward is shown.
        int topMargin = ((ConstraintLayout.LayoutParams) binding.dealTitleText.getLayoutParams()).topMargin;
        if (showReward == 0) {
            animateY = animateY + topMargin;
        }

        // Hidden at once so that continue cannot be pressed again while the circle moves.
        binding.continueContainer.setVisibility(View.INVISIBLE);
        GameCompleteActivity This = this;
        ViewCompat.animate(binding.taskCircle)
                .translationX(animateX)
                .translationY(animateY)
                .scaleX(.75f)
                .scaleY(.75f)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    This.binding.completeHeader.setVisibility(View.INVISIBLE);
                    This.binding.taskCircle.showRewardMode();
                    PlayerManager Player = PlayerManager.getInstance();
                    char nextRewardType = Player.nextRewardType();
                    // Extra-workout mode is shown only when the upcoming reward is 'e' and the
                    // config enables extra workouts.
                    if (nextRewardType == 'e' && AppConfig.getInstance().getXmlData().getExtraWorkout() == 1) {
                        This.binding.taskCircle.showExtraWorkout();
                    }
                    ConstraintLayout.LayoutParams LP = ((ConstraintLayout.LayoutParams) This.binding.rewardContainer.getLayoutParams());
                    // The reward container starts below the scaled circle: 20% of the screen
                    // height plus 75% of the circle height. For a 2000 px screen and a 540 px
                    // circle that is 400 + 405 = 805 px, before the title margin is added or
                    // subtracted.
                    LP.topMargin = (int) (ScreenMetrics.height * 2 / 10 + (This.binding.taskCircle.getMeasuredHeight()
                            * .75f));
                    if (showReward == 0) {
                        LP.topMargin += +topMargin;
                    } else {
                        LP.topMargin += -topMargin;
                    }
                    This.binding.rewardContainer.setLayoutParams(LP);
                    This.showRewardMessage();
                })
                .start();
        // Fades the completion info out in parallel with the 500 ms move.
        ViewCompat.animate(binding.completeInfoLayout)
                .alpha(0)
                .setDuration(500)
                .start();
    }

    /**
     * Builds the reward buttons for the current reward code. 'a' gets share buttons plus an
     * optional video-ad button, 'r' a rating button, 'e' an extra-game button, 's' Facebook and
     * Twitter shares and 'm' follow buttons; every other code gets WhatsApp with or without SMS.
     * The button area then fades in and the skip button is set up.
     */
    private void setupRewardButtons() {
        final PlayerManager Player = PlayerManager.getInstance();
        final char nextRewardType = Player.nextRewardType();
        String type = "";
        // The label only names the offer in analytics; a code not listed leaves it empty.
        switch (nextRewardType) {
            case 'w':
                type = "Whatsapp";
                break;
            case 'g':
                type = "FacebookGameRequest";
                break;
            case 'f':
                type = "FacebookInvite";
                break;
            case 's':
                type = "FacebookTwitterShare";
                break;
            case 'm':
                type = "Following";
                break;
            case 'r':
                type = "RateApp";
                break;
            case 'e':
                type = "ExtraGame";
                break;
            case 'u':
                type = "Video";
                break;
            case 'a':
                type = "ShareAndRewarded";
                break;
        }
        Analytics.getInstance().logEvent("ShowRewardScreen", type);

        if (nextRewardType == 'a') {
            // WhatsApp is offered only when its package is installed. It then adds a fourth
            // button, so every item shrinks.
            boolean hasWhatsapp = hasPackage("com.whatsapp");

            boolean tablet = getResources().getBoolean(R.bool.not_tablet);
            // With R.bool.not_tablet true, items are 18% of the screen width, or 16% with
            // WhatsApp; false gives 16% or 14%. On a 1080 px screen that is 194 or 172 in the
            // first case, and 172 or 151 in the second.
            int itemSize = ScreenMetrics.width * (tablet ? 18 : 16) / 100;
            if (hasWhatsapp) {
                itemSize = ScreenMetrics.width * (tablet ? 16 : 14) / 100;
            }
            // The side margins are half the padding resource when not_tablet is true and a quarter
            // of it when false.
            int lef_right = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right) / (tablet ? 2 : 4);
            // One params object is shared by every share button in this branch, which gives them
            // the same size and margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            layoutParams.rightMargin = lef_right;
            layoutParams.leftMargin = lef_right;
            GameCompleteActivity This = this;
            if (hasWhatsapp) {
                binding.shareWhatsappButton.setLayoutParams(layoutParams);

                binding.shareWhatsappButton.setVisibility(View.VISIBLE);

                binding.shareWhatsappButton.setOnClickListener(v -> This.shareWhatsappReward());

            }
            binding.shareSmsButton.setLayoutParams(layoutParams);
            binding.shareFacebookButton.setLayoutParams(layoutParams);
            binding.shareTwitterButton.setLayoutParams(layoutParams);

            binding.shareSmsButton.setVisibility(View.VISIBLE);
            binding.shareFacebookButton.setVisibility(View.VISIBLE);
            binding.shareTwitterButton.setVisibility(View.VISIBLE);
            binding.shareSmsButton.setOnClickListener(v -> This.shareSms());
            binding.shareFacebookButton.setOnClickListener(v -> This.shareFacebook());
            // twitterFlow is set before the share starts, so onShareCompleted and onResume handle
            // the return as the twitter path.
            binding.shareTwitterButton.setOnClickListener(v -> {
                twitterFlow = true;
                This.shareTwitterReward();
            });

            binding.shareButtonsLayout.setVisibility(View.VISIBLE);
            int showReward = AppConfig.getInstance().getXmlData().getShowVideoReward();
            // A config value of 1 adds the video-ad button, pinned to the bottom of its frame. The
            // share row is then raised so that its bottom margin equals the button's bottom margin
            // plus its layout height.
            if (showReward == 1) {

                int size = (int) (getResources().getDimensionPixelSize(R.dimen.material_app_button_height) * .45f);
                binding.rewardButton.setIconSize(size);
                binding.rewardButton.setIconResource(R.drawable.ad_video_icon);
                binding.rewardButton.setText(getRewardButtonText());
                binding.rewardButton.setVisibility(View.VISIBLE);

                binding.resumeFrame.setVisibility(View.VISIBLE);
                binding.rewardButton.setOnClickListener(v -> {
                    This.showRewardAd();
                });
                FrameLayout.LayoutParams LP = ((FrameLayout.LayoutParams) binding.rewardButton.getLayoutParams());
                LP.gravity = Gravity.BOTTOM;
                LP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_btns_margin_bottom);
                binding.rewardButton.setLayoutParams(LP);

                LP = ((FrameLayout.LayoutParams) binding.shareButtonsLayout.getLayoutParams());
                LP.gravity = Gravity.BOTTOM;
                LP.bottomMargin = ((FrameLayout.LayoutParams) binding.rewardButton.getLayoutParams()).bottomMargin + ((FrameLayout.LayoutParams) binding.rewardButton.getLayoutParams()).height;
                binding.shareButtonsLayout.setLayoutParams(LP);
            }
        } else if ((nextRewardType != 's') && (nextRewardType != 'm') && (nextRewardType != 'r') && (nextRewardType != 'e')) {
            // SMS mode 1 shows WhatsApp and SMS share buttons; any other value shows a single
            // WhatsApp reward button instead.
            if (AppConfig.getInstance().getXmlData().getSmsMode() == 1) {
                // With R.bool.not_tablet true, the buttons are 20% of the width with the full side
                // padding. False replaces this with 18% and a quarter of the padding, for example
                // 216 or 194 px on a 1080 px screen.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenMetrics.width * 20 / 100,
                        ScreenMetrics.width * 20 / 100);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right);
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right);
                boolean tablet = getResources().getBoolean(R.bool.not_tablet);
                if (!tablet) {
                    layoutParams = new LinearLayout.LayoutParams(ScreenMetrics.width * 18 / 100,
                            ScreenMetrics.width * 18 / 100);
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right) / 4;
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right) / 4;
                }
                binding.shareWhatsappButton.setLayoutParams(layoutParams);
                binding.shareSmsButton.setLayoutParams(layoutParams);

                binding.shareWhatsappButton.setVisibility(View.VISIBLE);
                binding.shareSmsButton.setVisibility(View.VISIBLE);
                GameCompleteActivity This = this;
                binding.shareWhatsappButton.setOnClickListener(v -> This.shareWhatsappReward());
                binding.shareSmsButton.setOnClickListener(v -> This.shareSms());

                binding.shareButtonsLayout.setVisibility(View.VISIBLE);
            } else {

                // The icon is 55% of the material button height.
                int size = (int) (getResources().getDimensionPixelSize(R.dimen.material_app_button_height) * .55f);
                binding.rewardButton.setIconSize(size);
                binding.rewardButton.setText(getRewardButtonText());
                binding.rewardButton.setIconResource(R.drawable.whatsapp_reward);
                binding.rewardButton.setVisibility(View.VISIBLE);

                binding.resumeFrame.setVisibility(View.VISIBLE);

                GameCompleteActivity This = this;
                binding.rewardButton.setOnClickListener(v -> This.shareWhatsappReward());
            }
        } else {
            // Rating: the gate and rateShared are set only if opening the store listing did not
            // throw. onResume then marks rating as done and grants the reward.
            if (nextRewardType == 'r') {

                int size = (int) (getResources().getDimensionPixelSize(R.dimen.material_app_button_height) * .55f);
                binding.rewardButton.setIconSize(size);
                binding.rewardButton.setText(getRewardButtonText());
                binding.rewardButton.setIconResource(R.drawable.rate_reward);
                // Clearing the tint keeps the icon's own colours.
                binding.rewardButton.setIconTint(null);

                binding.rewardButton.setVisibility(View.VISIBLE);

                binding.resumeFrame.setVisibility(View.VISIBLE);

                GameCompleteActivity This = this;
                binding.rewardButton.setOnClickListener(v -> {
                    Analytics.getInstance().logEvent("PressRewardButton", "RateApp");
                    try {
                        This.openPlayStoreListing();
                        Analytics.getInstance().logEvent("ShareReward", "RateApp");
                        This.awaitingReward = true;
                        This.rateShared = true;
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                });
            } else if (nextRewardType == 'e') {

                int size = (int) (getResources().getDimensionPixelSize(R.dimen.material_app_button_height) * .55f);
                binding.rewardButton.setIconSize(size);
                binding.rewardButton.setText(getRewardButtonText());
                binding.rewardButton.setIconResource(R.drawable.gift_reward);

                binding.rewardButton.setVisibility(View.VISIBLE);

                binding.resumeFrame.setVisibility(View.VISIBLE);

                GameCompleteActivity This = this;
                binding.rewardButton.setOnClickListener(v -> {
                    Analytics.getInstance().logEvent("PressRewardButton", "ExtraGame");
                    if (AppConfig.getInstance().getXmlData().getExtraWorkout() == 1) {
                        Analytics.getInstance().logEvent("UnlockedExtraWorkout");
                        String todayDate = PlayerManager.getInstance().getTodayDate();
                        PlayerManager.getInstance().setFullWorkoutRewardDate(todayDate);
                    } else {
                        Analytics.getInstance().logEvent("UnlockedExtraGame");

                    }
                    This.awaitingReward = true;
                    This.completeReward();

                });

            } else if (nextRewardType == 's') {
                // Same sizing rule as the SMS-mode branch, applied here to the Facebook and
                // Twitter share buttons.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenMetrics.width * 20 / 100,
                        ScreenMetrics.width * 20 / 100);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right);
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right);
                boolean tablet = getResources().getBoolean(R.bool.not_tablet);
                if (!tablet) {
                    layoutParams = new LinearLayout.LayoutParams(ScreenMetrics.width * 18 / 100,
                            ScreenMetrics.width * 18 / 100);
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right) / 4;
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_padding_lef_right) / 4;
                }
                binding.shareFacebookButton.setLayoutParams(layoutParams);
                binding.shareTwitterButton.setLayoutParams(layoutParams);

                binding.shareFacebookButton.setVisibility(View.VISIBLE);
                binding.shareTwitterButton.setVisibility(View.VISIBLE);
                GameCompleteActivity This = this;
                binding.shareFacebookButton.setOnClickListener(v -> This.shareFacebook());
                binding.shareTwitterButton.setOnClickListener(v -> {
                    twitterFlow = true;
                    This.shareTwitterReward();
                });
                binding.shareButtonsLayout.setVisibility(View.VISIBLE);
            } else if (nextRewardType == 'm') {

                // Follow offers are built separately because their availability depends on
                // installed apps and earlier follows.
                setupFollowButtons();
            }
        }
        // The button area fades in for every code.
        ViewCompat.animate(binding.rewardButtonsLayout)
                .alpha(1)
                .setDuration(350)
                .start();
        // With extraGame and the config force flag, the skip button is removed, so the offer has
        // to be taken. Otherwise the button's click listener is attached only when the 350 ms
        // fade-in ends.
        if (extraGame && AppConfig.getInstance().getXmlData().getForceExtraGame() == 1) {
            binding.skipRewardButton.setVisibility(View.GONE);
        } else {
            GameCompleteActivity This = this;
            // Captures the analytics label for the skip event.
            String s = type;
            ViewCompat.animate(binding.skipRewardButton)
                    .alpha(1)
                    .setDuration(350)
                    .withEndAction(() -> {
                        This.binding.skipRewardButton.setOnClickListener(v -> {
                            Analytics.getInstance().logEvent("SkipRewardScreen", s);
                            This.skipRewardScreen();
                        });
                    })
                    .start();
        }
    }

    /**
     * Makes the reward container visible with the config deal title and the text for the current
     * code, animates them in, and sets up the buttons 500 ms later.
     */
    private void showRewardMessage() {
        Analytics.getInstance().logScreen("Reward");
        binding.rewardContainer.setVisibility(View.VISIBLE);
        String dealTitle = AppConfig.getInstance().getXmlData().getDealTitle();
        binding.dealTitleText.setText(dealTitle);

        binding.rewardText.setText(getRewardText());
        // The title starts transparent at 120% size. The two animate() calls run together: alpha
        // goes to 1 over 400 ms and scale goes back to 1 over 600 ms.
        binding.dealTitleText.setAlpha(0.0f);
        binding.dealTitleText.setScaleX(1.2f);
        binding.dealTitleText.setScaleY(1.2f);

        binding.dealTitleText.animate().alpha(1).setDuration(400).start();

        binding.dealTitleText.animate().scaleX(1.0f).scaleY(1.0f).setDuration(600)
                .setInterpolator(new DecelerateInterpolator()).start();

        binding.rewardText.animate().alpha(1).setDuration(1000).start();
        GameCompleteActivity This = this;
        handler.postDelayed(() -> {
            This.setupRewardButtons();
        }, 500);
    }

    /**
     * Hides the reward UI and moves the circle to 95% scale, with its centre at the horizontal
     * middle and at 10% of the screen height. The (1 - .95) terms cancel the centre-pivot shift,
     * as in animateRewardCircle.
     */
    private void shrinkCircle() {
        hideReward();
        float animateY, animateX;
        animateX = ScreenMetrics.width / 2 - ((binding.taskCircle.getMeasuredWidth() * .95f) / 2) - binding.taskCircle.getX() - binding.taskCircle.getMeasuredWidth() * (1 - .95f) / 2;
        animateY = ScreenMetrics.height * 10 / 100 - binding.taskCircle.getMeasuredHeight() * .95f / 2 - binding.taskCircle.getY() - binding.taskCircle.getMeasuredHeight() * (1 - .95f) / 2;

        GameCompleteActivity This = this;
        ViewCompat.animate(binding.taskCircle)
                .translationX(animateX)
                .translationY(animateY)
                .scaleX(.95f)
                .scaleY(.95f)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    // The next-game container's top goes to 34% of the screen height plus the
                    // scaled circle height, minus the text's own top margin and padding, so the
                    // visible text starts at that line. For a 2000 px screen and a 540 px circle
                    // that is 680 + 513 = 1193 px before the subtractions.
                    int topMargin = ((LinearLayout.LayoutParams) This.binding.nextGameText.getLayoutParams()).topMargin;
                    int paddingTop = This.binding.nextGameText.getPaddingTop();
                    ConstraintLayout.LayoutParams LP = ((ConstraintLayout.LayoutParams) This.binding.nextGameContainer.getLayoutParams());
                    LP.topMargin = (int) (ScreenMetrics.height * 34 / 100 + (This.binding.taskCircle.getMeasuredHeight()
                            * .95f) - topMargin - paddingTop);
                    This.binding.nextGameContainer.setLayoutParams(LP);
                })
                .start();

        final PlayerManager Player = PlayerManager.getInstance();
        if (Player.isExtraGameToday()) {
            // On an extra-game day the text switches to R.string.game_3_and_4_unlocked.
            binding.nextGameText.setText(R.string.game_3_and_4_unlocked);
        }
        // finishCircleAnimation waits the same 500 ms as the move.
        handler.postDelayed(() -> {
            This.finishCircleAnimation();
        }, 500);
    }

    /**
     * Shows the multiplier animation and the next-game text and button. The button stops the
     * circle's animations and opens the game intro for the current game.
     */
    private void finishCircleAnimation() {

        final PlayerManager Player = PlayerManager.getInstance();
        if (Player.isExtraGameToday()) {
            binding.taskCircle.updateExtraGames(null);
        }

        GameCompleteActivity This = this;
        // The multiplier sound plays 400 ms after the circle reports through this callback.
        binding.taskCircle.animateMultiplier((source, value) -> {
            This.handler.postDelayed(() -> {
                This.playSound("soundFX/multiplier3.mp3");
            }, 400);
        });

        binding.nextGameContainer.setVisibility(View.VISIBLE);
        ViewCompat.animate(binding.nextGameText)
                .alpha(1)
                .setDuration(500)
                .start();

        ViewCompat.animate(binding.nextGameButton)
                .alpha(1)
                .setDuration(500)
                .start();

        // The button hides itself at once so it cannot be pressed twice; finishAndNavigate(600)
        // then waits 300 ms before its fades.
        binding.nextGameButton.setOnClickListener(v -> {
            This.binding.nextGameButton.setVisibility(View.GONE);
            ViewCompat.animate(This.binding.nextGameText)
                    .alpha(0)
                    .setDuration(500)
                    .start();
            This.binding.taskCircle.stopAnimations();
            This.finishAndNavigate(300 * 2, new Intent(This, GameIntroActivity.class).putExtra("gameType", Player.getCurrentGame()));
        });
    }

    /**
     * Declines the offer: the reward UI is hidden, which clears the gate, and the game intro opens
     * after a 350 ms wait.
     */
    private void skipRewardScreen() {
        readRewardTypeAgain();
        hideReward();
        binding.taskCircle.stopAnimations();
        finishAndNavigate(350 * 2, new Intent(this, GameIntroActivity.class).putExtra("gameType", PlayerManager.getInstance().getCurrentGame()));
    }

    private void playCompleteAnimation() {

        // Normal path: the done image fades in while shrinking about its centre to 0.2508 of its
        // size. It starts from 1 over 300 ms, or for imageIndex 2 from 0.77 over 250 ms.
        // Fill-after keeps the end state, and ExplosionAnimationListener then tints the segment,
        // removes the image and fires the blue burst.
        if (!skipMode) {
            binding.doneImage.setVisibility(View.VISIBLE);

            float ratio = imageIndex == 2 ? .77f : 1;
            int duration = imageIndex == 2 ? 250 : 300;
            Animation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setFillEnabled(true);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());

            Animation scaleAnimation = new ScaleAnimation(ratio, .2508f
                    , ratio, .2508f
                    , Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            scaleAnimation.setDuration(duration);
            scaleAnimation.setFillEnabled(true);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            animationSet.setInterpolator(new AccelerateInterpolator());

            animationSet.setAnimationListener(new ExplosionAnimationListener(this));

            binding.doneImage.startAnimation(animationSet);

            GameCompleteActivity This = this;
            playSound("soundFX/done_hit3.mp3");

            // runDoneAnimation starts 750 ms after the overlay begins, after the 250 or 300 ms
            // shrink has ended.
            binding.taskCircle.postDelayed(This::runDoneAnimation, 250 + 500);

        } else {
            // Skip path: the circle shows its completed state at once and the info fades in; 750
            // ms later the continue controls appear.
            playSound("soundFX/done4.mp3");
            binding.taskCircle.showCompleted();
            ViewCompat.animate(binding.completeInfoLayout)
                    .alpha(1)
                    .setDuration(330)
                    .start();

            GameCompleteActivity This = this;
            binding.continueContainer.postDelayed(() -> {
                // With a single game the skip-animation button is removed, and unless extraGame is
                // set the continue label becomes R.string.fifth_game.
                if (!This.hasMultipleGames) {
                    This.binding.skipAnimationButton.setVisibility(View.GONE);
                    if (!This.extraGame) {
                        This.binding.continueButton.setText(This.getString(R.string.fifth_game));
                    }
                }
                // The skip-animation button only logs an action on the game session.
                This.binding.skipAnimationButton.setOnClickListener(v -> {
                    This.getGameSession().logAction("SkipAnimation");
                });
                This.binding.continueContainer.setVisibility(View.VISIBLE);
                ViewCompat.animate(This.binding.continueContainer)
                        .alpha(1)
                        .setDuration(350)
                        .start();
            }, 250 + 500);

            // The continue listener is set right away, while its container becomes visible only
            // after the delay.
            binding.continueButton.setOnClickListener(v -> {
                This.onContinueClicked();
            });
        }

    }

    private void readRewardType() {
        PlayerManager Player = PlayerManager.getInstance();

        Player.nextRewardType();

    }

    private void readRewardTypeAgain() {
        PlayerManager Player = PlayerManager.getInstance();
        Player.nextRewardType();

    }

    /**
     * For each network not yet followed, the app package is looked up. getPackageInfo throws when
     * the app is not installed, which leaves the intent unset and the flag false. Buttons for
     * networks already followed are removed; the others show a not-available dialog when clicked
     * with no app present.
     */
    private void setupFollowButtons() {
        PlayerManager Player = PlayerManager.getInstance();
        boolean followedFacebook = Player.getFacebookFollowed() != 0;
        boolean followedInstagram = Player.getInstagramFollowed() != 0;
        boolean followedTwitter = Player.getTwitterFollowed() != 0;
        facebookAvailable = false;
        instagramAvailable = false;
        twitterAvailable = false;
        if (!followedFacebook) {
            try {
                getPackageManager().getPackageInfo("com.facebook.katana", 0);
                facebookIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("fb://page/100000000000000"));
                facebookAvailable = true;
            } catch (Exception ignored) {
            }
        }
        if (!followedTwitter) {
            try {
                getPackageManager().getPackageInfo("com.twitter.android", 0);
                twitterIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("twitter://user?screen_name=ExampleGamesApp"));
                twitterAvailable = true;
            } catch (Exception ignored) {
            }
        }

        if (!followedInstagram) {
            try {
                getPackageManager().getPackageInfo("com.instagram.android", 0);
                instagramIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/_u/examplegamesapp"));
                // Pinning the package makes the link open in the Instagram app only.
                instagramIntent.setPackage("com.instagram.android");
                instagramAvailable = true;
            } catch (Exception ignored) {
            }
        }

        // With R.bool.not_tablet true, the follow buttons are 24% of the screen width, otherwise
        // 21%: 259 or 226 px on a 1080 px screen. All three buttons share one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenMetrics.width * 24 / 100,
                ScreenMetrics.width * 24 / 100);
        boolean tablet = getResources().getBoolean(R.bool.not_tablet);
        if (!tablet) {
            layoutParams = new LinearLayout.LayoutParams(ScreenMetrics.width * 21 / 100,
                    ScreenMetrics.width * 21 / 100);
        }
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_btns_margin_lef_right);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.complete_pro_container_btns_margin_lef_right);
        binding.followFacebookButton.setLayoutParams(layoutParams);
        binding.followTwitterButton.setLayoutParams(layoutParams);
        binding.followInstagramButton.setLayoutParams(layoutParams);
        if (!followedFacebook) {
            GameCompleteActivity This = this;
            binding.followFacebookButton.setOnClickListener(v -> {
                if (!This.facebookAvailable) {
                    try {
                        MessageDialog.create(R.string.facebook_unavailable).show(This.getSupportFragmentManager(),
                                MessageDialog.class.getName());
                    } catch (IllegalStateException ignored) {
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                } else {
                    This.followFacebook();
                    PlayerManager.getInstance().setFollowedFacebook(1);
                }
            });
        } else {
            binding.followFacebookButton.setVisibility(View.GONE);
        }
        if (!followedTwitter) {
            GameCompleteActivity This = this;
            binding.followTwitterButton.setOnClickListener(v -> {
                if (!This.twitterAvailable) {
                    try {
                        MessageDialog.create(R.string.twitter_unavailable).show(This.getSupportFragmentManager(),
                                MessageDialog.class.getName());
                    } catch (IllegalStateException ignored) {
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                } else {
                    This.followTwitter();
                    PlayerManager.getInstance().setFollowedTwitter(1);
                }
            });
        } else {
            binding.followTwitterButton.setVisibility(View.GONE);
        }
        if (!followedInstagram) {
            GameCompleteActivity This = this;
            binding.followInstagramButton.setOnClickListener(v -> {
                if (!This.instagramAvailable) {
                    try {
                        MessageDialog.create(R.string.instagram_unavailable).show(This.getSupportFragmentManager(),
                                MessageDialog.class.getName());
                    } catch (IllegalStateException ignored) {
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                } else {
                    This.followInstagram();
                    PlayerManager.getInstance().setFollowedInstagram(1);
                }
            });
        } else {
            binding.followInstagramButton.setVisibility(View.GONE);
        }

        binding.followButtonsLayout.setVisibility(View.VISIBLE);
    }

    private void startAnimationOnce() {
        if (!animationStarted) {

            animationStarted = true;

            showCircleAnimation();
        }
    }

    /**
     * Waits duration / 2 ms, then fades the daily-done text and the circle over 400 ms when
     * dayCount is at least 5, else 200 ms. At the end it starts finalIntent when it is not null,
     * and finishes this activity together with every activity below it in the task that shares its
     * affinity. For example, 600 waits 300 ms, and 0 starts the fades on the next handler pass.
     */
    private void finishAndNavigate(int duration, final Intent finalIntent) {
        GameCompleteActivity This = this;
        handler.postDelayed(() -> {
            ViewCompat.animate(This.binding.dailyDoneText)
                    .alpha(0)
                    .setStartDelay(0)
                    .setDuration(This.dayCount >= 5 ? 400 : 200)
                    .start();
            ViewCompat.animate(This.binding.taskCircle)
                    .alpha(0)
                    .setStartDelay(0)
                    .setDuration(This.dayCount >= 5 ? 400 : 200)
                    .withEndAction(() -> {
                        This.binding.taskCircle.clearAnimation();

                        if (finalIntent != null) {
                            ContextCompat.startActivity(This, finalIntent, null);
                        }

                        ActivityCompat.finishAffinity(This);
                    })
                    .start();

        }, duration / 2);
    }

    /**
     * Each follow method sets the gate and its own flag and clears the other two, so onResume
     * reports only the latest follow. If startActivity throws, the flag and the gate are cleared,
     * so no reward follows, and a not-available dialog is shown.
     */
    private void followFacebook() {
        awaitingReward = true;
        followingInstagram = false;
        followingFacebook = true;
        twitterFlow = false;
        Analytics.getInstance().logEvent("PressRewardFollow", "Facebook");
        try {
            startActivity(facebookIntent);
        } catch (Exception e) {
            followingFacebook = false;
            awaitingReward = false;
            try {
                MessageDialog.create(R.string.facebook_unavailable).show(getSupportFragmentManager(),
                        MessageDialog.class.getName());
            } catch (IllegalStateException ignored) {
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    private void followInstagram() {
        awaitingReward = true;
        followingFacebook = false;
        followingInstagram = true;
        twitterFlow = false;
        Analytics.getInstance().logEvent("PressRewardFollow", "Instagram");
        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
            followingInstagram = false;
            awaitingReward = false;
            try {
                MessageDialog.create(R.string.instagram_unavailable).show(getSupportFragmentManager(),
                        MessageDialog.class.getName());
            } catch (IllegalStateException ignored) {
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * The Twitter follow uses twitterFlow as its flag, the same flag the twitter share path uses.
     */
    private void followTwitter() {
        awaitingReward = true;
        followingFacebook = false;
        followingInstagram = false;
        twitterFlow = true;
        Analytics.getInstance().logEvent("PressRewardFollow", "Twitter");
        try {
            startActivity(twitterIntent);
        } catch (Exception e) {
            twitterFlow = false;
            awaitingReward = false;
            try {
                MessageDialog.create(R.string.twitter_unavailable).show(getSupportFragmentManager(),
                        MessageDialog.class.getName());
            } catch (IllegalStateException ignored) {
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Button label from the config for the current reward code. Codes with no label here, such as
     * 'm' and 'u', give an empty string.
     */
    private String getRewardButtonText() {
        final PlayerManager Player = PlayerManager.getInstance();
        final char nextRewardType = Player.nextRewardType();
        final XMLData xmlData = AppConfig.getInstance().getXmlData();

        if (nextRewardType == 'f') {
            return xmlData.getFbBtn();
        } else if (nextRewardType == 'w') {
            return xmlData.getWhatsappBtn();
        } else if (nextRewardType == 'g') {
            return xmlData.getFbShareBtn();
        } else if (nextRewardType == 's') {
            return xmlData.getTwitterBtn();
        } else if (nextRewardType == 'r') {
            return xmlData.getRateBtn();
        } else if (nextRewardType == 'e') {
            return xmlData.getGiftBtn();
        } else if (nextRewardType == 'a') {
            return xmlData.getVideoBtn();
        }

        return "";
    }

    /**
     * Offer text from the config. 'u' and 'a' share the video reward text, and unlisted codes give
     * an empty string.
     */
    private String getRewardText() {
        final PlayerManager Player = PlayerManager.getInstance();
        final char nextRewardType = Player.nextRewardType();
        final XMLData xmlData = AppConfig.getInstance().getXmlData();
        if (nextRewardType == 'e') {
            return xmlData.getGiftReward();
        } else if (nextRewardType == 'f') {
            return xmlData.getFbReward();
        } else if (nextRewardType == 'w') {
            return xmlData.getWhatsappReward();
        } else if (nextRewardType == 'g') {
            return xmlData.getFbShareReward();
        } else if (nextRewardType == 's') {
            return xmlData.getTwitterReward();
        } else if (nextRewardType == 'r') {
            return xmlData.getRateReward();
        } else if (nextRewardType == 'u') {
            return xmlData.getVideoReward();
        } else if (nextRewardType == 'm') {
            return xmlData.getFollowReward();
        } else if (nextRewardType == 'a') {
            return xmlData.getVideoReward();
        }
        return "";
    }

    /**
     * Leaves reward mode, fades the reward container out over 300 ms and then makes it invisible.
     * It also clears the gate, so return signals after a grant or a skip are ignored, and hides
     * the skip button if it was showing.
     */
    private void hideReward() {
        binding.taskCircle.hideRewardMode();
        GameCompleteActivity This = this;
        ViewCompat.animate(binding.rewardContainer)
                .alpha(0)
                .setDuration(300)
                .withEndAction(() -> {
                    This.binding.rewardContainer.setVisibility(View.INVISIBLE);
                })
                .start();
        awaitingReward = false;
        if (binding.skipRewardButton.getVisibility() == View.VISIBLE) {
            binding.skipRewardButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With a network available, the gate is set and RewardAdActivity is launched through the
     * registered launcher. rewardAdOpened is reset first, so the callback's assignment marks this
     * launch's return. Without a network, only the failure is logged and the no-video dialog
     * shown.
     */
    private void showRewardAd() {
        Analytics.getInstance().logEvent("PressRewardButton", "Video");
        if (UrlHelper.isNetworkAvailable(this)) {
            Analytics.getInstance().logEvent("PressGameRewardAd");

            rewardAdOpened = false;
            awaitingReward = true;
            theRewardAdActivityLauncher.launch(new Intent(this, RewardAdActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            Analytics.getInstance().logEvent("FailedGameRewardAd");
            showNoVideoDialog();
        }
    }

    /**
     * Chooses between the reward offer and going on to the game intro, then hides the continue
     * controls and the completion info in both cases.
     */
    private void onContinueClicked() {
        final PlayerManager Player = PlayerManager.getInstance();
        boolean shouldShowReward = Player.shouldShowReward();
        // '_' means no reward is due; extraGame overrides this with 'e' and forces the offer.
        rewardType = shouldShowReward ? Player.nextRewardType() : '_';
        if (extraGame) {
            rewardType = 'e';
            shouldShowReward = true;
        }
        // Goes straight to the game intro when no reward is due, when the code is '_', or when
        // there is a single game outside the extra-game case. For example, with hasMultipleGames
        // and extraGame both false, the screen navigates even when a reward is due.
        if (!shouldShowReward || (shouldShowReward && rewardType == '_') || (!hasMultipleGames && !extraGame)) {
            GameCompleteActivity This = this;
            binding.taskCircle.stopAnimations();
            ViewCompat.animate(This.binding.completeInfoLayout)
                    .alpha(0)
                    .setDuration(300)
                    .start();
            // SINGLE_TOP lets an existing game intro on top of the task be reused; navigation
            // starts 250 ms later.
            This.finishAndNavigate(250 * 2, new Intent(This, GameIntroActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("gameType", Player.getCurrentGame()));
        } else {
            readRewardType();
            animateRewardCircle();
        }
        binding.continueContainer.setVisibility(View.INVISIBLE);
        binding.completeInfoLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs after the done overlay. It recomputes today's adjusted count, then either goes to the
     * score screen after a short pulse or, on a full day, plays the celebration first.
     */
    void runDoneAnimation() {
        final PlayerManager Player = PlayerManager.getInstance();
        final int completedDayCount = Player.getCompletedDayCount(Player.getTodayDate());
        // The required count is 3, or 4 once today has a reward, or 5 when that reward is the
        // extra game. Non-subscribers at or above it count as 5, while subscribers keep the raw
        // count. For example, an unsubscribed player with a non-extra reward today and 4 completed
        // gets 4 >= 4, so 5.
        int requiredDayCount = 3;
        if (Player.hasRewardToday()) {
            if (Player.isExtraGameToday()) {
                requiredDayCount = 5;
            } else {
                requiredDayCount = 4;
            }
        }
        final int dayCount = Player.isSubscribed() ? completedDayCount : (completedDayCount >= requiredDayCount ? 5 : completedDayCount);

        // Any count other than 5: 300 ms later the circle pulses to 1.2, and as it shrinks back to
        // 0.8 the score screen navigation starts with no extra wait.
        if (dayCount != 5) {

            GameCompleteActivity This = this;
            handler.postDelayed(() -> {
                ViewCompat.animate(This.binding.taskCircle)
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(() -> {
                            ViewCompat.animate(This.binding.taskCircle)
                                    .scaleX(.8f)
                                    .scaleY(.8f)
                                    .setStartDelay(100)
                                    .setDuration(200)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();
                            This.finishAndNavigate(0, new Intent(This, OnScoreActivity.class).putExtra("gameType", This.getGameSession().getGameType()));
                        })
                        .start();
            }, 150 * 2);

            return;
        }

        // Full day: the circle pulses to 1.2 and dips to 0.75. Then come the green burst, the
        // sound, the daily-done state and text, a bounce to 1.05 and back to 1, and 800 ms later
        // the koala. finishAndNavigate(5000) then waits 2500 ms so the celebration can play.
        final GameCompleteActivity This = this;
        ViewCompat.animate(binding.taskCircle)
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> {
                    ViewCompat.animate(This.binding.taskCircle)
                            .scaleX(.75f)
                            .scaleY(.75f)
                            .setDuration(100)
                            .setInterpolator(new AccelerateInterpolator())
                            .withEndAction(() -> {
                                This.spawnGreenExplosion();
                                This.playSound("soundFX/done_hit5.mp3");
                                This.binding.taskCircle.setDailyDone(true);
                                This.binding.dailyDoneText.setTextColor(ContextCompat.getColor(This.getBaseContext(), R.color.colorLightBlueButton));
                                // The text is a random positive phrase and the daily-done string
                                // on two lines, formatted with Locale.ENGLISH.
                                This.binding.dailyDoneText.setText(String.format(Locale.ENGLISH, "%s!\n%s",
                                        This.getRandomPositiveText(),
                                        This.getString(R.string.daily_done)));
                                // The text fades in 400 ms after the burst.
                                This.handler.postDelayed(() -> {
                                    ViewCompat.animate(This.binding.dailyDoneText)
                                            .alpha(1)
                                            .setDuration(500)
                                            .start();
                                }, 400);
                                ViewCompat.animate(This.binding.taskCircle)
                                        .scaleX(1.05f)
                                        .scaleY(1.05f)
                                        .setDuration(150)
                                        .setInterpolator(new DecelerateInterpolator())
                                        .withEndAction(() -> {
                                            ViewCompat.animate(This.binding.taskCircle)
                                                    .scaleX(1f)
                                                    .scaleY(1f)
                                                    .setStartDelay(0)
                                                    .setDuration(100)
                                                    .setInterpolator(new LinearInterpolator())
                                                    .withEndAction(() -> {

                                                        This.handler.postDelayed(() -> {
                                                            This.showKoala();

                                                            This.finishAndNavigate(500 * 10, new Intent(This, OnScoreActivity.class).putExtra("gameType", This.getGameSession().getGameType()));
                                                        }, 800);
                                                    })
                                                    .start();
                                        })
                                        .start();
                            })
                            .start();

                })
                .start();
    }

    /**
     * Shares outside the twitter path grant the reward 500 ms after completion. On the twitter
     * path, when an external app launch is still pending, the reward is granted now and both flags
     * are cleared; otherwise granting is left to onResume through shareReturnPending.
     */
    @Override
    public void onShareCompleted(String source) {
        super.onShareCompleted(source);
        Analytics.getInstance().logEvent("ShareRewardDone", source);
        if (twitterFlow) {
            if (isSharePending()) {
                GameCompleteActivity This = this;
                handler.postDelayed(() -> {
                    This.completeReward();
                }, 500);
                shareReturnPending = false;
                twitterFlow = false;
            } else {
                shareReturnPending = true;
            }
        } else {
            GameCompleteActivity This = this;
            handler.postDelayed(() -> {
                This.completeReward();
            }, 500);
        }
    }

    /**
     * Zooms the circle down from the 6x scale set in onCreate to 0.85 while its alpha goes to 1,
     * springs it back to 1, and only then calls playCompleteAnimation.
     */
    void showCircleAnimation() {
        binding.taskCircle.setVisibility(View.VISIBLE);

        GameCompleteActivity This = this;
        ViewCompat.animate(binding.taskCircle)
                .scaleX(.85f)
                .scaleY(.85f)
                .alpha(1)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    ViewCompat.animate(This.binding.taskCircle)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setStartDelay(0)
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(This::playCompleteAnimation)
                            .start();

                })
                .start();
    }

    /**
     * Undoes each celebration's entry over 300 ms. Type 1 drops the koala back by 0.75 circle
     * heights, hides it and shrinks both hands to 0. Type 2 slides down and left, and type 3 moves
     * back up by 0.98 of its height. Type 4 moves so its top ends one koala height above the
     * parent's top, and type 5 fades out.
     */
    void animateKoalaOut() {
        switch (celebrationType) {
            case 1:
                GameCompleteActivity This = this;
                ViewCompat.animate(koalaSprite)
                        .translationYBy((circleLayoutParams.height * .75f))
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(() -> {
                            This.koalaSprite.setAlpha(0);
                        })
                        .start();
                ViewCompat.animate(This.handLeft)
                        .scaleX(0)
                        .scaleY(0)
                        .setDuration(300)
                        .start();
                ViewCompat.animate(This.handRight)
                        .scaleX(0)
                        .scaleY(0)
                        .setDuration(300)
                        .start();
                break;
            case 2:
                ViewCompat.animate(koalaSprite)
                        .translationYBy((koalaHeight * .7f))
                        .translationXBy((-koalaWidth * .9f))
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                break;
            case 3:
                ViewCompat.animate(koalaSprite)
                        .translationYBy((-koalaHeight * .98f))
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                break;
            case 4:
                ViewCompat.animate(koalaSprite)
                        .translationYBy(-(koalaHeight + koalaSprite.getY()))
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                break;
            case 5:
                ViewCompat.animate(koalaSprite)
                        .alpha(0)
                        .setDuration(300)
                        .setInterpolator(new LinearInterpolator())
                        .start();
                break;
        }
    }

    /**
     * Clearing twitterFlow stops onResume from counting the cancelled twitter share as a finished
     * follow.
     */
    @Override
    public void onShareCancelled() {
        super.onShareCancelled();
        twitterFlow = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The sound list is loaded into the SoundPool before anything else. SoundPool decodes
        // asynchronously, and the first sound plays about 1.2 s later: the 500 ms start delay plus
        // the 700 ms circle zoom.
        pendingStrings = new String[]{
                "soundFX/done_hit3.mp3",
                "soundFX/done4.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/done_hit5.mp3",
        };
        applyPendingStrings();
        overridePendingTransition(R.anim.next_game_animation_in, R.anim.score_animation_out);
        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // display cutout mode of the window
                getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(),
                    getWindow().getDecorView());
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            windowInsetsController.setSystemBarsBehavior(2);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_complete);
        skipMode = getIntent().getBooleanExtra(SKIP_MODE_KEY, false);

        // Only the bottom system-bar inset becomes padding, which keeps the content above the
        // navigation area while the top stays edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentRoot, (view, windowInsetsCompat) -> {
            view.setPadding(0, 0, 0, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return windowInsetsCompat;
        });


        final PlayerManager Player = PlayerManager.getInstance();
        // extraGame needs a config value of 1, no subscription, and exactly one played date.
        if (AppConfig.getInstance().getXmlData().getExtraGame() == 1)
            if (!Player.isSubscribed() && Player.getPlayedDates().size() == 1) {
                extraGame = true;
            }
        if (extraGame) {
            rewardType = 'e';
        }
        final int circleSize;
        // When R.bool.not_tablet is false the circle is 2/5 of the screen width, otherwise half:
        // 432 or 540 px on a 1080 px screen. The done image gets the same square size.
        if (!getResources().getBoolean(R.bool.not_tablet)) {
            circleSize = ScreenMetrics.width * 2 / 5;
        } else {
            circleSize = ScreenMetrics.width / 2;
        }

        circleLayoutParams = ((ConstraintLayout.LayoutParams) binding.taskCircle.getLayoutParams());
        circleLayoutParams.width = circleSize;
        circleLayoutParams.height = circleSize;
        binding.taskCircle.setLayoutParams(circleLayoutParams);
        binding.taskCircle.setCompleteMode(true);
        binding.taskCircle.setSkipMode(skipMode);
        // The circle starts at 6x scale, and showCircleAnimation brings it down from there.
        binding.taskCircle.setScaleX(6f);
        binding.taskCircle.setScaleY(6f);
        binding.taskCircle.initialize();
        binding.taskCircle.setShouldAnimate(false);
        binding.taskCircle.setDayDate(Player.getTodayDate());

        ((ConstraintLayout.LayoutParams) binding.doneImage.getLayoutParams()).width = circleLayoutParams.width;
        ((ConstraintLayout.LayoutParams) binding.doneImage.getLayoutParams()).height = circleLayoutParams.height;
        binding.doneImage.setLayoutParams(((ConstraintLayout.LayoutParams) binding.doneImage.getLayoutParams()));
        // The done image starts at 4x scale, beneath the animation set applied in
        // playCompleteAnimation.
        binding.doneImage.setScaleX(4f);
        binding.doneImage.setScaleY(4f);

        final String todayDate = Player.getTodayDate();
        // Same adjustment as runDoneAnimation, but using hasRewardForDate(today) plus one extra
        // step: a non-subscriber with a non-extra reward today and a count of 3 is moved to 4. For
        // example, with 3 completed the required count is 4, so the count stays 3, then becomes 4,
        // making imageIndex 3.
        dayCount = Player.getCompletedDayCount(todayDate);
        int requiredDayCount = 3;
        if (Player.hasRewardForDate(todayDate)) {
            if (Player.isExtraGameToday()) {
                requiredDayCount = 5;
            } else {
                requiredDayCount = 4;
            }
        }
        dayCount = Player.isSubscribed() ? dayCount : ((dayCount >= requiredDayCount) ? 5 : dayCount);
        if (!Player.isSubscribed() && Player.hasRewardForDate(todayDate) && !Player.isExtraGameToday() && dayCount == 3) {
            dayCount = 4;
        }
        imageIndex = dayCount - 1;
        // A count of 0 would give -1, so the index is clamped to the first image.
        if (imageIndex < 0) {
            imageIndex = 0;
        }
        binding.doneImage.setImageResource(earnedCircleDrawables[imageIndex]);
        binding.doneImage.setColorFilter(ContextCompat.getColor(this, R.color.done_color));
        // Finishing the day marks the first session as finished.
        if (dayCount >= 5 || (!Player.isSubscribed() && dayCount >= requiredDayCount)) {
            Player.setFinishedFirstSession(true);
        }
        // In skip mode the circle leaves complete mode. The skip and multiple-game flags are set
        // only for a non-subscriber at count 2.
        if (skipMode) {
            if (dayCount == 2 && !Player.isSubscribed()) {
                skipEnabled = true;
                binding.taskCircle.setSkipMode(true);
                if (Player.getPlayedDates().size() > 1) {
                    hasMultipleGames = true;
                }
            }
            binding.taskCircle.setCompleteMode(false);
        }

        binding.taskCircle.doneColor = ContextCompat.getColor(this, R.color.done_color);
        binding.taskCircle.undoneColor = ContextCompat.getColor(this, R.color.dark_undone_color);

        GameCompleteActivity This = this;

        // When the circle reports ready, it plays its fill animation.
        binding.taskCircle.setOnReadyListener((source, value) -> {
            This.binding.taskCircle.playFillAnimation();
        });

        // The intro starts 500 ms after creation, through the once-only guard.
        binding.contentRoot.postDelayed(() -> {
            This.startAnimationOnce();
        }, 500);

        // The celebration is picked up front, so that showKoala and animateKoalaOut can use
        // celebrationType later.
        if (dayCount == 5) {
            pickCelebration();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the circle's resources and the sound pool before the base teardown.
        binding.taskCircle.release(binding.taskCircle);
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Every return to the screen checks for a finished outside action. A deferred twitter share
     * grants the reward 500 ms later and clears its flags. Otherwise any set follow, share or
     * rating flag logs its completion and posts completeReward, which does nothing once the gate
     * is clear; a rating return also marks rating as done in the settings each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareReturnPending) {
            GameCompleteActivity This = this;
            handler.postDelayed(() -> {
                This.completeReward();
            }, 500);
            shareReturnPending = false;
            twitterFlow = false;
        } else {
            boolean rewardDone = false;
            if (followingFacebook || twitterFlow || followingInstagram) {
                if (twitterFlow) {
                    Analytics.getInstance().logEvent("RewardFollowDone", "Twitter");
                    rewardDone = true;
                } else if (followingFacebook) {
                    Analytics.getInstance().logEvent("RewardFollowDone", "Facebook");
                    rewardDone = true;
                } else if (followingInstagram) {
                    Analytics.getInstance().logEvent("RewardFollowDone", "Instagram");
                    rewardDone = true;
                }
            }
            if (whatsappShared) {
                Analytics.getInstance().logEvent("ShareRewardDone", "Whatsapp");
                rewardDone = true;
            }
            if (smsShared) {
                Analytics.getInstance().logEvent("ShareRewardDone", "SMS");
                rewardDone = true;
            }
            if (rateShared) {
                Analytics.getInstance().logEvent("ShareRewardDone", "RateApp");
                rewardDone = true;
                AppSettings.getInstance().setRatingDone(true);
            }
            if (rewardDone) {
                GameCompleteActivity This = this;
                handler.postDelayed(() -> {
                    This.completeReward();
                }, 500);

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // FINISH_GAME is posted on every stop, including when the screen goes behind a share,
        // follow, store or ad screen.
        EventBus.getInstance().post(EventBus.EventType.FINISH_GAME, null);
    }

    String getRandomPositiveText() {
        // RandomUtil.nextInt(3) is used as the index into three positive phrases.
        int sel = RandomUtil.nextInt(3);
        int[] resIds = {
                R.string.positive1, R.string.positive2, R.string.positive3
        };
        return getString(resIds[sel]);
    }

    /**
     * With no stored celebration the type is 1. Otherwise a type from 1 to 4 is drawn, or 1 to 5
     * with dancing enabled, and redrawn until it differs from the stored type. The choice is
     * stored only when the recomputed count is 5, so the next full day avoids repeating it.
     */
    void pickCelebration() {
        SharedPreferences prefs = getGameSession().getPreferences();
        final PlayerManager Player = PlayerManager.getInstance();
        final int completedDayCount = Player.getCompletedDayCount(Player.getTodayDate());
        int requiredDayCount = 3;
        if (Player.hasRewardToday()) {
            if (Player.isExtraGameToday()) {
                requiredDayCount = 5;
            } else {
                requiredDayCount = 4;
            }
        }
        final int dayCount = Player.isSubscribed() ? completedDayCount : (completedDayCount >= requiredDayCount ? 5 : completedDayCount);
        int prevType = prefs.getInt("celebration", 0);
        celebrationType = 1;
        int enableDance = AppConfig.getInstance().getXmlData().getEnableDance();

        if (prevType != 0) {
            celebrationType = RandomUtil.nextInt(4) + 1;
            if (enableDance == 1) {
                celebrationType = RandomUtil.nextInt(5) + 1;
            }
            while (celebrationType == prevType) {
                celebrationType = RandomUtil.nextInt(4) + 1;
                if (enableDance == 1) {
                    celebrationType = RandomUtil.nextInt(5) + 1;
                }
            }
        }

        if (dayCount == 5) {
            prefs.edit().putInt("celebration", celebrationType).apply();
        }

    }

    /**
     * Adds a green full-circle burst behind the other views at index 0, twice the circle width and
     * 2.2 times its height, centred horizontally at a 32% vertical bias, and fires it. For
     * example, a 540 px circle gives 1080 x 1188 px and a radius of 189.
     */
    void spawnGreenExplosion() {
        NativeExplosion sparker = new NativeExplosion(this);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(circleLayoutParams.width * 2, (int) (circleLayoutParams.height * 2.2f));
        sparker.setId(R.id.dot_explosion);
        sparker.setLayoutParams(layoutParams);
        sparker.particleShape = 1;
        sparker.fadeOut = true;
        sparker.fullCircle = true;
        sparker.sizeScale = 1.25f;
        sparker.particleColor = Color.rgb(126, 211, 33);
        sparker.tinted = true;
        sparker.radius = circleLayoutParams.width * .35f;

        binding.rootLayout.addView(sparker, 0);

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.rootLayout);
        set.connect(R.id.dot_explosion, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(R.id.dot_explosion, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(R.id.dot_explosion, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.connect(R.id.dot_explosion, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.setHorizontalBias(R.id.dot_explosion, .5f);
        set.setVerticalBias(R.id.dot_explosion, .32f);
        set.applyTo(binding.rootLayout);

        sparker.explode();

    }

    /**
     * Adds a circle-sized blue directional burst behind the other views, at an offset and rotation
     * picked by imageIndex. An index outside 0 to 4 keeps the circle's top-left corner and no
     * rotation.
     */
    void spawnBlueExplosion() {
        NativeExplosion sparker = new NativeExplosion(this);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(circleLayoutParams.width, circleLayoutParams.height);
        int id = View.generateViewId();
        sparker.setId(id);
        float rotation = 0;
        int userLeft = (int) binding.taskCircle.getX();
        int userTop = (int) binding.taskCircle.getY();
        switch (imageIndex) {
            case 0:
                // Offsets are fractions of the circle size from its current position. For example,
                // index 0 with a 540 px circle at (270, 400) puts the burst at (405, 211), rotated
                // 38 degrees.
                userLeft = (int) (binding.taskCircle.getX() + circleLayoutParams.width * .25f);
                userTop = (int) (binding.taskCircle.getY() - circleLayoutParams.height * .35f);
                rotation = 38;
                break;
            case 1:
                userLeft = (int) (binding.taskCircle.getX() + (circleLayoutParams.width * .45f));
                userTop = (int) (binding.taskCircle.getY() + circleLayoutParams.height * .1f);
                rotation = 105;
                break;
            case 2:
                userLeft = (int) binding.taskCircle.getX();
                userTop = (int) (binding.taskCircle.getY() + circleLayoutParams.height * .5f);
                rotation = 0;
                break;
            case 3:
                userLeft = (int) (binding.taskCircle.getX() - circleLayoutParams.width * .45f);
                userTop = (int) (binding.taskCircle.getY() + circleLayoutParams.height * .1f);
                rotation = 240;
                break;
            case 4:
                userLeft = (int) (binding.taskCircle.getX() - circleLayoutParams.width * .25f);
                userTop = (int) (binding.taskCircle.getY() - circleLayoutParams.height * .35f);
                rotation = 305;
                break;
        }

        layoutParams.topMargin = userTop;
        layoutParams.leftMargin = userLeft;
        sparker.setLayoutParams(layoutParams);
        sparker.particleShape = 0;
        sparker.fadeOut = true;
        sparker.fullCircle = false;
        sparker.sizeScale = .7f;
        sparker.directional = true;
        sparker.particleColor = Color.rgb(73, 96, 255);
        sparker.tinted = true;
        // The radius is a fifth of the half width, for example 540 / 2 * 0.2 = 54.
        sparker.radius = (circleLayoutParams.width / 2) * .2f;

        sparker.setRotation(rotation);

        binding.rootLayout.addView(sparker, 0);

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.rootLayout);
        // Only left and top are connected to the parent, so the margins set above place the burst
        // absolutely.
        set.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);

        set.applyTo(binding.rootLayout);

        sparker.explode();

    }

    /**
     * Adds the koala behind the other views, sizes it from the circle, places it according to
     * celebrationType and starts its frames, then schedules animateKoalaOut.
     */
    void showKoala() {
        koalaSprite = new KoalaSprite(this);
        koalaSprite.setId(R.id.celebrating_koala);
        koalaSprite.celebrationType = celebrationType;
        koalaSprite.loadFrames();

        // A size of 0 means match-constraint; the percent width and dimension ratio set below give
        // the real size.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);

        // A constraint target of 0 is ConstraintLayout's parent id. Type 3 starts with its bottom
        // on the parent's top, above the screen, and type 2 with its right edge on the parent's
        // left; other types are centred.
        if (celebrationType == 3) {
            layoutParams.startToStart = 0;
            layoutParams.endToEnd = 0;
            layoutParams.bottomToTop = 0;
        } else if (celebrationType == 2) {
            layoutParams.rightToLeft = 0;
            layoutParams.bottomToBottom = 0;
            layoutParams.topToTop = 0;
        } else {
            layoutParams.bottomToBottom = 0;
            layoutParams.topToTop = 0;
            layoutParams.startToStart = 0;
            layoutParams.endToEnd = 0;
        }

        binding.rootLayout.addView(koalaSprite, 0, layoutParams);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.rootLayout);
        // The width share is 0.8 of the circle's share of the screen width, or 0.85 for type 3 and
        // 0.9 for type 4. For a 540 px circle on a 1080 px screen that is 0.4, 0.425 or 0.45.
        float widthPercent = ((float) circleLayoutParams.width / ScreenMetrics.width) * .8f;
        if (celebrationType == 3) {
            widthPercent = .85f * ((float) circleLayoutParams.width / ScreenMetrics.width);
        } else if (celebrationType == 4) {
            widthPercent = .90f * ((float) circleLayoutParams.width / ScreenMetrics.width);
        }
        constraintSet.constrainPercentWidth(R.id.celebrating_koala, widthPercent);
        int ratioWidth = 349;
        int ratioHeight = 333;
        if (celebrationType == 5) {
            ratioWidth = 270;
            ratioHeight = 270;
        } else if (celebrationType == 4) {
            ratioWidth = 342;
            ratioHeight = 350;
        }
        constraintSet.setDimensionRatio(R.id.celebrating_koala, ratioWidth + ":" + ratioHeight);
        constraintSet.applyTo(binding.rootLayout);
        // The pixel size follows from the same numbers: a share of 0.4 on 1080 px with ratio
        // 349:333 gives 432 x about 412.
        koalaWidth = ScreenMetrics.width * widthPercent;
        koalaHeight = widthPercent * ScreenMetrics.width * ratioHeight / ratioWidth;

        // The pivot is at the centre, so the scale and rotation steps below work about the middle.
        koalaSprite.setPivotX(koalaWidth * .5f);
        koalaSprite.setPivotY(koalaHeight * .5f);

        long delay = 0;
        boolean animate = false;
        switch (celebrationType) {
            case 1:
                // The biases go into the koala's own params, and requestLayout applies them.
                layoutParams.horizontalBias = .5f;
                layoutParams.verticalBias = .41f;
                koalaSprite.requestLayout();
                ViewCompat.animate(koalaSprite)
                        .translationYBy(-(circleLayoutParams.height * .75f))
                        .setDuration(350)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();

                koalaSprite.play();


                // Hand size comes from KoalaHandImages.load for the hand asset, with both scales
                // at 1.6. Each hand is centred, then shifted sideways by 22% of the circle's width
                // share and up by 42% of its height share of the root. For a 540 px circle, a 1080
                // px screen and a 2000 px root, that gives horizontal biases of 0.412 and 0.588
                // and a vertical bias of 0.4 - 0.113 = 0.287.
                Pair<Float, Float> dims = KoalaHandImages.load(this, "controllerImages/koalaHand.png", 1.6f, 1.6f);
                handLeft = new SimpleDraweeView(this);
                handLeft.setId(R.id.koala_hand1);
                ConstraintLayout.LayoutParams lp = new Constraints.LayoutParams((int) (float) dims.first,
                        (int) (float) dims.second
                );
                lp.topToTop = 0;
                lp.bottomToBottom = 0;
                lp.startToStart = 0;
                lp.endToEnd = 0;
                lp.horizontalBias = .5f - (((float) circleLayoutParams.width / ScreenMetrics.width) * .22f);
                lp.verticalBias = .4f - (circleLayoutParams.height / (float) binding.rootLayout.getMeasuredHeight() * .42f);
                handLeft.setLayoutParams(lp);
                handLeft.setScaleType(ImageView.ScaleType.FIT_CENTER);
                handLeft.setImageURI("asset:///controllerImages/koalaHand.png");

                // The hands start at scale 0 and grow to full size in 300 ms; animateKoalaOut
                // shrinks them again.
                handLeft.setScaleY(0);
                handLeft.setScaleX(0);
                binding.rootLayout.addView(handLeft);

                handRight = new SimpleDraweeView(this);
                handRight.setId(R.id.koala_hand2);
                lp = new Constraints.LayoutParams((int) (float) dims.first,
                        (int) (float) dims.second
                );
                lp.topToTop = 0;
                lp.bottomToBottom = 0;
                lp.startToStart = 0;
                lp.endToEnd = 0;
                lp.horizontalBias = ((float) circleLayoutParams.width / ScreenMetrics.width) * .22f + .5f;
                lp.verticalBias = .4f - (circleLayoutParams.height / (float) binding.rootLayout.getMeasuredHeight() * .42f);
                handRight.setLayoutParams(lp);
                handRight.setScaleType(ImageView.ScaleType.FIT_CENTER);
                handRight.setImageURI("asset:///controllerImages/koalaHand.png");

                handRight.setScaleY(0);
                handRight.setScaleX(0);
                binding.rootLayout.addView(handRight);

                ViewCompat.animate(handLeft)
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(300)
                        .start();
                ViewCompat.animate(handRight)
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(300)
                        .start();

                animate = true;
                // For types 1 to 3 the exit is scheduled 2 s after entry.
                delay = 1000 * 2;
                break;
            case 2:
                // Type 2 is enlarged 1.1x, rotated 60 degrees, and slides up by 0.7 and right by
                // 0.8 of its size from off the left edge.
                koalaSprite.setScaleX(1.1f);
                koalaSprite.setScaleY(1.1f);
                layoutParams.verticalBias = .27f;
                koalaSprite.requestLayout();
                koalaSprite.setRotation(60);
                ViewCompat.animate(koalaSprite)
                        .translationYBy((-koalaHeight * .7f))
                        .translationXBy(((koalaWidth * .8f)))
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();

                koalaSprite.play();
                animate = true;
                delay = 1000 * 2;
                break;
            case 3:
                layoutParams.horizontalBias = .5f;
                layoutParams.verticalBias = 0;
                koalaSprite.requestLayout();
                // Type 3 is flipped vertically and drops into view by 0.98 of its height from
                // above the screen.
                koalaSprite.setScaleY(-1);
                ViewCompat.animate(koalaSprite)
                        .translationYBy((koalaHeight * .98f))
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                koalaSprite.play();
                animate = true;
                delay = 1000 * 2;
                break;
            case 4:
                // Type 4 starts invisible at 0.2 scale and rises 0.88 circle heights while fading
                // in, overshooting to 1.1 before settling at 1. Its exit comes 200 ms earlier than
                // for types 1 to 3.
                koalaSprite.setAlpha(0);
                koalaSprite.setScaleY(.2f);
                koalaSprite.setScaleX(.2f);
                layoutParams.horizontalBias = .5f;
                layoutParams.verticalBias = .35f;
                koalaSprite.requestLayout();
                GameCompleteActivity This = this;
                ViewCompat.animate(koalaSprite)
                        .translationYBy(-(circleLayoutParams.height * .88f))
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                ViewCompat.animate(koalaSprite)
                        .alpha(1)
                        .setDuration(300)
                        .start();
                ViewCompat.animate(koalaSprite)
                        .scaleY(1.1f)
                        .scaleX(1.1f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(() -> {
                            ViewCompat.animate(This.koalaSprite)
                                    .scaleY(1f)
                                    .scaleX(1f)
                                    .setDuration(200)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();
                        })
                        .start();
                koalaSprite.play();
                animate = true;
                delay = 1000 * 2 - 200;
                break;
            case 5:
                koalaSprite.setAlpha(0);
                layoutParams.horizontalBias = .5f;
                // Type 5 sits at 30% down minus 45% of the circle height's share of the root, for
                // example 0.3 - 0.1215 = 0.1785 for a 540 px circle in a 2000 px root. It fades in
                // over 200 ms while shrinking from 1.5 to 1.3, and exits after 2.3 s.
                layoutParams.verticalBias = .3f - (circleLayoutParams.height * .45f / binding.rootLayout.getMeasuredHeight());
                koalaSprite.requestLayout();
                koalaSprite.setScaleX(1.5f);
                koalaSprite.setScaleY(1.5f);
                ViewCompat.animate(koalaSprite)
                        .alpha(1)
                        .setDuration(200)
                        .start();
                ViewCompat.animate(koalaSprite)
                        .scaleX(1.3f)
                        .scaleY(1.3f)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                koalaSprite.play();
                animate = true;
                delay = 2300;
                break;

        }
        // Only types 1 to 5 set animate, so any other value leaves the koala on screen.
        if (animate) {
            handler.postDelayed(this::animateKoalaOut, delay);
        }
    }
    /**
     * Loads the sounds named in pendingStrings (asset paths) so that playSound can play them
     * without delay.
     */
    void applyPendingStrings() {
        // At most two sounds play at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        for (String path : pendingStrings) {
            // Each asset is opened as a descriptor and closed when the block ends. An asset that
            // fails to open is recorded and gets no id.
            try (AssetFileDescriptor afd = getAssets().openFd(path)) {
                soundIds.put(path, soundPool.load(afd, 1));
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Plays a sound loaded by applyPendingStrings, unless the player switched sound effects off.
     */
    void playSound(String path) {
        // A path that was never loaded, or a null pool, plays nothing.
        Integer soundId = soundIds.get(path);
        if (soundPool != null && soundId != null && PlayerManager.getInstance().isSoundEffectsON2()) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * A share started from here is still open: the share app was launched and this screen has not
     * started again since.
     */
    boolean isSharePending() {
        return launchedExternalApp;
    }

}
