package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.GridBoard;
import app.game.MemoryCard;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MemoryGridGameTest {

    /**
     * The memory grid (type 5) from the launcher, as played after its tutorial: each board shows its
     * blue tiles, turns them back, then takes as many taps as it has tiles. A new player starts at
     * level 1 (a 2x2 board with one tile). A right tile pays 500; a board without a miss pays 200
     * times its level more and raises the level by one, one miss keeps it. Board 1 (level 1): right,
     * 500 + 200; board 2 (level 2, two tiles): right and wrong, 500. The third board is level 2
     * again: two tiles on 2x2.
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
        AndroidLauncher launcher = Start.launchGame(5);
        ApplicationListener game = Start.startGame(launcher);
        boolean[][] right = {{true}, {true, false}};
        int board = -1, tapped = 0;
        GridBoard last = null;
        MemoryGameScreen scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && board < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(MemoryGameScreen.class);
            if (scene == null || scene.gridBoard == null || !scene.gridBoard.enabled) {
                continue;
            }
            if (scene.gridBoard != last) {
                last = scene.gridBoard;
                board++;
                tapped = 0;
            }
            if (board < right.length && tapped < right[board].length) {
                MemoryCard next = null;
                for (ArrayList<MemoryCard> row : last.cards) {
                    for (MemoryCard card : row) {
                        if (next == null && card.pendingFlip && card.correct == right[board][tapped]) {
                            next = card;
                        }
                    }
                }
                Vector2 centre = next.localToStageCoordinates(new Vector2(next.getWidth() / 2, next.getHeight() / 2));
                Start.tap(centre.x + "," + centre.y);
                tapped++;
            }
        }
        assertEquals(2, board);
        assertEquals(1200, scene.host.getScore());
        assertEquals(2, last.rowCount);
        assertEquals(2, last.targetCount);
    }
}
