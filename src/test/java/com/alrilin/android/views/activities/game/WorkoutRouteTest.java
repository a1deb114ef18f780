package com.alrilin.android.views.activities.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.PlayerManager;
import backend.BackendServer;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class WorkoutRouteTest {

    private BackendServer backend;
    private final List<ActivityController<OnScoreActivity>> screens = new ArrayList<>();
    private AlrilinApplication app;
    private PlayerManager player;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(BackendServer.DEFAULT_PORT,
                new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8));
        backend.start();
        Start.signApp();
        app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        player = PlayerManager.getInstance();
        player.setFinishedSetup2(true);
        app.refreshDailyState(false);
    }

    @After
    public void tearDown() {
        // The screens stop listening for the app's events, which later tests post for other players.
        for (ActivityController<OnScoreActivity> screen : screens) screen.pause().stop().destroy();
        backend.stop();
    }

    /**
     * A free player's workout is three games: the score screen of the first goes on to the second game's intro,
     * the second's to the progress screen that skips on to the last game, and the last's to the day's completion.
     */
    @Test
    public void scoreScreenGoesToTheNextGameThenToTheCompletion() throws Exception {
        List<Integer> games = player.getTodayGames2();
        assertEquals(GameIntroActivity.class.getName(), next(finishGame(games.get(0), 25)).getComponent().getClassName());
        assertEquals(games.get(1).intValue(), lastNext.getIntExtra("gameType", -1));

        Intent second = next(finishGame(games.get(1), 300));
        assertEquals(GameCompleteActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(true, second.getBooleanExtra(GameCompleteActivity.EXTRA_SHOW_SKIP_ANIMATION, false));

        assertEquals(GameCompleteWeekActivity.class.getName(), next(finishGame(games.get(2), 400)).getComponent().getClassName());
        assertEquals(player.getCurrentDay(), player.getLastDay());
    }

    private Intent lastNext;

    /** The game's end as GameScreen does it: the game counted for today, its score saved, then its score screen. */
    private Activity finishGame(int gameType, int score) {
        player.recordPlayedGame(gameType, player.getTodayKey());
        player.incrementDayCount();
        player.addPendingScore(score, gameType);
        app.getGameResult().setScore(score);
        ActivityController<OnScoreActivity> screen = Robolectric.buildActivity(OnScoreActivity.class,
                new Intent(app, OnScoreActivity.class).putExtra("gameType", gameType)).setup();
        screens.add(screen);
        Activity onScore = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        onScore.findViewById(R.id.score_continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return onScore;
    }

    private Intent next(Activity activity) {
        lastNext = shadowOf(activity).getNextStartedActivity();
        return lastNext;
    }
}
