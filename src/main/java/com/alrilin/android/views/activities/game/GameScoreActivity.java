/*
 * Shows the result screen after a game: a ranked score table, a level summary, and share, retry
 * and proceed buttons. onCreate binds the layout and calls populateScoreboard, which fills the
 * rows and picks the row for the highlight star. It also installs a layout listener that keeps the
 * star placed over that row. onStart may schedule one ad after 300 ms. onResume posts the
 * finish-game event, then after 500 ms removes the listener and runs animateScore. proceed and
 * retryGame route to the next activity, either by setting finishOnStop or by finishing directly.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import app.databinding.GameScoreBinding2;
import com.alrilin.android.utils.EventBus;
import com.alrilin.android.managers.AdProgressManager;
import com.alrilin.android.managers.Analytics;
import com.alrilin.android.managers.AppSettings;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.GameCatalog;
import com.alrilin.android.managers.PendingActionManager;
import com.alrilin.android.managers.SettingsBase;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.dialog.alert.AlertPopup;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * populateScoreboard sets several package-private fields that animateScore and the layout listener
 * later read, so it must run in onCreate before either of them.
 */
public class GameScoreActivity extends BaseActivity {


    /**
     * First child view of the player's score row. It stays null when no row matches the rank, and
     * animateScore then skips the grow effect.
     */
    View currentRank;
    GameScoreBinding2 binding;
    /**
     * Row currently under the highlight star; positionHighlight reassigns it on every layout pass.
     */
    ViewGroup currentRow;
    /**
     * Zero-based index of the row the star sits on. onCreate sets it to 3, and populateScoreboard
     * changes it to rank minus one only for a new top-five score.
     */
    int highlightIndex;
    /**
     * True only when the finished score placed in ranks 1 to 5; it gates the star animation.
     */
    boolean isNewBestRank = false;

