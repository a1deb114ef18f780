package level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.lordenex.blox.android.views.activities.BloxAndroidLauncher;

import app.blox.ads.BloxUserManager;
import backend.BackendServer;
import cache.GameCache;
import start.ShadowAndroidGraphics;
import start.Start;
import widget.GridView;
import widget.PieceTray;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A Blox round left with the back key is saved; the Blox tab then offers to continue it, and the
 * next launch goes on with the same board and score, without the menu. A save cut short is not resumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BloxRoundTest {

    @Test
    public void roundLeftWithBackIsResumed() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            Start.signApp();
            // Set before the launcher is created so that the Android backend skips its natives;
            // startGame loads the desktop gdx library instead.
            GdxNativesLoader.disableNativesLoading = true;
            BloxAndroidLauncher launcher = launch();
            ApplicationListener game = Start.startGame(launcher);
            // Seeded only after startGame has let the config requests finish, so the tray drawn is
            // the same on every run and the drag points below hit their cells.
            MathUtils.random.setSeed(1);
            long started = System.nanoTime();
            // 240 frames is 4 s at 60 frames a second; frame() sleeps until started plus frame/60
            // s, because the game's timers follow the wall clock.
            for (int frame = 0; frame < 4 * 60; frame++) {
                if (frame == 60) Start.tap("play");
                // The seed's first tray: three pieces of 3, 2 and 3 blocks
                if (frame == 120) Start.drag("piece0>198,763.4");
                // Frames 120, 140 and 160 fall at 2, 2.33 and 2.67 s; Start.drag moves from the
                // named piece through a midpoint to the stage point.
                if (frame == 140) Start.drag("piece2>117,601.4");
                if (frame == 160) Start.drag("piece1>481.5,763.4");
                // At frame 200 (3.33 s) BACK is pressed and released on the game's input, which
                // saves the round.
                if (frame == 200) Start.key("BACK");
                Start.frame(launcher, game, started, frame);
            }
            // 8 equals the 3 + 2 + 3 blocks placed.
            assertEquals(8, board().getScore());
            assertTrue(launcher.isFinishing());
            assertTrue(BloxUserManager.INSTANCE.isLiveEventFlag());

            BloxAndroidLauncher next = launch();
            game = Start.startGame(next);
            started = System.nanoTime();
            // One second of frames with no play tap: the saved round has to come back by itself.
            for (int frame = 0; frame < 60; frame++) Start.frame(next, game, started, frame);
            assertEquals(8, board().getScore());
            // The level stage is active while the menu stays closed, so the round was resumed
            // without passing through the menu.
            for (InputProcessor input : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
                if (input instanceof LevelStage) assertTrue(((LevelStage) input).isActive);
                if (input instanceof menu.MenuScreen) assertFalse(((menu.MenuScreen) input).isOpen());
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * A save cut short (the version and the tray's first piece only) is not resumed half-loaded: after
     * the next launch, play starts a new round with a full tray.
     */
    @Test
    public void cutSaveStartsANewRound() throws Exception {
        BackendServer backend = Start.startBackend();
        try {
            Start.signApp();
            GdxNativesLoader.disableNativesLoading = true;
            BloxAndroidLauncher launcher = launch();
            ApplicationListener game = Start.startGame(launcher);
            long started = System.nanoTime();
            for (int frame = 0; frame < 120; frame++) {
                if (frame == 60) Start.tap("play");
                // BACK at frame 90 (1.5 s), half a second after play, saves a round in which no
                // move has been made.
                if (frame == 90) Start.key("BACK");
                Start.frame(launcher, game, started, frame);
            }
            FileHandle save = GameCache.INSTANCE.getSaveFile();
            // Keeps only the first 13 bytes and overwrites the file (append false).
            save.writeBytes(Arrays.copyOf(save.readBytes(), 13), false);

            BloxAndroidLauncher next = launch();
            game = Start.startGame(next);
            started = System.nanoTime();
            for (int frame = 0; frame < 120; frame++) {
                if (frame == 60) Start.tap("play");
                Start.frame(next, game, started, frame);
            }
            PieceTray tray = Start.input(LevelStage.class).tray;
            // Every one of the SLOTS slots holds a piece, so the round began anew instead of
            // loading the cut tray.
            for (int slot = 0; slot < PieceTray.SLOTS; slot++) assertNotNull("tray slot " + slot, tray.get(slot));
        } finally {
            backend.stop();
        }
    }

    private static BloxAndroidLauncher launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BloxAndroidLauncher.class);
        // setup() takes the activity through create, start and resume, as a launch on a device
        // would.
        return Robolectric.buildActivity(BloxAndroidLauncher.class, intent).setup().get();
    }

    private static GridView board() {
        // Assumes Gdx.input is an InputMultiplexer and returns the first of its stages that has an
        // actor named board.
        for (InputProcessor input : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            Actor board = input instanceof Stage ? ((Stage) input).getRoot().findActor("board") : null;
            if (board != null) return (GridView) board;
        }
        // A missing board fails the test at this point rather than returning null to the
        // assertion.
        throw new AssertionError("no board");
    }
}
