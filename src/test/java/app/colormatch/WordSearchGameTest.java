package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import game.quiz.TilePath;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class WordSearchGameTest {

    /**
     * The word search (type 33) from the launcher: a new player's puzzle (level 1) hides 9 words
     * in an 8x8 grid. A drag over two letters, no word, pays nothing; a drag from a word's first
     * letter to its last finds it and pays 300. Once all are found the puzzle is won: without
     * hints it pays 10000 times the share of the time bar left.
     */
    @Test
    public void dragsGiveTheirScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(33);
        ApplicationListener game = Start.startGame(launcher);
        WordSearchScreen scene = null;
        int found = 0, score = -1;
        boolean missed = false;
        float bar = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && score < 0; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(WordSearchScreen.class);
            if (scene == null || !scene.searchEnabled && !scene.levelComplete) continue;
            if (scene.gameHost.getScore() > 300 * found) {
                // The win was scored in this frame's work, before it drew: by the bar of the frame before.
                score = scene.gameHost.getScore();
                break;
            }
            bar = scene.progressBar2.getScaleX() / scene.progressBarFill.getScaleX();
            if (scene.levelComplete || frame % 15 != 0) continue;
            if (!missed) {
                missed = true;
                drag(scene.grid.get(0).get(0).getCenter(), scene.grid.get(0).get(1).getCenter());
                assertEquals(0, scene.gameHost.getScore());
                continue;
            }
            TilePath word = scene.placedWords.get(found);
            drag(word.tiles.get(0).getCenter(), word.getLastTile().getCenter());
            assertTrue(word.complete);
            found++;
            assertEquals(300 * found, scene.gameHost.getScore());
        }
        assertEquals(9, found);
        assertTrue(bar > 0.9f);
        assertEquals(9 * 300 + (int) (bar * 10000), score);
    }

    private static void drag(Vector2 from, Vector2 to) {
        Start.tap(from.x + "," + from.y + "/" + to.x + "," + to.y);
    }
}
