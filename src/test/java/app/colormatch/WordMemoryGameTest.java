package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.game.WordTile;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class WordMemoryGameTest {

    /**
     * Word memory (type 40) from the launcher: the first word is submitted before any letter is
     * tapped, which is not judged (help is shown, the word still awaits its answer); then its
     * letter tiles are tapped in the word's order and submitted, which pays
     * (0.15 x 1 + 0.5) x 1500 + 20 x 1 = 995 for a new player (difficulty 1, the shortest words);
     * the next word is skipped, which pays nothing and counts as a miss.
     */
    @Test
    public void aWordRebuiltPaysAndASkippedOneDoesNot() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(40);
        ApplicationListener game = Start.startGame(launcher);
        // seeded as the start command seeds its game, so that the words repeat
        MathUtils.random.setSeed(1);
        Field picks = app.analytics.RandomUtil.class.getDeclaredField("random");
        picks.setAccessible(true);
        ((java.util.Random) picks.get(null)).setSeed(1);
        WordMemoryScreen scene = null;
        List<Actor> taps = new ArrayList<>();
        int phase = 0, scoreAfterWord = -1;
        String word = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && phase < 3; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(WordMemoryScreen.class);
            if (scene == null || frame % 10 != 0) continue;
            if (!taps.isEmpty()) {
                Actor actor = taps.remove(0);
                Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                Start.tap(at.x + "," + at.y);
                continue;
            }
            if (phase == 2 && scene.unusedCounterM == 1) phase = 3;
            if (phase == 3 || !scene.awaitingAnswer || scene.targetWord == word) continue;
            if (phase == 1) {
                scoreAfterWord = scene.host.getScore();
                phase = 2;
            }
            word = scene.targetWord;
            if (phase == 0) {
                taps.add(scene.submitButton);
                List<WordTile> tiles = new ArrayList<>(scene.letterBlocks);
                for (char letter : word.substring(scene.revealedPrefix.length()).toCharArray()) {
                    for (WordTile tile : tiles) {
                        if (!taps.contains(tile) && tile.letter.equalsIgnoreCase(String.valueOf(letter))) {
                            taps.add(tile);
                            break;
                        }
                    }
                }
                taps.add(scene.submitButton);
                phase = 1;
            } else {
                taps.add(scene.giveUpButton);
            }
        }
        assertEquals(3, phase);
        assertEquals(995, scoreAfterWord);
        assertEquals(995, scene.host.getScore());
        assertTrue(scene.unusedCounterN >= 1);
    }
}
