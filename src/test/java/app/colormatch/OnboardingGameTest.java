package app.colormatch;

import static org.junit.Assert.assertEquals;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.popup.FlowOnboardingPopup;
import backend.BackendServer;
import start.ShadowAndroidGraphics;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class OnboardingGameTest {

    /**
     * The timed onboarding game (type 3) from the launcher: its first popup is closed with its
     * continue button, then the leaves are swiped as the "pointing" label asks, first the wrong
     * way (the turn is played again), then right three times: 50 each, 150. The third right swipe
     * ends the phase: "moving" is asked next and the second popup opens.
     */
    @Test
    public void swipesGiveTheirScore() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            play();
        } finally {
            backend.stop();
        }
    }

    private void play() throws Exception {
        AndroidLauncher launcher = Start.launchGame(3);
        ApplicationListener game = Start.startGame(launcher);
        boolean[] right = {false, true, true, true};
        // Stage drags from the middle: up, down, right, left (the scene's direction codes 1 to 4).
        String[] swipes = {"360,640/360,900", "360,640/360,380", "360,640/620,640", "360,640/100,640"};
        int answered = 0;
        OnboardingScreen scene = null;
        long started = System.nanoTime();
        for (int frame = 0; frame < 60 * 20 && answered < right.length; frame++) {
            Start.frame(launcher, game, started, frame);
            scene = Start.input(OnboardingScreen.class);
            ImageButton continueButton = continueButton();
            if (continueButton != null) {
                Vector2 centre = continueButton.localToStageCoordinates(new Vector2(continueButton.getWidth() / 2, continueButton.getHeight() / 2));
                Start.tap(centre.x + "," + centre.y);
            } else if (scene != null && scene.inputEnabled && scene.model.isPlaying() && !scene.navigator.isBusy()) {
                int direction = right[answered] ? scene.hintDirection : scene.hintDirection % 4 + 1;
                int before = scene.correctAnswers + scene.wrongAnswers;
                Start.tap(swipes[direction - 1]);
                // A swipe the scene didn't see is made again.
                if (scene.correctAnswers + scene.wrongAnswers > before) answered++;
            }
        }
        assertEquals(4, answered);
        assertEquals(150, scene.model.getScore());
        assertEquals(2, scene.phase);
    }

    /** The popup's continue button, once it has faded in (it takes taps from then on). */
    private static ImageButton continueButton() {
        for (InputProcessor input : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            if (!(input instanceof Stage)) continue;
            for (Actor actor : ((Stage) input).getActors()) {
                if (!(actor instanceof FlowOnboardingPopup) || !actor.isVisible() || actor.getStage() == null) continue;
                for (Actor child : ((FlowOnboardingPopup) actor).getChildren()) {
                    if (child instanceof ImageButton && child.getColor().a == 1) {
                        return (ImageButton) child;
                    }
                }
            }
        }
        return null;
    }
}
