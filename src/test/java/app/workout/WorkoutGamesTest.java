package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alrilin.android.AlrilinApplication;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.DateUtils;
import app.core.PlayerManager;
import backend.BackendServer;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class WorkoutGamesTest {

    /** Types whose scene has no source: their round never ends. */
    private static final List<Integer> NO_SCENE = Arrays.asList(10, 13, 15, 20, 23, 24, 30, 32, 42);

    /**
     * The first day starts with the config's forced games, the onboarding's 8, 5 and 3; on each later day (a free
     * and a subscribed player in turn) the draw gives only types whose scene is built.
     */
    @Test
    public void daysGamesAllHaveAScene() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            Start.signApp();
            PlayerManager player = PlayerManager.getInstance();
            ((AlrilinApplication) RuntimeEnvironment.getApplication()).refreshDailyState(false);
            assertEquals(Arrays.asList(8, 5, 3), player.getTodayGames2().subList(0, 3));
            for (int day = 1; day <= 40; day++) {
                String date = DateUtils.formatDayKey(new Date(System.currentTimeMillis() + day * 86_400_000L));
                for (int game : player.getTodayGames2()) {
                    assertFalse(game + " has no scene", NO_SCENE.contains(game));
                    player.recordPlayedGame(game, player.getCurrentGamesDate());
                    player.addScoreIfNew(100, game, date, player.getCurrentGamesDate());
                }
                player.setSubscribed2(day % 2 == 0);
                player.setCurrentGamesDate(date);
                player.generateTodaysGames();
            }
        } finally {
            backend.stop();
        }
    }
}
