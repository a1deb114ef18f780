/*
 * Plays four letters from launch and spells the first word by tapping its tiles in the word's
 * letter order. It then taps the second word's tiles in an order that spells no accepted word.
 * Finally it checks that the score stays 500 with one correct answer. phase runs 0 to 3: 0 waits
 * for the first word, 1 means its taps are queued, 2 means the wrong order is queued, and 3
 * (reached when wrongAnswers is 1) ends the play. Queued tiles are tapped one at a time, first
 * queued first.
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

import app.game.WordTile;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class FourLettersGameTest {

    /**
     * Four letters (type 21) from the launcher: the first word's letter tiles are tapped in the
     * word's order, which pays 500; the next word's tiles are tapped in an order that spells no
     * word it accepts, which pays nothing and counts as a wrong answer.
     */
    @Test
    public void aWordPaysAndAWrongOneDoesNot() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(21);
        ApplicationListener game = Start.startGame(launcher);
        FourLettersScreen scene = null;
        // Tiles still to tap, taken from the front.
        List<WordTile> taps = new ArrayList<>();
        // scoreAfterWord is read once the second word appears and before any of its taps; it stays
        // -1 until then.
        int phase = 0, scoreAfterWord = -1;
        String[] word = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && phase < 3; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(FourLettersScreen.class);
            // Only every tenth frame acts, which leaves frames between taps for each one to land.
            if (scene == null || frame % 10 != 0) continue;
            // Queued taps are sent before anything else, so a new word is not read while the
            // previous one is half spelled.
            if (!taps.isEmpty()) {
                WordTile tile = taps.remove(0);
                Vector2 at = tile.localToStageCoordinates(new Vector2(tile.getWidth() / 2, tile.getHeight() / 2));
                Start.tap(at.x + "," + at.y);
                continue;
            }
            // The wrong answer has been counted, so play is over.
            if (phase == 2 && scene.wrongAnswers == 1) phase = 3;
            // currentWord is compared by reference with the last array handled, so each round is
            // acted on once, and only once input is enabled and the first tile exists.
            if (phase == 3 || !scene.inputEnabled || scene.wordTile1 == null || scene.currentWord == word) continue;
            if (phase == 1) {
                // The first word's taps are done and a new word is shown, so the score now holds
                // what the first word paid.
                scoreAfterWord = scene.host.getScore();
                phase = 2;
            }
            word = scene.currentWord;
            List<WordTile> tiles = new ArrayList<>();
            // Null tile fields are left out.
            for (WordTile tile : new WordTile[] {scene.wordTile1, scene.wordTile2, scene.wordTile3, scene.wordTile4, scene.wordTile5}) {
                if (tile != null) tiles.add(tile);
            }
            if (phase == 0) {
                // Each letter of word[0] takes the first matching tile not yet queued, so repeated
                // letters use different tiles; for example the two O's of "BOOK" go to two
                // separate O tiles.
                for (char letter : word[0].toCharArray()) {
                    for (WordTile tile : tiles) {
                        if (!taps.contains(tile) && tile.letter.equalsIgnoreCase(String.valueOf(letter))) {
                            taps.add(tile);
                            break;
                        }
                    }
                }
                phase = 1;
            } else {
                // The second word gets the tile order from wrongOrder.
                taps.addAll(wrongOrder(tiles, word));
            }
        }
        assertEquals(3, phase);
        // 500 is paid for the first word, and the unchanged total below shows the wrong order paid
        // nothing.
        assertEquals(500, scoreAfterWord);
        assertEquals(500, scene.host.getScore());
        assertEquals(1, scene.correctAnswers);
    }

    /** The tiles in an order whose letters spell none of the words the round accepts. */
    private static List<WordTile> wrongOrder(List<WordTile> tiles, String[] accepted) {
        // Tries each rotation of the tiles and returns the first whose letters, ignoring case,
        // match no accepted word. For example, tiles T, O, P with "TOP" accepted: TOP matches, so
        // the list rotates to OPT, which is returned unless it is accepted too. If every rotation
        // matches, the list has gone full circle and the starting order is returned.
        List<WordTile> order = new ArrayList<>(tiles);
        for (int shift = 0; shift < order.size(); shift++) {
            StringBuilder spelled = new StringBuilder();
            for (WordTile tile : order) spelled.append(tile.letter);
            boolean right = false;
            // |= keeps right true once any accepted word matches.
            for (String word : accepted) right |= word.equalsIgnoreCase(spelled.toString());
            if (!right) return order;
            // Moves the first tile to the end for the next rotation.
            order.add(order.remove(0));
        }
        return order;
    }
}
