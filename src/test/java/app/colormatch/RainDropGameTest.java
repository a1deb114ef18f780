package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.RainDrop;
import backend.BackendServer;
import questions.UnitState;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RainDropGameTest {

    /**
     * Rain drops (type 43) from the launcher: a wrong answer typed on the calculator, then the sum of
     * each falling drop. A wrong answer pays nothing; each popped drop pays 500, and the third
     * popped drop of stage 1 moves the game on to stage 2, where two drops fall at a time.
     */
    @Test
    public void typedAnswersPopTheDrops() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(43);
        ApplicationListener game = Start.startGame(launcher);
        RainDropScene scene = null;
        int answers = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && answers < 4; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(RainDropScene.class);
            RainDrop drop = scene == null || !scene.answerEnabled ? null : fallingDrop(scene);
            if (drop != null && frame % 20 == 0) {
                // The first answer is wrong: one more than the drop's sum.
                type(scene, drop.answer + (answers == 0 ? 1 : 0));
                answers++;
            }
        }
        assertEquals(4, answers);
        assertEquals(1500, scene.host.getScore());
        assertEquals(3, scene.correctCount);
        assertEquals(1, scene.wrongCount);
        assertEquals(2, scene.stage);
    }

    private static RainDrop fallingDrop(RainDropScene scene) {
        for (Actor actor : scene.getActors()) {
            if (actor instanceof RainDrop && ((RainDrop) actor).getState() == UnitState.ACTIVE) {
                return (RainDrop) actor;
            }
        }
        return null;
    }

    /** Taps the number's digits on the calculator, then Enter (the calculator's last key). */
    private static void type(RainDropScene scene, int number) {
        for (char digit : String.valueOf(number).toCharArray()) {
            for (Actor key : scene.calcGroup.getChildren()) {
                if (key instanceof TextButton && ((TextButton) key).getText().toString().equals(String.valueOf(digit))) {
                    tap(key);
                }
            }
        }
        tap(scene.calcGroup.getChildren().peek());
    }

    private static void tap(Actor key) {
        Vector2 centre = key.localToStageCoordinates(new Vector2(key.getWidth() / 2, key.getHeight() / 2));
        Start.tap(centre.x + "," + centre.y);
    }
}
