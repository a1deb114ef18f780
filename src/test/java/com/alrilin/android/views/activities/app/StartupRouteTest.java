/*
 * Checks where StartupActivity routes a player, depending on whether setup is finished. The next
 * started intent is read from the activity's shadow instead of launching it. For a new player, the
 * onboarding activity is then built from that intent to check which fragment it shows first.
 */
package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.PlayerManager;
import app.onboard.OnBoardingFragment;

@RunWith(RobolectricTestRunner.class)
public class StartupRouteTest {

    /** A new player goes from the launcher to onboarding, which shows its first screen. */
    @Test
    public void newPlayerIsSentToOnboarding() {
        Intent next = shadowOf(Robolectric.setupActivity(StartupActivity.class)).getNextStartedActivity();
        assertEquals(OnBoardActivity.class.getName(), next.getComponent().getClassName());

        // Built from the recorded intent so it gets the same extras the launcher sent. Idle then
        // commits the fragment transaction.
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = onBoard.getSupportFragmentManager().findFragmentById(R.id.on_board_fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof OnBoardingFragment);
        assertTrue(shown.isVisible());
    }

    /** A player who finished setup goes straight to the main screen. */
    @Test
    public void finishedPlayerIsSentToMain() {
        // This flag is the only difference from the new-player case.
        PlayerManager.getInstance().setFinishedSetup2(true);
        Intent next = shadowOf(Robolectric.setupActivity(StartupActivity.class)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
