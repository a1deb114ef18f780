/*
 * Plays match pairs (type 22) from the launcher against a backend that is started before play and
 * stopped afterwards. The loop steps frames and, every tenth frame, either taps the next queued
 * card at its stage centre or, once a new board is ready, queues that board's taps. The phase
 * counter orders the run: 0 queues every pair on the first board, 1 queues one mismatched pair on
 * the next board, 2 waits for the wrong answer, 3 ends the loop. The final score must equal pairs
 * found times the per-pair value.
 */
package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.game.MatchBoard2;
import app.game.Tile;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MatchPairsGameTest {

    /**
     * Match pairs (type 22) from the launcher: on the first board each pair of cards sharing a
     * symbol is tapped, card and partner; on the next board two cards of different symbols. A
     * found pair pays (2 x difficulty + 0.5) x 50 (a new player starts at difficulty 1: 125); the
     * wrong pair pays nothing and counts as a wrong answer.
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
        AndroidLauncher launcher = Start.launchGame(22);
        ApplicationListener game = Start.startGame(launcher);
        MatchPairsScene scene = null;
        MatchBoard2 first = null;
        List<Tile> taps = new ArrayList<>();
        int phase = 0, difficulty = 0, pairs = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 15 && phase < 3; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(MatchPairsScene.class);
            // Acting only on every tenth frame spaces the taps so the scene can react to one
            // before the next arrives.
            if (scene == null || scene.board == null || frame % 10 != 0) continue;
            // Phase 2 ends only once the scene has counted the mismatched pair as wrong.
            if (phase == 2 && scene.wrongCount == 1) phase = 3;
            if (!taps.isEmpty()) {
                Tile card = taps.remove(0);
                Vector2 at = card.localToStageCoordinates(new Vector2(card.getWidth() / 2, card.getHeight() / 2));
                Start.tap(at.x + "," + at.y);
                continue;
            }
            // Skips boards still popping in, and keeps waiting while the first board is still
            // shown after its pairs were queued.
            if (!ready(scene.board) || phase == 2 || scene.board == first) continue;
            List<Tile> cards = new ArrayList<>();
            for (ArrayList<Tile> col : scene.board.cells) cards.addAll(col);
            if (phase == 0) {
                first = scene.board;
                difficulty = scene.difficulty;
                for (Tile card : cards) {
                    // A card already queued as someone's partner is skipped, so each pair is
                    // counted and tapped once.
                    if (!card.paired || taps.contains(card)) continue;
                    pairs++;
                    taps.add(card);
                    for (Tile partner : cards) {
                        if (partner.col == card.partnerCol && partner.row == card.partnerRow) taps.add(partner);
                    }
                }
                phase = 1;
            } else {
                for (Tile card : cards) {
                    // The first unpaired card is queued; a later one joins only when its symbol
                    // differs, capping the queue at two.
                    if (!card.paired && (taps.isEmpty() || taps.get(0).symbol != card.symbol) && taps.size() < 2) taps.add(card);
                }
                phase = 2;
            }
        }
        assertEquals(3, phase);
        // At difficulty 1, (1 x 2 + 0.5) x 50 = 125 per pair, truncated to int before multiplying
        // by pairs.
        assertEquals(pairs * (int) ((difficulty * 2 + 0.5) * 50), scene.model.getScore());
    }

    /** The board's cards have all popped in and it takes taps. */
    private static boolean ready(MatchBoard2 board) {
        if (!board.inputEnabled || board.cells == null) return false;
        for (ArrayList<Tile> col : board.cells) {
            for (Tile card : col) {
                // A scale below 1 means the card is still popping in.
                if (card.getScaleX() < 1) return false;
            }
        }
        return true;
    }
}
