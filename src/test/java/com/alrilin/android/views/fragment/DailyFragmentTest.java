/*
 * Checks that DailyFragment, added on top of MainActivity before any game is played, labels its
 * button "workout now" and that a click opens GameDetailsActivity with the player's next game type
 * as the "gameType" extra.
 */
package com.alrilin.android.views.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.game.GameDetailsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.PlayerManager;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {

    /**
     * The older daily tab, before any game of the day is played: its button says "workout now" and opens the
     * older game intro (GameDetailsActivity) for the day's next game.
     */
    @Test
    public void freshDayOpensTheNextGamesDetails() {
        // Left null until setup succeeds, so the finally block skips teardown if setup throws
        // first.
        ActivityController<MainActivity> main = null;
        try {
            Start.signApp();
            PlayerManager player = PlayerManager.getInstance();
            player.setFinishedSetup2(true);
            ((AlrilinApplication) RuntimeEnvironment.getApplication()).refreshDailyState(false);
            main = Robolectric.buildActivity(MainActivity.class).setup();
            // commitNow adds the fragment to the content root at once, so its views are there when
            // the looper is idled.
            main.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, DailyFragment.newInstance()).commitNow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Drains every intent MainActivity started during setup, so the next read returns the
            // one the button started.
            while (shadowOf(main.get()).getNextStartedActivity() != null) {
            }

            TextView button = main.get().findViewById(R.id.workout_button);
            assertEquals(main.get().getString(R.string.workout_now_button), button.getText().toString());
            button.performClick();
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(GameDetailsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(player.getNextGameType(), started.getIntExtra("gameType", -1));
        } finally {
            // Destroys the activity even after a failed assertion.
            if (main != null) main.pause().stop().destroy();
        }
    }
}
