package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import pieces.Card;
import pieces.CardGroup;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GameBoardGameTest {

    /**
     * The hexagon board game (type 34) from the launcher, at its first level: three boards of 1, 1
     * and 2 groups, each group held, then dragged so that its cards lie on their own cells, and let
     * go. Every group lands solved; a board pays (1000 + 25 x level) x 5.5 plus 10 for each percent of
     * its 300 s time bar left (a few seconds in, nearly full): 5637 plus 990 to 1000, and the game
     * ends after its third board with the three boards' sum.
     */
    @Test
    public void groupsDroppedOnTheirCellsScoreTheBoards() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(34);
        ApplicationListener game = Start.startGame(launcher);
        long started = System.nanoTime();
        int solved = 0, held = -1;
        CardGroup group = null;
        for (int frame = 0; frame < 60 * 20 && shadowOf(launcher).peekNextStartedActivity() == null; frame++) {
            Start.frame(launcher, game, started, frame);
            GameBoardScreen scene = Start.input(GameBoardScreen.class);
            if (scene == null || !scene.inputEnabled) {
                continue;
            }
            if (group == null && scene.hintButton != null && idle(scene)) {
                for (CardGroup each : scene.cardGroups) {
                    if (!each.onGrid) {
                        group = each;
                        Rectangle slot = scene.cardSlots.get(scene.cardGroups.indexOf(each));
                        Start.touch("down " + (slot.x + slot.width / 2) + "," + (slot.y + slot.height / 2));
                        held = frame;
                        break;
                    }
                }
            } else if (group != null && frame == held + 20) {
                // At scale 1 a card's stage point is the group's corner plus its own place in the group.
                Card card = group.cards.get(0);
                Card cell = scene.cardRows.get(card.column).get(card.row);
                float x = cell.getX(Align.center) - card.getX(Align.center) + group.getWidth() / 2;
                float y = cell.getY(Align.center) - card.getY(Align.center) + group.getHeight() / 2 - scene.dragOffsetX;
                Start.touch("move " + x + "," + y);
                Start.touch("up " + x + "," + y);
                assertTrue(group.solved);
                solved++;
                group = null;
            }
        }
        assertEquals(4, solved);
        int score = ((AlrilinApplication) RuntimeEnvironment.getApplication()).getGameResult().getScore();
        assertTrue("score " + score, score >= 3 * (5637 + 990) && score <= 3 * (5637 + 1000));
    }

    private static boolean idle(GameBoardScreen scene) {
        for (CardGroup each : scene.cardGroups) {
            if (each.hasActions()) {
                return false;
            }
        }
        return true;
    }
}
