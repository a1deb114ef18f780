package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
public class ColorMatchGameTest {

    /**
     * Color match (type 2) from the launcher, as played after its tutorial: Yes when the bottom
     * word's ink is the colour the top card names, else No; four right answers, one wrong, then one
     * right. Right answers pay 50 times the multiplier, which rises on every fourth right answer in
     * a row before that answer is paid; a wrong one costs 25 times it and restarts the count:
     * 50 + 50 + 50 + 100 - 50 + 100 = 300.
     */
    @Test
    public void answersGiveTheirScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(2);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, true, true, true, false, true};
        int answered = 0;
        long started = System.nanoTime();
        ColorMatchScreen scene = null;
        for (int frame = 0; frame < 60 * 20 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(ColorMatchScreen.class);
            if (scene != null && scene.session != null && scene.session.isRunning() && scene.acceptingInput
                    && !scene.yesButton.hasActions()) {
                assertFalse(scene.explainInstantly);
                Actor button = scene.isMatch == right[answered++] ? scene.yesButton : scene.noButton;
                Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
                Start.tap(centre.x + "," + centre.y);
            }
        }
        assertEquals(right.length, answered);
        assertEquals(300, scene.session.getScore());
    }
}
