package app.colormatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.game.GameCompleteActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SpeedMatchGameTest {

    /**
     * Speed match (type 8) from the launcher, as played after its tutorial: each card is answered as
     * it comes, four right answers, one wrong, then right ones. Right answers pay 50 times the
     * multiplier, which rises on every fourth right answer in a row; a wrong one costs 25 times it;
     * the eleventh right answer ends the timed round. 50 + 50 + 50 + 100 - 50 + 100 + 100 + 100 + 150
     * + 150 + 150 + 150 = 1100. The first game of the day then shows the workout's progress.
     */
    @Test
    public void answersGiveTheirScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(8);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {true, true, true, true, false, true, true, true, true, true, true, true};
        int answered = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 60 && shadowOf(launcher).peekNextStartedActivity() == null; frame++) {
            Start.frame(launcher, game, started, frame);
            SpeedMatchScene scene = Start.input(SpeedMatchScene.class);
            if (scene != null && scene.awaitingInput && !scene.yesButton.hasActions() && answered < right.length) {
                Actor button = scene.isSimilar == right[answered++] ? scene.yesButton : scene.noButton;
                Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
                Start.tap(centre.x + "," + centre.y);
            }
        }
        assertEquals(1100, ((AlrilinApplication) RuntimeEnvironment.getApplication()).getGameResult().getScore());
        assertEquals(GameCompleteActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