    /**
     * Keeps the star aligned while layout settles. onResume removes it and sets it to null, so it
     * only runs until the delayed animation starts.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set by proceed so that onStop finishes this screen once the next activity covers it;
     * retryGame calls finish itself instead.
     */
    private boolean finishOnStop = false;
    /**
     * Set in onCreate and cleared only when an ad attempt is scheduled, so a failed canShowAd
     * check is tried again on a later onStart.
     */
    private boolean pendingScoreAd = false;
    /**
     * Game type from the launch intent, -1 when absent. It is used for the title and retry
     * analytics, while most other paths read the session's game type.
     */
    int gameType;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Analytics.getInstance().logScreen("Score");
        AppSettings appSettings = AppSettings.getInstance();
        try {
            // Any exception while reading today's played count is swallowed, so the screen opens
            // even when that value can't be read.
            FirebaseCrashlytics.getInstance().setCustomKey("Played Games Today", appSettings.getPlayedGamesByDay().get(appSettings.getTodayKey()).toString());
        } catch (Exception e) {
        }


        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_score);


        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setStatusBarColor(R.color.colorWhite);

        gameType = getIntent().getIntExtra("gameType", -1);
        // A config value of 1 hides whatsappButton, although setupShareButtons still attaches its
        // click handler.
        if (ConfigManager.getInstance().getConfig().getUseShareIntent() == 1) {
            binding.whatsappButton.setVisibility(View.GONE);
        }

        binding.gameName.setText(GameCatalog.getInstance().getGameName(gameType));
        // Default highlight row; populateScoreboard may move it to the player's new rank.
        highlightIndex = 3;

        // Each child of scoresLayout wraps one row group, and its inner child 0 is the row whose
        // bounds are used to place the star.
        currentRow = (ViewGroup) ((ViewGroup) binding.scoresLayout.getChildAt(highlightIndex)).getChildAt(0);
        populateScoreboard();
        // Runs on every global layout, because row positions are only known after measuring and
        // can shift while the screen settles.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                positionHighlight(highlightIndex);
            }
        };


        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        binding.proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logGameEvent("ProceedInScore", getGameSession().getGameType(), 0);
                proceed();
            }
        });
        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryGame();
            }
        });

        // Arms the one-time ad attempt that onStart checks.
        pendingScoreAd = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ad is scheduled at most once per screen instance, and only when canShowAd(3) allows
        // it.
        if (pendingScoreAd && canShowAd(3)) {
            pendingScoreAd = false;

            final String scoreAd;

            final String adString = ConfigManager.getInstance().getConfig().getScoreAd();

            // pick the next ad code from the configured sequence, wrapping around at the end
            if (adString != null) {
                // Each character of the config string is one ad code, and the stored index points
                // to the next one. For example, with "ab_" and a saved index of 2 the code is "_"
                // and 3 is saved. Next time 3 is out of range, so it wraps to 0, picks "a" and
                // saves 1.
                int position = AdProgressManager.getInstance().getScoreAdIndex();
                if (position >= adString.length())
                    position = 0;

                scoreAd = String.valueOf(adString.charAt(position));
                position++;
                AdProgressManager.getInstance().setScoreAdIndex(position);
            } else {
                // With no configured sequence scoreAd is null, and the delayed check below shows
                // nothing.
                scoreAd = adString;
            }

            // Runs 300 ms later. A pending action takes priority and replaces the ad for this
            // visit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PendingActionManager.getInstance().getPendingAction() != -1)  //let pending action take action
                        PendingActionManager.getInstance().runAction(PendingActionManager.getInstance().getPendingAction());
                    else {
                        // An underscore code means no ad for this step of the sequence.
                        if (scoreAd != null && !scoreAd.equals("_")) {
                            showAlertAd(scoreAd, true);
                        }
                    }
                }
            }, 300);
        }


    }


    /**
     * Fills the score rows and the level panel from the game session and saved settings. It sets
     * currentRank, highlightIndex and isNewBestRank for the later animations, and decides the
     * retry button's visibility and the proceed button's label.
     */
    private void populateScoreboard() {

        AppSettings appSettings = AppSettings.getInstance();
        GameCatalog catalog = GameCatalog.getInstance();

        int finishedGameId = getGameSession().getGameType();
        int finishedScore = getGameSession().getScore();
        int finishedLevelAfter = getGameSession().getLevel();
        int overallBestLevel = getGameSession().getBestLevel();
        int overallLevelBefore = getGameSession().getPreviousLevel();
        int overallBestLevelBefore = getGameSession().getPreviousBestLevel();

        boolean newHighScore = false;


        int scoreRank;

        // A rank of 1 to 5 counts as a new high score. Larger ranks fall below the table, and
        // values under 1 match no row.
        scoreRank = appSettings.getScoreRank(finishedScore, finishedGameId);
        if (scoreRank >= 1 && scoreRank <= 5)
            newHighScore = true;


        //scores
        for (int i = 1; i <= binding.scoresLayout.getChildCount(); i++) {
            // Ranks are one-based while row views are zero-based, hence getChildAt(i - 1) below.
            int score = appSettings.getScoreAtRank(i, finishedGameId);
            String scoreS = NumberFormat.getIntegerInstance(Locale.ENGLISH).format((appSettings.getScoreAtRank(i, finishedGameId)));

            // Rank 1 gets one extra space before the score; for example, 12345 at rank 2 gives "2.
            // 12,345". A stored score of -1 marks an empty slot and shows a dash instead.
            String currentString = String.format(Locale.ENGLISH, (i == 1) ? "%d.   %s" : "%d.  %s", i, scoreS);
            if (score == -1)
                currentString = String.format(Locale.ENGLISH, "%d.   -", i);

            if (newHighScore == false) {
                // When the player is outside the table, the fifth row shows the player's own rank
                // and score instead of the fifth best; for example, rank 12 shows "12.  " followed
                // by that score. This also replaces an empty-slot dash.
                if (i == 5 && scoreRank > 5) {
                    scoreS = NumberFormat.getIntegerInstance(Locale.ENGLISH).format((appSettings.getScoreAtRank(scoreRank, finishedGameId)));
                    currentString = String.format(Locale.ENGLISH, "%d.  %s", scoreRank, scoreS);
                }

            }
            ViewGroup row = (ViewGroup) ((ViewGroup) binding.scoresLayout.getChildAt(i - 1)).getChildAt(0);
            TextView scoreRow = (TextView) row.getChildAt(1);
            scoreRow.setText(currentString);


            //setup initial state of score rank animation
            if (i == scoreRank || (newHighScore == false && i == 5 && scoreRank > 5)) {
                // Pivot at the top-left makes the later scaleX animation grow the rank view from
                // its left edge.
                currentRank = ((ViewGroup) ((ViewGroup) binding.scoresLayout.getChildAt(i - 1)).getChildAt(0)).getChildAt(0);
                currentRank.setPivotX(0);
                currentRank.setPivotY(0);
            }
            //add highlighted star
            if (i == scoreRank && newHighScore == true) {
                // Only a top-five rank moves the star. Otherwise highlightIndex keeps its default
                // and isNewBestRank stays false, so the star is never shown.
                highlightIndex = i - 1;
                isNewBestRank = true;
            }
        }


        //levels
        boolean fixedLevel = catalog.hasFixedLevels(finishedGameId);


        boolean showLastLevel = false;
        boolean showNewBest = false;


        // Level 2 uses its own resource string; other levels fill the format with the level and
        // the word from getAnswerWord.
        String levelText = String.format(Locale.ENGLISH, getResources().getString(R.string.game_current_score_format), finishedLevelAfter, getAnswerWord(finishedLevelAfter));
        if (finishedLevelAfter == 2)
            levelText = getString(R.string.game_current_score_format2);

        if (fixedLevel) {
            // For fixed-level games a new best means the best level rose, or both the best and the
            // previous best are 1.
            if (overallBestLevel > overallBestLevelBefore || (overallBestLevel == 1 && overallBestLevelBefore == 1)) {
                showNewBest = true;
                showLastLevel = true;
            }
        } else if (finishedLevelAfter > overallLevelBefore && finishedLevelAfter > 1) {
            // For other games the finished level must exceed the level from before the game and be
            // above 1.
            showNewBest = true;
            showLastLevel = true;

            // A previous level of 0 is shown as 1. For example, going from 0 to 3 displays
            // previous level 1 and new best 3.
            if (overallLevelBefore == 0)
                overallLevelBefore = 1;
        }

        //bottom
        int newLevelAfter = appSettings.getCurrentLevel(finishedGameId);
        // Level read back from settings after the game; it is shown when no new best was reached.
        String moreText = String.format(Locale.ENGLISH, getResources().getString(R.string.game_score_more_st), newLevelAfter, getAnswerWord(newLevelAfter));
        if (newLevelAfter == 2)
            moreText = getString(R.string.game_score_more_st2);

        String topLevelText = "";

        if (showLastLevel) {
            // With a new best, the detail line shows either the fixed-level harder message or the
            // previous level. Otherwise it carries the current-level text.
            topLevelText = (fixedLevel) ? getString(R.string.game_will_be_harder) : String.format(Locale.ENGLISH, "%s: %d", getString(R.string.previous_level), overallLevelBefore);
        } else
            topLevelText = moreText;

        String bottomLevelText = "";

        if (showNewBest)
            bottomLevelText = String.format(Locale.ENGLISH, "%s:", getString(R.string.new_best_level));
        else
            bottomLevelText = (fixedLevel) ? String.format(Locale.ENGLISH, "%s:", getString(R.string.current_level)) : String.format(Locale.ENGLISH, "%s:", getString(R.string.current_level));

        String bottomLevelRecord = "";

        // Fixed-level games always show the overall best level. Other games show the finished
        // level on a new best and the stored current level otherwise.
        if (showNewBest)
            bottomLevelRecord = (fixedLevel) ? String.format(Locale.ENGLISH, "%d", overallBestLevel) : String.format(Locale.ENGLISH, "%d", finishedLevelAfter);
        else
            bottomLevelRecord = (fixedLevel) ? String.format(Locale.ENGLISH, "%d", overallBestLevel) : String.format(Locale.ENGLISH, "%d", newLevelAfter);


        //bottom
        binding.levelLabel.setText(bottomLevelText);
        binding.levelValue.setText(bottomLevelRecord);
        binding.levelDetails.setText(topLevelText);
        binding.levelIcon.setImageResource((showNewBest) ? R.drawable.best_level : R.drawable.current_level);

        if (!showLastLevel) {
            binding.levelDetails.setVisibility(View.GONE);
            binding.levelDivider.setVisibility(View.GONE);
            // With the detail line and divider hidden, the level container is centred, its margins
            // are cleared and it gets button height, so the hidden views leave no gap.
            PercentFrameLayout.LayoutParams layoutParams = (PercentFrameLayout.LayoutParams) binding.levelContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.app_button_height);
            binding.levelContainer.setLayoutParams(layoutParams);
        }

        // When retry is disabled in settings, the button is hidden unless game types 5 and 3 have
        // each been played at least once.
        if (!appSettings.isRetryEnabled()) {
            if (appSettings.getTimesPlayed(5) == 0 || appSettings.getTimesPlayed(3) == 0) {

                binding.retryButton.setVisibility(View.GONE);
            }
        }


        binding.proceedButton.setText(R.string.resume_button);
        // show next game instead of resume while the session isn't finished
        int gamesPlayed = appSettings.getGamesPlayed(appSettings.getTodayKey());
        // For example, 2 games today in a short session shows next game, while 3 keeps the resume
        // label.
        if (gamesPlayed < 5 && appSettings.isLongSession()) {
            binding.proceedButton.setText(R.string.next_game);
        }
        if (gamesPlayed < 3 && !appSettings.isLongSession()) {
            binding.proceedButton.setText(R.string.next_game);
        }


        setupShareButtons();
    }


    /**
     * Attaches one handler per share button. Each logs a share event with the current game type
     * and session score before sharing.
     */
    private void setupShareButtons() {

        binding.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logShareEvent("ShareScore", "Facebook", getCurrentGame().getGameType(), getGameSession().getScore());
                shareFacebook();
            }
        });
        binding.twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logShareEvent("ShareScore", "Twitter", getCurrentGame().getGameType(), getGameSession().getScore());
                shareTwitter();
            }
        });
        binding.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logShareEvent("ShareScore", "Whatsapp", getCurrentGame().getGameType(), getGameSession().getScore());
                shareWhatsapp();
            }
        });

        binding.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logShareEvent("ShareScore", "Instagram", getCurrentGame().getGameType(), getGameSession().getScore());
                // This path passes the game type from the launch intent rather than the session's.
                shareToInstagram(GameScoreActivity.this.getIntent().getIntExtra("gameType", -1), getGameSession().getScore());
            }
        });

        binding.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logShareEvent("ShareScore", "More", getCurrentGame().getGameType(), getGameSession().getScore());
                // Uses the long message with the configured app link on a new line.
                shareWithChooser(getString(R.string.game_score_share), getShareMessageLong() + "\n" + getAppLink2());
            }
        });

    }

    /**
     * Runs once, after layout. The rank view widens from 15% to full width over 600 ms. For a new
     * top-five score, the star grows from 60% to 130% in 350 ms, then shrinks back to 100% in 250
     * ms.
     */
    void animateScore() {

        final float scaleLarge = 1.3f;
        if (currentRank != null) {
            currentRank.setVisibility(View.VISIBLE);
            currentRank.setScaleX(0.15f);
            ViewCompat.animate(currentRank)
                    .scaleX(1f)
                    .setDuration(600)
                    .start();
        }

        if (isNewBestRank) {
            binding.highlightStar.setVisibility(View.VISIBLE);
            binding.highlightStar.setScaleX(0.6f);
            binding.highlightStar.setScaleY(0.6f);
            ViewCompat.animate(binding.highlightStar)
                    .scaleX(scaleLarge)
                    .setDuration(350)
                    .setInterpolator(new DecelerateInterpolator())
                    .scaleY(scaleLarge)
                    .setDuration(350)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ViewCompat.animate(binding.highlightStar)
                                    .scaleX(1f)
                                    .setDuration(250)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .scaleY(1f)
                                    .setDuration(250)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();
                        }
                    })
                    .start();

        }
    }

    /**
     * Returns the plural answer word for 3 to 10 and the singular resource otherwise; for example,
     * 5 gives the plural and 11 the singular. Callers handle 2 with their own strings.
     */
    private String getAnswerWord(int correctAnswers) {
        String text = getString(R.string.game_score_answer);
        if (correctAnswers >= 3 && correctAnswers <= 10)
            text = getString(R.string.game_score_answers);
        return text;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume, not only the first.
        EventBus.getInstance().post(EventBus.Event.FINISH_GAME, null);

        // Only the first resume schedules this, because the runnable clears layoutListener. The
        // 500 ms delay lets layout passes place the star before the animation starts.
        if (layoutListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    } else {
                        binding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                    }
                    layoutListener = null;
                    animateScore();
                }
            }, 500);
        }


    }


    /**
     * Sizes and places the star over the row at the given position, using the row's top offsets
     * summed through its parents. The star is 15/11 of the row height, centred horizontally on the
     * row's left edge and vertically on the row, then raised by 3% of the row height.
     */
    public void positionHighlight(int position) {
        currentRow = (ViewGroup) ((ViewGroup) binding.scoresLayout.getChildAt(position)).getChildAt(0);

        final int playerLeftVX = currentRow.getLeft();
        final int playerMidVY = currentRow.getTop() + ((View) currentRow.getParent()).getTop();
        final int playerRightVXscore = currentRow.getTop() + ((View) currentRow.getParent()).getTop() + binding.scoresLayout.getTop();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.highlightStar.getLayoutParams();

        layoutParams.height = currentRow.getMeasuredHeight() * 15 / 11;
        layoutParams.width = currentRow.getMeasuredHeight() * 15 / 11;
        layoutParams.leftMargin = playerLeftVX - layoutParams.width / 2;
        // For example, a 44 px row gives a 60 px star, leftMargin = left - 30 and topMargin =
        // summed top - 8 - 1.
        layoutParams.topMargin = playerRightVXscore - (layoutParams.width - currentRow.getMeasuredHeight()) / 2 - (currentRow.getMeasuredHeight() * 3 / 100);


        binding.highlightStar.setLayoutParams(layoutParams);
    }


    /**
     * Picks the screen that follows the score. finishOnStop is set first, so this screen closes
     * once it is hidden.
     */
    void proceed() {

        finishOnStop = true;

        AppSettings appSettings = AppSettings.getInstance();

        int gamesPlayedToday = appSettings.getGamesPlayed(appSettings.getTodayKey());
        // A next game type of -1 ends the run. Otherwise the run ends at 5 games in a long
        // session, or at 3 in a short one (4 with an extra game).
        int nextGameType = appSettings.getNextGameType();
        //if game over or normal session complete
        boolean isGameOver = (nextGameType == -1) ||
                (appSettings.isLongSession() && gamesPlayedToday >= 5) ||
                (!appSettings.isLongSession() && gamesPlayedToday >= ((appSettings.hasExtraGame()) ? 4 : 3));

        if (!isGameOver) {

            // A short session with exactly 2 games played and no extra game goes to the completion
            // screen with the skip animation, instead of the next game's details.
            if (!appSettings.isLongSession() && gamesPlayedToday == 2 && !appSettings.hasExtraGame()) {
                Analytics.getInstance().logEvent("ShowSkipGamesAnimation");
                startActivity(new Intent(this, GameCompleteActivity.class)
                        .putExtra(GameCompleteActivity.EXTRA_SHOW_SKIP_ANIMATION, true));
            } else {
                startActivity(new Intent(this, GameDetailsActivity.class)
                        .putExtra("gameType", appSettings.getNextGameType()));
            }

        } else {
            String oldWeek = appSettings.getLastSessionKey();
            // When the last session key is already today, the session is only marked inactive and
            // no new screen is started here.
            if (appSettings.getTodayKey().equals(oldWeek)) {
                getGameSession().setSessionActive(false);
            } else {
                ((SettingsBase) appSettings).setLastSessionKey(appSettings.getTodayKey());
                // The first-stats screen appears only on the single played day, in a short
                // session, once game types 8, 5 and 3 have each been played. Any other completion
                // shows the week screen.
                if (appSettings.getPlayedDays().size() == 1 && !appSettings.isLongSession() &&
                        appSettings.getTimesPlayed(8) >= 1 &&
                        appSettings.getTimesPlayed(5) >= 1 &&
                        appSettings.getTimesPlayed(3) >= 1) {
                    //first game completed, show summary
                    startActivity(new Intent(this, GameFirstStatActivity.class));
                } else {
                    Analytics.getInstance().logEvent("ShowWeekAnimation");
                    startActivity(new Intent(this, GameCompleteWeekActivity.class));
                }
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here rather than in proceed keeps this screen in place until the next activity
        // covers it.
        if (finishOnStop)
            finish();
    }

    void retryGame() {
        // Does nothing while the session reports busy.
        if (!getGameSession().isBusy()) {
            Analytics.getInstance().logGameEvent("RetryGameFromScore", gameType, 0);
            // The tutorial shows for the first three plays (count 0 to 2). The exception is game
            // type 3, 8 or 5 when it has never been played, which goes straight into the game.
            boolean showTutorial = AppSettings.getInstance().getTimesPlayed(getGameSession().getGameType()) <= 2;
            if (showTutorial && AppSettings.getInstance().getTimesPlayed(getGameSession().getGameType()) == 0 && (getGameSession().getGameType() == 3 || getGameSession().getGameType() == 8 || getGameSession().getGameType() == 5))
                showTutorial = false;
            registerAdLevel(3);
            if (showTutorial) {
                startActivity(new Intent(this, GameTutorialsActivity.class)
                        .putExtra("gameType", getGameSession().getGameType()));
            } else {
                startActivity(new Intent(this, AndroidLauncher.class)
                        .putExtra("gameType", getGameSession().getGameType()));
            }

            // Finishes directly, since finishOnStop is not set on this path.
            finish();
        }
    }


    void logShare(String packageName) {
        // intentionally empty
    }

    /**
     * Uses the configured short template, falling back to the resource when it is null or empty.
     * It then replaces every XXX with the score in English grouping and every YYY with the game
     * name; for example, 12345 becomes "12,345".
     */
    public String getShareMessage() {
        GameCatalog catalog = GameCatalog.getInstance();

        int finishedGame = getGameSession().getGameType();
        int finishedScore = getGameSession().getScore();

        String defaultShareMessage = getString(R.string.share_score_short);
        String shareMessage = ConfigManager.getInstance().getConfig().getScoreShareMsg();
        if (shareMessage == null || shareMessage.equals("")) {
            shareMessage = defaultShareMessage;
        }

        String formattedString = NumberFormat.getIntegerInstance(Locale.ENGLISH).format(finishedScore);
        String gameName = catalog.getGameName(finishedGame);
        shareMessage = shareMessage.replace("XXX", formattedString).replace("YYY", gameName);
        return shareMessage;
    }

    /**
     * Same substitution as getShareMessage, but on the long template and its config override.
     */
    String getShareMessageLong() {
        GameCatalog catalog = GameCatalog.getInstance();

        int finishedGame = getGameSession().getGameType();
        int finishedScore = getGameSession().getScore();

        String sendingMessage = getString(R.string.share_score_long);
        String shareMessage = ConfigManager.getInstance().getConfig().getScoreShareMsgLong();
        if (shareMessage == null || shareMessage.equals("")) {
            shareMessage = sendingMessage;
        }

        String formattedString = NumberFormat.getIntegerInstance(Locale.ENGLISH).format(finishedScore);
        String gameName = catalog.getGameName(finishedGame);
        shareMessage = shareMessage.replace("XXX", formattedString).replace("YYY", gameName);
        return shareMessage;
    }

    /**
     * Returns the config app link, or the app_link resource when the config value is null or
     * empty.
     */
    String getAppLink2() {
        String defaultAppLink = getString(R.string.app_link);
        String shareMessage = ConfigManager.getInstance().getConfig().getAppLink();
        if (shareMessage == null || shareMessage.equals("")) {
            shareMessage = defaultAppLink;
        }
        return shareMessage;
    }

    /**
     * Same fallback as getAppLink2, for the link that shareTwitter sends.
     */
    String getAppLinkTwitter2() {
        String defaultAppLink = getString(R.string.app_link);
        String shareMessage = ConfigManager.getInstance().getConfig().getAppLinkTwitter();
        if (shareMessage == null || shareMessage.equals("")) {
            shareMessage = defaultAppLink;
        }
        return shareMessage;
    }

    /**
     * Same fallback as getAppLink2, for the link that shareWhatsapp sends.
     */
    String getAppLinkWhatsapp2() {
        String defaultAppLink = getString(R.string.app_link);
        String shareMessage = ConfigManager.getInstance().getConfig().getAppLinkWhatsapp();
        if (shareMessage == null || shareMessage.equals("")) {
            shareMessage = defaultAppLink;
        }
        return shareMessage;
    }


    /**
     * Sends the long message plus a share-page link that carries the same message, URL-encoded as
     * UTF-8, in the msg parameter. If encoding throws, the link stays null and is passed on as
     * null.
     */
    public void shareFacebook() {
        logShare("Facebook");
        String sendingMessage = getShareMessageLong();
        String fileLink = null;
        try {
            fileLink = "http://share.example/game/share5.php?msg=" + URLEncoder.encode(sendingMessage, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        shareToFacebook(sendingMessage, fileLink);
    }

    @Override
    public void shareTwitter() {
        logShare("Twitter");
        // Uses the short message, while the other direct shares use the long one.
        shareToTwitter(getShareMessage(), getAppLinkTwitter2());
    }


    @Override
    public void shareWhatsapp() {
        logShare("Whatsapp");
        String sendingMessage = getShareMessageLong();
        String fileLink = getAppLinkWhatsapp2();
        boolean whatsippStatusKnown = false;


        // Any exception from shareToWhatsapp is treated as the target being unavailable, and an
        // alert is shown instead.
        try {
            shareToWhatsapp(sendingMessage, fileLink);
            whatsippStatusKnown = true;
        } catch (Exception e) {
            e.printStackTrace();
            whatsippStatusKnown = false;
        }

        if (!whatsippStatusKnown) {
            try {
                AlertPopup.forText(R.string.whatsapp_unavailable).show(getSupportFragmentManager(), AlertPopup.class.getName());
            } catch (IllegalStateException e) {
                // dialog can't be shown after state is saved
            } catch (Exception e) {
                // Other failures while showing the alert are reported to Crashlytics rather than
                // rethrown.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


}
