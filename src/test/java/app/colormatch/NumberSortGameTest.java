package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.NumberTile;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class NumberSortGameTest {

    /**
     * Number sort (type 11) from the launcher: the first round's tiles are tapped from the smallest
     * number to the largest, then the second round's largest tile first. Each right tap pays
     * 50 + 15 x level (50 at level 1) times the multiplier (1), and so does the round it completes;
     * the wrong tap pays nothing and ends the round: a round of n tiles gives (n + 1) x those points.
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
        AndroidLauncher launcher = Start.launchGame(11);
        ApplicationListener game = Start.startGame(launcher);
        NumberSortScene scene = null;
        int phase = 0, tiles = 0, level = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 15 && phase < 3; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(NumberSortScene.class);
            if (scene == null || frame % 10 != 0) continue;
            // The round's last tile taken, its lists are emptied until the next round starts.
            if (phase == 1 && (scene.numberBoxes == null || scene.numberBoxes.isEmpty())) phase = 2;
            if (scene.numberBoxes == null || scene.numberBoxes.isEmpty()) continue;
            NumberTile smallest = scene.numberBoxes.get(0), largest = smallest;
            for (NumberTile t : scene.numberBoxes) {
                if (t.number < smallest.number) smallest = t;
                if (t.number > largest.number) largest = t;
            }
            if (phase == 0) {
                phase = 1;
                tiles = scene.numberBoxes.size();
                level = scene.level;
            }
            NumberTile pick = phase == 1 ? smallest : largest;
            if (!pick.ready) continue;
            Start.tap((pick.getX() + pick.hexImage.getX() + pick.hexImage.getWidth() / 2) + ","
                    + (pick.getY() + pick.hexImage.getY() + pick.hexImage.getHeight() / 2));
            if (phase == 2 && scene.retryRequested) phase = 3;
        }
        assertEquals(3, phase);
        int points = 50 + (level > 1 ? 15 * level : 0);
        assertEquals((tiles + 1) * points, scene.model.getScore());
    }
}
