package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ShapeMemoryGameTest {

    /**
     * The missing-shape game (type 18) from the launcher, as played after its tutorial: each round
     * the board is tapped to bring the options in early, then the missing shape (option0) or
     * another option is tapped: right, right, wrong, right. A right answer scores 100 times the
     * level; two right answers in a row at level 1 raise it to 2; a wrong one scores nothing:
     * 100 + 200 + 0 + 200 = 500 (each scored once the tapped tile has shrunk, a tenth of a second later).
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
        AndroidLauncher launcher = Start.launchGame(18);
        ApplicationListener game = Start.startGame(launcher);
        Field readyToReveal = ShapeMemoryScene.class.getDeclaredField("readyToReveal");
        Field optionsReady = ShapeMemoryScene.class.getDeclaredField("optionsReady");
        readyToReveal.setAccessible(true);
        optionsReady.setAccessible(true);
        boolean[] right = {true, true, false, true};
        int answered = 0;
        long started = System.nanoTime();
        ShapeMemoryScene scene = null;
        int after = 30;
        for (int frame = 0; frame < 60 * 25 && (answered < right.length || after-- > 0); frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(ShapeMemoryScene.class);
            if (scene == null || answered == right.length) {
                continue;
            }
            if (readyToReveal.getBoolean(scene)) {
                Start.tap("360,640");
            } else if (optionsReady.getBoolean(scene)) {
                Start.tap(right[answered++] ? "option0" : "option1");
            }
        }
        assertEquals(right.length, answered);
        assertEquals(500, scene.host.getScore());
    }
}
