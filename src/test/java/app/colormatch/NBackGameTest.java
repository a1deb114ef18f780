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
public class NBackGameTest {

    /**
     * N-back (type 27) from the launcher, as played after its tutorial: its two-steps introduction
     * is closed with Continue, then from the third face on, each
     * face is answered Yes when it is the one shown two faces before. Four right answers (50, 50, 50,
     * then 100 as the fourth raises the multiplier to 2), one wrong (costs 25 times the multiplier,
     * 50), then one right (100): 300.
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
        AndroidLauncher launcher = Start.launchGame(27);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, true, true, true, false, true};
        int answered = 0;
        NBackScreen scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(NBackScreen.class);
            if (scene != null && scene.continueButton != null && scene.continueButton.getColor().a == 1) {
                tap(scene.continueButton);
            } else if (scene != null && scene.awaitingAnswer && scene.yesButton.isTouchable() && !scene.yesButton.hasActions()) {
                tap(scene.isMatch == right[answered++] ? scene.yesButton : scene.noButton);
            }
        }
        assertEquals(right.length, answered);
        assertEquals(300, scene.model.getScore());
    }

    private static void tap(Actor button) {
        Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        Start.tap(centre.x + "," + centre.y);
    }
}
