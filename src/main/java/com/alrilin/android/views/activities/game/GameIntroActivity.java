/*
 * Shows the pre-game screen for one game type, read from the launching intent: a collapsing header
 * with the title and image, a list of benefits, and tables of top and recent scores. onCreate
 * decides from PlayerManager history whether the player is onboarding, wires every clickable view
 * to onClick, and fills the views either at once or after the first layout. It also reads remote
 * XML config and saved settings to choose at most one tutorial overlay, switch or help, to show
 * after a short delay. Playing goes through startGame or openTutorial, which hand off to the
 * tutorial activity or the game launcher. Switching replaces gameType in place and rebinds the
 * views through animateGameSwitch, while the busy and dismissed flags gate clicks and stop the
 * repeating pulse cycles.
 */
package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.GameBenefit;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import java.util.ArrayList;
import java.util.Locale;

import ui.popup.PopupFragment;

import app.databinding.CollapsingHeaderBinding;
import app.databinding.GameIntroBenefitRowBinding;
import app.databinding.GameIntroScoreRowBinding;

import fonts.FontManager;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.SoundManager;

import app.analytics.ActivityHelper;
import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.ScreenMetrics;

/**
 * Shows the game intro screen.
 */
public class GameIntroActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Data-binding root for activity_game_intro; every other method reaches its views through it,
     * so onCreate must set it before anything else touches the UI.
     */
    CollapsingHeaderBinding binding;

    /**
     * Current scale of the title block, recomputed on each app bar offset change: 1 while the bar
     * is in its first half of collapse, falling to scaleAmount when fully collapsed.
     */
    private float logoScale;
    /**
     * Game shown on screen; starts from the "gameType" extra (0 if absent) and is replaced on each
     * switch, so the populate and bind methods must read it at call time rather than cache it.
     */
    private int gameType;
    /**
     * Game shown before the latest switch; once a switch has happened, the next switch returns to
     * this value instead of asking PlayerManager for the next game.
     */
    private int previousGameType;
    /**
     * Title offsets from its resting position, recomputed while the app bar collapses; shiftX
     * already includes the tablet margin.
     */
    private float shiftX;
    private float shiftY;
    /**
     * Alpha applied to the game image, 1 when expanded and 0 at full collapse.
     */
    private float overlayAlpha;
    /**
     * Horizontal distance the title travels toward the toolbar's image button; it stays 0 when no
     * AppCompatImageButton is found or when onboarding in a non-English locale.
     */
    private float shiftRange;

    /**
     * Re-runs setupCollapsingHeader on every global layout pass so the header math uses real
     * measured sizes; onResume removes it after 500 ms and sets it to null.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * When onboarding, only playing is allowed: no switching and no options menu.
     */
    private boolean isOnboarding = false;
    /**
     * Set on the first switch and never cleared; it makes later switches toggle back to
     * previousGameType and stops the delayed overlays in onCreate from appearing after a switch.
     */
    private boolean isSwitching = false;
    /**
     * Decided once in onCreate; the help condition requires this to be false, so at most one of
     * the two overlays is ever chosen.
     */
    private boolean showSwitchTutorial = false;
    private boolean showHelpTutorial = false;
    /**
     * True from onCreate while an overlay is pending until 1000 ms after it starts showing; every
     * onClick branch ignores taps while it is set.
     */
    private boolean isTutorialBusy = false;
    /**
     * Set when the matching overlay is hidden or the activity is destroyed; the pulse schedulers
     * check these before each step, which ends their cycles.
     */
    private boolean switchTutorialDismissed = false;
    private boolean helpTutorialDismissed = false;

    /**
     * Each cycle posts two pulses, at 1200 ms and 3800 ms, and starts the next cycle at 4400 ms,
     * so pulses land at 1.2 s, 3.8 s, 5.6 s, 8.2 s, 10.0 s and so on. Each pulse runs 600 ms,
     * which ends well before the next one starts.
     */
    private void scheduleSwitchPulse() {
        // The no-argument Handler binds to the calling thread's Looper; this is called from posted
        // UI work, so the pulses run on the main thread.
        new Handler().postDelayed(() -> {
            if (!switchTutorialDismissed) {
                pulseSwitchButton();
            }
        }, 1200);
        new Handler().postDelayed(() -> {
            if (!switchTutorialDismissed) {
                pulseSwitchButton();
            }
        }, 3800);
        // The reschedule checks the flag too, so a dismissal during a cycle stops the next cycle,
        // not only the pending pulses.
        new Handler().postDelayed(() -> {
            if (!switchTutorialDismissed) {
                scheduleSwitchPulse();
            }
        }, 4400);
    }

    /**
     * Same timing as scheduleSwitchPulse (pulses at 1200 and 3800 ms, next cycle at 4400 ms),
     * pulsing the overlay tutorial button until the help overlay is dismissed.
     */
    private void scheduleHelpPulse() {
        new Handler().postDelayed(() -> {
            if (!helpTutorialDismissed) {
                pulseContinueButton();
            }
        }, 1200);
        new Handler().postDelayed(() -> {
            if (!helpTutorialDismissed) {
                pulseContinueButton();
            }
        }, 3800);
        new Handler().postDelayed(() -> {
            if (!helpTutorialDismissed) {
                scheduleHelpPulse();
            }
        }, 4400);
    }

    /**
     * Dispatches by view id for the five views set up in setupListeners; every branch is ignored
     * while isTutorialBusy is true, so taps during an overlay's fade-in do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Plays directly from the intro; startGame may still send the player to the tutorial
            // activity during the first plays.
            case R.id.game_intro_continue_button:
                if (!isTutorialBusy) {
                    startGame();
                }
                break;
            // The main and overlay switch buttons share one path; onSwitchClicked hides any
            // visible tutorial itself.
            case R.id.game_intro_shuffle_button:
            case R.id.overlay_shuffle_button:
                if (!isTutorialBusy) {
                    onSwitchClicked();
                }
                break;
            // Closes both overlays first (each hide does nothing unless its layout is visible).
            // For the game types listed in applyForcedTutorial, it sets a preference and plays
            // instead of opening the tutorial activity.
            case R.id.overlay_tutorial_button:
                if (!isTutorialBusy) {
                    hideSwitchTutorial();
                    hideHelpTutorial();
                    if (applyForcedTutorial()) {
                        openTutorial();
                    } else {
                        startGame();
                    }
                }
                break;
            // Tapping the dimmed background only dismisses the overlay, which still stores it as
            // shown so it is not offered again.
            case R.id.hint_background_overlay:
                if (!isTutorialBusy) {
                    hideSwitchTutorial();
                    hideHelpTutorial();
                }
                break;
        }
    }

    /**
     * Order matters here: the binding comes first, then gameType (setupListeners binds the header
     * from it), then the onboarding state (listeners, the menu and button visibility depend on
     * it), and only then the tutorial decisions, which read the switch button's visibility.
     */
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_intro);
        ActivityHelper.setup(this);

        // Falls back to 0 when the extra is missing; every later lookup uses this id.
        gameType = getIntent().getIntExtra("gameType", 0);
        // Chooses between filling the content now at full alpha and filling it after the first
        // layout with a short fade.
        boolean loadDataOnCreate = getIntent().getBooleanExtra("loadDataOnCreate", false);

        PlayerManager playerManager = PlayerManager.getInstance();

        // Decide whether this is onboarding
        if (!playerManager.isOnboardingDone() || (!playerManager.getFirstDay().equals(playerManager.getToday()) && playerManager.getPlayDates().size() <= 1)) {
            // Onboarding when onboarding isn't done, or when today isn't the first day and at most
            // one play date is recorded.
            isOnboarding = true;
        }

        // Overrides the check above: a player with at least one workout and two or more active
        // days is never treated as onboarding.
        if (playerManager.getWorkoutCount() >= 1 && playerManager.getActiveDays().size() >= 2) {
            isOnboarding = false;
        }

        // Also sizes the header and binds the title and image, so it must run after gameType is
        // read.
        setupListeners();

        if (isOnboarding) {
            Analytics.getInstance().logGameEvent("OpenOnboardingGameIntro", gameType, 0);
        }

        // Each run recomputes the header metrics from the current measurements and registers an
        // offset listener that uses them.
        layoutListener = () -> setupCollapsingHeader();
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Fill the data right away or after the first layout pass
        if (loadDataOnCreate) {
            // Synchronous path: rows are built before the first draw, so the content is shown at
            // once.
            populateBenefits();
            populateScores();
            binding.content.contentLayout.setAlpha(1);
        } else {
            // Deferred path: posting to the root's queue builds the rows after the current layout
            // work, then fades the content to alpha 1 over 50 ms.
            binding.getRoot().post(() -> {
                populateBenefits();
                populateScores();
                binding.content.contentLayout.animate()
                        .alpha(1)
                        .setDuration(50)
                        .start();
            });
        }

        // Onboarding hides the switch button and its background. applySwitchButtonStyle and the
        // tutorial checks below read this visibility, so these lines must stay before them.
        binding.gameIntroShuffleButton.setVisibility(isOnboarding ? View.GONE : View.VISIBLE);
        binding.shuffleButtonBackground.setVisibility(isOnboarding ? View.GONE : View.VISIBLE);

        // Listen to broadcast events
        EventBus.getInstance().register(EventBus.EventType.FINISH_GAME_DETAILS, finishListener);

        // Returns early when onboarding or when the switch button is gone, so a text-style restyle
        // only happens for a visible switch button.
        applySwitchButtonStyle();

        // 0 means the switch tutorial hasn't been shown yet; hideSwitchTutorial stores 1.
        int switchDone = AppSettings.getInstance().getSwitchTutorialShown();
        // Remote config flags, where 1 enables a feature; the two day values are minimum counts of
        // active days.
        int showSwitchTutorialOnce = AppConfig.getInstance().getXmlData().getSwitchTutorial();
        int showSwitchTutorialAfterDays = AppConfig.getInstance().getXmlData().getSwitchTutorialDay();
        int switchTutorialPROOnly = AppConfig.getInstance().getXmlData().getSwitchTutorialForProOnly();
        int showSwitchFeature = AppConfig.getInstance().getXmlData().getEnableSwitch();

        // Non-pro players flagged by PlayerManager lose the switch button even though switching is
        // enabled, and the play button is relabelled "play now".
        if (!isOnboarding && playerManager.shouldHideSwitchButton() && !playerManager.isPro() && showSwitchFeature == 1) {
            showSwitchTutorial = false;
            binding.gameIntroShuffleButton.setVisibility(View.GONE);
            binding.gameIntroContinueButton.setText(getString(R.string.play_now));
        }

        // All must hold: not onboarding, switch button visible, tutorial never shown, config
        // enabled, enough active days, and at least one workout. For example, a threshold of 3
        // with 2 active days keeps it off.
        if (!isOnboarding && binding.gameIntroShuffleButton.getVisibility() != View.GONE && switchDone == 0 && showSwitchTutorialOnce == 1 && playerManager.getActiveDays().size() >= showSwitchTutorialAfterDays && playerManager.getWorkoutCount() >= 1) {
            showSwitchTutorial = true;
        }

        // The pro-only setting cancels the switch tutorial for non-pro players, even if every
        // condition above passed.
        if (switchTutorialPROOnly == 1 && !playerManager.isPro()) {
            showSwitchTutorial = false;
        }

        // Same scheme for the help tutorial: a stored 0/1 "shown" flag plus a config switch and a
        // minimum number of active days.
        int helpTutorialSeen = AppSettings.getInstance().getHelpTutorialShown();
        int showHelpTutorialOnce = AppConfig.getInstance().getXmlData().getHelpTutorial();
        int showHelpTutorialAfterDays = AppConfig.getInstance().getXmlData().getHelpTutorialDay();

        // Requires showSwitchTutorial to be false, so the help overlay is only a fallback when the
        // switch overlay wasn't chosen.
        if (!isOnboarding && helpTutorialSeen == 0 && showHelpTutorialOnce == 1 && !showSwitchTutorial && playerManager.getActiveDays().size() >= showHelpTutorialAfterDays && playerManager.getWorkoutCount() >= 1) {
            showHelpTutorial = true;
        }

        // The overlay background becomes visible and clicks are blocked right away, before the
        // delayed overlay method runs. That method clears the busy flag 1000 ms after it starts.
        if (showSwitchTutorial || showHelpTutorial) {
            binding.overlayBackground.setVisibility(View.VISIBLE);
            isTutorialBusy = true;
        }

        // Waits 400 ms for layout and the content fill to settle; the isSwitching check skips the
        // overlay if a game switch already happened.
        binding.getRoot().postDelayed(() -> {
            if (showSwitchTutorial && !isSwitching) {
                // The extra post defers the overlay by one more turn of the main message queue
                // after the delay fires.
                new Handler().post(this::showSwitchTutorialOverlay);
            }
            if (showHelpTutorial && !isSwitching) {
                new Handler().post(this::showHelpTutorialOverlay);
            }
        }, 400);
    }

    /**
     * For six specific game types, it stores a "forceTutorial…" preference of 1 and returns false,
     * telling callers to call startGame; for all others it returns true, meaning open the tutorial
     * activity. startGame excludes the same six ids from its tutorial branch, so these types
     * always go to AndroidLauncher.
     */
    private boolean applyForcedTutorial() {
        if (gameType == 31) {
            // SharedPreferences.apply() updates the in-memory values at once and writes to disk in
            // the background, so the launched game sees the value immediately.
            getAppState().getPreferences().edit().putInt("forceTutorialArmy", 1).apply();
            return false;
        } else if (gameType == 35) {
            getAppState().getPreferences().edit().putInt("forceTutorialSlicer", 1).apply();
            // The slicer case also resets "showSlicerPopup" to 0 in the app state.
            getAppState().putInt("showSlicerPopup", 0);
            return false;
        } else if (gameType == 6) {
            getAppState().getPreferences().edit().putInt("forceTutorialPinball", 1).apply();
            return false;
        } else if (gameType == 29) {
            getAppState().getPreferences().edit().putInt("forceTutorialTrail", 1).apply();
            return false;
        } else if (gameType == 36) {
            getAppState().getPreferences().edit().putInt("forceTutorialLiner", 1).apply();
            return false;
        } else if (gameType == 37) {
            getAppState().getPreferences().edit().putInt("forceTutorialConnect", 1).apply();
            return false;
        }
        return true;
    }

    /**
     * Style 1 turns both round switch buttons, main and overlay, into fixed-size text buttons
     * labelled "swap". It also relabels play and sets buttonSpace to the same width so the row
     * stays aligned. Any other style value leaves the layout as inflated.
     */
    private void applySwitchButtonStyle() {
        if (isOnboarding || binding.gameIntroShuffleButton.getVisibility() == View.GONE) {
            return;
        }

        int style = AppConfig.getInstance().getXmlData().getSwitchBtnStyle();
        if (style == 1) {
            binding.shuffleButtonBackground.setVisibility(View.GONE);

            ConstraintLayout containerLayout = (ConstraintLayout) binding.gameIntroShuffleButton.getParent();
            // Constraints are changed on a cloned ConstraintSet and applied back to the parent;
            // the explicit pixel size set afterwards goes straight into the layout params.
            ConstraintSet set = new ConstraintSet();
            set.clone(containerLayout);

            set.setDimensionRatio(binding.gameIntroShuffleButton.getId(), "0");

            set.applyTo(containerLayout);

            // Zero padding and fixed height and width from dimension resources replace the
            // ratio-based square sizing of the icon style.
            binding.gameIntroShuffleButton.setPadding(0, 0, 0, 0);
            binding.gameIntroShuffleButton.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.material_app_button_height);
            binding.gameIntroShuffleButton.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.game_Intro_shuffle_textButton_width);
            binding.gameIntroShuffleButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.shuffleTextButtonColor));
            binding.gameIntroShuffleButton.setText(getString(R.string.swap));
            binding.gameIntroShuffleButton.setTextColor(ContextCompat.getColor(this, R.color.shuffleTextButtonTitleColor));

            // Update text of play button
            binding.gameIntroContinueButton.setText(getString(R.string.play));

            // Turn the overlay switch button into a text button as well
            binding.overlayShuffleBackground.setVisibility(View.GONE);

            // The overlay copy of the button gets the same treatment so the tutorial overlay
            // matches what sits beneath it.
            containerLayout = (ConstraintLayout) binding.overlayShuffleButton.getParent();
            set = new ConstraintSet();
            set.clone(containerLayout);

            set.setDimensionRatio(binding.overlayShuffleButton.getId(), "0");

            set.applyTo(containerLayout);

            binding.overlayShuffleButton.setPadding(0, 0, 0, 0);
            binding.overlayShuffleButton.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.material_app_button_height);
            binding.overlayShuffleButton.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.game_Intro_shuffle_textButton_width);
            binding.overlayShuffleButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.shuffleTextButtonColor));
            binding.overlayShuffleButton.setText(getString(R.string.swap));
            binding.overlayShuffleButton.setTextColor(ContextCompat.getColor(this, R.color.shuffleTextButtonTitleColor));

            // The spacer's percent width is set to 0 and then given a fixed pixel width equal to
            // the text button's, keeping it the same size as the restyled button.
            containerLayout = (ConstraintLayout) binding.buttonSpace.getParent();
            set = new ConstraintSet();
            set.clone(containerLayout);
            set.constrainPercentWidth(binding.buttonSpace.getId(), 0f);
            set.applyTo(containerLayout);
            binding.buttonSpace.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.game_Intro_shuffle_textButton_width);
        }
    }

    /**
     * The toolbar becomes the action bar with an up arrow and no title, since the title is drawn
     * by the gameTitle view in the header. The up arrow triggers onBackPressed.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Besides registering this activity as click listener for all five clickable views, it sizes
     * the header, adjusts section title sizes and binds the header for the current gameType.
     */
    private void setupListeners() {
        setupToolbar();
        resizeHeaderViews();
        adjustHeaderTextSize();
        binding.gameIntroShuffleButton.setOnClickListener(this);
        binding.gameIntroContinueButton.setOnClickListener(this);
        binding.overlayShuffleButton.setOnClickListener(this);
        binding.overlayTutorialButton.setOnClickListener(this);
        binding.hintBackgroundOverlay.setOnClickListener(this);

        // Letter spacing comes from a string resource parsed as a float; a non-numeric value there
        // would throw NumberFormatException.
        if (FontManager.isEnglish) {
            binding.gameTitle.setLetterSpacing(Float.parseFloat(getString(R.string.letter_spacing)));
        }

        bindGameHeader();
    }

    /**
     * Rebuilds the benefit rows for the current gameType; it is called again after each switch,
     * and removeAllViews keeps rows from piling up.
     */
    private void populateBenefits() {
        ArrayList<GameBenefit> gameBenefits = SoundManager.getInstance().getBenefits(gameType);

        // Always start with a clean slate
        binding.content.benefitsLayout.removeAllViews();
        // Config value 1 drops the English title shown in parentheses for non-English locales.
        boolean hideEnglishText = AppConfig.getInstance().getXmlData().getHideEnglishFocus() == 1;

        for (GameBenefit gameBenefit : gameBenefits) {
            // Inflated without a parent, so the row root's own layout_ attributes are ignored and
            // addView gives it the container's default layout params.
            GameIntroBenefitRowBinding benefitRowBinding = GameIntroBenefitRowBinding.inflate(getLayoutInflater(), null, false);

            // English locale uses the English title. Otherwise the local title is used, with the
            // English one appended unless hidden; for example, local "X" and English "Y" give "X
            // (Y)".
            String benefit = FontManager.isEnglish ? gameBenefit.getBenefitTitleEn() : (hideEnglishText ? gameBenefit.getBenefitTitle() : gameBenefit.getBenefitTitle() + " (" + gameBenefit.getBenefitTitleEn() + ")");
            benefitRowBinding.titleText.setText(benefit);
            benefitRowBinding.descText.setText(gameBenefit.getBenefitDesc());
            benefitRowBinding.iconImage.setImageResource(gameBenefit.getBenefitImageId());

            // Insert row in parent view
            binding.content.benefitsLayout.addView(benefitRowBinding.getRoot());
        }
    }

    /**
     * Binds everything in the header that depends on gameType (subtitle, title and its colour,
     * image, mirroring and colour backgrounds); animateGameSwitch calls it again after a switch.
     */
    private void bindGameHeader() {
        final SoundManager sm = SoundManager.getInstance();

        binding.gameSubtitle.setText(sm.getGameSubtitle(gameType));

        // Update the game title
        String gameTitle = sm.getGameTitle(sm.getGameName(gameType));
        if (!FontManager.isEnglish) {
            // Non-English locales prefix the title with the "test" string resource and a space.
            gameTitle = (getString(R.string.test) + " ") + gameTitle;
        }
        binding.gameTitle.setText(gameTitle);

        binding.gameTitle.setTextColor(sm.getGameTitleColor(gameType));

        // Load the game image and show it in the image view
        binding.gameImage.setImageURI(ImageRequestBuilder.newBuilderWithSource(sm.getGameImageUri(gameType, ScreenMetrics.imageSize)).setRequestPriority(Priority.HIGH).build().getSourceUri());
        // Games flagged as mirrored get scaleX -1, which flips the image horizontally. The image
        // URI above comes from an ImageRequest built with high priority, and only that request's
        // source URI is passed to the view.
        binding.gameImage.setScaleX(sm.isGameImageMirrored(gameType) ? -1 : 1);

        // Update app bar background color
        int gameColor = sm.getGameColor(gameType);
        // SRC_ATOP paints the game colour over the drawable's opaque pixels and keeps its shape.
        binding.gameColorView.getBackground().setColorFilter(new PorterDuffColorFilter(gameColor, PorterDuff.Mode.SRC_ATOP));
        binding.gameColorBackground.setBackgroundColor(gameColor);
    }

    /**
     * Fills the top-score text, the difficulty text and two five-row tables; the tables always
     * have exactly five rows, with missing entries shown as dashes.
     */
    private void populateScores() {
        // Scores
        binding.content.topScoreText.setText(String.format(Locale.ENGLISH, "%,d", PlayerManager.getInstance().getTopScore(gameType)));
        // Difficulty is shown out of 400; for example, a calcDifficulty result of 120 shows
        // "120/400".
        binding.content.difficultyText.setText(String.format(Locale.ENGLISH, "%s", PlayerManager.getInstance().calcDifficulty(gameType) + "/400"));

        // Scores list
        ArrayList<ScoreStamp> gameScores = PlayerManager.getInstance().getRecentScoreStamps(5, gameType);
        // Both lists ask PlayerManager for at most 5 entries, matching the fixed five rows built
        // below.
        ArrayList<ScoreStamp> topScores = PlayerManager.getInstance().getTopScores(5, gameType);

        // Cleared first because this runs again after every switch.
        binding.content.topScoresLayout.removeAllViews();
        binding.content.recentScoresLayout.removeAllViews();

        // Rows beyond the list's size show only the rank; for example, 2 top scores fill rows 1
        // and 2, and rows 3 to 5 show "-" for score and date.
        for (int i = 0; i < 5; i++) {
            GameIntroScoreRowBinding scoreRowBinding = GameIntroScoreRowBinding.inflate(getLayoutInflater(), null, false);
            if (topScores.isEmpty() || i >= topScores.size()) {
                // Scores use Locale.ENGLISH with "%,d", so 12345 always shows "12,345" whatever
                // the device locale.
                scoreRowBinding.rankText.setText(String.format(Locale.ENGLISH, "%d.", (i + 1)));
                scoreRowBinding.scoreText.setText("-");
                scoreRowBinding.dateText.setText("-");
            } else {
                ScoreStamp scoreStamp = topScores.get(i);
                scoreRowBinding.rankText.setText(String.format(Locale.ENGLISH, "%d.", (i + 1)));
                scoreRowBinding.scoreText.setText(String.format(Locale.ENGLISH, "%,d", scoreStamp.getScore()));
                scoreRowBinding.dateText.setText(DateUtils.formatTimeStamp(this, scoreStamp.getTimeStamp()));
            }

            // Insert row in parent view
            binding.content.topScoresLayout.addView(scoreRowBinding.getRoot());
        }

        // Same layout for recent scores, in the order getRecentScoreStamps returns them.
        for (int i = 0; i < 5; i++) {
            GameIntroScoreRowBinding scoreRowBinding = GameIntroScoreRowBinding.inflate(getLayoutInflater(), null, false);

            if (gameScores.isEmpty() || i >= gameScores.size()) {
                scoreRowBinding.rankText.setText(String.format(Locale.ENGLISH, "%d.", (i + 1)));
                scoreRowBinding.scoreText.setText("-");
                scoreRowBinding.dateText.setText("-");
            } else {
                ScoreStamp scoreStamp = gameScores.get(i);
                scoreRowBinding.rankText.setText(String.format(Locale.ENGLISH, "%d.", (i + 1)));
                scoreRowBinding.scoreText.setText(String.format(Locale.ENGLISH, "%,d", scoreStamp.getScore()));
                scoreRowBinding.dateText.setText(DateUtils.formatTimeStamp(this, scoreStamp.getTimeStamp()));
            }

            // Insert row in parent view
            binding.content.recentScoresLayout.addView(scoreRowBinding.getRoot());
        }
    }

    /**
     * Returning false during onboarding keeps the options menu hidden, so the help item isn't
     * reachable then.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isOnboarding) {
            getMenuInflater().inflate(R.menu.game_intro_menu, menu);
            return true;
        }
        return false;
    }

    /**
     * Unregistering keeps FINISH_GAME_DETAILS from reaching this destroyed activity. Setting both
     * dismissed flags makes any pulse callbacks still queued do nothing and stop rescheduling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(EventBus.EventType.FINISH_GAME_DETAILS, finishListener);
        // Stop any pending tutorial pulse cycles.
        switchTutorialDismissed = true;
        helpTutorialDismissed = true;
    }

    /**
     * The help item takes the same play-or-tutorial path as the overlay button, without hiding
     * overlays or checking isTutorialBusy; the item is still passed to super afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.nav_intro_question) {
            if (applyForcedTutorial()) {
                openTutorial();
            } else {
                startGame();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the layout listener 500 ms after resume, so header geometry is only recomputed
     * during the initial layouts. Because it is nulled, later resumes skip this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (layoutListener != null) {
            new Handler().postDelayed(() -> {
                binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }, 500);
        }
    }

    /**
     * Measures the header and attaches an app bar offset listener. Nothing moves during the first
     * half of the collapse; over the second half, the image fades out and the title block shrinks
     * and slides toward the toolbar.
     */
    private void setupCollapsingHeader() {

        // 0 on phones (not_tablet true); on tablets, 8% of the screen width, for example 1600 px
        // gives a margin of 128 px.
        int margin = (ScreenMetrics.screenWidth * (getResources().getBoolean(R.bool.not_tablet) ? 0 : 8)) / 100;
        int layoutDirection = getResources().getConfiguration().getLayoutDirection();

        // Only when not onboarding or in English: uses the last AppCompatImageButton among the
        // toolbar's children. For example, a minimum width of 168, a margin dimension of 48 and a
        // tablet margin of 0 give 120, or 94.8 in RTL, where 85% of the width is used.
        if (!isOnboarding || FontManager.isEnglish) {
            for (int i = 0; i < binding.toolbar.getChildCount(); i++) {
                AppCompatImageButton child = (binding.toolbar.getChildAt(i) instanceof AppCompatImageButton) ? (AppCompatImageButton) binding.toolbar.getChildAt(i) : null;
                if (child != null) {
                    // The amount of shift x-axis
                    shiftRange = child.getMinimumWidth() - getResources().getDimension(R.dimen.onIntro_startEnd_margin) - margin;
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        shiftRange = ((child.getMinimumWidth() * 0.85f) - getResources().getDimension(R.dimen.onIntro_startEnd_margin) - margin);
                    }
                }
            }
        }

        // The amount of shift of y-axis
        final float shiftFactorY = (float) (binding.headerContent.getMeasuredHeight()
                - binding.headerFooter.getMeasuredHeight());

        // Logo minimum y offset
        final float logoYOffset = binding.headerContent.getMeasuredHeight() - binding.titleLayout.getMeasuredHeight() - (getResources().getDimension(R.dimen.onIntro_startEnd_margin) * 1.2f);

        // Logo max height
        final float maxLogoHeight = binding.toolbar.getMeasuredHeight() * 0.7f;
        // The smallest scale the title reaches: 70% of the toolbar height over the title height,
        // for example 112 / 224 = 0.5.
        final float scaleAmount = maxLogoHeight / (float) binding.titleLayout.getMeasuredHeight();

        // Maximum y offset
        final float maxYOffset = binding.appBar.getTotalScrollRange() + shiftFactorY + (binding.toolbar.getMeasuredHeight() - binding.titleLayout.getMeasuredHeight()) * 0.5f;

        // Scroll respond
        final float respond = (binding.appBar.getTotalScrollRange() * 0.5f);

        // Animate with changes in scroll/offset
        binding.appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Pivots are set on every callback: RTL scales about the right edge, LTR about the
            // left, both centred vertically, and the game title scales from its top.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                binding.titleLayout.setPivotX(binding.titleLayout.getMeasuredWidth());
                binding.titleLayout.setPivotY(binding.titleLayout.getMeasuredHeight() * 0.5f);
                binding.gameTitle.setPivotX(binding.gameTitle.getMeasuredWidth());
                binding.gameTitle.setPivotY(0);
            } else {
                // Center-y, left-x
                binding.titleLayout.setPivotX(0);
                binding.titleLayout.setPivotY(binding.titleLayout.getMeasuredHeight() * 0.5f);
                binding.gameTitle.setPivotX(0);
                binding.gameTitle.setPivotY(0);
            }

            // To make fade-out smoothly.
            if (Math.abs(verticalOffset) > respond) {
                // Falls linearly from 1 at half the scroll range to 0 at the full range; for a
                // range of 400 (respond 200) and an offset of -300, alpha is 1 - 100/200 = 0.5.
                overlayAlpha = 1.0f - (Math.abs(verticalOffset) - respond) / respond;

                // Pins alpha to exactly 0 when the bar is fully collapsed.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    overlayAlpha = 0f;
                }
                binding.gameImage.setAlpha(overlayAlpha);

                // Reaches scaleAmount at full collapse; for respond 200 and scaleAmount 0.5, an
                // offset of -300 gives 1 - 100/400 = 0.75 and an offset of -400 gives 0.5.
                logoScale = 1.0f - ((Math.abs(verticalOffset) - respond) / (respond / (1.0f - scaleAmount)));
                binding.titleLayout.setScaleX(logoScale);
                binding.titleLayout.setScaleY(logoScale);

                // Derived from the app bar's current Y rather than verticalOffset; it moves the
                // title from logoYOffset toward maxYOffset in proportion to the scroll past the
                // halfway point.
                shiftY = ((Math.abs(appBarLayout.getY()) - respond) / Math.abs(respond)) * (maxYOffset - logoYOffset);
                binding.titleLayout.setY(logoYOffset + shiftY);

                // Same proportion applied to shiftRange, then the tablet margin is added. RTL
                // subtracts the shift from the start margin so the title moves the other way.
                shiftX = ((Math.abs(appBarLayout.getY()) - respond) / Math.abs(respond)) * shiftRange;

                shiftX = shiftX + margin;

                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    binding.titleLayout.setX(getResources().getDimension(R.dimen.onIntro_startEnd_margin) - shiftX);
                } else {
                    binding.titleLayout.setX(getResources().getDimension(R.dimen.onIntro_startEnd_margin) + shiftX);
                }

                // Counter-scales the title text so it shrinks less than its container: at
                // logoScale 0.5 this is 1.3, for a net size of 0.65.
                binding.gameTitle.setScaleX((1 - logoScale) * 0.6f + 1.0f);
                binding.gameTitle.setScaleY((1 - logoScale) * 0.6f + 1.0f);
            } else {
                // First half of the scroll: every property is reset to the expanded state, which
                // also undoes a partial collapse when the user scrolls back.
                logoScale = 1.0f;
                overlayAlpha = 1.0f;
                binding.gameImage.setAlpha(1.0f);
                binding.titleLayout.setScaleX(logoScale);
                binding.titleLayout.setScaleY(logoScale);
                binding.titleLayout.setY(logoYOffset);

                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    binding.titleLayout.setX(getResources().getDimension(R.dimen.onIntro_startEnd_margin) - margin);
                } else {
                    binding.titleLayout.setX(getResources().getDimension(R.dimen.onIntro_startEnd_margin) + margin);
                }

                binding.gameTitle.setScaleX(logoScale);
                binding.gameTitle.setScaleY(logoScale);
            }
        });
    }

    /**
     * Shows the help overlay. The hint is moved down 80 px instantly, the background fades in over
     * 300 ms after 100 ms, and at 300 ms the hint fades in while sliding back up. Pulsing starts,
     * and clicks unlock after 1000 ms.
     */
    private void showHelpTutorialOverlay() {
        Analytics.getInstance().logEvent("showHelpTutorial");
        // Zero-duration offset puts the hint 80 px below its final place, so the later yBy(-80)
        // slides it exactly back.
        binding.helpTutorialHint.animate().yBy(80)
                .setStartDelay(0)
                .setDuration(0).start();

        binding.overlayBackground.setVisibility(View.VISIBLE);
        binding.helpTutorialLayout.setVisibility(View.VISIBLE);
        binding.overlayBackground.animate().alpha(1)
                .setStartDelay(100)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();

        new Handler().postDelayed(() -> {
            binding.helpTutorialHint.animate().alpha(1)
                    .setStartDelay(0)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            // Moves the hint back by the same 80 px offset with a decelerating ease over 400 ms.
            binding.helpTutorialHint.animate().yBy(-80)
                    .setStartDelay(0)
                    .setDuration(400)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();

        }, 300);

        scheduleHelpPulse();
        // Unlocks clicks only after the overlay has finished appearing; until then onClick ignores
        // every button.
        new Handler().postDelayed(() -> isTutorialBusy = false, 1000);
    }

    /**
     * Shows popup 12. show() can throw, for example after the activity's state has been saved, so
     * the exception is sent to Crashlytics instead of crashing.
     */
    private void showInfoDialog() {
        PopupFragment shouldUpgradeDialog = PopupFragment.newInstance(12);
        try {
            shouldUpgradeDialog.show(getSupportFragmentManager(), "dialog");
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Mirrors showHelpTutorialOverlay, except the hint starts 80 px above and slides down, and the
     * background fades with no start delay.
     */
    private void showSwitchTutorialOverlay() {
        Analytics.getInstance().logEvent("showSwitchTutorial");
        binding.switchTutorialHint.animate()
                .yBy(-80)
                .setStartDelay(0)
                .setDuration(0)
                .start();

        binding.overlayBackground.setVisibility(View.VISIBLE);
        binding.switchTutorialLayout.setVisibility(View.VISIBLE);
        binding.overlayBackground.animate()
                .alpha(1)
                .setStartDelay(0)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();

        new Handler().postDelayed(() -> {
            binding.switchTutorialHint.animate().alpha(1).setStartDelay(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            binding.switchTutorialHint.animate().yBy(80).setStartDelay(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
        }, 300);

        scheduleSwitchPulse();
        new Handler().postDelayed(() -> isTutorialBusy = false, 1000);
    }

    /**
     * Logs analytics, stores the game type in the app state and then stops if a launch is already
     * in progress. Otherwise it prepares the launch and opens the tutorial activity for the first
     * plays or the game launcher.
     */
    private void startGame() {
        PlayerManager playerManager = PlayerManager.getInstance();

        if (!isOnboarding) {
            Analytics.getInstance().logGameEvent("PlayGameFromIntro", gameType, 0);
        }

        try {
            // 1 and 2 choose which weekly-game event is logged; any exception in this block is
            // reported to Crashlytics and the launch continues.
            int weeklyGameLaunchedFrom = getIntent().getIntExtra("launchWeekGame", 0);
            if (weeklyGameLaunchedFrom == 1) {
                Analytics.getInstance().logGameEvent("PlayWeeklyGameFromDailyTab", gameType, 0);
            } else if (weeklyGameLaunchedFrom == 2) {
                Analytics.getInstance().logGameEvent("PlayWeeklyGameFromGamesTab", gameType, 0);
            }
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        // The current game type is stored even when the launch is skipped just below.
        getAppState().setCurrentGameType(gameType);
        if (getAppState().isLaunchInProgress()) {
            return;
        }

        // The game was played before: track a retry
        if (playerManager.hasPlayedGame(gameType)) {
            // A game already played counts as a retry from the intro.
            Analytics.getInstance().logGameEvent("RetryGameFromIntro", gameType, 0);
        }

        // Track the start of the first workout
        if (playerManager.getWorkoutCount() == 0 && playerManager.getPlayDates().size() <= 1 && !playerManager.hasPlayedGame(gameType)) {
            // Numbers first-workout parts by games already played today, for example 0 games today
            // gives "StartFirstWorkoutPart1".
            String eventLabel = "StartFirstWorkoutPart" + (playerManager.getGamesPlayedOn(playerManager.getToday()) + 1);
            Analytics.getInstance().logGameEvent(eventLabel, gameType, 0);
        }

        // Tutorial for play counts 0, 1 and 2; for example, a third play (count 2) still opens it,
        // and a fourth doesn't.
        int plays = playerManager.getPlayCount(gameType);
        // Show the tutorial for the first plays only
        boolean showTutorial = plays <= 2;

        // No tutorial screen for these games on the first play
        if (plays == 0 && (gameType == 3 || gameType == 8 || gameType == 5 || gameType == 36 || gameType == 31 || gameType == 35)) {
            // The first play of these types skips the tutorial, but their second and third plays
            // still qualify unless excluded below.
            showTutorial = false;
        }

        // True for every non-pro player, and for pro players only when the EnableBonusInPro config
        // value is 1.
        boolean isAppPro = !playerManager.isPro() || (playerManager.isPro() && AppConfig.getInstance().getXmlData().getEnableBonusInPro() == 1);
        XMLData gameConfig = AppConfig.getInstance().getXmlData();

        int gamePosition = 3;
        // Logs the bonus event only when the config bonus game is this game on the player's first
        // workout day, with one workout done and the game never played.
        if (gameConfig.getBonusGame() == 1 && isAppPro && playerManager.getWorkoutCount() == 1 && playerManager.getPlayDates().size() == 1 && !playerManager.hasPlayedGame(gameType) && gameType == gameConfig.getBonusGameId()) {
            Analytics.getInstance().logGameEvent("StartFirstWorkoutBonus", gameType, 0);
        }

        // Called with 3 before either activity starts, the same value openTutorial passes.
        prepareGameLaunch(gamePosition);

        // Start tutorial first
        if (showTutorial && gameType != 31 && gameType != 35 && gameType != 6 && gameType != 29 && gameType != 36 && gameType != 37) {
            // SINGLE_TOP reuses the target activity if it is already at the top of the task
            // instead of stacking a second copy.
            startActivity(new Intent(GameIntroActivity.this, GameTutorialsActivity.class).putExtra("gameType", gameType).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            startActivity(new Intent(GameIntroActivity.this, AndroidLauncher.class).putExtra("gameType", gameType).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    private void resizeHeaderViews() {
        // Resize the app bar background image
        binding.headerBackground.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * 0.32f); // 32%
        // Resize the game icon
        binding.gameImage.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * 0.30f); // 30%
    }

    private void animateGameSwitch() {
        // Fades the whole screen out over 300 ms, hiding the scroll view at the start. At the end
        // it scrolls to the top, expands the app bar without animation, rebinds the header and
        // fades back in. Only then is the main switch button clickable again.
        binding.getRoot().animate()
                .alpha(0)
                .setDuration(300)
                .withStartAction(() -> binding.scrollView.setAlpha(0))
                .withEndAction(() -> {
                    // Scroll the scroll view back up
                    binding.scrollView.scrollTo(0, 0);
                    // Expand the app bar without animation
                    binding.appBar.setExpanded(true, false);
                    // The header is rebound while the screen is invisible, so the old title and
                    // image never show with the new game's colours.
                    bindGameHeader(); // Populate views
                    binding.scrollView.setAlpha(1);
                    binding.getRoot().animate()
                            .alpha(1)
                            .setStartDelay(0)
                            .setDuration(300)
                            .withEndAction(() -> binding.gameIntroShuffleButton.setClickable(true))
                            .start();
                })
                .start();

        // Refill the benefits and high score views
        populateBenefits();
        // Benefits and scores are rebuilt at once, while the fade-out is still running, not in the
        // end action.
        populateScores();
    }

    /**
     * Finishes this screen whenever FINISH_GAME_DETAILS is broadcast, running finish on the UI
     * thread whatever thread the event bus calls from; failures go to Crashlytics.
     */
    EventBus.EventListener<Object> finishListener = (eventType, extras) -> runOnUiThread(() -> {
        try {
            finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    });

    /**
     * Does nothing unless the help layout is visible and not yet dismissed, so repeated calls are
     * harmless. It stores the tutorial as shown, ends the pulse cycle, fades everything over 250
     * ms and removes the layouts from layout at 250 ms.
     */
    private void hideHelpTutorial() {
        if (binding.helpTutorialLayout.getVisibility() == View.VISIBLE && !helpTutorialDismissed) {
            AppSettings.getInstance().setHelpTutorialShown(1);
            helpTutorialDismissed = true;
            binding.overlayBackground.animate()
                    .alpha(0)
                    .setStartDelay(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            binding.helpTutorialHint.animate()
                    .alpha(0)
                    .setStartDelay(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            // Resets the pulsing button's scale to 1 while fading it, undoing a pulse caught
            // midway.
            binding.overlayTutorialButton.animate()
                    .alpha(0)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            new Handler().postDelayed(() -> {
                binding.overlayBackground.setVisibility(View.GONE);
                binding.helpTutorialLayout.setVisibility(View.GONE);
            }, 250);
        }
    }

    /**
     * Same guard and persistence as hideHelpTutorial for the switch overlay; its layouts are
     * removed 300 ms after the 250 ms fades begin.
     */
    private void hideSwitchTutorial() {
        if (binding.switchTutorialLayout.getVisibility() == View.VISIBLE && !switchTutorialDismissed) {
            AppSettings.getInstance().setSwitchTutorialShown(1);
            switchTutorialDismissed = true;
            binding.overlayBackground.animate()
                    .alpha(0)
                    .setStartDelay(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            binding.switchTutorialHint.animate()
                    .alpha(0)
                    .setStartDelay(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            // Clearing and a zero-duration scale to 1 snap the overlay switch button and its
            // background back to normal size if a pulse is in progress.
            binding.overlayShuffleButton.clearAnimation();
            binding.overlayShuffleButton.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(0)
                    .setDuration(0)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            binding.overlayShuffleBackground.clearAnimation();
            binding.overlayShuffleBackground.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(0)
                    .setDuration(0)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            new Handler().postDelayed(() -> {
                binding.overlayBackground.setVisibility(View.GONE);
                binding.switchTutorialLayout.setVisibility(View.GONE);
            }, 300);
        }
    }

    /**
     * Two bumps chained through end actions: up to 1.2x in 170 ms and back in 130 ms, twice, for
     * 600 ms in all.
     */
    private void pulseSwitchButton() {
        binding.overlayShuffleButton.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(170)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(0)
                .withEndAction(() -> {
                    binding.overlayShuffleButton.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(130)
                            .setInterpolator(new AccelerateInterpolator())
                            .setStartDelay(0)
                            .withEndAction(() -> {
                                binding.overlayShuffleButton.animate()
                                        .scaleX(1.2f)
                                        .scaleY(1.2f)
                                        .setDuration(170)
                                        .setInterpolator(new AccelerateInterpolator())
                                        .setStartDelay(0)
                                        .withEndAction(() -> {
                                            binding.overlayShuffleButton.animate()
                                                    .scaleX(1f)
                                                    .scaleY(1f)
                                                    .setDuration(130)
                                                    .setInterpolator(new AccelerateInterpolator())
                                                    .setStartDelay(0)
                                                    .start();
                                        }).start();
                            }).start();
                }).start();

        // The round background pulses with the button only in the icon style (0) and while
        // visible; style 1 hides it.
        if (binding.overlayShuffleBackground.getVisibility() != View.GONE && AppConfig.getInstance().getXmlData().getSwitchBtnStyle() == 0) {
            binding.overlayShuffleBackground.animate()
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(170)
                    .setInterpolator(new AccelerateInterpolator())
                    .setStartDelay(0)
                    .withEndAction(() -> {
                        binding.overlayShuffleBackground.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(130)
                                .setInterpolator(new AccelerateInterpolator())
                                .setStartDelay(0)
                                .withEndAction(() -> {
                                    binding.overlayShuffleBackground.animate()
                                            .scaleX(1.2f)
                                            .scaleY(1.2f)
                                            .setDuration(170)
                                            .setInterpolator(new AccelerateInterpolator())
                                            .setStartDelay(0)
                                            .withEndAction(() -> {
                                                binding.overlayShuffleBackground.animate()
                                                        .scaleX(1f)
                                                        .scaleY(1f)
                                                        .setDuration(130)
                                                        .setInterpolator(new AccelerateInterpolator())
                                                        .setStartDelay(0)
                                                        .start();
                                            }).start();
                                }).start();
                    }).start();
        }
    }

    /**
     * Same two-bump, 600 ms pattern as pulseSwitchButton, but up to 1.35x on the overlay tutorial
     * button.
     */
    private void pulseContinueButton() {
        binding.overlayTutorialButton.animate()
                .scaleX(1.35f)
                .scaleY(1.35f)
                .setDuration(170)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(0)
                .withEndAction(() -> {
                    binding.overlayTutorialButton.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(130)
                            .setInterpolator(new AccelerateInterpolator())
                            .setStartDelay(0)
                            .withEndAction(() -> {
                                binding.overlayTutorialButton.animate()
                                        .scaleX(1.35f)
                                        .scaleY(1.35f)
                                        .setDuration(170)
                                        .setInterpolator(new AccelerateInterpolator())
                                        .setStartDelay(0)
                                        .withEndAction(() -> {
                                            binding.overlayTutorialButton.animate()
                                                    .scaleX(1f)
                                                    .scaleY(1f)
                                                    .setDuration(130)
                                                    .setInterpolator(new AccelerateInterpolator())
                                                    .setStartDelay(0)
                                                    .start();
                                        }).start();
                            }).start();
                }).start();
    }

    /**
     * Switches to the next game and then starts the animation.
     */
    void onSwitchClicked() {
        // Hiding both overlays first means a switch also counts as dismissing them, so they are
        // saved as shown and their pulses stop.
        hideSwitchTutorial();
        hideHelpTutorial();
        PlayerManager playerManager = PlayerManager.getInstance();

        // Non-pro players with switching disabled in config can't switch. Config value 1 opens the
        // upgrade screen directly; otherwise the popup is shown.
        if (!playerManager.isPro() && AppConfig.getInstance().getXmlData().getEnableSwitch() == 0) {
            Analytics.getInstance().logEvent("ChangeGameLockedFromButton");
            if (AppConfig.getInstance().getXmlData().getSkipProPopup() == 1) {
                ((AlrilinApplication) getApplicationContext()).openUpgradeScreen("SwitchLocked");
            } else {
                showInfoDialog();
            }
        } else {
            Analytics.getInstance().logGameEvent("ChangeGameFromButton", gameType, 0);
            // After the first switch, presses alternate between two games: starting on A, the
            // presses give B, then A, then B, because each later press takes previousGameType.
            int newGameTypeId = playerManager.getNextGameType(gameType);
            if (isSwitching) {
                newGameTypeId = previousGameType;
            }
            previousGameType = gameType;
            gameType = newGameTypeId;
            isSwitching = true;
            // Configure the screen and bind all data once we swap games
            binding.gameIntroShuffleButton.setClickable(false);
            animateGameSwitch();
        }
    }

    /**
     * Stores the game type and the open-tutorial flag in the app state before the
     * launch-in-progress check, so both are set even when it returns early.
     */
    void openTutorial() {
        Analytics.getInstance().logGameEvent("OpenTutorial", gameType, 0);
        getAppState().setCurrentGameType(gameType);
        getAppState().setOpenTutorial(true);

        if (getAppState().isLaunchInProgress()) {
            return;
        }

        prepareGameLaunch(3);
        startActivity(new Intent(GameIntroActivity.this, GameTutorialsActivity.class).putExtra("gameType", gameType).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private void adjustHeaderTextSize() {
        // Changing header text size
        if (FontManager.isEnglish) {
            // Converts the dimension from pixels to sp by dividing by scaledDensity, then
            // subtracts 2.5; for example, 48 px at a scaledDensity of 2 gives 24 sp, then 21.5 sp.
            // English locale only.
            float sc = ((getResources().getDimension(R.dimen.today_games_header_text_size) / getResources().getDisplayMetrics().scaledDensity) - 2.5f);
            binding.content.benefitsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sc);
            binding.content.topScoresTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sc);
            binding.content.recentScoresTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sc);
        }
    }
}
