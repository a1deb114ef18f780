package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.puzzle.WordTile;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BrevityGameTest {

    /**
     * Brevity (type 38) from the launcher: on the first card the redundant word is tapped, on the
     * second another word. A right tap pays 1500 times (0.5 + 0.15 per difficulty) plus 20 per
     * level; a new player is at level 1, whose cards are of difficulty 1: 975 + 20 = 995. The wrong
     * tap pays nothing and counts as wrong.
     */
    @Test
    public void rightAndWrongTaps() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(38);
        ApplicationListener game = Start.startGame(launcher);
        BrevityScreen scene = null;
        int tapped = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && (scene == null || scene.wrongCount == 0); frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(BrevityScreen.class);
            if (scene != null && scene.answerCard != null && scene.answerCard.touchEnabled
                    && scene.answerCard.isActive && tapped == scene.correctCount + scene.wrongCount) {
                for (WordTile tile : scene.answerCard.tiles) {
                    if (tile.isBlank == (tapped == 0)) {
                        Vector2 centre = scene.answerCard.localToStageCoordinates(
                                new Vector2(tile.getX(Align.center), tile.getY(Align.center)));
                        System.out.println("tap " + tile.getActor().getText() + " " + (frame / 60f) + ":" + centre.x + "," + centre.y);
                        Start.tap(centre.x + "," + centre.y);
                        tapped++;
                        break;
                    }
                }
            }
        }
        assertEquals(1, scene.correctCount);
        assertEquals(1, scene.wrongCount);
        assertEquals(995, scene.host.getScore());
    }
}
