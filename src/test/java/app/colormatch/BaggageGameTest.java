package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BaggageGameTest {

    /**
     * Baggage (type 16) from the launcher: the cities on the bags are remembered, Continue starts
     * one of the three mini-games (luggage: the bag that fits the prompt; plane: the bags from the
     * smallest number or the biggest; airdrop: true or false), which is played through, then the
     * cities are picked. The first round picks just the shown cities that were on the bags: a
     * round pays 350 x (right - wrong - missed, at least 1), so 350 for each shown city, and the
     * level rises; the second round picks every city shown: its decoys count against it.
     */
    @Test
    public void picksGiveTheirScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(16);
        ApplicationListener game = Start.startGame(launcher);
        BaggageScreen scene = null;
        List<String> targets = new ArrayList<>();
        int round = 0, expected = 0, startLevel = 0;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 90 && round < 3; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(BaggageScreen.class);
            if (scene == null || scene.confirmButton == null || frame % 15 != 0) continue;
            if (scene.luggageActor != null) {
                tapActor(scene.luggageActor, scene.luggageActor.getRoot().findActor("kTagCorrectBag"));
            } else if (scene.planeActor != null) {
                for (int turn = 1; turn <= 4; turn++) {
                    Actor bag = scene.planeActor.getRoot().findActor("kTagPlaneBag" + turn);
                    if (bag != null && bag.isTouchable()) {
                        tapActor(scene.planeActor, bag);
                        break;
                    }
                }
            } else if (scene.airdropActor != null) {
                if ((Boolean) field(scene.airdropActor, "awaitingAnswer")) {
                    boolean truth = (Boolean) field(scene.airdropActor, "answerIsTrue");
                    tapActor(scene.airdropActor, (Actor) field(scene.airdropActor, truth ? "correctButton" : "wrongButton"));
                }
            } else if (!scene.confirmButton.isVisible() || scene.confirmButton.getColor().a < 1) {
                continue;
            } else if (!scene.checking) {
                targets = new ArrayList<>(scene.targetCities);
                if (round == 0) startLevel = scene.level;
                tapActor(scene, scene.confirmButton);
            } else if (scene.selectedCities != null && scene.selectedCities.isEmpty() && scene.cityButtons.size() == scene.displayCities.size()) {
                int right = 0, wrong = 0;
                for (int i = 0; i < scene.displayCities.size(); i++) {
                    boolean target = targets.contains(scene.displayCities.get(i));
                    if (round == 0 && !target) continue;
                    if (target) right++;
                    else wrong++;
                    tapActor(scene, scene.cityButtons.get(i));
                }
                expected += 350 * Math.max(1, right - wrong);
                tapActor(scene, scene.confirmButton);
                round++;
                if (round == 1) {
                    assertEquals(startLevel + 1, scene.level);
                }
                if (round == 2) {
                    assertEquals(expected, scene.model.getScore());
                    round = 3;
                }
            }
        }
        assertEquals(3, round);
    }

    private static void tapActor(Stage stage, Actor actor) {
        if (actor == null) return;
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Start.tap(at.x + "," + at.y);
    }

    /** A field of a mini-game of bag.game (package-private there). */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
