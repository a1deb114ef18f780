package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.puzzle.WordTile;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TyposGameTest {

    /**
     * Typos (type 44) from the launcher: the first e-mail (difficulty 1 for a new player) has two
     * mistakes; a right word is tapped first, which counts a wrong tap and a wrong answer (PuzzleLevel.handleWrongTile), then each
     * mistake, which is put right, counted and pays 100. With both found the mistakes label reads 2/2 and the
     * continue button comes up.
     */
    @Test
    public void mistakesFound() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(44);
        ApplicationListener game = Start.startGame(launcher);
        TyposScreen scene = null;
        int taps = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && (scene == null || scene.continueButton == null); frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(TyposScreen.class);
            if (scene == null || scene.emailPanel == null || !scene.emailPanel.touchEnabled || !scene.inputEnabled
                    || taps != scene.correctCount + scene.wrongTaps)
                continue;
            for (WordTile tile : scene.emailPanel.tiles) {
                if (tile.isWordLetter == (taps > 0) && !tile.solved && tile.getActor().getText().length() > 1) {
                    Vector2 centre = scene.emailPanel.localToStageCoordinates(
                            new Vector2(tile.getX(Align.center), tile.getY(Align.center)));
                    System.out.println("tap " + tile.getActor().getText() + " " + (frame / 60f) + ":" + centre.x + "," + centre.y);
                    Start.tap(centre.x + "," + centre.y);
                    taps++;
                    break;
                }
            }
        }
        assertEquals(1, scene.wrongTaps);
        assertEquals(1, scene.wrongCount);
        assertEquals(2, scene.correctCount);
        assertEquals(2, scene.foundMistakes);
        assertEquals(200, scene.host.getScore());
        assertNotNull(scene.continueButton);
    }
}
