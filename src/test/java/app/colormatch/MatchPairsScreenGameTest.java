package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.game.Dice;
import app.game.MatchBoard;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MatchPairsScreenGameTest {

    /**
     * Match pairs (type 26) from the launcher: the board is a grid of dice with no number twice in
     * a row or column, some cells blank, and a die below for each blank. On the first board each
     * die is dragged onto the blank of its number; on the second the dice are dragged onto each
     * other's blanks. A solved board pays 500 a die plus twice the percent of its time bar left
     * and raises a new player's level 1 (2 dice) to 2 (3 dice); the wrong board pays nothing. A die
     * held up glows until it is let go.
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
        AndroidLauncher launcher = Start.launchGame(26);
        ApplicationListener game = Start.startGame(launcher);
        MatchPairsScreen scene = null;
        MatchBoard first = null, second = null;
        List<String> drags = new ArrayList<>();
        int expected = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && (scene == null || scene.idleTurns == 0); frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(MatchPairsScreen.class);
            if (scene == null || scene.board == null || frame % 10 != 0) continue;
            if (!drags.isEmpty()) {
                String next = drags.remove(0);
                if (next.equals("glow")) assertEquals(2, pulsing(scene.targetTiles.get(0)));
                else if (next.contains(" ")) Start.touch(next);
                else Start.tap(next);
                continue;
            }
            if (scene.board == first && expected == 0 && !scene.board.finished) {
                expected = 1000 + (int) (scene.progressFill3.getScaleX() / scene.progressBack.getScaleX() * 100f * 2);
            }
            if (!ready(scene) || scene.board == first || scene.board == second) continue;
            if (first == null) {
                first = scene.board;
                assertEquals(2, scene.targetTiles.size());
                // A die held up glows: its overlay and glow pulse until it is let go.
                String at = scene.targetTiles.get(0).getX(1) + "," + scene.targetTiles.get(0).getY(1);
                drags.add("down " + at);
                drags.add("glow");
                drags.add("up " + at);
            } else {
                second = scene.board;
                assertEquals(expected, scene.model.getScore());
                assertEquals(3, scene.targetTiles.size());
            }
            List<Dice> blanks = new ArrayList<>();
            for (Dice target : scene.targetTiles) {
                for (ArrayList<Dice> column : scene.board.tileGrid) {
                    for (Dice cell : column) {
                        if (cell.isStacked && cell.faceValue == target.faceValue) blanks.add(cell);
                    }
                }
            }
            if (scene.board == second) blanks.add(blanks.remove(0));
            for (int i = 0; i < blanks.size(); i++) {
                Dice target = scene.targetTiles.get(i), cell = blanks.get(i);
                float toX = scene.board.getX() + cell.getX(1), toY = scene.board.getY() + cell.getY(1) - scene.dragOffsetY;
                drags.add(target.getX(1) + "," + target.getY(1) + "/" + toX + "," + toY);
            }
        }
        assertEquals(1, scene.idleTurns);
        assertEquals(expected, scene.model.getScore());
        assertEquals(2, scene.level);
    }

    private static int pulsing(Dice die) {
        int count = 0;
        for (Actor part : die.getChildren()) {
            if (part.isVisible() && part.hasActions()) count++;
        }
        return count;
    }

    /** The board has slid in and its dice have popped up below it, ready to be dragged. */
    private static boolean ready(MatchPairsScreen scene) {
        if (!scene.board.finished || scene.targetHomes.size() < scene.targetTiles.size()) return false;
        for (Dice target : scene.targetTiles) {
            if (!target.done || target.hasActions()) return false;
        }
        return true;
    }
}
