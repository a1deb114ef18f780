package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.PlayerManager;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TrailGameTest {

    /**
     * The trail game (type 7) from the launcher, by a player past its tutorial: each round the
     * player taps the cell where the arrows lead, here right, wrong, right, right. A solved trail
     * pays 500 for each of its arrows (three at level 1); a wrong tap pays nothing and takes back a
     * step towards the next level; two right answers in a row at level 1 raise it to 2.
     * 1500 + 0 + 1500 + 1500 = 4500, at level 2, which is stored as the player's level of type 7.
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
        ((AlrilinApplication) RuntimeEnvironment.getApplication()).getPrefs().edit().putInt("tutorialTrail", 1).commit();
        AndroidLauncher launcher = Start.launchGame(7);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, false, true, true};
        int answered = 0;
        TrailScreen scene = null;
        int lastAnswer = 0;
        long started = System.nanoTime();
        // The last answer is scored when the walk along its arrows has reached its end, 1 to 2 s later.
        for (int frame = 0; frame < 60 * 25 && (answered < right.length || frame < lastAnswer + 150); frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(TrailScreen.class);
            if (answered < right.length && scene != null && scene.inputEnabled && scene.cells != null && !scene.cells.isEmpty()) {
                int col = right[answered++] ? scene.targetCol : (scene.targetCol + 1) % scene.colCount;
                tap(scene.cells.get(scene.targetRow).get(col));
                lastAnswer = frame;
            }
        }
        assertEquals(right.length, answered);
        assertEquals(4500, scene.model.getScore());
        assertEquals(2, scene.level);
        assertEquals(2, PlayerManager.getInstance().getMaxLevel(7));
    }

    private static void tap(Actor cell) {
        Vector2 centre = cell.localToStageCoordinates(new Vector2(cell.getWidth() / 2, cell.getHeight() / 2));
        Start.tap(centre.x + "," + centre.y);
    }
}
