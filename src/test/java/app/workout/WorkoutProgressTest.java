package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.app.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.SoundManager;
import backend.BackendServer;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class WorkoutProgressTest {

    /**
     * The day's three games end as GameScreen ends them: each counted for today and its score queued, then sent.
     * The scores reach the backend, the saved player holds the day's progress, and the workout tab shows the
     * games as played and a streak of one day.
     */
    @Test
    public void finishedWorkoutIsSavedAndShownOnTheTab() throws Exception {
        BackendServer backend = Start.startBackend();
        ActivityController<MainActivity> main = null;
        try {
            Start.signApp();
            PlayerManager player = PlayerManager.getInstance();
            player.setFinishedSetup2(true);
            ((AlrilinApplication) RuntimeEnvironment.getApplication()).refreshDailyState(false);
            List<Integer> games = player.getTodayGames2();
            for (int game : games.subList(0, 3)) {
                player.recordPlayedGame(game, player.getTodayKey());
                player.incrementDayCount();
                player.addPendingScore(100, game);
            }
            player.sendPendingScores();
            for (int i = 0; i < 100 && !player.getPendingScoreStamps().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, backend.scoresOf(String.valueOf(AppSettings.getInstance().getUserId())));

            player.reloadPlayer();
            assertTrue(player.getPendingScoreStamps().isEmpty());
            assertEquals(3, player.getCompletedDayCount(player.getCurrentGamesDate()));
            assertTrue(player.getPlayDates().contains(player.getCurrentGamesDate()));

            main = Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            SoundManager names = SoundManager.getInstance();
            assertEquals(0.5f, tile(main.get().getWindow().getDecorView(), names.getGameTitle(names.getGameName(games.get(0)))).getAlpha(), 0);
            assertEquals("1", ((TextView) main.get().findViewById(R.id.streak_count)).getText().toString());
        } finally {
            // The tab stops listening for the app's events, which later tests post for other players.
            if (main != null) main.pause().stop().destroy();
            backend.stop();
        }
    }

    /** The row of today's games list that shows the title. */
    private static View tile(View v, String title) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tile(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }
}
