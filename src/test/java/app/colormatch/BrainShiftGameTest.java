package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alrilin.android.AlrilinApplication;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BrainShiftGameTest {

    /**
     * Game type 0 (numbersort.WordMatchScreen, the brain-shift cards) from the launcher, as played
     * after its tutorial: four right answers, one wrong, one right. A right answer pays 50 times the
     * multiplier, which rises on the fourth right answer in a row; a wrong one costs 25 times it:
     * 50 + 50 + 50 + 100 - 50 + 100 = 300, read from the game's score once the six cards are
     * answered. The game then ends: the score screen's accuracy is the share of right answers, which
     * the scene counts under its own names (5 of 6: 83%).
     */
    @Test
    public void answersGiveTheirScoreAndAccuracy() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(0);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, true, true, true, false, true};
        int answered = 0;
        BrainShiftScene scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(BrainShiftScene.class);
            if (scene != null && scene.model.isPlaying() && scene.awaitingInput && scene.yesButton.isVisible() && !scene.yesButton.hasActions()) {
                Actor button = scene.answerSwapped == right[answered++] ? scene.yesButton : scene.noButton;
                Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
                Start.tap(centre.x + "," + centre.y);
            }
        }
        assertEquals(right.length, answered);
        assertEquals(300, scene.model.getScore());
        scene.model.endGame();
        started = System.nanoTime();
        for (int frame = 0; frame < 60 * 10 && shadowOf(launcher).peekNextStartedActivity() == null; frame++) {
            Start.frame(launcher, game, started, frame);
        }
        assertEquals(83, ((AlrilinApplication) RuntimeEnvironment.getApplication()).getGameResult().getAccuracy());
    }
}
