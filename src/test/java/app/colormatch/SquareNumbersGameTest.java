package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.core.SoundManager;
import app.game.NumberTile;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SquareNumbersGameTest {

    /**
     * Square numbers (type 17) from the launcher: the first board's numbers that add up to its
     * target are tapped, and so on the next boards, until a board shows a number that is not among
     * them: that one is tapped. Each board found pays 50 x (2 x level + 0.5) (110 instead of 50
     * while bonus scoring is on); the wrong number ends its board with nothing.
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
        AndroidLauncher launcher = Start.launchGame(17);
        ApplicationListener game = Start.startGame(launcher);
        SquareNumbersScreen scene = null;
        ArrayList<NumberTile> board = null;
        int solved = -1, level = 0;
        boolean wrong = false;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 15 && !wrong; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(SquareNumbersScreen.class);
            if (scene == null || frame % 10 != 0 || scene.tiles == null || scene.tiles.isEmpty()) continue;
            if (scene.tiles != board) {
                // A new board: the one before was found (the first board has none before it).
                board = scene.tiles;
                if (solved++ < 0) level = scene.level;
            }
            NumberTile pick = null;
            for (NumberTile t : scene.tiles) {
                // After the first board, a number not among the sum's is tapped where the board has one.
                if (t.ready && !scene.hasChosenValue(t.number) && solved > 0) pick = t;
            }
            for (NumberTile t : scene.tiles) {
                if (pick == null && t.ready && scene.hasChosenValue(t.number)) pick = t;
            }
            if (pick == null) continue;
            Start.tap((pick.getX() + pick.frontImage.getX() + pick.frontImage.getWidth() / 2) + ","
                    + (pick.getY() + pick.frontImage.getY() + pick.frontImage.getHeight() / 2));
            wrong = scene.skipRequested;
        }
        assertTrue(wrong);
        int base = SoundManager.getInstance().isBonusActive() ? 110 : 50;
        assertEquals(solved * (int) (base * (level * 2 + 0.5)), scene.model.getScore());
    }
}
