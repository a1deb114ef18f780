/*
 * Runs three of the application's start-up steps inside Robolectric: the config refresh against a
 * local BackendServer, the subscription-expiry check, and the once-a-day rebuild of today's games.
 * The backend serves the bundled config.xml with one value changed, so finding that value proves
 * the config came over the network and not from the asset. Asynchronous work is awaited by
 * sleeping and idling the main looper in a bounded loop.
 */
package com.alrilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.DateUtils;
import app.core.AppConfig;
import app.core.PlayerManager;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The application starts, then reads the config XML that the backend sends. */
    @Test
    public void startsAndLoadsTheConfigFromTheBackend() throws Exception {
        // The sale amount is rewritten from 50 to 37. If the asset no longer holds exactly that
        // tag, replace changes nothing and the final assertion fails.
        String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8)
                .replace("<saleAmount>50</saleAmount>", "<saleAmount>37</saleAmount>");
        BackendServer backend = new BackendServer(BackendServer.DEFAULT_PORT, xml);
        backend.start();
        try {
            AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
            AtomicReference<Boolean> fromServer = new AtomicReference<>();
            // The callback's data value lands in fromServer. Null means no answer yet, which is
            // what the loop below waits on.
            app.refreshAppDataWithCallback(null, (type, data) -> fromServer.set(data));
            // This runs at most 500 rounds of 20 ms, about 10 seconds. Each sleep lets the network
            // thread work, and each idle runs the callbacks posted to the main looper.
            for (int i = 0; i < 500 && fromServer.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Boolean.TRUE, fromServer.get());
            assertEquals(37, AppConfig.getInstance().getData().getSaleAmount());
        } finally {
            backend.stop();
        }
    }

    /** A lapsed subscription ends, unless it is of a type that never lapses or the store still has it. */
    @Test
    public void checkSubscriptionExpiredEndsOnlyLapsedSubscriptions() {
        AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        PlayerManager player = PlayerManager.getInstance();
        String yesterday = DateUtils.formatDayKey(new Date(System.currentTimeMillis() - 86_400_000L));
        String tomorrow = DateUtils.formatDayKey(new Date(System.currentTimeMillis() + 86_400_000L));

        subscribe(player, 1, tomorrow);
        app.checkSubscriptionExpired();
        assertTrue(player.isSubscribed2());

        // Type 3 stays subscribed even though its expiry was yesterday. This is the case of a type
        // that never lapses.
        subscribe(player, 3, yesterday);
        app.checkSubscriptionExpired();
        assertTrue(player.isSubscribed2());

        // A lapsed type 1 still stays while the remote flag says subscribed. Once the flag is
        // cleared below, the same state ends the subscription.
        subscribe(player, 1, yesterday);
        player.setRemoteSubscribed2(true);
        app.checkSubscriptionExpired();
        assertTrue(player.isSubscribed2());

        player.setRemoteSubscribed2(false);
        app.checkSubscriptionExpired();
        assertFalse(player.isSubscribed2());
    }

    /** Today's games are made once a day: a stored earlier date gets a new set, today's set stays. */
    @Test
    public void refreshDailyStateMakesTodaysGamesOncePerDay() {
        AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        PlayerManager player = PlayerManager.getInstance();
        String today = DateUtils.formatDayKey(new Date());
        // Yesterday is stored as the games date, so the first refresh has to replace it.
        player.setCurrentGamesDate2(DateUtils.formatDayKey(new Date(System.currentTimeMillis() - 86_400_000L)));

        app.refreshDailyState(false);
        assertEquals(today, player.getCurrentGamesDate2());
        assertFalse(player.getTodayGames2().isEmpty());

        // A copy is kept, so a change made in place to the player's list by the second refresh
        // would still be caught.
        java.util.List<Integer> games = new java.util.ArrayList<>(player.getTodayGames2());
        app.refreshDailyState(false);
        assertEquals(games, player.getTodayGames2());
    }

    /**
     * Overwrites all three subscription fields, so each case starts from its own values.
     */
    private static void subscribe(PlayerManager player, int type, String expiry) {
        player.setSubscribed2(true);
        player.setSubscriptionType2(type);
        player.setSubscriptionExpiry2(expiry);
    }
}
