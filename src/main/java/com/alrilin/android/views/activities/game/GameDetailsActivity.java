/*
 * Shows the intro screen for one game, chosen by the "gameType" intent extra, with artwork, name,
 * focus, intro, and the player's level and best score. Game types 8, 5 and 3 that have never been
 * played switch on focusMode, which hides the stats, tutorial and change-game controls and, for
 * non-pro users, substitutes onboarding texts. The play and tutorial buttons launch either
 * GameTutorialsActivity or AndroidLauncher, and both first check getFonts().isLaunchPending() so a
 * second launch is not started. The activity also closes itself when the FINISH_GAME_DETAILS event
 * arrives on the EventBus; it subscribes in onCreate and unsubscribes in onDestroy.
 */
package com.alrilin.android.views.activities.game;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alrilin.android.R;
import app.databinding.GameDetailsBinding;
import com.alrilin.android.utils.Dimens;
import com.alrilin.android.utils.EventBus;
import com.alrilin.android.managers.AppSettings;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.GameCatalog;
import com.alrilin.android.managers.Analytics;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import java.text.NumberFormat;
import java.util.Locale;

public class GameDetailsActivity extends BaseActivity {

    GameDetailsBinding binding;
    private int gameType;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper;
     * finishListener posts to it so that finish() runs there whichever thread publishes the event.
     */
    Handler handler = new Handler();
    private boolean focusMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_details);
        setSupportActionBar(binding.toolbar);

        // The "startCurrentGame" path is taken only when config alwaysShowPro is not 1. That path
        // skips the up-navigation and status-bar setup done in the else branch.
        if (getIntent().getBooleanExtra("startCurrentGame", false) && ConfigManager.getInstance().getConfig().getAlwaysShowPro() != 1) {
            prepareCurrentGameStart();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            setStatusBarColor(R.color.colorWhite);
        }

        // A missing extra yields game type 0.
        gameType = getIntent().getIntExtra("gameType", 0);

        AppSettings settings = AppSettings.getInstance();
        // Onboarding games that have never been played get the focus texts instead of stats
        if ((gameType == 8 || gameType == 5 || gameType == 3) && settings.getGameProgress(gameType) == 0) {
            focusMode = true;
        }

        // Multiplying before dividing keeps integer precision; a 1080-pixel screen gives 3240 / 5
        // = 648 pixels for the foreground image.
        int width = (Dimens.screenWidth * 3) / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        binding.gameImage.setLayoutParams(params);


        // Both images fade in over 500 ms unless the screen was opened from the games list on a
        // phone; in that case the views keep their default fade.
        if (!(getIntent().getBooleanExtra("startedFromGamesList", false) &&
                getResources().getBoolean(R.bool.not_tablet))) {
            binding.gameBackgroundImage.getHierarchy().setFadeDuration(500);
            binding.gameImage.getHierarchy().setFadeDuration(500);
        }

        // The not_tablet resource flag chooses between phone and tablet artwork. Only each
        // request's source URI is handed to the views.
        if (getResources().getBoolean(R.bool.not_tablet)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(GameCatalog.getInstance().getBackgroundImage(gameType))
                    .setRequestPriority(Priority.HIGH).build();

            ImageRequest imageRequest1 = ImageRequestBuilder.newBuilderWithSource(GameCatalog.getInstance().getForegroundImage(gameType))
                    .setRequestPriority(Priority.HIGH).build();

            binding.gameBackgroundImage.setImageURI(imageRequest.getSourceUri());
            binding.gameImage.setImageURI(imageRequest1.getSourceUri());
        } else {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(GameCatalog.getInstance().getTabletBackgroundImage(gameType))
                    .setRequestPriority(Priority.HIGH).build();

            ImageRequest imageRequest1 = ImageRequestBuilder.newBuilderWithSource(GameCatalog.getInstance().getTabletForegroundImage(gameType))
                    .setRequestPriority(Priority.HIGH).build();

            binding.gameBackgroundImage.setImageURI(imageRequest.getSourceUri());
            binding.gameImage.setImageURI(imageRequest1.getSourceUri());
        }

        binding.gameName.setText(GameCatalog.getInstance().getName(gameType));
        binding.gameCategory.setText(getResources().getString(R.string.test) + " " + GameCatalog.getInstance().getCategoryName(GameCatalog.getInstance().getCategory(gameType)));

        String gameTitle = GameCatalog.getInstance().getFocus(gameType);
        // Non-pro users in focus mode get a per-game onboarding string; pro users and all other
        // games keep the catalog's focus text.
        if (focusMode && !settings.isProUser()) {
            if(gameType == 8) {
                gameTitle = getString(R.string.speed_match_focus);
            }
            if(gameType == 5) {
                gameTitle = getString(R.string.memory_matrix_focus);
            }
            if(gameType == 3) {
                gameTitle = getString(R.string.flow_focus);
            }
        }
        binding.gameFocus.setText(gameTitle);
        String englishFocus = String.format(Locale.ENGLISH, "(%s)", GameCatalog.getInstance().getEnglishFocus(gameType));
        // Only game 8 blanks the English focus line in focus mode, so games 5 and 3 keep their
        // parenthesized English text.
        if (focusMode && gameType == 8 && !settings.isProUser()) {
            englishFocus = "";
        }
        // When hideEnglishFocus is nonzero the view is never set and keeps whatever the layout
        // defines.
        if (ConfigManager.getInstance().getConfig().getHideEnglishFocus() == 0) {
            binding.gameFocusEnglish.setText(englishFocus);
        }

        String intro = GameCatalog.getInstance().getIntro(gameType);
        if (focusMode && !settings.isProUser()) {
            if(gameType == 8) {
                intro = getString(R.string.speed_match_intro);
            }
            if(gameType == 5) {
                intro = getString(R.string.memory_matrix_intro);
            }
            if(gameType == 3) {
                intro = getString(R.string.flow_intro);
            }
        }
        binding.gameIntro.setText(intro);

        int bestScore = settings.getBestScore(gameType);
        int level = settings.getLevel(gameType);

        // Adaptive games show their adaptive level. Other games show the stored level, with a
        // stored 0 shown as 1.
        if (GameCatalog.getInstance().isAdaptive(gameType)) {
            level = settings.getAdaptiveLevel(gameType);
        } else if (level == 0){
            level = 1;
        }

        // Both flags always equal !focusMode, so either both stats are shown or both are hidden.
        boolean showLevel;
        if (focusMode) {
            showLevel = false;
        } else {
            showLevel = true;
        }
        boolean showScore;
        if (focusMode) {
            showScore = false;
        } else {
            showScore = true;
        }

        if (showLevel) {
            binding.levelValue.setText(String.valueOf(level));
        } else {
            binding.levelContainer.setVisibility(View.GONE);
        }
        if (showScore) {
            binding.bestScoreValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(bestScore));
        } else {
            binding.bestScoreContainer.setVisibility(View.GONE);
        }
        // With no stats shown, the onboarding-intro event is logged and the whole stats block is
        // hidden. Otherwise the intro is cut to two lines to leave room for the stats.
        if (!showLevel && !showScore) {
            Analytics.getInstance().logGameEvent("OpenOnboardingGameIntro", gameType, 0);
            binding.statsContainer.setVisibility(View.GONE);
        } else {
            binding.gameIntro.setLines(2);
        }


        // Changing game is offered only to pro users outside focus mode.
        binding.changeGameButton.setVisibility(settings.isProUser() && !focusMode? View.VISIBLE: View.GONE);
        binding.changeGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGame();
            }
        });

        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playGame();
            }
        });

        binding.tutorialButton.setVisibility(!focusMode? View.VISIBLE: View.GONE);
        binding.tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTutorial();
            }
        });

        // This subscription is removed in onDestroy so the bus does not keep calling a destroyed
        // activity.
        EventBus.getInstance().subscribe(EventBus.Event.FINISH_GAME_DETAILS, finishListener);
    }

    /**
     * Records the current game before checking the pending flag. Then, with progress P, the
     * tutorial opens when P <= 2, except that P = 0 for games 3, 8 or 5 goes straight to the game.
     * Examples: type 5 with P = 1 opens the tutorial, type 5 with P = 0 opens AndroidLauncher, and
     * any type with P = 3 opens AndroidLauncher.
     */
    private void playGame() {
        AppSettings settings = AppSettings.getInstance();
        if (!focusMode) {
            Analytics.getInstance().logGameEvent("PlayGameFromIntro", gameType, 0);
        }

        getFonts().setCurrentGame(gameType);
        if (!getFonts().isLaunchPending()) {
            if (settings.isDailyPuzzle(gameType)) {
            }
            int progress = settings.getGameProgress(gameType);
            boolean openTutorial = progress <= 2;
            if (progress == 0 && (gameType == 3 || gameType == 8 || gameType == 5)) {
                openTutorial = false;
            }

            // Transition 3 is set before startActivity so it applies to the launch that follows.
            setPendingTransition(3);
            if (openTutorial) {
                startActivity(new Intent(this, GameTutorialsActivity.class).putExtra("gameType", gameType).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else {
                startActivity(new Intent(this, AndroidLauncher.class).putExtra("gameType", gameType).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }
    }

    /**
     * Sets the current game and the tutorial-requested flag even when a launch is already pending;
     * only the activity start is skipped in that case.
     */
    void openTutorial() {
        Analytics.getInstance().logGameEvent("OpenTutorialFromIntro", gameType, 0);
        getFonts().setCurrentGame(gameType);
        getFonts().setTutorialRequested(true);
        if (!getFonts().isLaunchPending()) {
            setPendingTransition(3);
            startActivity(new Intent(this, GameTutorialsActivity.class).putExtra("gameType", gameType).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /**
     * Posting finish() instead of calling it directly moves the call onto the handler's thread;
     * any exception it throws is reported to Crashlytics rather than propagated.
     */
    EventBus.EventListener finishListener = new EventBus.EventListener() {
        @Override
        public void onEvent(EventBus.Event event, Object arg) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
            }
        }
    };

    /**
     * Opens the games list, clearing activities above it, only when the main screen's selected
     * menu is not the games tab. This screen closes in either case.
     */
    void changeGame() {
        Analytics.getInstance().logGameEvent("ChangeGameFromIntro", gameType, 0);
        if (MainActivity.getSelectedMenuId() != R.id.menu_games) {
            startActivity(new Intent(this, GamesListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unsubscribe(EventBus.Event.FINISH_GAME_DETAILS, finishListener);
    }
}
