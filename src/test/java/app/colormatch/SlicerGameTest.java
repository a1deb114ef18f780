package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import actors.Ball;
import backend.BackendServer;
import model.GridCell;
import model.Segment;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SlicerGameTest {

    /**
     * The slicer (type 35) from the launcher, by a new player: the tutorial's three scripted cuts
     * (the slicer dragged from its place onto the target), its two screens closed with their
     * button, then the game's three rounds at level 1 (one ball, half the board to cut). Each
     * slicer is dropped where its cut takes the most of the board and keeps clear of the ball. A
     * scoring cut pays 100 for each percent it takes plus 10 x level, and a round cut to its
     * target pays 50 x level plus 1000, 700, 500 or 200 for 1 to 4 cuts: the game's score is
     * what its cuts give by these rules.
     */
    @Test
    public void cutsGiveTheirScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(35);
        ApplicationListener game = Start.startGame(launcher);
        MathUtils.random.setSeed(1);
        Field picks = app.analytics.RandomUtil.class.getDeclaredField("random");
        picks.setAccessible(true);
        ((java.util.Random) picks.get(null)).setSeed(1);
        Field moveCount = SlicerScreen.class.getDeclaredField("moveCount");
        moveCount.setAccessible(true);
        List<String> taps = new ArrayList<>();
        int expected = 0, rounds = 0, wait = 0, readyFor = 0;
        Object buttonTapped = null;
        boolean roundCounted = false;
        SlicerScreen scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 120 && shadowOf(launcher).peekNextStartedActivity() == null; frame++) {
            scene = Start.input(SlicerScreen.class);
            String tap = null;
            if (scene != null && wait-- <= 0) {
                // A drag 12 frames after the slicer is ready: the start command's run of these taps may ready it a frame later.
                readyFor = ready(scene) ? readyFor + 1 : 0;
                if (scene.tutorialButton != null && scene.tutorialButton != buttonTapped
                        && scene.tutorialButton.getImage().getColor().a >= 1) {
                    buttonTapped = scene.tutorialButton;
                    tap = scene.tutorialButton.getX(Align.center) + "," + scene.tutorialButton.getY(Align.center);
                } else if (readyFor > 12) {
                    Vector2 drop = scene.tutorial ? new Vector2(scene.tutorialTarget.getX(Align.center), scene.tutorialTarget.getY(Align.center)) : bestDrop(scene);
                    if (drop != null) {
                        Vector2 from = new Vector2(scene.rotateButton.getX(Align.center), scene.rotateButton.getY(Align.center));
                        float offset = scene.slicer.getHeight() * 1.7f;
                        tap = from.x + "," + from.y + "/" + drop.x + "," + (drop.y - offset) + "/" + drop.x + "," + (drop.y - offset);
                    }
                }
            }
            if (tap != null) {
                taps.add(String.format("--tap %.4f:%s", frame / 60f, tap));
                Start.tap(tap);
                wait = 10;
            }
            Start.frame(launcher, game, started, frame);
            scene = Start.input(SlicerScreen.class);
            // A round cut to its target: its cuts' percents, 10 x level a cut, and the move bonus.
            if (scene != null && scene.fillGroup != null && !roundCounted) {
                roundCounted = true;
                rounds++;
                float removed = 100 - ((float) scene.remainingCells / scene.totalCells) * 100;
                int percents = (int) scene.targetPercent - (int) (scene.targetPercent - removed);
                int[] bonus = {0, 1000, 700, 500, 200};
                int cuts = moveCount.getInt(scene);
                expected += percents * 100 + cuts * 10 * scene.level + (cuts < bonus.length ? 50 * scene.level + bonus[cuts] : 0);
            }
            if (scene != null && scene.fillGroup == null) {
                roundCounted = false;
            }
        }
        System.out.println("SLICER taps " + String.join(" ", taps));
        System.out.println("SLICER score " + scene.host.getScore() + " expected " + expected + " rounds " + rounds + " hits " + scene.hitCount);
        assertEquals(3, rounds);
        assertEquals(0, scene.hitCount);
        assertTrue(expected > 0);
        assertEquals(expected, scene.host.getScore());
    }

    /** The slicer waits in its place for a drag, nothing else moving. */
    private static boolean ready(SlicerScreen scene) {
        return scene.playing && scene.inputEnabled && scene.slicer != null && scene.slicer.getStage() != null
                && !scene.slicer.hasActions() && !scene.draggingSlicer && !scene.firstLineMoving && !scene.secondLineMoving
                && !scene.applyingCut && !scene.percentTutorial && scene.rotateButton != null
                && (!scene.tutorial || scene.tutorialTarget != null && scene.tutorialTarget.getStage() != null)
                && (scene.tutorial || !scene.balls.isEmpty());
    }

    /**
     * The drop point inside the board whose cut takes the most free cells (the side without the
     * ball goes) while its lines keep clear of the ball's path over the next second.
     */
    private static Vector2 bestDrop(SlicerScreen scene) {
        Vector2 best = null;
        int bestGain = 0;
        Rectangle board = scene.cakeRect;
        for (int i = 1; i < 24; i++) {
            for (int j = 1; j < 24; j++) {
                Vector2 p = new Vector2(board.x + board.width * i / 24f, board.y + board.height * j / 24f);
                if (!scene.isInsideBoard(p) || scene.isOnBoundary(p)) {
                    continue;
                }
                List<Segment> lines = lines(scene, p);
                if (lines == null || !clear(scene, lines)) {
                    continue;
                }
                scene.buildCutRect(p);
                Rectangle cut = new Rectangle(scene.cutRect);
                int inside = 0, outside = 0;
                for (ArrayList<GridCell> row : scene.grid) {
                    for (GridCell cell : row) {
                        if (!cell.removed) {
                            if (cut.contains(cell.position)) inside++;
                            else outside++;
                        }
                    }
                }
                int ballsInside = 0;
                for (Ball ball : scene.balls) {
                    if (ball.active && cut.contains(ball.getX(Align.center), ball.getY(Align.center))) ballsInside++;
                }
                int gain = ballsInside > 0 ? outside : inside;
                if (gain > bestGain) {
                    bestGain = gain;
                    best = p;
                }
            }
        }
        return best;
    }

    /** The two lines the slicer's cut grows from p, as the scene draws them, or null. */
    private static List<Segment> lines(SlicerScreen scene, Vector2 p) {
        int type = scene.slicer.type, direction = scene.slicer.direction;
        Vector2[] ends;
        Vector2 up = new Vector2(p.x, scene.screenHeight), down = new Vector2(p.x, 0);
        Vector2 right = new Vector2(scene.screenWidth, p.y), left = new Vector2(0, p.y);
        if (type == 1) {
            ends = direction == 1 ? new Vector2[]{right, left} : new Vector2[]{up, down};
        } else {
            ends = direction == 0 ? new Vector2[]{up, right} : direction == 1 ? new Vector2[]{up, left}
                    : direction == 3 ? new Vector2[]{down, left} : new Vector2[]{down, right};
        }
        List<Segment> lines = new ArrayList<>();
        for (Vector2 end : ends) {
            Segment ray = new Segment();
            ray.start = p;
            ray.end = end;
            Vector2 hit = scene.nearestIntersection(ray);
            if (hit == null) {
                return null;
            }
            ray.end = hit;
            lines.add(ray);
        }
        return lines;
    }

    /** The ball's path over the next 1.2 s, bouncing inside the board, keeps 30 units from the lines. */
    private static boolean clear(SlicerScreen scene, List<Segment> lines) {
        Rectangle board = scene.cakeRect;
        for (Ball ball : scene.balls) {
            if (!ball.active) continue;
            float x = ball.getX(Align.center), y = ball.getY(Align.center);
            float vx = ball.speed * MathUtils.cosDeg(ball.angle), vy = ball.speed * MathUtils.sinDeg(ball.angle);
            float radius = ball.getWidth() / 2 + 30;
            for (int step = 0; step <= 72; step++) {
                for (Segment line : lines) {
                    if (Intersector.distanceSegmentPoint(line.start, line.end, new Vector2(x, y)) < radius) {
                        return false;
                    }
                }
                x += vx / 60;
                y += vy / 60;
                if (x < board.x || x > board.x + board.width) vx = -vx;
                if (y < board.y || y > board.y + board.height) vy = -vy;
            }
        }
        return true;
    }
}
