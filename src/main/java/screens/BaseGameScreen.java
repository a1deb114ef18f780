package screens;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game5.GamePlayScreen;
import assets.TextStyles;
import canvas.GameCanvasImpl;
import cards.CardActor;
import config.GameConfig;
import models.GameInfo;

/**
 * The game scene of another version of the program (color match), on this version's scene
 * (GamePlayScreen): its steps are called where GamePlayScreen takes the same step, and its names
 * hand on to GamePlayScreen's. The game screen (session) is the model; x and y are the screen's
 * width and height.
 */
public class BaseGameScreen extends GamePlayScreen {

    public GameCanvasImpl session;
    public float x, y;
    public int gameType;
    /** The yes and the no button. */
    public CardActor firstAnswerButton, secondAnswerButton;
    private final TextStyles textStyles = new TextStyles();

    public BaseGameScreen(Context context, GameInfo gameInfo, int gameType) {
        super(context, (GameConfig) gameInfo, gameType);
        this.gameType = gameType;
    }

    // The game's steps.

    /** The level is set up once the scene's parts exist. */
    public void setupGame() {
    }

    /** The first round is built once the scene has slid in, while the countdown runs. */
    public void onGameStart() {
    }

    public void onGameOver() {
    }

    public void onYesClicked() {
    }

    public void onNoClicked() {
    }

    public void onCorrectAnswer() {
    }

    public void onWrongAnswer() {
    }

    public void playIntroSound() {
        playWhooshSound();
    }

    /**
     * The game's time: this version's game screen counts it down from the end of its countdown,
     * which comes after the intro that onGameStart plays, so nothing is left to start here.
     */
    public void startGameTimer() {
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        session = model;
    }

    @Override
    public void refreshTutorialPosition() {
        session = model;
        x = screenWidth;
        y = screenHeight;
        firstAnswerButton = yesButton;
        secondAnswerButton = noButton;
        setupGame();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        onGameStart();
    }

    @Override
    public void onRoundEnd() {
        onGameOver();
    }

    @Override
    public void onYesClick() {
        super.onYesClick();
        onYesClicked();
    }

    @Override
    public void onNoClick() {
        super.onNoClick();
        onNoClicked();
    }

    @Override
    public void onShowHook() {
        onCorrectAnswer();
    }

    @Override
    public void onEnter() {
        onWrongAnswer();
    }

    // GamePlayScreen's members under this scene's names.

    public void showAnswerFeedback(boolean rightAnswer) {
        showAnswerMark(rightAnswer);
    }

    public void showMultiplier(String text) {
        showNumberBubble(text);
    }

    /** Puts an image on whole pixels. */
    public void registerActor(Actor actor) {
        fitToSize(actor);
    }

    public void registerLabel(String name, Texture texture) {
        registerTexture(name, texture);
    }

    public Texture getLabel(String name) {
        return loadTexture(name);
    }

    /** The game's images of the folder: its layout for the screen's size class. */
    public void setAssetFolder(String folder) {
        loadLayout(folder + "/" + model.getScreen().layoutFile);
    }

    public TextStyles getTextStyles() {
        return textStyles;
    }

    public void runOnGameThread(Runnable runnable) {
        postToGameThread(runnable);
    }

    public void pauseGame() {
        navigator.setPaused(true);
    }

    public void resumeGame() {
        navigator.setPaused(false);
    }
}
