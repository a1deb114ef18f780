/*
 * Checks under Robolectric that a share from the workout progress screen earns the day's reward.
 * The test patches the bundled config to turn share rewards on and serves it from a local backend.
 * It sets up a player with one earlier day played and two of today's games done, then drives
 * GameCompleteActivity through Continue, the SMS share and a pause and resume. All player state is
 * set before the activity is built, and the finally block tears down the screen and the backend
 * even when an assertion fails.
 */
package com.alrilin.android.views.activities.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrilin.android.AlrilinApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.analytics.DateUtils;
import app.core.AppConfig;
import app.core.PlayerManager;
import backend.BackendServer;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class ShareRewardTest {

    /**
     * A free player who played on another day too, two games into today's workout, with the config's reward for
     * a share on (reward mode "s", all share targets): the progress screen's Continue offers the share buttons;
     * the SMS share opens the messages app with the app's message and link, and coming back to the screen gives
     * today's reward.
     */
    @Test
    public void smsShareOnTheProgressScreenGivesTodaysReward() throws Exception {
        // Each replace only changes the XML if the bundled file holds that exact element text;
        // otherwise that setting passes through unchanged.
        String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8)
                .replace("<reward>0</reward>", "<reward>1</reward>")
                .replace("<rewardMode>Reward mode</rewardMode>", "<rewardMode>s</rewardMode>")
                .replace("<allShareReward>0</allShareReward>", "<allShareReward>1</allShareReward>");
        // The backend serves the patched XML on the default port, which is freed again in the
        // finally block.
        BackendServer backend = new BackendServer(BackendServer.DEFAULT_PORT, xml);
        backend.start();
        Start.signApp();
        AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        PlayerManager player = PlayerManager.getInstance();
        player.setFinishedSetup2(true);
        app.refreshDailyState(false);
        // The patched XML is also saved locally, so the reward settings are in AppConfig whether
        // or not the backend is read.
        AppConfig.getInstance().saveXml(xml);
        // Yesterday is now minus 24 hours, run through the same DateUtils formatting as the
        // played-date strings, so the player has a played day other than today.
        String yesterday = DateUtils.formatDate(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        player.getPlayedDates().add(yesterday);
        player.getWorkoutDates().put(yesterday, 3);
        List<Integer> games = player.getTodayGames2();
        // Records the first two of today's games and bumps the day count twice, as two finished
        // games would, which leaves the workout part done.
        for (int i = 0; i < 2; i++) {
            player.recordPlayedGame(games.get(i), player.getTodayKey());
            player.incrementDayCount();
        }
        // Today is added only if absent, so the played-date list gets no duplicate entry.
        if (!player.getPlayedDates().contains(player.getTodayDate())) player.getPlayedDates().add(player.getTodayDate());

        ActivityController<GameCompleteActivity> controller = Robolectric.buildActivity(GameCompleteActivity.class,
                new Intent(app, GameCompleteActivity.class).putExtra(GameCompleteActivity.EXTRA_SKIP_GAMES, true)).setup();
        GameCompleteActivity screen = controller.get();
        try {
            // idleFor advances the paused main looper's clock by five seconds and runs everything
            // due in that span, so delayed setup work has finished before the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            screen.binding.continueButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.VISIBLE, screen.binding.shareSmsButton.getVisibility());
            assertEquals(View.VISIBLE, screen.binding.shareTwitterButton.getVisibility());
            // Before any share, today has no reward, so the later true result comes from the share
            // itself.
            assertFalse(player.hasRewardForDate(player.getTodayDate()));

            screen.binding.shareSmsButton.performClick();
            // getNextStartedActivity returns and removes the oldest intent the screen started,
            // here the one from the SMS button.
            Intent sms = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sms.getAction());
            assertEquals("sms:", sms.getDataString());
            // The expected body is the long share message, a newline, then the app link with null
            // passed as the default.
            assertEquals(screen.getShareLongMessage() + "\n" + screen.getAppLinkOrDefault(null), sms.getStringExtra("sms_body"));

            // Pausing and resuming stands in for leaving to the messages app and coming back,
            // which is when the reward is expected to be granted.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(player.hasRewardForDate(player.getTodayDate()));
        } finally {
            // The screen is destroyed even after a failed assertion, so it does not linger into
            // later tests.
            controller.pause().stop().destroy();
            backend.stop();
        }
    }
}
