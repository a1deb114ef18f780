package screens;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

import app.game5.GamePlayScreen;
import aurelienribon.tweenengine.TweenManager;
import config.GameConfig;
import fonts.FontManager;

/**
 * The game scene of another version of the program (slicer), on this version's scene
 * (GamePlayScreen): its steps are called where GamePlayScreen takes the same one (initScreen and
 * restoreProgress when the scene is set up, startGame once it has slid in, update every frame),
 * and its names hand on to GamePlayScreen's. The screen manager is the game's controls (its timer
 * and pause), the game layer the scene's tween clock, the ui layer the stage over the scene that
 * takes touches before it.
 */
public class GameScreen extends GamePlayScreen {

    public final GameConfig screenManager;
    public final TweenManager gameLayer;
    public final Stage uiLayer;
    /** Where the answer mark of a cut shows. */
    public PointF effectPoint;
    /** The game's level as the player left it. */
    public int startLevel;
    /** The channel the scene's sounds load under. */
    public final long assetManager = soundOwner;
    /** Cuts made and rounds lost. */
    public int sliceCount, failCount;

    public GameScreen(Context context, ui.GameConfig config, int levelNumber) {
        super(context, (GameConfig) config, levelNumber);
        screenManager = navigator;
        gameLayer = popupClock;
        uiLayer = popupStage;
    }

    // The game's steps.

    /** The scene's parts are made (once the level is known). */
    public void initScreen() {
    }

    /** The first round starts, once the scene has slid in. */
    public void startGame() {
    }

    /**
     * The list of the game's difficulties, after its first three rounds, as a version may change
     * it; this one plays them as the level gives them.
     */
    public void adjustDifficulties(ArrayList<Integer> difficulties) {
    }

    /** The rounds of a game left unfinished are shown as done. */
    public void restoreProgress() {
    }

    @Override
    public void setupScreen() {
        startLevel = levelIndex;
        initScreen();
        restoreProgress();
    }

    @Override
    public void onStart() {
        startGame();
    }

    /** This version's round starts once the scene has slid in (onStart), not again when the countdown ends. */
    @Override
    public void startLevel() {
    }

    // GamePlayScreen's members under this scene's names.

    public void addToScreen(Actor actor) {
        addActor(actor);
    }

    public void removeFromScreen(Actor actor) {
        removeChildIfPresent(actor);
    }

    public Group rootGroup() {
        return getRoot();
    }

    public void putTexture(String name, Texture texture) {
        registerTexture(name, texture);
    }

    public void loadAtlas(String layoutName) {
        loadLayout(layoutName);
    }

    public float getStageHeight() {
        return getViewHeight();
    }

    public Timer.Task scheduleRepeating(Timer timer, Timer.Task task, float delay, float interval) {
        return addScaledTask(timer, task, delay, interval);
    }

    public void postToGame(Runnable runnable) {
        postToGameThread(runnable);
    }

    /** The answer mark at effectPoint: a cut that took its share, or a ball hit. */
    public void showResult(boolean rightAnswer) {
        showAnswerMarkAt(rightAnswer, effectPoint);
    }

    /** A right-to-left language puts the actor's text at its right edge. */
    public void alignForLocale(Actor actor) {
        if (FontManager.isArabic) {
            actor.setX(screenWidth - actor.getX() - actor.getWidth());
        }
    }
}
