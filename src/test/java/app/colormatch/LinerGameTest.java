package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import game.quiz.GridOffset;
import liner.Dot;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LinerGameTest {

    /**
     * Liner (type 36) from the launcher: the tutorial's board, then the game's three rounds, each
     * board drawn in one stroke along its lines, without hints. A round scores its 14 lines at 800
     * points each, plus 10 points for each percent of the time bar left (a bar of 300 s, so a
     * few seconds in it is nearly full): 11200 plus 990 to 1000. The last round's score is the
     * game's.
     */
    @Test
    public void boardsDrawnWithoutHintsScoreTheirLines() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(36);
        ApplicationListener game = Start.startGame(launcher);
        List<Object> drawn = new ArrayList<>();
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 30 && shadowOf(launcher).peekNextStartedActivity() == null; frame++) {
            Start.frame(launcher, game, started, frame);
            LinerScreen scene = Start.input(LinerScreen.class);
            if (scene != null && scene.inputEnabled && scene.dots != null && !scene.dots.isEmpty()
                    && (drawn.isEmpty() || drawn.get(drawn.size() - 1) != scene.dots) && idle(scene)) {
                drawn.add(scene.dots);
                StringBuilder stroke = new StringBuilder();
                for (GridOffset cell : scene.solutionPath) {
                    Dot dot = scene.findDot(cell.dx, cell.dy);
                    stroke.append(stroke.length() == 0 ? "" : "/")
                            .append(dot.getX(Align.center)).append(',').append(dot.getY(Align.center));
                }
                Start.tap(stroke.toString());
            }
        }
        assertEquals(4, drawn.size());
        int score = ((AlrilinApplication) RuntimeEnvironment.getApplication()).getGameResult().getScore();
        assertTrue("score " + score, score >= 11200 + 990 && score <= 11200 + 1000);
    }

    private static boolean idle(LinerScreen scene) {
        for (Dot dot : scene.dots) {
            if (dot.hasActions()) {
                return false;
            }
        }
        return true;
    }
}
