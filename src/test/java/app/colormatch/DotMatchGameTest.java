/*
 * Plays dot match from launch, frame by frame through Start. It answers two cards, one right and
 * one wrong, and checks that the score ends at 25. On each frame the scene is looked up. An answer
 * is given only while the model is playing, the scene awaits input and the Yes button has no
 * running actions.
 */
package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DotMatchGameTest {

    /**
     * Dot match (type 9, speed match's dots variant) from the launcher, as played after its
     * tutorial: its Yes/No buttons slide in, a right answer pays 50 and a wrong one costs 25.
     */
    @Test
    public void rightAnswerScores() throws Exception {
        // The backend runs for this test only and is stopped in finally, even when an assertion
        // fails.
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(9);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, false};
        int answered = 0;
        SpeedMatchScene scene = null;
        long started = System.nanoTime();
        // The loop is capped at 60 x 20 frames and ends early once both planned answers are given.
        for (int frame = 0; frame < 60 * 20 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(SpeedMatchScene.class);
            // While the Yes button still has actions running, it is not yet in place, so taps wait
            // until it has none.
            if (scene != null && scene.model.isPlaying() && scene.awaitingInput && !scene.yesButton.hasActions()) {
                // A planned right answer taps Yes when the dots are similar and No otherwise; a
                // planned wrong one flips this. For example, isSimilar false and planned false
                // gives false == false, so Yes is tapped, which is wrong.
                Actor button = scene.isSimilar == right[answered++] ? scene.yesButton : scene.noButton;
                Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
                Start.tap(centre.x + "," + centre.y);
            }
        }
        assertEquals(right.length, answered);
        // 50 is paid for the right answer and 25 is taken for the wrong one.
        assertEquals(50 - 25, scene.model.getScore());
    }
}
