package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import sellelor.Soldier;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SelleLorGameTest {

    /**
     * The army game (type 31) from the launcher, as played after its tutorial: a tap under each of
     * the first two soldiers (health 1) shoots it down, 50 points each; the third soldier (type 2,
     * health 3) takes one laser of damage 2, keeps 1 and marches on into the cannon, which ends the
     * game with two soldiers shot down, 100 points.
     */
    @Test
    public void shotSoldiersScoreAndOneReachingTheCannonEndsTheGame() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(31);
        ApplicationListener game = Start.startGame(launcher);
        int tapped = 0;
        Soldier third = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 30 && shadowOf(launcher).peekNextStartedActivity() == null; frame++) {
            Start.frame(launcher, game, started, frame);
            SelleLorScreen scene = Start.input(SelleLorScreen.class);
            Soldier next = scene == null ? null : scene.getRoot().findActor("soldier" + (tapped + 1));
            if (tapped < 3 && next != null && next.getY(2) < scene.screenHeight) {
                tapped++;
                if (tapped == 3) third = next;
                Start.tap(next.getX(1) + ",300");
            }
        }
        assertEquals(2, third.type);
        assertEquals(1f, third.health, 0f);
        assertEquals(2, third.screen.phase);
        assertEquals(2, third.screen.correctCount);
        assertEquals(100, ((AlrilinApplication) RuntimeEnvironment.getApplication()).getGameResult().getScore());
    }
}
