/*
 * Shows the result screen after a game round. It fills a table of top scores with today's entry
 * highlighted, a level panel saying whether a new best or a level-up was reached, and buttons to
 * share, retry or move on. onCreate builds the views through populateScores and registers a
 * global-layout listener. onResume removes that listener after 500 ms and runs animateStamps.
 * onStart advances a configured ad sequence and, after 300 ms, runs a pending action or shows the
 * ad. proceedToNext picks the next screen from today's play count and premium state, and sets a
 * flag so onStop finishes this activity.
 */
package com.alrilin.android.views.activities.game;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import androidx.core.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import app.databinding.GameScoreBinding;
import com.alrilin.android.managers.AdProgressManager;
import com.alrilin.android.managers.Analytics;
import com.alrilin.android.managers.AppSettings;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.GameCatalog;
import com.alrilin.android.managers.GameSessionManager;
import com.alrilin.android.managers.PendingActionManager;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.utils.DateFormatter;
import com.alrilin.android.utils.EventBus;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AlrilinTextView;
import com.alrilin.android.views.dialog.alert.AlertPopup;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;

public class GameScoreShadowActivity extends BaseActivity {

    /**
     * Created by setContentView in onCreate; every view access in this class goes through it, so
     * no view code may run before that call.
     */
    GameScoreBinding binding;

    /**
     * Stamp view, the first child of today's score row, which animateStamps fades in; stays null
     * when no row matches today's rank.
     */
    View todayStampView;
    /**
     * Badge in the date area of today's row. It is set only when today ranks 1 to 5, the same
     * branch that sets hasNewBest, so animateStamps can use it without a null check.
     */
    View newBestBadge;
    /**
     * Read from the launching intent, or -1 if the extra is absent; retryGame logs this value,
     * while most other methods read the type again from hackyAccess().
     */
    int gameType;
    /**
     * Zero-based row reported to onStampPositioned on each layout pass; onCreate sets it to 3, and
     * populateScores replaces it when today ranks in the top five.
     */
    int selectedIndex;
    boolean hasNewBest = false;

    /**
     * Set by proceedToNext so that onStop closes this screen once the next activity covers it;
     * retryGame calls finish directly instead.
     */
    private boolean finishRequested = false;

    /**
     * Kept so onResume can remove the listener; it is set to null after removal, which stops a
     * later resume from scheduling the animations again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Set at the end of onCreate and cleared only when shouldShowAd(3) passes; until then each
     * onStart checks again.
     */
    private boolean adPending = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logScreen("Score");

