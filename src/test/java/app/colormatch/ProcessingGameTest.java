package app.colormatch;

import static org.junit.Assert.assertEquals;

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
import questions.QuestionLoader;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ProcessingGameTest {

    /**
     * Reading speed (type 25) from the launcher, its intro already seen: Continue starts the first
     * passage, whose words flash one by one, then its question is answered right. A right answer
     * raises the speed level (a new player starts at 3, 190 words a minute) and then pays
     * (level * 2 + 0.5) * 320 at the new level: 2720 at level 4.
     */
    @Test
    public void rightAnswerRaisesTheSpeedAndPays() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        QuestionLoader.getInstance().putInt(RuntimeEnvironment.getApplication(), "showedProcessingPopup", 1);
        AndroidLauncher launcher = Start.launchGame(25);
        ApplicationListener game = Start.startGame(launcher);
        ProcessingScreen scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 30 && (scene == null || scene.correctCount < 1); frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(ProcessingScreen.class);
            if (scene == null) {
                continue;
            }
            if (scene.continueButton != null && !scene.continueButton.hasActions()) {
                tap(scene.continueButton);
            }
            Actor right = scene.firstAnswer != null && scene.firstAnswer.equals(scene.correctAnswer)
                    ? scene.firstAnswerButton : scene.secondAnswerButton;
            if (right != null && right.getParent() != null && right.isTouchable() && !right.hasActions()) {
                tap(right);
            }
        }
        assertEquals(1, scene.correctCount);
        assertEquals(4, scene.level);
        assertEquals(2720, scene.host.getScore());
    }

    private static void tap(Actor button) {
        Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        Start.tap(centre.x + "," + centre.y);
    }
}
