package canvas;

import android.content.SharedPreferences;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.async.AsyncExecutor;

import aurelienribon.tweenengine.TweenManager;

import app.game5.EvteLorScene;
import app.gamescreen.ScoreScene;
import config.GameConfig;
import host.GameHost;
import host.HostConfig;

/**
 * The game screen as its scenes see it: score, time, images, stages and the round's flow. The
 * game screen (app.gamescreen.GameScreen) supplies every method.
 */
public abstract class GameCanvasImpl implements GameHost {

    /** The game's timer (its GameConfig's), set when the GameConfig is made for this screen. */
    public Timer timer;

    public abstract EvteLorScene getScreen();

    public abstract HostConfig getHost();

    public abstract AsyncExecutor getExecutor();

    public abstract void spendPoints(int cost);

    public abstract void addTenSeconds();

    public abstract void cancelTimeTick();

    public abstract void pauseScreen();

    public abstract void resumeScreen();

    public abstract void penalizeTime();

    public abstract void refreshScreen();

    public abstract void endGame();

    public abstract void startScreen();

    public abstract void addTime(int seconds);

    public abstract void highlightScreen();

    public abstract void showCountdown();

    public abstract void scheduleTimeTick();

    public abstract Timer getTaskQueue();

    public abstract boolean hasTimeLimit();

    public abstract TweenManager getClock();

    public abstract GameConfig getGameConfig();

    public abstract float getSafeBottom();

    public abstract void addFiveSeconds();

    public abstract void addScore(int points);

    public abstract void addExtraPoint();

    public abstract void setExtraPoints(int points);

    public abstract int getExtraPoints();

    public abstract int currentTime();

    public abstract int getMaxTime();

    public abstract void setScore(int score);

    public abstract int getScore();

    public abstract int getTimeLimit();

    public abstract void setTimeLimit(int seconds);

    public abstract int getTimeBonusLimit();

    public abstract int getTimeBonusCount();

    public abstract Sprite loadImageScaled(String filePath, float scale);

    public abstract Sprite loadImageAt(String filePath, float width, float height);

    public abstract Sprite loadImage(String filePath);

    public abstract Stage getStage();

    public abstract void finishGame();

    public abstract void slideOverlay(boolean up);

    public abstract void resetPositions();

    public abstract void disableOverlayInput();

    public abstract void enableOverlayInput();

    public abstract void putTexture(String text, Texture texture);

    public abstract Texture getTexture(String text);

    public abstract void startTimeTicker();

    public abstract void placeImage(Actor actor, String filePath);

    public abstract void placeImageScaled(Actor actor, String filePath, float scale);

    public abstract void placeImageSized(Actor actor, String filePath, float scaleX, float scaleY);

    public abstract int getCurrentTime();

    public abstract void addInputProcessor(InputProcessor inputHandler);

    public abstract void resetScreen();

    public abstract void addTimeCapped(int seconds, int max);

    public abstract SharedPreferences getPrefs();

    public abstract boolean isInputLocked();

    public abstract void updateScreenLayout();

    public abstract ScoreScene getOverlay();

    public abstract void moveLayers(float heightOffset);

    public abstract void setFourLetterWords(String[] words);

    public abstract boolean isTutorial();

    public abstract boolean isPlaying();

    /** The image helpers and the game's timer under the names some games call them by. */
    public Sprite getRegion(String filePath) {
        return loadImage(filePath);
    }

    public Sprite getScaledRegion(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public Drawable getDrawable(String filePath) {
        return new SpriteDrawable(loadImage(filePath));
    }

    public void applySize(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void applyScaledSize(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public Timer getTimer() {
        return timer;
    }

    public Sprite getScaledRegion(String filePath, float scaleX, float scaleY) {
        return loadImageAt(filePath, scaleX, scaleY);
    }

    public void applyScaledSize(Actor actor, String filePath, float scaleX, float scaleY) {
        placeImageSized(actor, filePath, scaleX, scaleY);
    }

    public Sprite getRegion(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void applySize(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public Sprite loadRegion(String filePath) {
        return loadImage(filePath);
    }

    public void registerImage(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public Sprite loadScaled(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void applyScaled(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void trackRegion(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void trackScaledRegion(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    /** The round's time, bonus and counters under the names some games and the score overlay use. */
    public int getTotalTime() {
        return getTimeLimit();
    }

    public boolean isTimeMode() {
        return hasTimeLimit();
    }

    public void startTimer() {
        startTimeTicker();
    }

    public void applyBonus() {
        addFiveSeconds();
    }

    public int getTotalCount() {
        return getTimeBonusLimit();
    }

    public int getCurrentCount() {
        return getTimeBonusCount();
    }

    public int getCorrectCount() {
        return getExtraPoints();
    }

    public void setCorrectCount(int count) {
        setExtraPoints(count);
    }

    public float getScreenHeight() {
        return getSafeBottom();
    }

    public EvteLorScene getLevel() {
        return getScreen();
    }

    public TweenManager getTweenManager() {
        return getClock();
    }

    public GameConfig getNavigator() {
        return getGameConfig();
    }
    /** The screen's members under the names the word-connect game and GamePlayScreen call them by. */
    public HostConfig getFragment() {
        return getHost();
    }

    public EvteLorScene getConfig() {
        return getScreen();
    }

    public int getRoundCount() {
        return getTimeBonusLimit();
    }

    public int getCurrentRound() {
        return getTimeBonusCount();
    }

    public void nextRound() {
        addExtraPoint();
    }

    public int getSolvedCount() {
        return getExtraPoints();
    }

    public void setSolvedCount(int count) {
        setExtraPoints(count);
    }

    public void applyAssetSize(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void applyScaledAssetSize(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public Sprite getScaledTexture(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void bindTexture(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void bindScaledTexture(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void breakChain() {
        penalizeTime();
    }

    public void onChainFinished() {
        addFiveSeconds();
    }

    public float getWorldHeight() {
        return getSafeBottom();
    }
}
