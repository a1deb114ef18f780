/*
 * Drives the result screen shown after a game ends: a score chart, the level and accuracy, how the
 * score compares with other players, share buttons and retry or next buttons. onCreate reads the
 * game type and flags type 300 as blox mode. initScreen then picks one of two paths. The
 * percentile path is showComparisonOrLoad or loadFirstScoreCompare. The full path is
 * loadLevelScores leading to populateResults, which decides whether the comparison is hidden,
 * shown, or locked behind pro or a reward ad. Remote config from AppConfig and player state in
 * PlayerManager drive most branches. Flags such as proceeded, retryLockShown, launchingBlox and
 * firstStart carry state from user actions into the lifecycle callbacks.
 */
package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.lordenex.blox.android.views.activities.BloxAndroidLauncher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.IabBaseApplication;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.databinding.LockScoreComparisonBinding;
import app.databinding.GameResultBaseBinding;

import app.core.AdsManager;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.Analytics;
import app.core.PlayerManager;
import app.core.SoundManager;

import app.analytics.ActivityHelper;
import app.analytics.EventBus;
import app.analytics.RandomUtil;
import app.analytics.SpanUtils;

import app.network.UrlHelper;

import game.path.PathLabel;

import dialogs.MessageDialog;
import fonts.FontManager;
import remote.ScoreCompareFetcher;
import contract.StartActivityForResultContract;

/**
 * Relies on members inherited from BaseActivity: getGameResult, getCurrentGame, the share helpers,
 * ScoreCompareTask, rateDialog, resultReceived, setAdTrigger and shouldShowAd.
 */
public class OnScoreActivity extends BaseActivity {
    /**
     * Assigned in onCreate before any other setup step, so every method that touches views assumes
     * onCreate has already run.
     */
    private GameResultBaseBinding binding;

    /**
     * Game type from the "gameType" intent extra, or -1 when the extra is absent; the value 300
     * switches on bloxMode.
     */
    private int mType;
    /**
     * Set by proceedToNextGame; onStop then finishes this activity, which covers the branch that
     * opens the blox home without calling finish itself.
     */
    private boolean proceeded = false;

    /**
     * True once onCreate completes; onStart clears it only when an ad is allowed, so the ad logic
     * runs at most once per creation.
     */
    private boolean firstStart = false;
    /**
     * Whether PlayerManager says the comparison screen should be shown for this game type; it is
     * forced false in blox mode. It picks the initial path in initScreen and, when true, keeps
     * setupRetryButtons from choosing icon buttons.
     */
    private boolean alreadyScored = false;
    /**
     * Chosen in setupRetryButtons; when true, the buttons show no text and their captions move
     * into separate labels below them.
     */
    private boolean useIconButtons = false;
    /**
     * Set when the comparison fails to load; onResume then removes the error view and retries the
     * load once.
     */
    private boolean retryLockShown = false;
    private boolean bloxMode = false;
    /**
     * Guards launchBlox against starting the launcher twice; it is cleared on failure and in
     * onPause.
     */
    private boolean launchingBlox = false;
    /**
     * Registered in an instance initializer so that registration happens during construction,
     * before the activity starts, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> rewardAdLauncher;

    {
        rewardAdLauncher = registerForActivityResult(
                new StartActivityForResultContract(),
                result -> {
                    // Records that a reward result arrived; onRewardAdPressed clears this flag
                    // just before each launch.
                    resultReceived = true;
                    // On success the lock overlay is removed by its id and the comparison is
                    // shown, or fetched first if no percentage is cached.
                    if (result.getResultCode() == RESULT_OK) {
                        View lockView = binding.contentContainer
                                .findViewById(R.id.score_comparison_lock_container);
                        if (lockView != null) {
                            binding.contentContainer.removeView(lockView);
                        }
                        showScoreCompare();
                    } else if (result.getData() == null) {
                        showNoVideoMessage();
                    }
                }
        );
    }

    /**
     * Hides the first-comparison spinner and asks ScoreCompareFetcher whether this score is a best
     * score for mType. The callback ignores the code and passes data as scoreCompare to
     * populateResults, where the value 1 together with a positive score shows the new-best label.
     */
    private void loadLevelScores() {
        binding.firstCompareProgress.setVisibility(View.GONE);
        ScoreCompareFetcher.INSTANCE.checkBestScore(getGameResult().getScore(), mType,
                (code, data) -> populateResults(data));
    }

    /**
     * Builds up to six chart points from the reversed history list, adding its indices 5 down to 0
     * when they exist. The six leading entries of the reversed list therefore appear in their
     * original order. Example: history [a,b,c] reverses to [c,b,a]; i=2 adds a, i=1 adds b, i=0
     * adds c, giving [a,b,c], and a zero point is then put in front. An empty history yields an
     * empty list.
     */
    private List<PathLabel> buildChartStamps() {
        List<ScoreStamp> historyStamps = PlayerManager.getInstance()
                .getScoresByGameType(mType);
        Collections.reverse(historyStamps);
        List<PathLabel> chartData = new ArrayList<>();
        for (int i = 5; i >= 0; i--) {
            if (i < historyStamps.size()) {
                chartData.add(new PathLabel(historyStamps.get(i).getScore(), ""));
            }
        }
        // Short histories start from a zero point
        if (!chartData.isEmpty() && chartData.size() < 5) {
            // Index 0 places the zero point before the oldest score so the line rises from the
            // baseline.
            chartData.add(0, new PathLabel(0, ""));
        }
        return chartData;
    }

    /**
     * Maps the value from AppSettings.getAge to a bracket label. The thresholds are checked from
     * the top, and the first one met wins. Example: 57 fails 80, 70 and 60 but meets 55, giving
     * "55-60". 18 gives "18-22", and anything below 14 gives "13-15". showPercentileResult shows
     * the label in parentheses.
     */
    private String getAccuracyRange() {
        int accuracy = AppSettings.getInstance().getAge();
        if (accuracy >= 80) return "80-90";
        if (accuracy >= 70) return "70-80";
        if (accuracy >= 60) return "60-70";
        if (accuracy >= 55) return "55-60";
        if (accuracy >= 50) return "50-55";
        if (accuracy >= 45) return "45-50";
        if (accuracy >= 40) return "40-45";
        if (accuracy >= 35) return "35-40";
        if (accuracy >= 30) return "30-35";
        if (accuracy >= 25) return "25-30";
        if (accuracy >= 20) return "20-25";
        if (accuracy >= 18) return "18-22";
        if (accuracy >= 14) return "14-18";
        return "13-15";
    }

