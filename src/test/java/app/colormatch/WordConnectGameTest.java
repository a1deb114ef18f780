package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.game.GameCompleteActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.evtelor.LetterTile;
import backend.BackendServer;
import game.quiz.ItemInfo;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class WordConnectGameTest {

    /**
     * Word connect (type 37) from the launcher, as played after its tutorial: each word of the
     * board is dragged through the wheel's letters (all of them shown) in turn. The last round's
     * end shows the word report; closing it lets the game save its score and open the workout's
     * progress screen.
     */
    @Test
    public void wordsFoundEndTheGameAtItsScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(37);
        ApplicationListener game = Start.startGame(launcher);
        long started = System.nanoTime();
        int next = 0;
        boolean reported = false;
        for (int frame = 0; frame < 60 * 40 && shadowOf(launcher).peekNextStartedActivity() == null; frame++) {
            Start.frame(launcher, game, started, frame);
            View close = launcher.findViewById(R.id.content_report_close);
            if (close != null) {
                reported = true;
                close.performClick();
            }
            EvteLorScreen scene = Start.input(EvteLorScreen.class);
            if (scene != null && scene.inputEnabled && frame % 30 == 0 && scene.wordSlots != null && !scene.wordSlots.isEmpty()) {
                // the wheel's letters show: none is left scaled to nothing by its pop-in
                for (LetterTile tile : scene.handTiles) assertTrue(tile.letter, tile.letterActor.getScaleX() > 0);
                Start.tap(path(scene, scene.wordSlots.get(next++ % scene.wordSlots.size())));
            }
        }
        assertTrue(reported);
        assertTrue(((AlrilinApplication) RuntimeEnvironment.getApplication()).getGameResult().getScore() > 0);
        assertEquals(GameCompleteActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stage points of the wheel's letters that spell the word, in its order. */
    private static String path(EvteLorScreen scene, ItemInfo word) {
        List<LetterTile> used = new ArrayList<>();
        StringBuilder path = new StringBuilder();
        for (char c : word.name.toUpperCase().toCharArray()) {
            for (LetterTile tile : scene.handTiles) {
                if (!used.contains(tile) && tile.letter.equalsIgnoreCase(String.valueOf(c))) {
                    used.add(tile);
                    Vector2 p = tile.localToStageCoordinates(new Vector2(tile.getWidth() / 2, tile.getHeight() / 2));
                    path.append(path.length() > 0 ? "/" : "").append(p.x).append(",").append(p.y);
                    break;
                }
            }
        }
        return path.toString();
    }
}
