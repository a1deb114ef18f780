package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ChalkboardGameTest {

    /**
     * Chalkboard equations (type 1) from the launcher: each pair is answered as it comes (top card
     * greater, bottom card greater, or equal), five times right, once wrong, then right. A right
     * answer pays 100 times the level, which the fifth right answer in a row raises to 2; a wrong
     * one pays nothing and steps the chain back, so the next right answer raises the level again:
     * 4 x 100 + 200 + 0 + 300 = 900. From level 5 a product's distractor is one or two above or
     * below it: some of the scene's multiplication rounds there have the product on top greater.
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
        AndroidLauncher launcher = Start.launchGame(1);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, true, true, true, true, false, true};
        int answered = 0;
        ChalkboardEquationScreen scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 15 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(ChalkboardEquationScreen.class);
            if (scene != null && scene.answerArmed && scene.model.isPlaying()) {
                int sign = Integer.compare(scene.topAnswer, scene.bottomAnswer);
                // Each button stands for one outcome; a wrong answer takes the next one round.
                if (!right[answered]) sign = sign == 1 ? -1 : sign + 1;
                Actor button = sign > 0 ? scene.topEquationButton : sign < 0 ? scene.bottomEquationButton : scene.equalButton;
                Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
                Start.tap(centre.x + "," + centre.y);
                // A tap the scene took disarms the round; one it didn't see is made again.
                if (!scene.answerArmed) answered++;
            }
        }
        assertEquals(7, answered);
        assertEquals(900, scene.model.getScore());
        Field picks = app.analytics.RandomUtil.class.getDeclaredField("random");
        picks.setAccessible(true);
        ((java.util.Random) picks.get(null)).setSeed(1);
        scene.level = 5;
        boolean productAbove = false;
        for (int round = 0; round < 50 && !productAbove; round++) {
            scene.buildMultiplicationRound();
            int above = scene.topAnswer - scene.bottomAnswer;
            productAbove = above == 1 || above == 2;
        }
        assertTrue(productAbove);
    }
}
