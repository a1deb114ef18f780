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
public class MustSortGameTest {

    /**
     * Must sort (type 12) from the launcher: the front shape is sorted to its side as it comes (a
     * tap on the screen's right half sends it to the right box, the left half to the left one),
     * four times right, once wrong, then right. A right tap pays 5 times the level, which the
     * fourth right tap in a row raises to 2; a wrong one pays nothing: 5 + 5 + 5 + 10 + 0 + 10 = 35.
     */
    @Test
    public void tapsGiveTheirScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(12);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, true, true, true, false, true};
        int answered = 0;
        MustSortScene scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 15 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(MustSortScene.class);
            if (scene != null && scene.inputEnabled && scene.model.isPlaying() && frame % 20 == 0) {
                boolean rightBox = scene.targetType == scene.typeA || scene.targetType == scene.typeC;
                int before = scene.unusedCounterO + scene.unusedCounterL;
                Start.tap((rightBox == right[answered] ? "540" : "180") + ",640");
                // A tap the scene didn't take is made again.
                if (scene.unusedCounterO + scene.unusedCounterL > before) answered++;
            }
        }
        assertEquals(6, answered);
        assertEquals(35, scene.model.getScore());
    }
}
