/*
 * Runs one GameScreen inside libGDX's application lifecycle: startScreen builds it, loads the
 * assets of its screen, scene and overlay, initializes and shows it, and marks it loaded. Each
 * frame, resize, pause and resume is forwarded while a screen exists, and the stopped flag gates
 * only drawing. Restart disposes the current screen before building a new one. Every HostConfig
 * callback the screen makes is passed to the launcher's listener, except getActivity and
 * getHandler, which this object answers itself.
 */
package app.gamescreen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import app.analytics.EventBus;

import host.GameHostListener;
import host.HostConfig;

/**
 * The launcher's libGDX application: builds the GameScreen for the game type, drives it frame by
 * frame and passes the screen's requests on to the launcher's listener.
 */
public class GameBackend implements ApplicationListener, HostConfig {

    /**
     * Read only in create, so it has to be set before libGDX calls create; later restarts ignore
     * it.
     */
    public boolean playedFromTutorial;

    private final Activity activity;
    private final int gameType;
    private final GameHostListener listener;
    /**
     * Bound to the main looper, so work posted through getHandler runs on the Android UI thread,
     * not the render thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameScreen gameScreen;
    /**
     * Set by stop and dispose and cleared only by startScreen; while it is set, render skips the
     * screen but resize, pause and resume still reach it.
     */
    private boolean stopped;

    public GameBackend(Activity activity, int gameType, GameHostListener listener) {
        this.activity = activity;
        this.gameType = gameType;
        this.listener = listener;
    }

    /**
     * Loads the background's, the game's and the score overlay's assets, then lays the screen out
     * and shows it. A game played right after its tutorial, and every restart, skips the in-game
     * tutorial.
     */
    private void startScreen(boolean isRestart) {
        // Catching the back key keeps the system from handling it, so it reaches the game's input
        // handling.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        gameScreen = new GameScreen(activity, gameType, isRestart);
        // Gives the screen its way back to this host; QuitAction reaches the activity through it.
        gameScreen.config = this;
        gameScreen.screen.loadAssets();
        gameScreen.scene.loadAssets();
        gameScreen.overlay.loadAssets();
        gameScreen.initialize();
        gameScreen.show();
        gameScreen.isLoaded = true;
        stopped = false;
        // Tells event bus subscribers that loading has ended, passing false once the screen is
        // shown.
        EventBus.getInstance().post(EventBus.EventType.GAME_LOADING, false);
    }

    @Override
    public void create() {
        startScreen(playedFromTutorial);
    }

    @Override
    public void resize(int width, int height) {
        if (gameScreen != null) {
            gameScreen.resize(width, height);
        }
    }

    @Override
    public void render() {
        if (!stopped && gameScreen != null) {
            gameScreen.render(Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void pause() {
        if (gameScreen != null) {
            gameScreen.pause();
        }
    }

    @Override
    public void resume() {
        if (gameScreen != null) {
            gameScreen.resume();
        }
    }

    /**
     * Stops drawing and acting until the next restart.
     */
    public void stop() {
        stopped = true;
    }

    public void restart(boolean deleteCache, boolean fromBackground) {
        // The old screen is released and nulled before the new one is built; startScreen then
        // clears the stopped flag that dispose set.
        dispose();
        startScreen(true);
    }

    @Override
    public void dispose() {
        // With stopped set and gameScreen null, render, resize, pause and resume have nothing to
        // drive until startScreen runs again.
        stopped = true;
        if (gameScreen != null) {
            gameScreen.dispose();
            gameScreen = null;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onStatusChanged(int id) {
        listener.onStatusChanged(id);
    }

    @Override
    public void showGameResult() {
        listener.showGameResult();
    }

    @Override
    public void onScoreUpdated(boolean isClassic, int score) {
        listener.onScoreUpdated(isClassic, score);
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        listener.onFullscreenChanged(fullscreen);
    }

    @Override
    public void onMusicToggled(boolean enabled) {
        listener.onMusicToggled(enabled);
    }

    @Override
    public void restartGame(boolean deleteCache, boolean fromBackground) {
        listener.restartGame(deleteCache, fromBackground);
    }

    @Override
    public ViewGroup getTutorialContainer() {
        return listener.getTutorialContainer();
    }

    @Override
    public void startGame(boolean deleteCache) {
        listener.startGame(deleteCache);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onBackKey(int keyCode) {
        listener.onBackKey(keyCode);
    }

    @Override
    public void showContentReport(int gameId) {
        listener.showContentReport(gameId);
    }

    @Override
    public void showLoading() {
        listener.showLoading();
    }
}
