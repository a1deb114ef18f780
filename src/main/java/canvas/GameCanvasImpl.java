package canvas;

import android.content.SharedPreferences;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import host.ProgressGameHost;

/**
 * The game screen as its scenes see it: score, time, images, stages and the round's flow. The
 * game screen (app.gamescreen.GameScreen) supplies every abstract method; the scenes call them by
 * these names or by the names below.
 */
public abstract class GameCanvasImpl implements GameHost, ProgressGameHost, host.GameHostImpl, gamehost.BaseGameHost,
        session.BaseGameSession, gameplay.ScoredSession {

    /** The game's timer (its GameConfig's), set when the GameConfig is made for this screen. */
    public Timer timer;

    public abstract HostConfig getHost();

    public abstract AsyncExecutor getExecutor();

    public abstract int currentTime();

    public abstract void setTimeLimit(int seconds);

    public abstract void putTexture(String text, Texture texture);

    public abstract Texture getTexture(String text);

    public abstract int getCurrentTime();

    // What the game screen implements.

    public abstract EvteLorScene getScreen();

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

    public abstract int getMaxTime();

    public abstract void setScore(int score);

    public abstract int getScore();

    public abstract int getTimeLimit();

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

    public abstract void startTimeTicker();

    public abstract void placeImage(Actor actor, String filePath);

    public abstract void placeImageScaled(Actor actor, String filePath, float scale);

    public abstract void placeImageSized(Actor actor, String filePath, float scaleX, float scaleY);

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

    /**
     * The right answers as the game screen keeps them with the score (extraPoints); each scene that
     * counts one here counts it for the accuracy too (GamePlayScreen.l0).
     */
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

    // The names the workout scenes call these members by (NBackScreen).

    public Sprite loadTexture(String filePath) {
        return loadImage(filePath);
    }

    public Sprite loadScaledTexture(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void registerTexture(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void registerScaledTexture(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public boolean isInputEnabled() {
        return !isInputLocked();
    }

    public void setInputEnabled(boolean enabled) {
        if (enabled) {
            enableOverlayInput();
        } else {
            disableOverlayInput();
        }
    }

    /** The countdown that starts a game which opened without it (n-back, after its introduction). */
    public void startRound() {
        showCountdown();
    }

    /** The time left, which a wrong answer's cost is taken against. */
    public int getEnergy() {
        return currentTime();
    }

    public void reduceEnergy(int cost) {
        spendPoints(cost);
    }

    public int getCombo() {
        return getExtraPoints();
    }

    public void setCombo(int combo) {
        setExtraPoints(combo);
    }

    // The liner game's (app.colormatch.LinerScreen) names for the members above: images, its
    // rounds (the untimed game's bonus rounds) and its end.

    public Sprite createRegion(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void applyRegion(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public Drawable createDrawable(String filePath) {
        return getDrawable(filePath);
    }

    /** An image given the picture of the file, at its size. */
    public void setTexture(Image image, String filePath) {
        image.setDrawable(getDrawable(filePath));
        placeImage(image, filePath);
    }

    public int getStateId() {
        return getCurrentRound();
    }

    public int getHeightUnit() {
        return getRoundCount();
    }

    public void resetGame() {
        nextRound();
    }

    public void exit() {
        endGame();
    }

    /** ProgressGameHost: the rounds already solved. */
    public int getSize() {
        return getRoundCount();
    }

    public void setProgress(int progress) {
        setSolvedCount(progress);
    }

    // The names the partial-match game (app.colormatch.PartialMatchLevel) calls these members by.

    public boolean isReady() {
        return isPlaying();
    }

    public boolean isTutorialEnabled() {
        return isTutorial();
    }

    public HostConfig getPlatform() {
        return getHost();
    }

    // The names the pattern game (app.colormatch.PatternLevel) calls these members by: the target is
    // the time left, the round the correct count.

    public boolean isActive() {
        return isPlaying();
    }

    public int getTarget() {
        return currentTime();
    }

    public void reduceTarget(int cost) {
        spendPoints(cost);
    }

    public int getRound() {
        return getCorrectCount();
    }

    public void setRound(int count) {
        setCorrectCount(count);
    }

    public Drawable createDrawable(String filePath, float scale) {
        return new SpriteDrawable(loadImageScaled(filePath, scale));
    }

    public void attachTexture(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public EvteLorScene getLevelData() {
        return getScreen();
    }

    /** placeImage and placeImageScaled under the names the army game's units (sellelor) call them by. */
    public void register(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void registerScaled(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    /** spendPoints under the name the brain-shift cards call it by. */
    public void subtractScore(int points) {
        spendPoints(points);
    }

    // Names the workout scenes call (migration birds: MigrationBirds through scene.assets).

    public Sprite loadSprite(String filePath) {
        return loadImage(filePath);
    }

    public void bindImage(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    // (onboarding: OnboardingScreen, its popup and LeafSprite through host and model)

    public Sprite createSprite(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void registerSprite(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void applyRegionSize(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    /** The root of the game screen's first stage, over the game, which takes input first. */
    public com.badlogic.gdx.scenes.scene2d.Group getRootGroup() {
        return getStage().getRoot();
    }

    // (must sort: a new sorting rule)

    public void notifyRuleChange() {
        highlightScreen();
    }

    // (trail: TrailScreen and its steps popup, through host and model)

    /** BaseGameHost: the progress that setProgress sets. */
    public int getProgress() {
        return getSolvedCount();
    }

    public Sprite getSprite(String filePath) {
        return loadImage(filePath);
    }

    public Sprite getSprite(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void fitToTexture(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void fitToScaledTexture(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void registerActor(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public Texture findTexture(String name) {
        return getTexture(name);
    }

    /** The time tick stops while a popup shows, and starts again when it closes. */
    public void pauseTimer() {
        cancelTimeTick();
    }

    public void resumeTimer() {
        scheduleTimeTick();
    }

    // The names the color-match game (app.colormatch.ColorMatchScreen) calls these members by,
    // through its session.

    /** The player hasn't played this game yet. */
    public boolean isFirstPlay() {
        return app.core.PlayerManager.getInstance().getPlayCount(getScreen().levelId) == 0;
    }

    public Drawable getScaledDrawable(String filePath, float scale) {
        return createDrawable(filePath, scale);
    }

    public void trackScaled(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void track(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public boolean isRunning() {
        return isPlaying();
    }

    public void deductScore(int points) {
        spendPoints(points);
    }

    public GameConfig getSettings() {
        GameConfig settings = getGameConfig();
        if (settings != null && getScreen() != null) {
            settings.layoutFile = getScreen().layoutFile;
        }
        return settings;
    }

    // (memory grid: app.colormatch.MemoryGameScreen, its board app.game.GridBoard and cards MemoryCard)

    /** The rounds of the game; it ends when the last one is done. */
    public int getTotal() {
        return getRoundCount();
    }

    public void finishRound() {
        finishGame();
    }

    /** The app's quick mode (its config's quickMode), in which the game plays a shorter run. */
    public boolean isQuickRound() {
        return app.core.AppConfig.getInstance().getSettings().getQuickMode() == 1;
    }

    public Sprite loadPixmapTexture(String filePath) {
        return loadImage(filePath);
    }

    public void attachSprite(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void attachTexture(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void applyNativeSize(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    // (number sort: NumberSortScene, SquareNumbersScreen and their tiles app.game.NumberTile)

    /** The game screen, whose layout names (small/large) the number games' atlases are read by. */
    public EvteLorScene getTheme() {
        return getScreen();
    }

    public EvteLorScene getDisplayProfile() {
        return getScreen();
    }

    public Sprite findRegion(String filePath) {
        return loadImage(filePath);
    }

    public Sprite sprite(String filePath) {
        return loadImage(filePath);
    }
    // (pinball: app.game.PinballTable and PinballTarget, through app.colormatch.Game's assets)

    public Sprite sprite(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void attachImage(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void attachImage(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    /** The time limit, which a player doing well at number sort gets cut (as the chalkboard's). */
    public int getTutorialPosition() {
        return getTimeLimit();
    }

    public void setTutorialPosition(int seconds) {
        setTimeLimit(seconds);
    }

    /** The right answers, counted up by the number games. */
    public int getAnswerCount() {
        return getCorrectCount();
    }

    public void setAnswerCount(int count) {
        setCorrectCount(count);
    }

    public int getRoundNumber() {
        return getCorrectCount();
    }

    public void setRoundNumber(int count) {
        setCorrectCount(count);
    }

    // (match pairs: MatchPairsScene and its board app.game.MatchBoard2)

    public EvteLorScene getScreenConfig() {
        return getScreen();
    }

    /** The quick mode of the config, in which untimed games play two rounds. */
    public boolean isQuickGame() {
        return app.core.AppConfig.getInstance().getSettings().getQuickMode() == 1;
    }

    public int getStartTime() {
        return currentTime();
    }

    public void applyImageScale(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void applySpriteSize(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    // (word games: app.puzzle.PuzzleLevel starts the clock once a round's blanks have shaken)

    public void start() {
        startTimer();
    }

    public void trackAsset(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void trackScaledAsset(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    /** The brevity game counts one more round with setRoundCount(getRoundCount() + 1). */
    public void setRoundCount(int count) {
        nextRound();
    }

    /** The background scene, whose layout folder (small or large) the brevity game loads. */
    public EvteLorScene getGameInfo() {
        return getScreen();
    }

    // (typos: TyposScreen plays one e-mail per card, getWordCount cards a game)

    private int cardIndex = 1;

    /** The card being played, from 1. */
    public int getCurrentIndex() {
        return cardIndex;
    }

    /** The next card. */
    public void advance() {
        cardIndex++;
    }

    /** The cards of a game: the rounds SoundManager gives the game type. */
    public int getWordCount() {
        return app.core.SoundManager.getInstance().getBonusLimit(getGameConfig().getGameType());
    }

    public void finishLevel() {
        finishGame();
    }

    public void addPoints(int points) {
        addScore(points);
    }

    /** The game goes on after a popup over it has closed. */
    public void resetState() {
        resumeScreen();
    }

    public Sprite loadScaledSprite(String filePath, float scaleX, float scaleY) {
        return getScaledRegion(filePath, scaleX, scaleY);
    }

    public void applyPulse(Actor actor, String filePath, float scaleX, float scaleY) {
        placeImageSized(actor, filePath, scaleX, scaleY);
    }

    public void scaleToFit(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void applyTexture(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public HostConfig getActivityHost() {
        return getHost();
    }

    /** The view scrolls with the screen here, so there is nothing to scroll. */
    public void scrollBy(float distance) {
    }

    // The board game's (app.colormatch.GameBoardScreen) names: its cards sized to their pictures, the
    // picture of a group's cards, the activity that shows its hint dialog, and the score panel.

    public void sizeToRegion(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void setTexture(pieces.CardGroup group, String filePath) {
        group.texture = filePath;
    }

    public HostConfig getActivityHolder() {
        return getHost();
    }

    public int getScoreBarLevel() {
        return getScore();
    }

    /** addScore already brings the score panel up to date. */
    public void updateScoreBar(int score) {
    }

    // The rounds under the names the reading-speed game (app.colormatch.ProcessingScreen) calls them by.

    public int getPlayedRounds() {
        return getTimeBonusCount();
    }

    public int getTotalRounds() {
        return getTimeBonusLimit();
    }

    public void startNextRound() {
        addExtraPoint();
    }
    // The names the rain-drops game (app.colormatch.RainDropScene) calls these members by.

    public Sprite createSprite(String filePath) {
        return loadImage(filePath);
    }

    public Sprite createScaledSprite(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void sizeToImage(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public void sizeToImageScaled(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public EvteLorScene getProfile() {
        return getConfig();
    }

    public int getCounter() {
        return getCorrectCount();
    }

    public void setCounter(int count) {
        setCorrectCount(count);
    }
    public void applyTexture(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public Sprite textureRegion(String filePath) {
        return loadImage(filePath);
    }

    public void refreshTexture(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public Sprite loadScaledDrawable(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void bindImageScaled(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    // The names the slicer (app.colormatch.SlicerScreen) calls these members by: its images, the
    // game's preferences and launcher, its scoring cuts counted as the rounds completed, and the
    // progress counted out of the game's rounds.

    public void setScaledSize(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public void setRegionSize(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public SharedPreferences getPreferences() {
        return getPrefs();
    }

    /*
     * The names the baggage game (app.colormatch.BaggageScreen) calls: its mini-game stages get
     * the touches too (pushStage); the overlay's input is frozen while its board leaves and its
     * mini-game plays, and comes back with the next round (resetRound); its board images.
     */
    public void pushStage(InputProcessor stage) {
        addInputProcessor(stage);
    }

    public void freezeInput() {
        disableOverlayInput();
    }

    public void resetRound() {
        enableOverlayInput();
    }

    public void registerActor(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    public Sprite getTexture(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void scaleTo(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    /** The launcher (the game's host) under the name the baggage game calls it by. */
    public HostConfig getLauncher() {
        return getHost();
    }

    // (match pairs, type 26: app.colormatch.MatchPairsScreen, app.game.MatchBoard and Dice)

    public Sprite region(String filePath) {
        return getRegion(filePath);
    }

    public Sprite scaledRegion(String filePath, float scale) {
        return getScaledRegion(filePath, scale);
    }

    public void sizeToAsset(Actor actor, String filePath) {
        applySize(actor, filePath);
    }

    public void sizeToScaledAsset(Actor actor, String filePath, float scale) {
        applyScaledSize(actor, filePath, scale);
    }

    /** The boards (sets) of the game: its rounds. */
    public int getSetCount() {
        return getRoundCount();
    }

    public int getCurrentSet() {
        return getCurrentRound();
    }

    public void nextSet() {
        nextRound();
    }

    public void finish() {
        finishGame();
    }

    /** The game's help is its pause popup, which offers the tutorial again. */
    public void showHint() {
        pauseScreen();
    }

    // The names the word search (app.colormatch.WordSearchScreen) calls these members by.

    public void applySpriteSize(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    /** The player's plays of the game so far. */
    public int getTries() {
        return app.core.PlayerManager.getInstance().getPlayCount(getScreen().levelId);
    }

    public void stopTimer() {
        cancelTimeTick();
    }

    /** The words of the puzzle, which the score counts as the game's rounds. */
    public void setWordCount(int count) {
        wordCount = count;
    }

    public int wordCount;

    public Sprite createPanel(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    public void fitPanel(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public int getCompletedRounds() {
        return getCorrectCount();
    }

    public void setCompletedRounds(int count) {
        setCorrectCount(count);
    }

    public int getProgressMax() {
        return getTotalRounds();
    }

    public void registerTexture(String name, com.badlogic.gdx.graphics.Texture texture) {
        questions.Assets.getInstance().putTexture(name, texture);
    }

    // (four letters: app.colormatch.FourLettersScreen)

    public void setSize(Actor actor, String filePath) {
        placeImage(actor, filePath);
    }

    /** Seconds given back for a right word, up to the game's time limit. */
    public void setBonusSeconds(int seconds) {
        addTime(seconds);
    }

    /** The words of the round left unsolved, which the game screen shows after the game. */
    public void showCorrectAnswer(String[] words) {
        setFourLetterWords(words);
    }

    // The word memory game's (app.colormatch.WordMemoryScreen) names: its pictures at a scale, the
    // backdrop of its definition card, its score cut at the end of a hard or medium game
    // (viewport height), the game's length (its backgrounds drift over it), the time, the host
    // whose activity shows its dialog, and a right answer's points.

    public Sprite loadSprite(String filePath, float scale) {
        return createSprite(filePath, scale);
    }

    public void setSpriteTexture(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    public Drawable loadDrawable(String filePath) {
        return getDrawable(filePath);
    }

    public void setTexture(levels.BaseLevel<?> level, String filePath) {
        level.getStyle().background = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(getRegion(filePath));
    }

    public int getViewportHeight() {
        return getScore();
    }

    public void setViewportHeight(int score) {
        setScore(score);
    }

    public int getTopInset() {
        return getTimeLimit();
    }

    public int getSeconds() {
        return currentTime();
    }

    public HostConfig getHostView() {
        return getHost();
    }

    public void addReward(int points) {
        addScore(points);
    }
}