    private void setupShareButtons() {
        // Each share button first logs a ShareScore event with the channel name, the game type and
        // the score, then calls the matching share helper.
        binding.shareFacebookButton.setOnClickListener(v -> {
            Analytics.getInstance().logDetailedEvent("ShareScore", "Facebook",
                    getCurrentGame().getGameType(), getGameResult().getScore());
            shareOnFacebook();
        });
        binding.shareTwitterButton.setOnClickListener(v -> {
            Analytics.getInstance().logDetailedEvent("ShareScore", "Twitter",
                    getCurrentGame().getGameType(), getGameResult().getScore());
            shareTwitter();
        });
        binding.shareWhatsappButton.setOnClickListener(v -> {
            Analytics.getInstance().logDetailedEvent("ShareScore", "Whatsapp",
                    getCurrentGame().getGameType(), getGameResult().getScore());
            shareWhatsapp();
        });
        binding.shareInstagramButton.setOnClickListener(v -> {
            Analytics.getInstance().logDetailedEvent("ShareScore", "Instagram",
                    getCurrentGame().getGameType(), getGameResult().getScore());
            // The game type comes from the intent extra again; onCreate filled mType from the same
            // extra.
            shareInstagram(getIntent().getIntExtra("gameType", -1), getGameResult().getScore());
        });
        binding.shareMoreButton.setOnClickListener(v -> {
            Analytics.getInstance().logDetailedEvent("ShareScore", "More",
                    getCurrentGame().getGameType(), getGameResult().getScore());
            // The generic chooser gets the long message and the app link, joined by a newline.
            shareTextChooser(getString(R.string.game_score_share),
                    getShareMessageLong() + "\n" + getAppLink2());
        });
    }

