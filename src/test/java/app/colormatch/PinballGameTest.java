package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.game.PinballTable;
import app.game.PinballTarget;
import backend.BackendServer;
import numbersort.LevelScreen6;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PinballGameTest {

    /**
     * The pinball (type 6) from the launcher, by a player past its tutorial: on each table the
     * player taps a ring pin, here the one where the ball stops, then another. A right answer pays
     * 50 for each ring pin it lights (all but the launch and end pins: 10 on a 3x3 board) and
     * raises the level; a wrong one pays nothing and lowers it. A new player starts at level 1
     * (3x3): 500 at level 2 (3x3 with two bumpers), then 0, back at level 1.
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
        ((AlrilinApplication) RuntimeEnvironment.getApplication()).getPrefs().edit().putInt("tutorialPinball", 1).commit();
        AndroidLauncher launcher = Start.launchGame(6);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, false};
        int answered = 0;
        PinballTable last = null;
        LevelScreen6 scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && (answered < right.length || scene.table != null); frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(LevelScreen6.class);
            if (scene == null || scene.table == null || scene.table == last || !scene.table.pointerActive) {
                continue;
            }
            last = scene.table;
            int[] end = endPin(scene.grid);
            int[] pin = right[answered++] ? end : otherRingPin(scene.grid, end);
            float pitch = last.referencePin.getWidth();
            Vector2 centre = last.localToStageCoordinates(new Vector2((pin[1] + 0.5f) * pitch, (pin[0] + 0.5f) * pitch));
            Start.tap(centre.x + "," + centre.y);
        }
        assertEquals(right.length, answered);
        assertEquals(500, scene.model.getScore());
        assertEquals(1, scene.boardLevel);
    }

    /** Row and column of the ring pin where the ball stops: straight on, turned by each bumper. */
    private static int[] endPin(Array<Array<PinballTarget>> grid) {
        int row = 0, col = 0, dir = 0;
        for (int i = 0; i < grid.size; i++) {
            for (int j = 0; j < grid.get(i).size; j++) {
                if (grid.get(i).get(j).flashing) {
                    row = i;
                    col = j;
                    dir = grid.get(i).get(j).bonusTier;
                }
            }
        }
        while (true) {
            row += dir == 3 ? 1 : dir == 2 ? -1 : 0;
            col += dir == 0 ? 1 : dir == 1 ? -1 : 0;
            int side = grid.get(row).get(col).side;
            if (side == 3) return new int[]{row, col};
            if (side == 5) dir = new int[]{3, 2, 1, 0}[dir];
            if (side == 4) dir = new int[]{2, 3, 0, 1}[dir];
        }
    }

    private static int[] otherRingPin(Array<Array<PinballTarget>> grid, int[] end) {
        for (int i = 0; i < grid.size; i++) {
            for (int j = 0; j < grid.get(i).size; j++) {
                PinballTarget t = grid.get(i).get(j);
                if (t.side == 3 && !t.flashing && (i != end[0] || j != end[1])) return new int[]{i, j};
            }
        }
        return null;
    }
}