        AppSettings appSettings = AppSettings.getInstance();
        // The lookup fails if today has no entry in the map; the exception is ignored so the
        // screen still opens without the crash-report key.
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("Played Games Today", appSettings.getGamesPlayedByDay().get(appSettings.getTodayKey()).toString());
        } catch (Exception e) {

        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_score_shadow);

        setSupportActionBar(binding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        applyStatusBarColor(R.color.colorWhite);

        // The intent extra falls back to -1 when it is absent.
        gameType = getIntent().getIntExtra("gameType", -1);
        binding.gameTitle.setText(GameCatalog.getInstance().getGameName(gameType));

        // A config value of 1 hides this share button; any other value leaves it shown.
        if (ConfigManager.getInstance().getConfig().getUseShareIntent() == 1) {
            binding.whatsappButton.setVisibility(View.GONE);
        }
        // Default row for the layout listener when today is outside the top five; populateScores,
        // called next, overwrites it otherwise.
        selectedIndex = 3;

        populateScores();

        // Fires on every layout pass until onResume removes it, each time reporting the current
        // selectedIndex.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onStampPositioned(selectedIndex);
            }
        };

        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        binding.proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("ProceedInScore", hackyAccess().getGameType(), 0);
                proceedToNext();
            }
        });

        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryGame();
            }
        });

        // Armed last, so the first onStart after creation runs the ad check.
        adPending = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The argument 3 is the same one that retryGame passes to resetAdCounter.
        if (adPending && shouldShowAd(3)) {
            adPending = false;

            String scoreChar = null;
            String scoreAd = ConfigManager.getInstance().getConfig().getScoreAd();

            // Cycle through the configured ad sequence, one character per visit
            if (scoreAd != null) {
                int k = AdProgressManager.getInstance().getScoreAdIndex();
                // Wraps a stored index past the end: for a four-character sequence and a stored
                // index of 4, k becomes 0, the first character is used and 1 is stored for the
                // next visit.
                if (k >= scoreAd.length()) {
                    k = 0;
                }
                scoreChar = String.valueOf(scoreAd.charAt(k));
                k++;
                AdProgressManager.getInstance().setScoreAdIndex(k);
            }

            // A final copy is needed because the delayed runnable captures it.
            final String s = scoreChar;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A pending action, meaning any value other than -1, takes priority over the
                    // ad. No ad is shown when the sequence is missing or the chosen character is
                    // an underscore.
                    if (PendingActionManager.getInstance().getPendingAction() != -1) {
                        PendingActionManager.getInstance().runPendingAction(PendingActionManager.getInstance().getPendingAction());
                    } else {
                        if (s != null && !s.equals("_")) {
                            showAd(s, true);
                        }
                    }
                }
            }, 300);
        }
    }

    private void populateScores() {

        AppSettings appSettings = AppSettings.getInstance();
        GameCatalog catalog = GameCatalog.getInstance();
        int gameType = hackyAccess().getGameType();

        int score = hackyAccess().getScore();
        int currentLevel = hackyAccess().getCurrentLevel();
        int bestLevel = hackyAccess().getBestLevel();
        int oldLevel = hackyAccess().getOldLevel();
        int oldBest = hackyAccess().getOldBestLevel();

        // Today's score is ranked 1-based; only ranks 1 to 5 count as shown in the table, and a
        // lower rank takes over the last row.
        int todayIndex = appSettings.getScoreRank(score, gameType);
        boolean hasTodayScore = todayIndex >= 1 && todayIndex <= 5;

        // Rows use 1-based i and child i - 1. Each row holds the stamp view at 0, the score text
        // at 1, and at 2 a layout with the date text and the badge.
        for (int i = 1; i <= binding.scoresLayout.getChildCount(); i++) {
            ScoreStamp scoreTuple = appSettings.getScoreStamp(i, gameType);

            String scoreTxt = NumberFormat.getIntegerInstance(Locale.ENGLISH).format(scoreTuple != null ? scoreTuple.getScore() : -1);
            String txt = String.format(Locale.ENGLISH, "%d. %s", i, scoreTxt);
            // With no stored stamp, the -1 formatted above is discarded and the row reads, for
            // example, "2. -".
            if (scoreTuple == null) {
                txt = String.format(Locale.ENGLISH, "%d. -", i);
            }

            // When today ranked below fifth, row 5 shows today's entry with its real rank; rank 8
            // with score 1250 gives "8. 1,250".
            if (!hasTodayScore && i == 5 && todayIndex > 5) {
                scoreTxt = NumberFormat.getIntegerInstance(Locale.ENGLISH).format(appSettings.getScoreStamp(todayIndex, gameType).getScore());
                txt = String.format(Locale.ENGLISH, "%d. %s", todayIndex, scoreTxt);
            }

            ViewGroup topLevelItem = (ViewGroup) binding.scoresLayout.getChildAt(i - 1);

            AlrilinTextView scoreTextView = (AlrilinTextView) topLevelItem.getChildAt(1);
            ViewGroup dateLayout = (ViewGroup) topLevelItem.getChildAt(2);
            AlrilinTextView dateTextView = (AlrilinTextView) dateLayout.getChildAt(0);

            scoreTextView.setText(txt);
            // A date is written only for an existing, non-negative score; otherwise the date text
            // keeps its layout value.
            if (scoreTuple != null && scoreTuple.getScore() >= 0) {
                dateTextView.setText(DateFormatter.format(this, scoreTuple.getTimeStamp()));
            }

            // Today's row, either at its real rank or row 5 standing in for a lower rank, gets the
            // "now" label and bold score text. The stamp's pivot is moved to its top-left corner.
            if (i == todayIndex || (!hasTodayScore && i == 5 && todayIndex > 5)) {
                dateTextView.setText(getString(R.string.date_now));
                scoreTextView.setTypeface(hackyAccess().boldFont);

                todayStampView = topLevelItem.getChildAt(0);
                todayStampView.setPivotX(0);
                todayStampView.setPivotY(0);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dateTextView.getLayoutParams();
            // The right margin is 80% of the icon margin, so 20 px gives 16 px; it drops to 0 in
            // today's top-five row, where the badge sits beside the date.
            params.rightMargin = (getResources().getDimensionPixelSize(R.dimen.menu_item_icon_right_margin) * 8) / 10;

            // Only a top-five rank shows the badge, and the zero-based selectedIndex points at
            // that row.
            if (i == todayIndex && hasTodayScore) {
                ViewGroup todayStampLayout = (ViewGroup) ((ViewGroup) binding.scoresLayout.getChildAt(i - 1)).getChildAt(2);
                newBestBadge = todayStampLayout.getChildAt(1);
                newBestBadge.setVisibility(View.INVISIBLE);
                selectedIndex = i - 1;
                hasNewBest = true;
                params.rightMargin = 0;
            }

            dateTextView.setLayoutParams(params);
        }

        boolean hardGame = catalog.isHardGame(gameType);
        boolean isNewBest = false;
        boolean levelUp = false;

        String currentScoreText = String.format(Locale.ENGLISH, getResources().getString(R.string.game_current_score_format), currentLevel, getScoreWord(currentLevel));
        if (currentLevel == 2) {
            currentScoreText = getString(R.string.game_current_score_format2);
        }
        // Hard games compare best levels: a raised best counts as a new best, and so does a best
        // and old best both equal to 1.
        if (hardGame) {
            if (bestLevel > oldBest) {
                isNewBest = true;
                levelUp = true;
            } else if (bestLevel == 1 && oldBest == 1) {
                isNewBest = true;
                levelUp = true;
            }
        } else {
            // Other games need the current level above both the old level and 1. An old level of 0
            // is shown as 1, so going from 0 to 2 gives "previous level: 1".
            if (currentLevel > oldLevel && currentLevel > 1) {
                isNewBest = true;
                levelUp = true;
                if (oldLevel == 0) {
                    oldLevel = 1;
                }
            }
        }

        // Stored level used on the panel when a normal game reaches no new best, and in the
        // default bottom message.
        int nextLevel = appSettings.getLevel(gameType);

        String bigTxtString = null;
        String levelString = null;
        // A new best shows the level just reached. Otherwise hard games show the best level and
        // other games show the stored level.
        if (isNewBest) {
            levelString = String.format(Locale.ENGLISH, "%s:", getString(R.string.new_best_level));
            int toSetLevel = hardGame ? bestLevel : currentLevel;
            bigTxtString = String.format(Locale.ENGLISH, "%d", toSetLevel);
        } else {
            levelString = String.format(Locale.ENGLISH, "%s:", getString(R.string.current_level));
            int toSetLevel = hardGame ? bestLevel : nextLevel;
            bigTxtString = String.format(Locale.ENGLISH, "%d", toSetLevel);
        }
        binding.levelLabel.setText(levelString);
        binding.levelValue.setTypeface(hackyAccess().boldFont);
        binding.levelValue.setText(bigTxtString);

        binding.levelIcon.setImageResource(isNewBest ? R.drawable.best_level : R.drawable.current_level);
        // Default bottom text, replaced on a level-up; it is only visible on a level-up, since the
        // block below hides it otherwise.
        String bottomTxt = String.format(Locale.ENGLISH, getResources().getString(R.string.game_score_more_st), nextLevel, getScoreWord(nextLevel));
        if (nextLevel == 2) {
            getString(R.string.game_score_more_st2);
        }

        if (levelUp) {
            bottomTxt = hardGame ? getString(R.string.game_will_be_harder) : String.format(Locale.ENGLISH, "%s: %d", getString(R.string.previous_level), oldLevel);
        }

        binding.levelMessage.setText(bottomTxt);
        // On tablets, where not_tablet is false, both panels get 17% side margins.
        if (!getResources().getBoolean(R.bool.not_tablet)) {
            PercentFrameLayout.LayoutParams m = (PercentFrameLayout.LayoutParams) binding.levelLayout.getLayoutParams();
            m.getPercentLayoutInfo().leftMarginPercent = 0.17F;
            m.getPercentLayoutInfo().rightMarginPercent = 0.17F;
            binding.levelLayout.setLayoutParams(m);

            PercentFrameLayout.LayoutParams m2 = (PercentFrameLayout.LayoutParams) binding.scoresLayout.getLayoutParams();
            m2.getPercentLayoutInfo().leftMarginPercent = 0.17F;
            m2.getPercentLayoutInfo().rightMarginPercent = 0.17F;
            binding.scoresLayout.setLayoutParams(m2);
        }

        // Without a level-up, the message and its divider are hidden and the level panel shrinks
        // to a centred bar of button height. The top space weight of 15, the score container
        // weight of 64.9 and the extra 0.02 top and bottom margins on the table let the table take
        // the freed space.
        if (!levelUp) {
            binding.levelMessage.setVisibility(View.GONE);
            binding.levelMessageDivider.setVisibility(View.GONE);

            PercentFrameLayout.LayoutParams p = (PercentFrameLayout.LayoutParams) binding.levelLayout.getLayoutParams();

            p.topMargin = 0;
            p.bottomMargin = 0;
            p.gravity = Gravity.CENTER;
            p.height = getResources().getDimensionPixelSize(R.dimen.app_button_height);
            binding.levelLayout.setLayoutParams(p);

            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) binding.topSpace.getLayoutParams();
            p2.weight = 15;
            binding.topSpace.setLayoutParams(p2);

            LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) binding.scoresContainer.getLayoutParams();
            p3.weight = 64.9F;
            binding.scoresContainer.setLayoutParams(p3);

            PercentFrameLayout.LayoutParams p4 = (PercentFrameLayout.LayoutParams) binding.scoresLayout.getLayoutParams();
            p4.getPercentLayoutInfo().bottomMarginPercent += 0.02F;
            p4.getPercentLayoutInfo().topMarginPercent += 0.02F;
            binding.scoresLayout.setLayoutParams(p4);
        }

        // Retry stays hidden until it is unlocked, or until game types 5 and 3 have each been
        // played at least once.
        if (!appSettings.isRetryUnlocked() && (appSettings.getPlayCount(5) == 0 || appSettings.getPlayCount(3) == 0)) {
            binding.retryButton.setVisibility(View.GONE);
        }

        binding.proceedButton.setText(R.string.resume_button);
        // The "next game" label shows while a premium user has played fewer than 5 games today, or
        // another user fewer than 3. A free user with 2 games sees "next game"; with 3 they see
        // the resume label.
        int gamesPlayed = appSettings.getGamesPlayed(appSettings.getTodayKey());
        if (gamesPlayed < 5 && appSettings.isPremium()) {
            binding.proceedButton.setText(R.string.next_game);
        }

        if (gamesPlayed < 3 && !appSettings.isPremium()) {
            binding.proceedButton.setText(R.string.next_game);
        }

        setupShareListeners();
    }

    private void setupShareListeners() {
        // Each button logs a share event with its channel name, game type and score before
        // sharing.
        binding.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("ShareScore", "Facebook", getAppContext().getGameType(), hackyAccess().getScore());
                shareOnFacebook();
            }
        });

        binding.twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("ShareScore", "Twitter", getAppContext().getGameType(), hackyAccess().getScore());

                shareOnTwitter();
            }
        });

        binding.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("ShareScore", "Whatsapp", getAppContext().getGameType(), hackyAccess().getScore());

                shareOnWhatsapp();
            }
        });

        binding.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("ShareScore", "Instagram", getAppContext().getGameType(), hackyAccess().getScore());
                // This channel reads the game type from the intent extra rather than from
                // hackyAccess().
                shareToInstagram(getIntent().getIntExtra("gameType", -1), hackyAccess().getScore());
            }
        });

        binding.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("ShareScore", "More", getAppContext().getGameType(), hackyAccess().getScore());
                // Sends the long message followed by the general app link through the
                // chooser-style share.
                shareText(getString(R.string.game_score_share), getLongShareMessage() + "\n" + getAppLink3());
            }
        });
    }

    /**
     * Runs once, from onResume after the listener is removed. The stamp fades to full alpha over
     * 600 ms. The badge grows from 0.6 to 1.3 over 350 ms while slowing down, then settles back to
     * 1 over 250 ms while speeding up.
     */
    void animateStamps() {

        if (todayStampView != null) {
            todayStampView.setVisibility(View.VISIBLE);
            ViewCompat.animate(todayStampView).alpha(1).setDuration(600).start();
        }

        if (hasNewBest) {
            newBestBadge.setVisibility(View.VISIBLE);
            newBestBadge.setScaleX(0.6F);
            newBestBadge.setScaleY(0.6F);

            ViewCompat.animate(newBestBadge)
                    .scaleX(1.3F).setDuration(350).setInterpolator(new DecelerateInterpolator())
                    .scaleY(1.3F).setDuration(350).setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ViewCompat.animate(newBestBadge)
                                    .scaleX(1).setDuration(250).setInterpolator(new AccelerateInterpolator())
                                    .scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator())
                                    .start();
                        }
                    }).start();
        }
    }

    /**
     * Returns the plural form for counts 3 to 10 and the singular form otherwise; 5 gives the
     * plural and 11 the singular.
     */
    private String getScoreWord(int count) {
        String res = getString(R.string.game_score_answer);
        if (count >= 3 && count <= 10) {
            res = getString(R.string.game_score_answers);
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The finish-game event is posted on every resume, not only the first.
        EventBus.getInstance().post(EventBus.Event.FINISH_GAME, (Object) null);

        // Only while the listener is still registered: after 500 ms it is removed, using the older
        // method name below API 16, and the animations start. Nulling the field keeps this from
        // repeating.
        if (globalLayoutListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                    } else {
                        binding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                    }

                    globalLayoutListener = null;
                    animateStamps();
                }
            }, 500);
        }
    }

    public void onStampPositioned(int index) {

    }

    void proceedToNext() {
        // Set before any navigation, so onStop closes this screen after the next activity starts.
        finishRequested = true;
        AppSettings appSettings = AppSettings.getInstance();
        int gamesPlayed = appSettings.getGamesPlayed(appSettings.getTodayKey());
        int nextQ = appSettings.getNextGameType();

        // Daily limit for free users is 3 games, or 4 with the extra game; premium users get 5 on
        // the check below.
        int totalGames = appSettings.hasExtraGame() ? 4 : 3;

        // The day is over when there is no next game type (-1) or the limit is reached.
        if (nextQ == -1 || (appSettings.isPremium() && gamesPlayed >= 5)
                || (!appSettings.isPremium() && gamesPlayed >= totalGames)) {

            String dayVal = appSettings.getLastCompletedDayKey();
            String pkd = appSettings.getTodayKey();
            // If today is already recorded as completed, the user returns to the main screen and
            // the day is not marked again.
            if (pkd.equals(dayVal)) {
                hackyAccess().showMainScreen(false);
            } else {
                ((GameSessionManager) appSettings).completeDay(pkd);
                // Once the day is marked complete, a free user who has just completed their first
                // day and has played types 8, 5 and 3 at least once gets the first-stats screen;
                // everyone else gets the week screen.
                if (appSettings.getCompletedDays().size() == 1 && !appSettings.isPremium() && appSettings.getPlayCount(8) >= 1 && appSettings.getPlayCount(5) >= 1 && appSettings.getPlayCount(3) >= 1) {
                    startActivity(new Intent(this, GameFirstStatActivity.class));
                } else {
                    Analytics.getInstance().logEvent("ShowWeekAnimation");
                    startActivity(new Intent(this, GameCompleteWeekActivity.class));
                }
            }
        } else {
            // A free user with exactly 2 games today and no extra game sees the skip-games screen;
            // otherwise the details of the next game type open.
            if (!appSettings.isPremium() && gamesPlayed == 2 && !appSettings.hasExtraGame()) {
                Analytics.getInstance().logEvent("ShowSkipGamesAnimation");
                startActivity(new Intent(this, GameCompleteActivity.class).putExtra(GameCompleteActivity.EXTRA_SKIP_GAMES, true));
            } else {
                startActivity(new Intent(this, GameDetailsActivity.class).putExtra("gameType", AppSettings.getInstance().getNextGameType()));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes only after proceedToNext; otherwise the screen stays in the back stack, for
        // example while a share target is open.
        if (finishRequested) {
            finish();
        }
    }

    void retryGame() {
        // Ignored while hackyAccess() reports busy.
        if (!hackyAccess().isBusy()) {
            Analytics.getInstance().logEvent("RetryGameFromScore", gameType, 0);
            int gamesPlayed = AppSettings.getInstance().getPlayCount(hackyAccess().getGameType());
            // The tutorial shows for the first three plays, counts 0 to 2, except that types 3, 8
            // and 5 skip it on count 0.
            boolean showTutotial = gamesPlayed <= 2;

            if (gamesPlayed == 0 && (hackyAccess().getGameType() == 3 || hackyAccess().getGameType() == 8 || hackyAccess().getGameType() == 5)) {
                showTutotial = false;
            }

            // The ad counter for key 3 is reset before the game restarts.
            resetAdCounter(3);

            if (showTutotial) {
                startActivity(new Intent(this, GameTutorialsActivity.class).putExtra("gameType", hackyAccess().getGameType()));
            } else {
                startActivity(new Intent(this, AndroidLauncher.class).putExtra("gameType", hackyAccess().getGameType()));
            }
            // Finishing here makes the relaunched game replace this screen.
            finish();
        }
    }

    void trackShare(String caption) {
    }

    String getShortShareMessage() {
        GameCatalog catalog = GameCatalog.getInstance();
        int gameType = hackyAccess().getGameType();

        int score = hackyAccess().getScore();

        String caption = ConfigManager.getInstance().getConfig().getScoreShareMsg();

        String def = getString(R.string.share_score_short);

        // A missing or empty configured caption falls back to the string resource.
        if (caption == null || caption.equals("")) {
            caption = def;
        }

        String fullScore = NumberFormat.getIntegerInstance(Locale.ENGLISH).format(score);
        String gameName = catalog.getGameName(gameType);

        // XXX becomes the grouped score and YYY the game name, so 12345 becomes "12,345".
        return caption.replace("XXX", fullScore).replace("YYY", gameName);
    }

    String getLongShareMessage() {
        GameCatalog catalog = GameCatalog.getInstance();
        int gameType = hackyAccess().getGameType();

        int score = hackyAccess().getScore();

        String caption = ConfigManager.getInstance().getConfig().getScoreShareMsgLong();

        String def = getString(R.string.share_score_long);

        // Same fallback and placeholders as the short message, using the long caption.
        if (caption == null || caption.equals("")) {
            caption = def;
        }

        String fullScore = NumberFormat.getIntegerInstance(Locale.ENGLISH).format(score);
        String gameName = catalog.getGameName(gameType);

        return caption.replace("XXX", fullScore).replace("YYY", gameName);
    }

    /**
     * Returns the configured app link, or the resource link when the config value is null or
     * empty.
     */
    String getAppLink3() {
        String appLinkTwitter = ConfigManager.getInstance().getConfig().getAppLink();
        String def = getString(R.string.app_link);
        if (appLinkTwitter == null || appLinkTwitter.equals("")) {
            return def;
        } else {
            return appLinkTwitter;
        }
    }

    /**
     * Same fallback as getAppLink3, using this channel's own configured link.
     */
    String getTwitterAppLink() {
        String appLinkTwitter = ConfigManager.getInstance().getConfig().getAppLinkTwitter();
        String def = getString(R.string.app_link);
        if (appLinkTwitter == null || appLinkTwitter.equals("")) {
            return def;
        } else {
            return appLinkTwitter;
        }
    }

    /**
     * Same fallback as getAppLink3, using this channel's own configured link.
     */
    String getWhatsappAppLink() {
        String appLinkTwitter = ConfigManager.getInstance().getConfig().getAppLinkWhatsapp();
        String def = getString(R.string.app_link);
        if (appLinkTwitter == null || appLinkTwitter.equals("")) {
            return def;
        } else {
            return appLinkTwitter;
        }
    }

    @Override
    public void shareOnFacebook() {
        trackShare("Facebook");

        String msg = getLongShareMessage();
        String link = null;
        try {
            // The long message is URL-encoded as UTF-8 into a query parameter; Java requires UTF-8
            // support, so the catch is not reached in practice.
            link = "http://www.share-host.example/app/share5.php?msg=" + URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        postToFacebook(msg, link);
    }

    @Override
    public void shareOnTwitter() {
        trackShare("Twitter");

        // This channel gets the short message and its own link.
        postToTwitter(getShortShareMessage(), getTwitterAppLink());
    }

    @Override
    public void shareOnWhatsapp() {
        trackShare("Whatsapp");

        String msg = getLongShareMessage();
        String link = getWhatsappAppLink();

        // Any failure while posting shows an alert instead. An IllegalStateException from showing
        // the popup is ignored, and any other error goes to the crash reports.
        try {
            postToWhatsapp(msg, link);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                AlertPopup.newInstance(R.string.whatsapp_unavailable).show(getSupportFragmentManager(), AlertPopup.class.getName());
            } catch (IllegalStateException e1) {

            } catch (Exception e1) {
                FirebaseCrashlytics.getInstance().recordException(e1);
            }
        }
    }

}