    /**
     * Runs when setupRetryButtons decides retry should not be offered. It hides the retry button
     * (tutorialButton) and its spacer, then gives the done button the standard start margin.
     */
    private void adjustIconLayout() {
        binding.tutorialButton.setVisibility(View.GONE);
        binding.retrySpace.setVisibility(View.GONE);
        ((ConstraintLayout.LayoutParams) binding.doneButton.getLayoutParams())
                .setMarginStart(getResources().getDimensionPixelOffset(R.dimen.onScore_startEnd_Margin));
        // In icon mode it also hides the retry caption and the done icon, removes the done label's
        // end margin and pushes the done label group to the start with a horizontal bias of 0.
        if (useIconButtons) {
            binding.retryLabelIcon.setVisibility(View.GONE);
            binding.retryLabel.setVisibility(View.GONE);
            binding.doneLabelIcon.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) binding.doneLabel.getLayoutParams()).setMarginEnd(0);
            ConstraintLayout parent = (ConstraintLayout) binding.retryLabelGroup.getParent();
            ConstraintSet set = new ConstraintSet();
            set.clone(parent);
            set.setHorizontalBias(binding.doneLabelGroup.getId(), 0.0f);
            set.applyTo(parent);
        }
    }

    /**
     * Clears the retry button's icon and padding so each later restyle in setupRetryButtons starts
     * from a bare button.
     */
    private void resetRetryButton() {
        binding.retryIcon.setVisibility(View.GONE);
        binding.tutorialButton.setIcon(null);
        binding.tutorialButton.setPadding(0, 0, 0, 0);
    }

    /**
     * Hides the comparison block and its header, caps the chart at 35 percent of the height and
     * shares the freed space out by moving guidelines. Blox mode leaves the middle guideline
     * untouched.
     */
    private void applyCompareGuidelines() {
        binding.compareResultLayout.setVisibility(View.GONE);
        binding.compareHeader.setVisibility(View.GONE);
        ((ConstraintLayout.LayoutParams) binding.scoreChart.getLayoutParams()).matchConstraintPercentHeight = 0.35f;
        if (bloxMode) {
            binding.topGuideline.setGuidelinePercent(0.40f);
            binding.bottomGuideline.setGuidelinePercent(0.82f);
        } else {
            binding.topGuideline.setGuidelinePercent(0.46f);
            binding.middleGuideline.setGuidelinePercent(0.64f);
            binding.bottomGuideline.setGuidelinePercent(0.82f);
        }
    }


    private void initScreen() {
        // alreadyScored must be final before setupRetryButtons runs below, because that method
        // reads it.
        alreadyScored = PlayerManager.getInstance().shouldShowGameCompare(mType);
        if (bloxMode) alreadyScored = false;

        // A player due for the comparison sees the percentile view first; all others get the full
        // result screen.
        if (alreadyScored) {
            showComparisonOrLoad();
        } else {
            loadLevelScores();
        }

        setupRetryButtons();
        setupShareButtons();
    }

    /**
     * Installs the toolbar as the action bar, hides its title, tints the back arrow gray and
     * routes it to onBackPressed. In right-to-left layouts the title also gets the standard start
     * margin.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (binding.toolbar.getNavigationIcon() != null) {
            binding.toolbar.getNavigationIcon()
                    .setColorFilter(new PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.colorGrayText),
                            PorterDuff.Mode.SRC_ATOP));
        }
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (!FontManager.isLeftToRight) {
            ((ConstraintLayout.LayoutParams) binding.gameTitle.getLayoutParams())
                    .setMarginStart(getResources().getDimensionPixelOffset(R.dimen.onScore_startEnd_Margin));
        }
    }

    /**
     * Tints both comparison spinners and wires the two main buttons: done goes to
     * proceedToNextGame and tutorialButton, which acts as retry, goes to retryGame.
     */
    private void setupViews() {
        binding.firstCompareProgress.getIndeterminateDrawable()
                .setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.colorGrayButtonBorder),
                        PorterDuff.Mode.MULTIPLY));
        binding.compareProgress.getIndeterminateDrawable()
                .setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.colorGrayButtonBorder),
                        PorterDuff.Mode.MULTIPLY));
        binding.doneButton.setOnClickListener(v -> proceedToNextGame());
        binding.tutorialButton.setOnClickListener(v -> retryGame());
    }

    /**
     * Shows the first spinner and requests the first-score comparison for this score and type.
     * Locale.ENGLISH keeps the numbers in ASCII digits whatever the device language. Example:
     * score 1234 with type 7 appends "&score=1234&game=7".
     */
    private void loadFirstScoreCompare() {
        binding.firstCompareProgress.setVisibility(View.VISIBLE);
        String url = String.format(Locale.ENGLISH, "%s&score=%d&game=%d",
                "https://games.example/brain0_00/get_firstscore_compare.php?",
                getGameResult().getScore(),
                mType);

        new BaseActivity.ScoreCompareTask((code, data) -> {
            // Both a non-null reply and a stored percentage other than -1 are needed to show the
            // percentile view; otherwise the screen falls back to the full results.
            if (data != null && PlayerManager.getInstance().getScoreComparePercent() != -1) {
                showPercentileResult();
            } else {
                loadLevelScores();
            }
        }).execute(url);
    }

    /**
     * Shows the comparison spinner and requests the regular comparison for this score and type.
     * The callback ignores the reply body and reads the percentage stored in PlayerManager
     * instead.
     */
    private void loadScoreCompare() {
        binding.compareProgress.setVisibility(View.VISIBLE);
        String url = String.format(Locale.ENGLISH, "%s&score=%d&game=%d",
                "https://games.example/brain0_00/get_score_compare.php?",
                getGameResult().getScore(),
                mType);

        new BaseActivity.ScoreCompareTask((code, data) -> {
            // Any value from 0 upward counts as loaded, so 0 percent is still shown; a negative
            // value shows the retry error.
            if (PlayerManager.getInstance().getScoreComparePercent() >= 0) {
                showComparisonResult();
            } else {
                showCompareLoadError();
            }
        }).execute(url);
    }

    /**
     * Fills the full result screen; scoreCompare is 1 when the fetcher reported a best score. The
     * steps run in a fixed order: chart, level and score labels, accuracy, level message, blox
     * adjustments, then the comparison, accuracy lock and share bar, which depend on remote
     * config.
     */
    private void populateResults(int scoreCompare) {
        binding.contentContainer.setVisibility(View.VISIBLE);

        SoundManager aM = SoundManager.getInstance();
        PlayerManager playerManager = PlayerManager.getInstance();
        int score = getGameResult().getScore();
        int level = getGameResult().getScoreLevel();
        int lvl = getGameResult().getGameLevel();
        int oldLevel = getGameResult().getPreviousScoreLevel();
        int oldLvl = getGameResult().getPreviousGameLevel();

        // The chart gets its data and starts its animation 100 ms later, through the root view's
        // message queue.
        binding.getRoot().postDelayed(() -> {
            binding.scoreChart.getChart().animationEnabled = true;
            binding.scoreChart.setInputDataList(buildChartStamps());
            binding.scoreChart.getChart().playAnimation(0);
        }, 100);

        boolean isLvlGame = aM.isLevelGame(mType);
        // Level games count a rise in game level, or a first play where both levels are 1, as a
        // new level. Other games need a higher score level above 1. Example: lvl=4 with oldLvl=4
        // is not new, while level=2 from oldLevel=1 is.
        boolean newLevel = isLvlGame
                ? (lvl > oldLvl) || (lvl == 1 && oldLvl == 1)
                : (level > oldLevel) && level > 1;

        int bestLevel = playerManager.getBestLevel(mType);

        String levelText, newScoreText, newLevelText;

        // scoreLabel, levelLabel and levelValue are set again further down, so their final text
        // comes from those later steps.
        if (newLevel) {
            int displayLevel = isLvlGame ? lvl : level;
            levelText = String.format(Locale.ENGLISH, "%s", getString(R.string.new_best_level));
            newScoreText = String.format(Locale.ENGLISH, "%d/%d", displayLevel, 100);
            newLevelText = String.format(Locale.ENGLISH, "%s", getString(R.string.new_best_score));
        } else {
            int displayLevel = isLvlGame ? lvl : bestLevel;
            levelText = String.format(Locale.ENGLISH, "%s", getString(R.string.current_level));
            newScoreText = String.format(Locale.ENGLISH, "%d/%d", displayLevel, 100);
            newLevelText = String.format(Locale.ENGLISH, "%s", getString(R.string.current_score));
        }

        binding.scoreLabel.setText(newLevelText);
        binding.levelLabel.setText(levelText);
        binding.levelValue.setText(newScoreText);
        binding.accuracyProgress.setProgress(getGameResult().getAccuracy());
        // Accuracy shows as an integer with a percent sign, e.g. 83 becomes "83%".
        binding.accuracyText.setText(String.format(Locale.ENGLISH, "%d%s", getGameResult().getAccuracy(), "%"));

        boolean willBeHarder = aM.isLevelGame(mType);
        // A score of 0 never counts as a new best; otherwise the badge is hidden and the label
        // takes the joining margin.
        if (scoreCompare == 1 && score > 0) {
            binding.scoreLabel.setText(getString(R.string.new_best_score));
        } else {
            binding.newBestBadge.setVisibility(View.GONE);
            binding.scoreLabel.setText(getString(R.string.current_score));
            ((ConstraintLayout.LayoutParams) binding.scoreLabel.getLayoutParams())
                    .setMarginStart(getResources().getDimensionPixelOffset(R.dimen.onScore_viewJoin_Margin));
        }

        int currentLevel = getGameResult().getLevel();
        int currentOldLevel = getGameResult().getPreviousLevel();

        // Levels show out of 400. Example: 152 against a previous 140 gives "152/400", the
        // new-best label and a green "(+12)". With no rise the diff text stays empty, so the red
        // color is never seen.
        String levelValueText = String.format(Locale.ENGLISH, "%d/%d", currentLevel, 400);
        String levelLabelText = getString(R.string.current_level);
        int green = Color.argb(255, 34, 171, 17);
        int red = Color.argb(255, 194, 36, 36);
        String levelDiff = "";
        int color = red;

        if (currentLevel > currentOldLevel) {
            levelLabelText = getString(R.string.new_best_level);
            levelDiff = String.format(Locale.ENGLISH, "(%s%d)", "+",
                    currentLevel - currentOldLevel);
            color = green;
        }

        binding.levelDiffText.setTextColor(color);
        binding.levelDiffText.setText(levelDiff);
        binding.levelLabel.setText(levelLabelText);
        binding.levelValue.setText(levelValueText);

        // With no level gain and at least two saved scores of this type, one of two decrease
        // messages is picked at random. Otherwise level games say the game will get harder and
        // other games get one of two encouraging messages.
        if (currentLevel <= currentOldLevel
                && playerManager.countScoresOfType(mType) >= 2) {
            if (currentLevel == currentOldLevel) {
                if (RandomUtil.nextInt(2) == 0) {
                    binding.levelMessage.setText(R.string.level_decrease_1);
                } else {
                    binding.levelMessage.setText(R.string.level_decrease_2);
                }
            } else {
                if (RandomUtil.nextInt(2) == 0) {
                    binding.levelMessage.setText(R.string.level_decrease_1);
                } else {
                    binding.levelMessage.setText(R.string.level_decrease_2);
                }
            }
        } else {
            if (willBeHarder) {
                binding.levelMessage.setText(R.string.game_will_be_harder);
            } else {
                if (RandomUtil.nextInt(2) == 0) {
                    binding.levelMessage.setText(R.string.level_encourage_1);
                } else {
                    binding.levelMessage.setText(R.string.level_encourage_2);
                }
            }
        }

        // Blox mode swaps the accuracy and level sections for the blox info block and moves the
        // guidelines to fit.
        if (bloxMode) {
            binding.accuracyLayout.setVisibility(View.GONE);
            binding.levelDivider.setVisibility(View.GONE);
            binding.levelHeader.setVisibility(View.GONE);
            binding.bloxInfo.setVisibility(View.VISIBLE);
            binding.topGuideline.setGuidelinePercent(0.52f);
            binding.bottomGuideline.setGuidelinePercent(0.86f);
        }

        XMLData data = AppConfig.getInstance().getData();
        int hideCompare = data.getHideScoreCompare();
        int showBloxCompare = data.getShowBloxComparison();

        // Comparison rules, checked in order. It is hidden when config hides it, or in blox mode
        // unless config allows it there. It is shown when PlayerManager allows it and blox mode
        // permits it. It is locked behind a reward ad for non-pro players when config does not
        // hide it. In any other case the layout stays as inflated.
        if (hideCompare == 1 || (bloxMode && showBloxCompare == 0)) {
            applyCompareGuidelines();
        } else if ((playerManager.canShowScoreCompare() && !bloxMode)
                || (bloxMode && playerManager.canShowScoreCompare() && showBloxCompare == 1)) {
            showScoreCompare();
        } else if (hideCompare == 0 && !playerManager.isPro()) {
            showRewardAdLock();
        }

        // Players without the score unlock see accuracy behind a pro overlay.
        if (!playerManager.isScoreUnlocked()) {
            showAccuracyLock();
        }

        if (AppConfig.getInstance().getData().getShareScoreNavBar() == 1) {
            showShareNavBar();
        }
    }


    /**
     * Replaces the accuracy section with the unlock-to-pro overlay and hides its subscribe button.
     * The overlay gets its own id so the ConstraintSet can place it between the accuracy and level
     * headers. The blur image keeps a 689:39 ratio and is mirrored in right-to-left layouts.
     */
    private void showAccuracyLock() {
        binding.accuracyLayout.setVisibility(View.GONE);
        View view = View.inflate(this, R.layout.layout_unlock_to_pro, null);
        view.setId(R.id.score_accuracy_lock);
        ((AppTextView) view.findViewById(R.id.unlock_pro_label))
                .setText(getResources().getString(R.string.unlock_pro_to_view_accuracy));
        view.findViewById(R.id.not_subscribed_btn).setVisibility(View.GONE);
        View blurImage = view.findViewById(R.id.unlock_blur_image_view);
        blurImage.setBackgroundResource(R.drawable.score_blur_accuracy);
        ((ConstraintLayout.LayoutParams) blurImage.getLayoutParams()).dimensionRatio = "689:39";
        if (!FontManager.isLeftToRight) blurImage.setScaleX(-1f);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // The view is added before the set is cloned and applied, so the new constraints can
        // position it.
        binding.contentContainer.addView(view);
        ConstraintSet set = new ConstraintSet();
        set.clone(binding.contentContainer);
        set.connect(view.getId(), ConstraintSet.TOP,
                binding.accuracyHeader.getId(), ConstraintSet.BOTTOM);
        set.connect(view.getId(), ConstraintSet.BOTTOM,
                binding.levelHeader.getId(), ConstraintSet.TOP);
        set.applyTo(binding.contentContainer);
    }

    /**
     * Replaces the comparison block with a lock panel that offers pro and, when config allows it,
     * a reward ad. The panel is constrained between the comparison header and the accuracy header.
     */
    private void showRewardAdLock() {
        binding.compareResultLayout.setVisibility(View.GONE);
        LockScoreComparisonBinding lockBinding = LockScoreComparisonBinding.inflate(
                getLayoutInflater(), null, false);
        if (!FontManager.isLeftToRight) {
            lockBinding.lockImage.setScaleX(-1f);
        }

        lockBinding.subscribeProButton.setOnClickListener(v -> openProFromLockedComparison());

        XMLData data = AppConfig.getInstance().getData();
        if (data.getRewardedComparison() == 1) {
            Analytics.getInstance().logEvent("ShowRewardAdButton");
            lockBinding.watchRewardAd.setVisibility(View.VISIBLE);
            // Config text replaces the reward button label only when it is non-empty.
            if (!data.getRewardedBtn().isEmpty()) {
                lockBinding.watchRewardAd.setText(data.getRewardedBtn());
            }

            // Give both buttons the same width, shrinking their padding if they do not fit
            lockBinding.getRoot().post(() -> {
                // Runs after layout so measured widths exist. Example: pro button 300 px and
                // reward button 280 px in a 600 px root give 580 > 540. Both buttons then lose the
                // 8 dp padding p on each side, becoming 300-2p and 280-2p, and both take the
                // larger width. If the two fit, both simply take 300.
                int proW = lockBinding.subscribeProButton.getMeasuredWidth();
                int rewW = lockBinding.watchRewardAd.getMeasuredWidth();
                if (proW + rewW > lockBinding.rootLayout.getMeasuredWidth() * 0.9f) {
                    int padding = (int) RandomUtil.dpToPx(this, 8);
                    lockBinding.watchRewardAd.setPaddingRelative(
                            lockBinding.watchRewardAd.getPaddingStart() - padding,
                            0,
                            lockBinding.watchRewardAd.getPaddingEnd() - padding,
                            0);
                    lockBinding.subscribeProButton.setPaddingRelative(
                            lockBinding.subscribeProButton.getPaddingStart() - padding,
                            0,
                            lockBinding.subscribeProButton.getPaddingEnd() - padding,
                            0);
                    proW -= (2 * padding);
                    rewW -= (2 * padding);
                }
                int maxW = Math.max(proW, rewW);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)
                        lockBinding.watchRewardAd.getLayoutParams();
                lp.width = maxW;
                lockBinding.watchRewardAd.setLayoutParams(lp);
                lp = (ConstraintLayout.LayoutParams)
                        lockBinding.subscribeProButton.getLayoutParams();
                lp.width = maxW;
                lockBinding.subscribeProButton.setLayoutParams(lp);
            });
            lockBinding.watchRewardAd.setOnClickListener(v -> onRewardAdPressed());
        }

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lockBinding.getRoot().setLayoutParams(params);
        binding.contentContainer.addView(lockBinding.getRoot());

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.contentContainer);
        set.connect(lockBinding.getRoot().getId(), ConstraintSet.TOP,
                binding.compareHeader.getId(), ConstraintSet.BOTTOM);
        set.connect(lockBinding.getRoot().getId(), ConstraintSet.BOTTOM,
                binding.accuracyHeader.getId(), ConstraintSet.TOP);
        set.applyTo(binding.contentContainer);
    }

    /**
     * Opens the main screen on the blox menu item, clearing activities above it. This activity is
     * not finished here; onStop finishes it because proceedToNextGame has set proceeded.
     */
    private void openBloxHome() {
        startActivity(new Intent(this, MainActivity.class)
                .putExtra("arg_selected_item", R.id.menu_blox)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void openProFromLockedComparison() {
        Analytics.getInstance().logGameEvent("OpenProFromLockedScoreComparison", mType, 0);
        ((AlrilinApplication) getApplication()).openProScreen("ScoreComparison");
    }

    /**
     * Without a network the no-video dialog shows and nothing launches; otherwise the result flag
     * is cleared and the reward screen starts. Its result is handled by the launcher callback
     * registered at construction.
     */
    private void onRewardAdPressed() {
        Analytics.getInstance().logEvent("PressRewardAdButton");
        if (!UrlHelper.isNetworkAvailable(this)) {
            showNoVideoMessage();
            return;
        }
        resultReceived = false;
        rewardAdLauncher.launch(new Intent(this, RewardAdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Hides the spinner and shows the stored percentage truncated to an integer, with a bar filled
     * as a fraction, e.g. 73 gives 0.73. The message comes from the low array at index
     * RandomUtil.nextInt(3). Above 40 it comes from the high array at RandomUtil.nextInt(4)
     * instead, so 41 uses the high array and 40 the low one. The accuracy bracket follows in
     * parentheses.
     */
    private void showPercentileResult() {
        binding.firstCompareProgress.setVisibility(View.GONE);
        binding.percentileLayout.setVisibility(View.VISIBLE);
        int percentile = (int) PlayerManager.getInstance().getScoreComparePercent();

        String messages[] = getResources().getStringArray(R.array.score_compare_low);
        String message = messages[RandomUtil.nextInt(3)];
        if (percentile > 40) {
            messages = getResources().getStringArray(R.array.score_compare_high);
            message = messages[RandomUtil.nextInt(4)];
        }

        binding.percentileText.setText(String.format(Locale.ENGLISH, "%d%s",
                percentile, "%"));
        binding.percentileProgress.setProgress((float) percentile / 100f, true);
        binding.percentileProgress.setColorResource(R.color.scoreCompareFillColor);
        binding.percentileMessage.setText(String.format("%s", message));
        binding.rangeText.setText(String.format("%s", "(" + getAccuracyRange() + ")"));
    }

    /**
     * Hides the full result container. A cached percentage of 0 or more is shown at once;
     * otherwise it is fetched, and that fetch falls back to the full results if it fails.
     */
    private void showComparisonOrLoad() {
        binding.contentContainer.setVisibility(View.GONE);
        float percentile = (int) PlayerManager.getInstance().getScoreComparePercent();
        if (percentile >= 0) {
            showPercentileResult();
        } else {
            loadFirstScoreCompare();
        }
    }

    /**
     * Uses the cached percentage when it is 0 or more; otherwise it fetches one from the network.
     */
    private void showScoreCompare() {
        float percentile = PlayerManager.getInstance().getScoreComparePercent();
        if (percentile >= 0) {
            showComparisonResult();
        } else {
            loadScoreCompare();
        }
    }

    /**
     * Marks retryLockShown so that onResume also retries, then hides the comparison and its
     * spinner. It reuses the unlock layout as an error panel whose button says try again. That
     * button removes the panel by its id before reloading, so repeated failures do not stack
     * panels. The button also gains 20 px of padding on each side.
     */
    private void showCompareLoadError() {
        retryLockShown = true;
        binding.compareResultLayout.setVisibility(View.GONE);
        binding.compareProgress.setVisibility(View.GONE);
        View view = View.inflate(this, R.layout.layout_unlock_to_pro, null);
        view.setId(R.id.score_retry_lock);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
        ((AppTextView) view.findViewById(R.id.unlock_pro_label))
                .setText(getResources().getString(R.string.score_comparison_didnt_load));
        View blurImage = view.findViewById(R.id.unlock_blur_image_view);
        if (!FontManager.isLeftToRight) blurImage.setScaleX(-1f);
        AppButton retryButton = view.findViewById(R.id.not_subscribed_btn);
        retryButton.setText(getResources().getString(R.string.try_again));
        retryButton.setOnClickListener(v -> {
            View lockView = binding.contentContainer
                    .findViewById(R.id.score_retry_lock);
            if (lockView != null) {
                binding.contentContainer.removeView(lockView);
            }
            loadScoreCompare();
        });
        retryButton.setPadding(retryButton.getPaddingLeft() + 20, retryButton.getPaddingTop(),
                retryButton.getPaddingRight() + 20, retryButton.getPaddingBottom());
        binding.contentContainer.addView(view);
        ConstraintSet set = new ConstraintSet();
        set.clone(binding.contentContainer);
        set.connect(view.getId(), ConstraintSet.TOP,
                binding.compareHeader.getId(), ConstraintSet.BOTTOM);
        set.connect(view.getId(), ConstraintSet.BOTTOM,
                binding.accuracyHeader.getId(), ConstraintSet.TOP);
        set.applyTo(binding.contentContainer);
    }

    /**
     * Moves the share buttons from the inline section to the bottom bar and moves the guidelines
     * so the content fills the space down to the bottom edge.
     */
    private void showShareNavBar() {
        binding.shareLayout.setVisibility(View.GONE);
        binding.shareTitle.setVisibility(View.INVISIBLE);
        binding.topGuideline.setGuidelinePercent(0.6f);
        binding.middleGuideline.setGuidelinePercent(0.8f);
        binding.bottomGuideline.setGuidelinePercent(1f);
        binding.shareNavBar.setVisibility(View.VISIBLE);
    }

    private void showNoVideoMessage() {
        String message = getResources().getString(R.string.no_video_available_try_later);
        MessageDialog.withButton(message, R.string.continue_w)
                .show(getSupportFragmentManager(), "");
    }


    /**
     * Sets ad trigger 3, starts the blox launcher and finishes. If starting throws, the guard is
     * released and the exception goes to Crashlytics. onPause also releases the guard, so it only
     * blocks repeat taps while this screen is in the foreground.
     */
    private void launchBlox() {
        if (!launchingBlox) {
            launchingBlox = true;
            try {
                setAdTrigger(3);
                startActivity(new Intent(this, BloxAndroidLauncher.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } catch (Exception e) {
                launchingBlox = false;
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Arranges the done and retry buttons. The order of steps matters because later blocks
     * overwrite text, visibility and constraints set by earlier ones.
     */
    private void setupRetryButtons() {
        PlayerManager playerManager = PlayerManager.getInstance();
        XMLData data = AppConfig.getInstance().getData();
        boolean isFullRetryButton = false;

        // Icon buttons need retry to be allowed, no pending comparison screen and the config flag;
        // blox mode always uses them.
        if (playerManager.isRetryAllowed() && !alreadyScored
                && data.getIconScoreButtons() == 1) {
            useIconButtons = true;
        }

        if (bloxMode) useIconButtons = true;

        if (!bloxMode) {
            binding.doneButton.setText(R.string.done);
            if (useIconButtons) {
                binding.doneButton.setText("");
                binding.doneLabel.setText(R.string.done);
            }
            int count = playerManager.getCompletedDayCount(playerManager.getCurrentDay());
            // 5 games when both the fourth and fifth game exist, 4 with only the fourth, 3
            // otherwise.
            int maxGames = playerManager.hasFourthGame() ? playerManager.hasFifthGame() ? 5 : 4 : 3;

            // Grouped as (count < 5 and pro) or (count < maxGames and not pro). Example: a free
            // player with 4 games and 2 done gets "next game".
            if (count < 5 && playerManager.isPro()
                    || count < maxGames && !playerManager.isPro()) {
                binding.doneButton.setText(R.string.next_game);
                if (useIconButtons) {
                    binding.doneButton.setText("");
                    binding.doneLabel.setText(R.string.next);
                }
            }
            // May overwrite the done text with the continue or bonus label set there.
            updateContinueButton();
            // When config disables the small retry, retry becomes a full text button with a 2:1
            // ratio.
            if (AppConfig.getInstance().getData().getSmallRetryButton() == 0) {
                resetRetryButton();
                binding.tutorialButton.setVisibility(View.VISIBLE);
                binding.tutorialButton.setText(R.string.score_game_retry);
                ConstraintLayout parent = (ConstraintLayout) binding.tutorialButton.getParent();
                ConstraintSet set = new ConstraintSet();
                set.clone(parent);
                set.setDimensionRatio(binding.tutorialButton.getId(), "2:1");
                set.applyTo(parent);
            }
        }

        // Icon mode clears both texts, removes the fixed ratio, places retry just before done at
        // the standard button height and shows the caption labels. In right-to-left layouts the
        // captions get a 5 px top margin.
        if (useIconButtons) {
            resetRetryButton();
            binding.doneButton.setText("");
            binding.tutorialButton.setText("");
            binding.tutorialButton.setVisibility(View.VISIBLE);
            ConstraintLayout parent = (ConstraintLayout) binding.tutorialButton.getParent();
            ConstraintSet set = new ConstraintSet();
            set.clone(parent);
            set.setDimensionRatio(binding.tutorialButton.getId(), "0");
            set.connect(binding.tutorialButton.getId(), ConstraintSet.END,
                    binding.doneButton.getId(), ConstraintSet.START);
            set.applyTo(parent);
            binding.tutorialButton.getLayoutParams().height = getResources()
                    .getDimensionPixelOffset(R.dimen.material_app_button_height);
            binding.buttonLabels.setVisibility(View.VISIBLE);
            if (!FontManager.isLeftToRight) {
                ((ConstraintLayout.LayoutParams) binding.retryLabel.getLayoutParams())
                        .topMargin = 5;
                ((ConstraintLayout.LayoutParams) binding.doneLabel.getLayoutParams())
                        .topMargin = 5;
            }
        }

        // From here on, true means retry is hidden via adjustIconLayout. The triggers are: retry
        // not allowed; a free player on the first played day with at most one score of this type
        // while config hides retry on day one; or a single played day whose last day differs from
        // the current day under the same config.
        if (!playerManager.isRetryAllowed()) {
            isFullRetryButton = true;
        }

        if (!playerManager.isPro() && playerManager.getPlayedDays().size() == 1 &&
                playerManager.countScoresOfType(mType) <= 1 &&
                data.getHideRetryFirstDay() == 1) {
            isFullRetryButton = true;
        }

        if (!playerManager.getLastDay().equals(playerManager.getCurrentDay()) &&
                playerManager.getPlayedDays().size() == 1 &&
                data.getHideRetryFirstDay() == 1) {
            isFullRetryButton = true;
        }

        // Forced retry in config and blox mode both override the triggers above and keep retry
        // visible.
        if (data.getForceRetry() == 1) {
            isFullRetryButton = false;
        }

        if (bloxMode) {
            isFullRetryButton = false;
        }

        if (isFullRetryButton) {
            adjustIconLayout();
        } else {
            // The flag is reused here to mean that retry alone fills the button row; blox mode
            // always gets this layout.
            isFullRetryButton = data.getShowFullRetryButton() == 1;
            if (bloxMode) isFullRetryButton = true;
            // Applies only when the last day equals the current day, or in blox mode. Done is
            // hidden and retry stretches across the row.
            if ((playerManager.getLastDay().equals(playerManager.getCurrentDay())
                    || bloxMode) && isFullRetryButton) {
                resetRetryButton();
                binding.tutorialButton.setText("");
                binding.tutorialButton.setVisibility(View.VISIBLE);
                binding.doneButton.setVisibility(View.GONE);
                ConstraintLayout parent = (ConstraintLayout) binding.tutorialButton.getParent();
                ConstraintSet set = new ConstraintSet();
                set.clone(parent);
                set.setDimensionRatio(binding.tutorialButton.getId(), "0");
                set.applyTo(parent);
                binding.tutorialButton.getLayoutParams().height = getResources()
                        .getDimensionPixelOffset(R.dimen.material_app_button_height);
                ((ConstraintLayout.LayoutParams) binding.tutorialButton.getLayoutParams())
                        .endToEnd = 0;
                ((ConstraintLayout.LayoutParams) binding.tutorialButton.getLayoutParams())
                        .setMarginEnd(getResources().getDimensionPixelOffset(
                                R.dimen.onScore_startEnd_Margin));
                binding.buttonLabels.setVisibility(View.VISIBLE);
                binding.doneLabelIcon.setVisibility(View.GONE);
                binding.doneLabel.setVisibility(View.GONE);
                // With the done caption gone, a bias of 1 moves the retry caption group to the end
                // side under the stretched button.
                parent = (ConstraintLayout) binding.retryLabelGroup.getParent();
                set = new ConstraintSet();
                set.clone(parent);
                set.setHorizontalBias(binding.retryLabelGroup.getId(), 1f);
                set.applyTo(parent);
            }
        }
    }

    /**
     * Hides the spinner and shows the stored percentage on the bar with a sentence.
     */
    private void showComparisonResult() {
        binding.compareProgress.setVisibility(View.GONE);
        float percentile = PlayerManager.getInstance().getScoreComparePercent();

        boolean hideItem = AppConfig.getInstance().getData().getHideLowComparison() == 1;
        int percentToHide = AppConfig.getInstance().getData().getLowComparisonPercent();

        // Config can hide low results. Example: a threshold of 20 hides 19.7, truncated to 19, but
        // shows 20.4, truncated to 20.
        if (hideItem && percentToHide > (int) percentile) {
            applyCompareGuidelines();
            return;
        }

        // The "##.#" pattern with an English locale gives at most one decimal and a dot separator,
        // e.g. 19.74 becomes "19.7" and 42.0 becomes "42".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
        formatter.applyPattern("##.#");
        String formatted = formatter.format(percentile);

        // Keep very small percentages visible on the bar
        float circleFill = percentile;
        // Example: 1.2 fills the bar to 3.4 while the text still reads 1.2; exactly 0 stays empty.
        if (percentile > 0 && percentile < 3.4)
            circleFill = 3.4f;

        binding.compareResultLayout.setVisibility(View.VISIBLE);
        // The fill is a fraction from 0 to 1, and the direction flag follows the layout direction.
        binding.compareBar.setProgress(circleFill / 100f, FontManager.isLeftToRight);
        binding.compareBar.setColorResource(R.color.scoreComparePercentColor);
        binding.compareBar.setAnimationDuration(600);
        binding.compareBar.setViewBackgroundColor(R.color.scoreProgressBackgroundColor);

        // The percent sign goes after the number in left-to-right layouts and before it otherwise.
        String progressText = FontManager.isLeftToRight
                ? formatted + "%"
                : "%" + formatted;
        progressText = String.format("%s", progressText);

        String sentence = getString(R.string.you_scored_higher_than)
                + " " + progressText + " " + getString(R.string.of_the_users);
        SpannableString spannable = new SpannableString(sentence);
        // The span runs from the first occurrence of the percent text to the end of its last
        // occurrence and enlarges it 1.3 times with the game result's typeface.
        int start = sentence.indexOf(progressText);
        int end = sentence.lastIndexOf(progressText) + progressText.length();
        spannable.setSpan(new RelativeSizeSpan(1.3f), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new SpanUtils.LinkSpan(getGameResult().typeface), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.compareText.setText(spannable);
    }

    /**
     * Shows the early rating dialog at a point set by config. The point is a played-day count (0
     * disables it) and a position in that day: after the first game, after the second, or once the
     * day is complete.
     */
    private void checkEarlyRating() {
        PlayerManager playerManager = PlayerManager.getInstance();
        XMLData data = AppConfig.getInstance().getData();
        int lastGame = playerManager.hasFourthGame() ? playerManager.hasFifthGame() ? 5 : 4 : 3;

        boolean levelOrDay = false;

        int count = playerManager.getCompletedDayCount(playerManager.getCurrentDay());
        // The day counts as complete for game type -1, for pro players at 5 games, and for others
        // at the daily game count of 3 to 5.
        if (getGameResult().getGameType() == -1) {
            levelOrDay = true;
        } else if (playerManager.isPro()) {
            levelOrDay = count >= 5;
        } else {
            levelOrDay = count >= lastGame;
        }

        int days = data.getEarlyRatingDay();
        int level = data.getEarlyRatingPosition();
        int currentDay = playerManager.getPlayedDays().size();

        // Example: day 2 with position 2 fires on the second played day right after its second
        // completed game.
        if (currentDay == days && days != 0 && (level == 1 && count == 1
                || level == 2 && count == 2 || level == 3 && levelOrDay)) {
            // Cleared first so that a non-null rateDialog afterwards means showRatingDialog
            // created one; only then is the early rating recorded as shown.
            rateDialog = null;
            showRatingDialog(true);
            if (rateDialog != null) {
                AppSettings.getInstance().setEarlyRatingShown(true);
            }
        }
    }

    /**
     * Returns the app link from config, falling back to the string resource when the config value
     * is null or empty.
     */
    String getAppLink2() {
        String url = AppConfig.getInstance().getData().getAppLink();
        String defaultUrl = getString(R.string.app_link);
        if (url == null || url.equals("")) {
            url = defaultUrl;
        }
        return url;
    }

    /**
     * Starts from the config message, or the string resource when the config value is null or
     * empty. Every "XXX" becomes the score with English grouping, e.g. 12345 becomes "12,345", and
     * every "YYY" becomes the game name.
     */
    String getShareMessageLong() {
        SoundManager aM = SoundManager.getInstance();
        int gameType = getGameResult().getGameType();
        int score = getGameResult().getScore();
        String shareMsgLong = AppConfig.getInstance().getData().getScoreShareMsgLong();
        String string = getString(R.string.share_score_long);
        if (shareMsgLong == null || shareMsgLong.equals("")) {
            shareMsgLong = string;
        }
        shareMsgLong = shareMsgLong.replace("XXX",
                NumberFormat.getIntegerInstance(Locale.ENGLISH).format(score));
        shareMsgLong = shareMsgLong.replace("YYY",
                aM.getGameName(gameType));
        return shareMsgLong;
    }

    /**
     * Same substitution as the long message, built on the short config text and its resource
     * fallback.
     */
    String getShareMessageShort() {
        SoundManager aM = SoundManager.getInstance();
        int gameType = getGameResult().getGameType();
        int score = getGameResult().getScore();
        String shareMsg = AppConfig.getInstance().getData().getScoreShareMsg();
        String string = getString(R.string.share_score_short);
        if (shareMsg == null || shareMsg.equals("")) {
            shareMsg = string;
        }
        shareMsg = shareMsg.replace("XXX",
                NumberFormat.getIntegerInstance(Locale.ENGLISH).format(score));
        shareMsg = shareMsg.replace("YYY",
                aM.getGameName(gameType));
        return shareMsg;
    }

    @Override
    public void shareOnFacebook() {
        logShareEvent("Facebook");
        String link = null;
        String shareMsg = getShareMessageLong();
        String stringForFacebook = null;
        try {
            stringForFacebook = URLEncoder.encode(shareMsg, "UTF-8");
            link = "https://games.example/share/share5.php?msg=" + stringForFacebook;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        shareFacebookWithText(shareMsg, link);
    }

    /**
     * Same fallback rule as getAppLink2, using the config field for this share channel.
     */
    String getTwitterLink() {
        String url = AppConfig.getInstance().getData().getAppLinkTwitter();
        String defaultUrl = getString(R.string.app_link);
        if (url == null || url.equals("")) {
            url = defaultUrl;
        }
        return url;
    }

    /**
     * Same fallback rule as getAppLink2, using the config field for this share channel.
     */
    String getWhatsappLink() {
        String url = AppConfig.getInstance().getData().getAppLinkWhatsapp();
        String defaultUrl = getString(R.string.app_link);
        if (url == null || url.equals("")) {
            url = defaultUrl;
        }
        return url;
    }

    void logShareEvent(String shareVia) {
    }

    @Override
    public void shareTwitter() {
        logShareEvent("Twitter");
        String shareMsg = getShareMessageShort();
        String link = getTwitterLink();
        shareTwitterText(shareMsg, link);
    }

    @Override
    public void shareWhatsapp() {
        logShareEvent("Whatsapp");
        String shareMsg = getShareMessageLong();
        String link = getWhatsappLink();
        try {
            shareWhatsappText(shareMsg, link);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                MessageDialog.withMessage(R.string.whatsapp_unavailable)
                        .show(getSupportFragmentManager(),
                                MessageDialog.class.getName());
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (Exception ee) {
                FirebaseCrashlytics.getInstance().recordException(ee);
            }
        }
    }

    /**
     * Sends the player on from the score screen. proceeded is set first so that onStop finishes
     * this activity even on the blox branch, which does not call finish.
     */
    void proceedToNextGame() {
        Analytics.getInstance().logGameEvent("ProceedInScore", mType, 0);
        proceeded = true;
        PlayerManager playerManager = PlayerManager.getInstance();
        XMLData data = AppConfig.getInstance().getData();
        int dayNumber = playerManager.getCompletedDayCount(playerManager.getCurrentDay());
        int nextGame = playerManager.getCurrentGame();
        boolean showBonus = data.getBonusGame() == 1;
        int bonusGame = data.getBonusGameId();
        int totalGames = playerManager.hasFourthGame() ? playerManager.hasFifthGame() ? 5 : 4 : 3;
        boolean shouldAllowBonusGame = !playerManager.isPro()
                || playerManager.isPro() && data.getEnableBonusInPro() == 1;
        // While a next game exists and the day is unfinished, a free player without a fourth game
        // sees the skip-games animation after their second game. Everyone else goes to the next
        // game's intro.
        if (nextGame != -1 &&
                (playerManager.isPro() && dayNumber < 5
                        || !playerManager.isPro() && dayNumber < totalGames)) {
            if (!playerManager.isPro()
                    && dayNumber == 2
                    && !playerManager.hasFourthGame()) {
                Analytics.getInstance().logEvent("ShowSkipGamesAnimation");
                startActivity(new Intent(this, GameCompleteActivity.class)
                        .putExtra(GameCompleteActivity.EXTRA_SHOW_SKIP_ANIMATION, true));
            } else {
                startActivity(new Intent(this, GameIntroActivity.class)
                        .putExtra("gameType", nextGame));
            }
            finish();
        } else {
            // The bonus is allowed for free players, for pro players only when config enables it,
            // and for nobody when the box-pro config is on. It also requires the first played day
            // and a bonus game not yet played.
            if (showBonus && data.getEnableBoxPro() == 1)
                shouldAllowBonusGame = false;
            if (showBonus && shouldAllowBonusGame
                    && playerManager.getPlayedDays().size() == 1
                    && playerManager.countScoresOfType(bonusGame) == 0) {
                // A negative bonus id becomes 0; id 300 records the blox first day and opens the
                // blox home instead of a game intro.
                if (bonusGame < 0) bonusGame = 0;
                if (bonusGame == 300) {
                    Analytics.getInstance().logEvent("PressBloxOnFirstDay");
                    AppSettings.getInstance().setBloxFirstDay(playerManager.getCurrentDay());
                    openBloxHome();
                } else {
                    Analytics.getInstance().logEvent("OpenBonusGameIntro");
                    startActivity(new Intent(this, GameIntroActivity.class)
                            .putExtra("gameType", bonusGame));
                    finish();
                }

            } else if (playerManager.getCurrentDay().equals(playerManager.getLastDay())) {
                finish();
            } else {
                // Records the day as done before leaving. Free players on their first day see the
                // first stats screen if config allows it; everyone else sees the week completion
                // screen.
                playerManager.setLastDay(playerManager.getCurrentDay());

                if (playerManager.getPlayedDays().size() == 1 &&
                        !playerManager.isPro() &&
                        data.getShowFirstStats() == 1) {
                    Analytics.getInstance().logEvent("ShowFirstStats");
                    startActivity(new Intent(this, GameFirstStatActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, GameCompleteWeekActivity.class));
                    finish();
                }

            }
        }
    }

    /**
     * Blox mode relaunches blox. Other games restart, going through the tutorial first when
     * needed, and the screen always finishes after starting the next one.
     */
    void retryGame() {
        if (bloxMode) {
            Analytics.getInstance().logEvent("RetryBlox");
            launchBlox();
        } else {
            Analytics.getInstance().logGameEvent("RetryGameFromScore", mType, 0);
            int gameMode = mType;
            // The tutorial comes first for the first few plays, except on the first play of these games
            boolean showTutorial = false;
            int freePlays = PlayerManager.getInstance().countScoresOfType(mType);
            // Example: with one saved score of type 8, the tutorial is shown; with none, the game
            // starts directly because of the exception below.
            if (freePlays <= 2) showTutorial = true;
            if (freePlays == 0 && (gameMode == 3
                    || gameMode == 8 || gameMode == 5)) {
                showTutorial = false;
            }
            setAdTrigger(3);
            if (showTutorial) {
                int type = mType;
                // These types go to the game launcher even when a tutorial is due.
                if (type == 31 || type == 35 || type == 6 || type == 29 || type == 36 || type == 37) {
                    startActivity(new Intent(this, AndroidLauncher.class)
                            .putExtra("gameType", mType));
                } else {
                    startActivity(new Intent(this, GameTutorialsActivity.class)
                            .putExtra("gameType", mType));
                }
            } else {
                startActivity(new Intent(this, AndroidLauncher.class)
                        .putExtra("gameType", mType));
            }
            finish();
        }
    }

    /**
     * Changes the done label only when there is no next game or the day's games are finished. Its
     * bonus rules match the navigation in proceedToNextGame's else branch, so the label agrees
     * with where the button leads.
     */
    void updateContinueButton() {
        PlayerManager playerManager = PlayerManager.getInstance();
        int count = playerManager.getCompletedDayCount(playerManager.getCurrentDay());
        int nextGame = playerManager.getCurrentGame();
        XMLData data = AppConfig.getInstance().getData();
        boolean showBonus = data.getBonusGame() == 1;
        int bonusId = data.getBonusGameId();
        String bonusText = data.getBonusGameBtn();
        boolean shouldAllowBonusGame = true;
        if (playerManager.isPro() && AppConfig.getInstance().getData().getEnableBonusInPro() != 1) {
            shouldAllowBonusGame = false;
        }
        int totalGames = playerManager.hasFourthGame() ? playerManager.hasFifthGame() ? 5 : 4 : 3;

        if (nextGame == -1 || playerManager.isPro() && count >= 5
                || !playerManager.isPro() && count >= totalGames) {
            // Box-pro config turns the bonus off and shows "continue" on the first played day.
            if (data.getEnableBoxPro() == 1) {
                shouldAllowBonusGame = false;
                if (playerManager.getPlayedDays().size() == 1) {
                    binding.doneButton.setText(getString(R.string.continue_w));
                }
            }

            // The bonus label comes from config; in icon mode it replaces the caption and hides
            // the done icon.
            if (showBonus && shouldAllowBonusGame
                    && playerManager.getPlayedDays().size() == 1
                    && playerManager.countScoresOfType(bonusId) == 0) {
                binding.doneButton.setText(bonusText);
                if (useIconButtons) {
                    binding.doneLabel.setText(bonusText);
                    binding.doneLabelIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupToolbar and setupViews, which both reach into it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_score);

        setupToolbar();
        ActivityHelper.setup(this);

        Analytics.getInstance().logScreen("Score");

        setupViews();

        // mType and bloxMode must be set before initScreen, which branches on both.
        mType = getIntent().getIntExtra("gameType", -1);
        binding.gameTitle.setText(
                SoundManager.getInstance().getGameName(mType));
        if (mType == 300) bloxMode = true;
        // Config can hide the dedicated share button for that channel.
        if (AppConfig.getInstance().getData().getUseShareIntent() == 1)
            binding.shareWhatsappButton.setVisibility(View.GONE);

        initScreen();
        // Set last so onStart, which runs after onCreate, can try the pending ad.
        firstStart = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets blox launch again when the user returns to this screen.
        launchingBlox = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts FINISH_GAME on every resume, not only the first.
        EventBus.getInstance().post(EventBus.EventType.FINISH_GAME, null);
        // A load error shown earlier is replaced by a fresh comparison request each time the
        // screen returns.
        if (retryLockShown) {
            View lockView = binding.contentContainer
                    .findViewById(R.id.score_retry_lock);
            if (lockView != null) {
                binding.contentContainer.removeView(lockView);
            }
            loadScoreCompare();
            retryLockShown = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Purchases are refreshed only when the application is an IabBaseApplication.
        if (getApplication() instanceof IabBaseApplication) {
            ((IabBaseApplication) getApplication()).refreshPurchases();
        }
        // The early rating check runs on every start until the app is rated.
        if (!AppSettings.getInstance().isRated()) {
            checkEarlyRating();
        }
        // A pending ad is shown after 300 ms; without one, the manager is told to show the ad once
        // it loads. firstStart stays set if shouldShowAd(3) refuses, so a later start can try
        // again.
        if (firstStart && shouldShowAd(3)) {
            firstStart = false;
            if (AdsManager.getInstance().getPendingAdId() != -1) {
                new Handler().postDelayed(() -> AdsManager.getInstance()
                        .showAd(AdsManager.getInstance().getPendingAdId()), 300);
            } else {
                AdsManager.getInstance().setShowWhenLoaded(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes once the user has moved on, so this screen is not left in the back stack behind
        // the next one.
        if (proceeded) finish();
    }
}
