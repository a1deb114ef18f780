package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MigrationGameTest {

    /**
     * Migration (type 4) from the launcher: each bird group is swiped as it comes, four times the
     * middle bird's way, once another way, then its way again. A right swipe pays 50 times the
     * multiplier, which the fourth right swipe in a row raises to 2; a wrong one pays nothing and
     * steps the chain back: 50 + 50 + 50 + 100 + 0 + 100 = 350.
     */
    @Test
    public void swipesGiveTheirScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(4);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, true, true, true, false, true};
        // Stage drags from the middle: up, down, right, left (the scene's direction codes 1 to 4).
        String[] swipes = {"360,640/360,900", "360,640/360,380", "360,640/620,640", "360,640/100,640"};
        int answered = 0;
        MigrationScene scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 15 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(MigrationScene.class);
            if (scene != null && scene.awaitingSwipe && scene.model.isPlaying() && !scene.navigator.isInputBlocked()) {
                int direction = right[answered] ? scene.correctDirection : scene.correctDirection % 4 + 1;
                int before = scene.correctCount + scene.wrongCount;
                Start.tap(swipes[direction - 1]);
                // A swipe the scene didn't see is made again.
                if (scene.correctCount + scene.wrongCount > before) answered++;
            }
        }
        assertEquals(6, answered);
        assertEquals(350, scene.model.getScore());
        assertEquals(5, scene.correctCount);
        assertEquals(1, scene.wrongCount);
    }
}
