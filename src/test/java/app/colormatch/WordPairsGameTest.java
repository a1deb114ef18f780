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

import app.game.WordPairCard;
import backend.BackendServer;
import numbersort.LevelScreen41;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class WordPairsGameTest {

    /**
     * Word pairs (type 41) from the launcher: on the first board a card and then its partner are
     * tapped, then two cards of different pairs. The pair found pays (2 x level + 0.5) x 50 (a new
     * player is at level 1: 125); the wrong pair pays nothing and counts as a wrong answer.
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
        AndroidLauncher launcher = Start.launchGame(41);
        ApplicationListener game = Start.startGame(launcher);
        LevelScreen41 scene = null;
        List<WordPairCard> taps = null;
        int level = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 15 && (scene == null || scene.wrongCount == 0); frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(LevelScreen41.class);
            if (scene == null || frame % 20 != 0) continue;
            if (taps == null && ready(scene.cards)) {
                level = scene.level;
                WordPairCard first = scene.cards.get(0);
                taps = new ArrayList<>();
                taps.add(first);
                taps.add(first.partner);
                for (WordPairCard card : scene.cards) {
                    if (card != first && card != first.partner && taps.size() < 4
                            && (taps.size() == 2 || taps.get(2).partner != card)) taps.add(card);
                }
            }
            if (taps != null && !taps.isEmpty()) {
                WordPairCard card = taps.remove(0);
                Vector2 at = card.localToStageCoordinates(new Vector2(card.getWidth() / 2, card.getHeight() / 2));
                Start.tap(at.x + "," + at.y);
            }
        }
        assertEquals(1, scene.wrongCount);
        assertEquals(1, scene.correctCount);
        assertEquals((int) ((level * 2 + 0.5) * 50), scene.model.getScore());
    }

    /** The board's cards have all popped in and take taps. */
    private static boolean ready(List<WordPairCard> cards) {
        if (cards.isEmpty()) return false;
        for (WordPairCard card : cards) {
            if (!card.flipPending || card.getScaleX() < 1) return false;
        }
        return true;
    }
}
