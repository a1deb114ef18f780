/*
 * Opens MainActivity against a local BackendServer and walks its bottom tabs. Each tab must show a
 * value seeded into PlayerManager or fetched from the backend. Visible text is collected by
 * walking the decor view tree. Each check sleeps and advances the main looper repeatedly until the
 * expected string appears or 100 rounds pass.
 */
package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrilin.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import java.text.NumberFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.PlayerManager;
import app.core.SoundManager;
import backend.BackendServer;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Each tab of the main screen shows the player's own data: today's games, brain scores from the backend, Blox best, reminder time. */
    @Test
    public void eachTabShowsTheAppsData() throws Exception {
        // Failures on background threads are printed with their stack trace, so a crash off the
        // main thread shows in the test output.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        BackendServer backend = Start.startBackend();
        try {
            showsTabs();
        } finally {
            backend.stop();
        }
    }

    private void showsTabs() throws InterruptedException {
        PlayerManager player = PlayerManager.getInstance();
        player.setFinishedSetup2(true);
        player.setDailyAlarmHours2(7);
        player.setDailyAlarmMinuts2(5);
        // The Blox score is recorded both as a local score and as a high score. The Blox tab is
        // then expected to show 4321 with grouping, as "4,321".
        player.addLocalScore(4321, SoundManager.BLOX_GAME);
        player.addHighScore(4321, SoundManager.BLOX_GAME);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SoundManager games = SoundManager.getInstance();
        // The first of today's games gives the title expected on the opening workout tab.
        int firstGame = player.getTodayGames2().get(0);
        assertShows(main, games.getGameTitle(games.getGameName(firstGame)));

        open(main, R.id.menu_comparison);
        // A Supplier is used because the memory score can change once the tab's backend request
        // answers. The expected text is recomputed on each poll, formatted with English digit
        // grouping.
        assertShows(main, () -> NumberFormat.getNumberInstance(Locale.ENGLISH).format(player.getMemoryScore2()));
        open(main, R.id.menu_blox);
        assertShows(main, "4,321");
        open(main, R.id.menu_profile);
        // Alarm hour 7 and minute 5, set above, are expected in 12-hour form.
        assertShows(main, "07:05 AM");
    }

    private static void open(MainActivity main, int menuId) {
        main.findViewById(menuId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Waits for the tab's own requests to the backend to come back, as the screen would. */
    private static void assertShows(MainActivity main, String text) throws InterruptedException {
        assertShows(main, () -> text);
    }

    private static void assertShows(MainActivity main, Supplier<String> text) throws InterruptedException {
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < 100 && !shown.contains(text.get()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
        }
        assertTrue(text.get() + " in " + shown, shown.contains(text.get()));
    }

    private static List<String> texts(View v, List<String> out) {
        // Views that are not shown, such as those on hidden tabs, are skipped together with their
        // whole subtree, so text from another tab can't satisfy the check.
        if (!v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
