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
public class PartialMatchGameTest {

    /**
     * Partial match (type 28) from the launcher, as played after its tutorial: each symbol is
     * answered as it slides in, four right answers, one wrong, then one right. Right answers pay 50
     * times the multiplier, which rises on every fourth right answer in a row; a wrong one pays
     * nothing and restarts the count: 50 + 50 + 50 + 100 + 0 + 100 = 350.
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
        AndroidLauncher launcher = Start.launchGame(28);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, true, true, true, false, true};
        int answered = 0;
        long started = System.nanoTime();
        PartialMatchLevel scene = null;
        for (int frame = 0; frame < 60 * 20 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(PartialMatchLevel.class);
            if (scene != null && scene.host.isPlaying() && scene.awaitingInput && !scene.yesButton.hasActions()) {
                int kind = right[answered++] ? scene.lastChoice : (scene.lastChoice + 1) % 3;
                Actor button = kind == 0 ? scene.yesButton : kind == 1 ? scene.noButton : scene.partialButton;
                Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
                Start.tap(centre.x + "," + centre.y);
            }
        }
        assertEquals(right.length, answered);
        assertEquals(350, scene.host.getScore());
        assertEquals(5, scene.correctCount);
        assertEquals(1, scene.wrongCount);
    }
}
