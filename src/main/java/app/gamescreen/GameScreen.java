/*
 * Runs one round of a mini-game on libGDX stages, followed by its score panel. The constructor
 * sets time and bonus limits by game type and builds a background screen, a game scene and a score
 * overlay. Those parts all reach back into this class through the callback model built in
 * initGameCallbacks. show slides the parts in, and a countdown or a direct start leads to
 * startGame; the per-second tick or the scene then ends the round through endGame. endGame
 * computes stars, moves the game layers away and opens the score panel. Shared flags gate the
 * panel's close until its counting, star and new-best animations finish, and onScoreClosed then
 * opens a content report or saves results and starts the next activity in finishRound.
 */
package app.gamescreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import app.analytics.EventBus;
import app.analytics.RandomUtil;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.ContentReportCache;
import app.core.InstallTracker;
import app.core.PlayerManager;
import app.game.ProgressCircle;
import app.scene.BaggageScene;
import app.scene.CloudLayerScene;
import app.scene.CloudScene;
import app.scene.MigrationScene;
import app.scene.WordPairScene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.game.GameCompleteActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;

import dialogs.DefinitionDialog;

import canvas.GameCanvasImpl;
import host.HostConfig;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import config.GameConfig;
import hud.Label;

import fonts.FontManager;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import app.colormatch.BaggageScreen;
import app.colormatch.SelleLorScreen;
import app.colormatch.BrevityScreen;
import app.colormatch.ChalkboardEquationScreen;
import app.colormatch.ColorMatchScreen;
import app.colormatch.CrazyFeetScreen;
import app.colormatch.FourLettersScreen;
import app.colormatch.GameBoardScreen;
import app.colormatch.LinerScreen;
import app.colormatch.SpeedMatchScene;
import app.colormatch.EvteLorScreen;
import app.colormatch.NBackScreen;
import app.colormatch.PartialMatchLevel;
import app.colormatch.PatternLevel;
import app.colormatch.ProcessingScreen;
import app.colormatch.RainDropScene;
import app.colormatch.ShapeMemoryScene;
import app.colormatch.SlicerScreen;
import app.colormatch.MemoryGameScreen;
import app.colormatch.TyposScreen;
import numbersort.WordMatchScreen;
import app.colormatch.MatchPairsScene;
import app.colormatch.MatchPairsScreen;
import app.colormatch.MustSortScene;
import app.colormatch.NumberSortScene;
import app.colormatch.SquareNumbersScreen;
import app.colormatch.OnboardingScreen;
import numbersort.MigrationGameScreen;
import app.colormatch.TrailScreen;
import app.colormatch.WordMemoryScreen;
import app.colormatch.WordSearchScreen;
import numbersort.LevelScreen29;
import numbersort.LevelScreen41;
import numbersort.LevelScreen6;

import questions.AppName;
import questions.Assets;
import questions.ColorPalette;
import app.analytics.Logger;
import app.core.SoundManager;
import questions.ActorAccessor;

import com.badlogic.gdx.utils.async.AsyncExecutor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.game5.GamePlayScreen;
import app.game5.StageScreen;
import app.game5.EvteLorScene;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

import cards.CardActor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * The four type arguments match what this class assigns to model, screen, scene and overlay:
 * GameCanvasImpl, EvteLorScene, GamePlayScreen and ScoreScene. Fields such as stage, clock,
 * taskQueue, inputs, cache, config, context, screenWidth, screenHeight and safeBottom are used
 * here without being declared, so they come from StageScreen or above.
 */
public class GameScreen extends StageScreen<GameCanvasImpl, EvteLorScene, GamePlayScreen, ScoreScene>
{

    /**
     * Registered in finishRound. On FINISH_GAME it passes itself to EventBus e(), then calls
     * config.onStatusChanged(4) and posts FINISH_GAME_DETAILS.
     */
    private final EventBus.EventListener<Object> finishGameListener = new EventBus.EventListener<Object>()
    {
        @Override
        public void onEvent(EventBus.EventType type, Object data)
        {
            // Removing itself before acting means one FINISH_GAME per subscription reaches
            // config.onStatusChanged; finishRound subscribes it again each time it runs.
            EventBus.getInstance().unsubscribe(EventBus.EventType.FINISH_GAME, this);

            config.onStatusChanged(4);
            EventBus.getInstance().post(EventBus.EventType.FINISH_GAME_DETAILS, null);
        }
    };
    /**
     * Subscribed by onScoreClosed just before the content report opens; EndGameViewListener is
     * given this screen.
     */
    private final EventBus.EventListener<Object> endGameViewListener = new EndGameViewListener(this);
    /**
     * Throws ClassCastException if the application context is not a AlrilinApplication.
     */
    public AlrilinApplication getApp()
    {
        return ((AlrilinApplication) context.getApplicationContext());
    }
    /**
     * Public and only read in this class: while false, render draws the screen and uiStage, acts
     * uiStage and returns before anything else.
     */
    public boolean isLoaded = false;
    /**
     * Cleared by setupScene for game types 3 and 21, which makes slideGameIn show the scene in
     * place at once instead of dropping it below the screen and sliding it up.
     */
    boolean usesSlideIn = true;
    /**
     * Frame timing written by render each frame: the start time in milliseconds, the elapsed
     * milliseconds, and the sleep computed from them.
     */
    long frameStartTime = 0L;
    long frameDuration;
    int sleepMillis;
    /**
     * Holds the SoundManager singleton. Besides sound, the constructor, computeStars and
     * showCountdown read time limits, bonus limits, extra time, star counts and the countdown tint
     * from it, per game type.
     */
    SoundManager levelConfig;
    int gameType;
    /**
     * Glows added by playStarEffect, one per star burst. showScorePanel creates the list, so it is
     * null before the panel opens; skipScoreAnimation removes every glow and replaces the list.
     */
    ArrayList<Image> starGlows;
    /**
     * Set by saveResults from today's completed count and the skip setting. On a first play of
     * this type today, finishRound reads it to pick GameCompleteActivity over OnScoreActivity.
     */
    boolean showTaskCircles = false;
    /**
     * Lets finishRound skip saveResults when it already ran this round; finishRound clears it
     * again right after the check.
     */
    boolean hasSavedScore = false;

    /**
     * Countdown ring parts built by showCountdown: loaderSprite is the progress circle,
     * loaderImage shows it, and loaderWidget centers and turns it over loaderBackground.
     * countdownStep drops the image and sprite when the count reaches 0.
     */
    private ProgressCircle loaderSprite;
    private Image loaderImage;
    private Container<Image> loaderWidget;

    /**
     * Holds countdownLabel as a child, so the label's position is in the circle's own coordinates;
     * it is disabled so it takes no taps.
     */
    private Button countdownCircle;
    /**
     * Starts at 3 in the constructor; countdownStep shows the value, then lowers it, and starts
     * the game on the call where it is 0.
     */
    int countdownValue;
    /**
     * True for game types 3, 5 and 8 when PlayerManager holds no score of that type. A restart
     * clears it, and so does show when more than one score is stored. Tutorials start without
     * countdown or per-second tick, skip the best-score update and the played-game analytics,
     * never draw the overlay, and end through config rather than finishRound.
     */
    boolean isTutorial;

    /**
     * Public; the model reports it through isInputLocked, and this class never changes it.
     */
    public boolean inputLocked;

    /* Time limit & rate */
    boolean hasTimeLimit;
    /**
     * Seconds left in a timed round. tickTime lowers it by 1 and stops at 0. addTime and
     * addTimeCapped raise it up to a cap, while addTenSeconds and addFiveSeconds raise it without
     * one. penalizeTime takes 3 and can push it below 0.
     */
    int timeLeft;
    private GameConfig gameConfig;
    /**
     * Created once by showSkipLabel and faded out by closeScorePanel.
     */
    Label skipLabel;
    /**
     * Passed to the constructor; a restart clears isTutorial both there and again in setupScene.
     */
    boolean isRestart;
    /* Constructor */
    public GameScreen(Context context, int gameType, boolean isRestart)
    {
        // Order matters. initGameCallbacks creates model before GameConfig receives it. setupScene
        // runs last because it reads gameConfig, model, isRestart and the screen. The screen is
        // chosen by game type: 43 and 45 share one, and unlisted types use EvteLorScene.
        super(context);
        initGameCallbacks();

        // Tags crash reports with this game type's screen name from SoundManager.
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", SoundManager.getInstance().getScreenName(
                gameType));
        AlrilinApplication.isDebuggable();

        this.isRestart = isRestart;
        this.gameConfig = new GameConfig(gameType, model);
        levelConfig = SoundManager.getInstance();
        this.gameType = gameType;
        PlayerManager playerManager = PlayerManager.getInstance();
        countdownValue = 3;
        // Is tutorial? (game not played yet)
        if ((gameType == 3 || gameType == 5 || gameType == 8) && playerManager.countScoresOfType(gameType) == 0)
        {
            isTutorial = true;
        }

        playerManager.calcDifficulty(gameType);

        // These snapshots describe the player before this round; saveResults later writes the game
        // level and difficulty after the round into the same result object.
        getApp().getGameResult().setPreviousScoreLevel(playerManager.getBestLevel(gameType));
        getApp().getGameResult().setPreviousGameLevel(playerManager.getMaxLevel(gameType));
        getApp().getGameResult().setPreviousLevel(playerManager.calcDifficulty(gameType));

        // Time-limited games count down from maxTime. After levelConfig.getTimeLimit: game 30 with proInRules
        // set gets 20, game 33 at level 9 or more gets 360 (6 × 60), and game 22 at level 9 or
        // more gets 80.
        hasTimeLimit = levelConfig.hasTimeLimit(gameType);
        if (hasTimeLimit)
        {
            maxTime = levelConfig.getTimeLimit(gameType);
            // The per-game overrides below key on the highest level reached in this game type,
            // read once here.
            int level = playerManager.getMaxLevel(gameType);

            if(gameType == 30 )
            {
                // A missing proInRules preference reads as false, which keeps the limit from
                // levelConfig.
                SharedPreferences sharedPreferences = ((AlrilinApplication)context.getApplicationContext()).getPrefs();
                boolean isPro = sharedPreferences.getBoolean("proInRules",false);

                if(isPro)
                {
                    maxTime = 20;
                }
            }
            else if(gameType == 33)
            {
                if(level >=9 )
                {
                    maxTime = 6*60;
                }
            }
            else if(gameType == 22)
            {
                if(level >=9 )
                {
                    maxTime = 80;
                }
            }

            // The round starts with the full limit; model.setTimeLimit also sets both values
            // together.
            timeLeft = maxTime;
        }
        else
        {
            // Untimed games use a bonus limit instead: 2 in quick mode, otherwise levelConfig.getBonusLimit.
            // Games 26 and 37 replace it below.
            if (AppConfig.getInstance().getSettings().getQuickMode() == 1)
            {
                timeBonusLimit = 2;
            }
            else
            {
                timeBonusLimit = levelConfig.getBonusLimit(gameType);
            }
            if(gameType == 26)
            {
                // Starts one below the highest level, floored at 1. Example: max level 2 gives 1
                // and a limit of 6, max level 7 gives 6 and a limit of 5, and max level 8 gives 7
                // and a limit of 3. A max level of 0 also lands on 6.
                int level = (playerManager.getMaxLevel(gameType) - 1);
                if (level < 1)
                {
                    level = 1;
                }

                if (level <= 1)
                {
                    timeBonusLimit = 6;
                }
                else if (level <= 6)
                {
                    timeBonusLimit = 5;
                }
                else
                {
                    timeBonusLimit = 3;
                }

                // A special level replaces the level-based value with 5 before extra time is
                // added.
                if(SoundManager.getInstance().isSpecialLevel(gameType))
                {
                    timeBonusLimit = 5;
                }

                // Applied last, so levelConfig.getExtraTime adds to whichever value was chosen above:
                // isSpecialLevel true and getExtraTime = 2 give 7.
                if(levelConfig.hasExtraTime(gameType))
                {
                    timeBonusLimit += levelConfig.getExtraTime(gameType);
                }

            }
            if(gameType == 37)
            {
                // A highest level of 3 or below gives 2, and above that gives 1. A special level
                // forces 1, and the extra-time check below can replace all of these.
                if(playerManager.getMaxLevel(gameType) <= 3)
                {
                    timeBonusLimit = 2;
                }
                else
                {
                    timeBonusLimit = 1;
                }

                if(SoundManager.getInstance().isSpecialLevel(gameType))
                {
                    timeBonusLimit = 1;
                }

                // For game 37 this replaces the value instead of adding: 2 plus levelConfig.getExtraTime,
                // whatever the level.
                if(SoundManager.getInstance().hasExtraTime(gameType))
                {
                    timeBonusLimit = 2 + levelConfig.getExtraTime(gameType);
                }

            }
            // Only untimed games set the count here. addExtraPoint raises it toward
            // timeBonusLimit, and the model exposes both values.
            timeBonusCount = 1;
        }

        if(isRestart)
        {
            // A restart never shows the tutorial, even when no score of this type exists yet.
            isTutorial = false;
        }

        /* Screen */
        if (gameType == 4)
        {
            screen = new MigrationScene(context, gameConfig);
        }
        else if (gameType == 16)
        {
            screen = new BaggageScene(context, gameConfig);
        }
        else if (gameType == 31)
        {
            screen = new CloudScene(context, this.gameConfig);
        }
        else if (gameType == 41)
        {
            screen = new WordPairScene(context, this.gameConfig);
        }
        else if (gameType == 43 || gameType == 45)
        {
            screen = new CloudLayerScene(context, gameConfig);
        }
        else
        {
            screen = new EvteLorScene(context, gameConfig);
        }
        // The screen reads the model through two fields; initialize sets levelId again before
        // building the layers.
        screen.viewModel = model;
        screen.assetLoader = model;
        screen.levelId = gameType;
        setupScene();

    }

    /**
     * One task instance used on taskQueue by startTimeTicker and startGame, so cancelTimeTick,
     * tickTime and penalizeTime can stop it by cancelling this object. scheduleTimeTick builds a
     * separate task on gameConfig.timer instead.
     */
    private final Timer.Task timeTickTask = new Timer.Task()
    {

        @Override
        public void run()
        {
            tickTime();
        }
    };
    /**
     * Scheduled every 0.02 s on gameConfig.timer by startScoreCounting; countScoreStep cancels it
     * when the display reaches the score or counting was skipped.
     */
    private final Timer.Task scoreCountTask = new Timer.Task()
    {

        @Override
        public void run()
        {
            countScoreStep();
        }
    };
    /**
     * Running pooled confetti bursts. playStarEffect adds to it. render draws and updates each
     * burst and frees it to effectPool when complete. showScorePanel, skipScoreAnimation and
     * dispose reset or empty it.
     */
    Array<ParticleEffectPool.PooledEffect> pendingActions = new Array<>();
    /**
     * True only for game types 8, 9, 19, 27 and 28, as set in setupScene. showCountdown reads it
     * to place the ring higher. It is separate from hasTimeLimit, which comes from levelConfig.
     */
    boolean isTimedMode;
    /**
     * The most that addExtraPoint lets timeBonusCount reach; the constructor sets both only for
     * untimed games.
     */
    int timeBonusLimit;
    int timeBonusCount;
    /**
     * Builds the model as an anonymous GameCanvasImpl whose methods forward to this screen's
     * fields and methods. Screen, scene, overlay and gameConfig all receive this object, and it is
     * how they reach time, score, images, input and layout. Getters read the live fields on each
     * call, so fields assigned after this runs, such as screen and overlay, are seen once set.
     */
    private void initGameCallbacks()
    {
        /* Model setup */
        this.model = new GameCanvasImpl()
        {
            @Override
            public EvteLorScene getScreen()
            {
                // Returns null until the constructor has chosen the screen.
                return screen;
            }

            @Override
            public HostConfig getHost()
            {
                // config and cache are inherited fields handed out as host and executor; runExit
                // also submits its QuitAction to cache.
                return config;
            }

            @Override
            public AsyncExecutor getExecutor()
            {
                return cache;
            }

            @Override
            public void spendPoints(int cost)
            {
                GameScreen.this.spendPoints(cost);
            }

            @Override
            public void addTenSeconds()
            {
                GameScreen.this.addTenSeconds();
            }

            @Override
            public void cancelTimeTick()
            {
                GameScreen.this.cancelTimeTick();
            }

            @Override
            public void pauseScreen()
            {
                // screen can still be null if this is called before the constructor picks it,
                // hence the check.
                if (screen != null)
                    screen.pause();
            }

            @Override
            public void resumeScreen()
            {
                if (screen != null)
                    screen.resume();
            }

            @Override
            public void penalizeTime()
            {
                GameScreen.this.penalizeTime();
            }

            @Override
            public void refreshScreen()
            {
                GameScreen.this.refreshScreen();
            }

            @Override
            public void endGame()
            {
                GameScreen.this.endGame();
            }

            @Override
            public void startScreen()
            {
                GameScreen.this.startScreen();
            }

            @Override
            public void addTime(int v)
            {
                GameScreen.this.addTime(v);
            }

            @Override
            public void highlightScreen()
            {
                GameScreen.this.highlightScreen();
            }

            @Override
            public void showCountdown()
            {
                GameScreen.this.showCountdown();
            }

            @Override
            public void scheduleTimeTick()
            {
                GameScreen.this.scheduleTimeTick();
            }

            @Override
            public Timer getTaskQueue()
            {
                return taskQueue;
            }

            @Override
            public boolean hasTimeLimit()
            {
                return hasTimeLimit;
            }

            @Override
            public TweenManager getClock()
            {
                return clock;
            }

            @Override
            public GameConfig getGameConfig()
            {
                return gameConfig;
            }

            @Override
            public float getSafeBottom()
            {
                return safeBottom;
            }

            @Override
            public void addFiveSeconds()
            {
                GameScreen.this.addFiveSeconds();
            }

            @Override
            public void addScore(int v)
            {
                GameScreen.this.addScore(v);
            }

            @Override
            public void addExtraPoint()
            {
                GameScreen.this.addExtraPoint();
            }

            // extraPoints is what saveResults stores as the score level and best level, and what
            // endGame logs.
            @Override
            public void setExtraPoints(int v)
            {
                extraPoints = v;
            }

            @Override
            public int getExtraPoints()
            {
                return extraPoints;
            }

            // currentTime and getCurrentTime both return timeLeft, and getMaxTime and getTimeLimit
            // both return maxTime.
            @Override
            public int currentTime()
            {
                return timeLeft;
            }

            @Override
            public int getMaxTime()
            {
                return maxTime;
            }

            @Override
            public void setScore(int v)
            {
                score = v;
            }

            @Override
            public int getScore()
            {
                return score;
            }

            @Override
            public int getTimeLimit()
            {
                return maxTime;
            }

            // Also resets timeLeft, so calling it mid-round restarts the countdown from the new
            // limit.
            @Override
            public void setTimeLimit(int seconds)
            {
                maxTime = seconds;
                timeLeft = seconds;
            }

            @Override
            public int getTimeBonusLimit()
            {
                return timeBonusLimit;
            }

            @Override
            public int getTimeBonusCount()
            {
                return timeBonusCount;
            }
            @Override
            public Sprite loadImageScaled(String s, float opacity)
            {
                return GameScreen.this.loadImageScaled(s, opacity);
            }
            @Override
            public Sprite loadImageAt(String id, float width, float height)
            {
                return GameScreen.this.loadImageAt(id,width,height);
            }
            @Override
            public Sprite loadImage(String s)
            {
                return GameScreen.this.loadImage(s);
            }

            @Override
            public Stage getStage()
            {
                return stage;
            }

            @Override
            public void finishGame()
            {
                GameScreen.this.finishGame();
            }

            @Override
            public void slideOverlay(boolean up)
            {
                GameScreen.this.slideOverlay(up);
            }

            @Override
            public void resetPositions()
            {
                GameScreen.this.resetPositions();
            }

            // Overlay input switches; the overlay is also one of the processors setupScene adds to
            // inputs.
            @Override
            public void disableOverlayInput()
            {
                overlay.setInputEnabled(false);
            }

            @Override
            public void enableOverlayInput()
            {
                overlay.setInputEnabled(true);
            }

            @Override
            public void putTexture(String text, Texture texture)
            {
                Assets.getInstance().putTexture(text, texture);
            }

            @Override
            public Texture getTexture(String text)
            {
                return Assets.getInstance().getTexture(text);
            }

            @Override
            public void startTimeTicker()
            {
                GameScreen.this.startTimeTicker();
            }

            @Override
            public void placeImage(Actor actor, String s)
            {
                GameScreen.this.placeImage(actor, s);
            }

            @Override
            public void placeImageScaled(Actor actor, String s, float scale)
            {
                GameScreen.this.placeImageScaled(actor, s, scale);
            }

            @Override
            public void placeImageSized(Actor actor, String s, float scale, float background)
            {
                GameScreen.this.placeImageSized(actor, s, scale, background);
            }

            @Override
            public int getCurrentTime()
            {
                return timeLeft;
            }

            // Appends to inputs and reinstalls it with Gdx.input, so the new handler joins those
            // added in setupScene and initialize.
            @Override
            public void addInputProcessor(InputProcessor inputHandler)
            {
                inputs.addProcessor(inputHandler);
                Gdx.input.setInputProcessor(inputs);
            }

            @Override
            public void resetScreen()
            {
                GameScreen.this.resetScreen();
            }

            @Override
            public void addTimeCapped(int x, int max)
            {
                GameScreen.this.addTimeCapped(x, max);
            }

            // The same preferences the constructor reads proInRules from.
            @Override
            public SharedPreferences getPrefs()
            {
                return ((AlrilinApplication) context.getApplicationContext()).getPrefs();
            }

            @Override
            public boolean isInputLocked()
            {
                return inputLocked;
            }

            @Override
            public void updateScreenLayout()
            {
                GameScreen.this.updateScreenLayout();
            }

            @Override
            public ScoreScene getOverlay()
            {
                return overlay;
            }

            @Override
            public void moveLayers(float heightOffset)
            {

                GameScreen.this.moveLayers(heightOffset);
            }

            // endGame shows the answer screen for game 21 only when this has set a non-null array
            // first.
            @Override
            public void setFourLetterWords(String[] words)
            {
                fourLetterWords = words;
            }

            @Override
            public boolean isTutorial()
            {
                return isTutorial;
            }

            @Override
            public boolean isPlaying()
            {

                return isPlaying;
            }
        };
    }
    /**
     * Moves the overlay at once to its start point, then eases it to 0,0 over 0.25 s. The raised
     * start is 15% of screenHeight (300 on a 2000 px screen); otherwise it starts at screenHeight
     * minus gameConfig.getY(). The callback runs between the two moves.
     */
    void slideOverlay(boolean up)
    {
        MoveToAction slide = Actions.moveTo(0.f, (up) ? this.screenHeight * .15f : this.screenHeight - gameConfig.getY(), .0f);
        MoveToAction normal = Actions.moveTo(0.f, 0.f, 0.25f);

        overlay.addAction(Actions.sequence(slide, new Action()
        {
            @Override
            public boolean act(float delta)
            {
                // setupScene left the overlay root at alpha 0, so it is made opaque only after the
                // jump to the start point. Returning true ends this step at once, so the ease to
                // 0,0 follows.
                overlay.getRoot().getColor().a = 1.0f;
                return true;
            }
        }, normal));
    }

    /**
     * Needs a non-empty fourLetterWords because index 0 is read; endGame schedules this only when
     * the array is set. The first word is used unless the random-word setting is 1 or
     * FontManager.isEnglish is false. Positions are fractions of screen height: label 65%, word 55%,
     * definition 35%, continue 25%.
     */
    public void showFourLettersAnswer()
    {

        String word = fourLetterWords[0];
        // Drawn on every call, though only the branch below uses it.
        int randomNum = RandomUtil.nextInt(fourLetterWords.length);
        if (AppConfig.getInstance().getSettings().getUseRandomFourLettersWord() == 1 || !FontManager.isEnglish)
        {
            word = fourLetterWords[randomNum];
        }
        if(FontManager.isEnglish)
        {
            // English words are shown upper-cased, and that form is what the definition button
            // later passes on.
            word = word.toUpperCase();
        }

        // Each text sits in a transform-enabled Container so it can be scaled and faded around its
        // center.
        youCouldHaveGuessedLabel = new Container<com.badlogic.gdx.scenes.scene2d.ui.Label>(new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().prepareText(context.getString(R.string.you_could_have_guessed)), Assets.getInstance().getLabelStyle("fourLettersScoreFont")));
        youCouldHaveGuessedLabel.setTransform(true);


        youCouldHaveGuessedLabel.getActor().pack();
        // The texts start at alpha 0, and the fadeIn actions below bring them in over 0.2 s.
        youCouldHaveGuessedLabel.setPosition((float) screenWidth * .5f, (float) screenHeight * .65f, 1);
        youCouldHaveGuessedLabel.getActor().setColor(ColorPalette.rgb(141.0f, 101.0f, 44.0f));
        youCouldHaveGuessedLabel.getActor().getColor().a = 0.f;
        uiStage.addActor(youCouldHaveGuessedLabel);


        wordLabel = new Container<com.badlogic.gdx.scenes.scene2d.ui.Label>(new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().prepareText(word), Assets.getInstance().getLabelStyle("fourLettersScoreFont")));
        wordLabel.setTransform(true);


        wordLabel.setOrigin(1);
        // The word uses the same label style as the line above but is drawn at 1.8 times its size.
        wordLabel.setScale(1.8f);
        wordLabel.setPosition((float) screenWidth * .5f, (float) screenHeight * .55f, 1);
        wordLabel.getActor().setColor(ColorPalette.rgb(70.0f, 70.0f, 70.0f));
        wordLabel.getActor().getColor().a = 0.f;
        uiStage.addActor(wordLabel);

        youCouldHaveGuessedLabel.getActor().addAction(Actions.fadeIn(0.2f));
        wordLabel.getActor().addAction(Actions.fadeIn(0.2f));

        continueButton = new CardActor();
        Sprite u = model.loadImage(Assets.AssetNames.BUTTON_UP);
        u.setColor(Color.valueOf("#F05F23"));
        Sprite d = model.loadImage(Assets.AssetNames.BUTTON_DOWN);
        d.setColor(Color.valueOf("#F05F23"));

        continueButton.getStyle().up = new SpriteDrawable(u);
        continueButton.getStyle().down = new SpriteDrawable(d);
        model.placeImage(continueButton, Assets.AssetNames.BUTTON_UP);
        continueButton.addListener(new ClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                // super.touchUp runs first so ClickListener updates its own state before the
                // answer screen starts closing.
                onContinueClicked();
            }
        });
        continueButton.setPosition((float) screenWidth * .5f, (float) screenHeight * .25f, 1);
        continueLabel = new Container<com.badlogic.gdx.scenes.scene2d.ui.Label>(new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().prepareText(context.getString(R.string.continue_w)), Assets.getInstance().getLabelStyle("fourLettersScoreFont")));

        continueLabel.setTransform(true);
        // The label is added to the button below, so it is centered in the button's own
        // coordinates, at half its width and height.
        continueLabel.setPosition((float) continueButton.getWidth() / 2, (float) continueButton.getHeight() / 2, 1);


        continueLabel.setOrigin(1);
        continueLabel.setScale(.7f);
        continueButton.addActor(continueLabel);
        // The button starts invisible and fades in with the texts.
        continueButton.getColor().a = 0.f;
        uiStage.addActor(continueButton);

        continueButton.addAction(Actions.fadeIn(0.2f));

        // The definition button is only offered when FontManager.isEnglish is true.
        if(FontManager.isEnglish)
        {
            showDefinitionButton(word);
        }
    }

    /**
     * Adds the definition button and its label for the game 21 answer screen. The label sits on
     * uiStage at the same point as the button rather than inside it, and it is not touchable, so
     * taps on it reach the button beneath.
     */
    private void showDefinitionButton(String word)
    {
        definitionButton = new CardActor();
        Sprite u = model.loadImage(Assets.AssetNames.BUTTON_UP);
        Sprite d = model.loadImage(Assets.AssetNames.BUTTON_DOWN);

        definitionButton.getStyle().up = new SpriteDrawable(u);
        definitionButton.getStyle().down = new SpriteDrawable(d);
        definitionButton.setTouchable(Touchable.enabled);
        model.placeImage(definitionButton, Assets.AssetNames.BUTTON_UP);

        definitionButton.addListener(new ClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                // Once onContinueClicked has cleared inputEnabled on a FourLettersScreen scene,
                // taps here do nothing, so the dialog can't open while the answer screen fades
                // out.
                if( scene != null)
                {
                    if(scene instanceof FourLettersScreen)
                    {

                        if(!((FourLettersScreen)scene).inputEnabled)
                        {
                            return;
                        }
                    }
                }

                // word was captured when the button was built, already upper-cased for English.
                openDefinition(word);

            }
        });
        definitionButton.setPosition((float) screenWidth * .5f, (float) screenHeight * .35f, 1);
        definitionLabel = new Container<com.badlogic.gdx.scenes.scene2d.ui.Label>(new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().prepareText(context.getString(R.string.read_definition)), Assets.getInstance().getLabelStyle("fourLettersScoreReadFont")));

        definitionLabel.setTransform(true);
        definitionLabel.setPosition((float) screenWidth * .5f, (float) screenHeight * .35f, 1);

        definitionLabel.setOrigin(1);
        definitionLabel.setScale(.7f);
        definitionLabel.setTouchable(Touchable.disabled);
        definitionLabel.getColor().a = 0.f;
        definitionButton.getColor().a = 0.f;
        uiStage.addActor(definitionButton);
        uiStage.addActor(definitionLabel);

        definitionLabel.addAction(Actions.fadeIn(0.2f));
        // Unlike the continue button, this one fades only to a partial alpha.
        definitionButton.addAction(Actions.alpha(.68627450f,0.2f));
    }

    /**
     * Null until model.setFourLetterWords runs; endGame checks it before scheduling the answer
     * screen, which reads index 0.
     */
    String[] fourLetterWords = null;
    Container<com.badlogic.gdx.scenes.scene2d.ui.Label> wordLabel;
    /**
     * Correct plus wrong answers, written by computeStars.
     */
    int answerCount;
    Container<com.badlogic.gdx.scenes.scene2d.ui.Label> youCouldHaveGuessedLabel;
    ParticleEffectPool effectPool;
    ParticleEffect particleEffect;
    Texture texture;
    CardActor continueButton;
    Label newBestLabel;
    Image newBestBanner;
    CardActor definitionButton;
    Image whiteLayer;
    Image scorePanel;

    Container<com.badlogic.gdx.scenes.scene2d.ui.Label> definitionLabel;
    Container<com.badlogic.gdx.scenes.scene2d.ui.Label> continueLabel;
    /**
     * Built in setupScene on a ScreenViewport. It carries the countdown, the game 21 answer screen
     * and the whole score panel, and its touchDown drives the skip taps.
     */
    public Stage uiStage;

    /**
     * Cleared by stopSceneUpdates once the scene has slid away after endGame; from then on render
     * no longer draws the scene.
     */
    private boolean isUpdatingScore = true;

    /**
     * Runs after the constructor. It loads the particle effect, registers the screen for input and
     * builds the layers. It then builds gameConfig before the scene and overlay set up their state
     * and layout, and registers the tween accessors.
     */
    @Override
    public void initialize()
    {
        super.initialize();
        // The burst that playStarEffect draws behind each star of the score panel.
        particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("animation/confetti"), Gdx.files.internal("animation"));
        // The pool keeps at least 1 and at most 3 free effects; obtain makes new ones when it is
        // empty.
        effectPool = new ParticleEffectPool(particleEffect, 1, 3);
        PlayerManager.getInstance().setScorePercent(-1.0f);
        // The screen goes into inputs after the processors setupScene already added.
        inputs.addProcessor(this.screen);
        Gdx.input.setInputProcessor(inputs);

        this.screen.levelId = this.gameType;
        this.screen.buildLayers();


        this.gameConfig.build();
        this.scene.initLevelState();
        this.overlay.createLayout();

        if(!isTutorial)
        {
            // gameConfig joins the overlay only outside tutorials, matching render, which never
            // draws the overlay in a tutorial.
            this.overlay.addActor(this.gameConfig);
        }

        Gdx.input.setInputProcessor(inputs);
        // Lets Tween.to animate Actor and Label targets; the first such tweens come from
        // showCountdown and showScorePanel.
        Tween.registerAccessor(Actor.class, new ActorAccessor<>());

        Tween.registerAccessor(com.badlogic.gdx.scenes.scene2d.ui.Label.class, new ActorAccessor<>());
    }

    @Override
    public void hide()
    {
    }
    int score;
    int scoreIncrement;
    int maxTime;
    int extraPoints;
    int starCount;
    int scorePercent;
    int displayedScore;
    boolean canSkipCounting, isScoreSkipped;


    boolean canSkipScore, canCloseScore;
    boolean newBestAnimating;
    boolean starsAnimating;

    /**
     * Render loop. Until isLoaded is true, only the UI stage draws and acts. Draw order from back
     * to front is screen, particle effects, scene, UI stage, overlay (not in tutorials), then
     * stage. Acting and the tween clock stop while gameConfig.isPaused() is true, but drawing continues.
     */
    @Override
    public void render(float delta)
    {
        frameStartTime = System.currentTimeMillis();
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear((Gdx.graphics.getBufferFormat().coverageSampling ? 32768 : 0) | 0x4100);

        // The background screen draws before the isLoaded check, so it stays visible while
        // loading.
        screen.draw();

        if (!isLoaded)
        {
            uiStage.draw();
            uiStage.act(delta);
            return;
        }
        // Bursts draw with the scene's batch. Each finished effect is removed through the
        // iterator, which keeps the loop valid, and is then freed back to effectPool.
        if (pendingActions != null)
        {
            scene.getBatch().begin();
            Iterator<ParticleEffectPool.PooledEffect> iterator = pendingActions.iterator();
            while (iterator.hasNext())
            {
                ParticleEffectPool.PooledEffect pendingAction = iterator.next();
                pendingAction.draw(scene.getBatch());

                if (pendingAction.isComplete())
                {
                    iterator.remove();
                    pendingAction.free();
                }
            }
            scene.getBatch().end();
        }
        // The scene stops drawing once stopSceneUpdates runs at the end of its slide-out.
        if (isUpdatingScore)
        {
            if(scene != null)
            {
                scene.draw();
            }

        }
        uiStage.draw();
        if(!isTutorial)
        {
            overlay.draw();
        }
        // While paused, drawing goes on, but no actor acts, no burst advances and the tween clock
        // is not updated.
        if (!gameConfig.isPaused())
        {
            if (screen != null)
                screen.act(delta);

            for (ParticleEffectPool.PooledEffect pendingAction : pendingActions)
            {
                // Bursts advance by Gdx.graphics.getDeltaTime() rather than the delta passed in.
                pendingAction.update(Gdx.graphics.getDeltaTime());
            }

            if (scene != null)
                scene.act(delta);

            uiStage.act(delta);

            if (overlay != null && !isTutorial)
                overlay.act(delta);

            // clock drives every Tween and Timeline started on it in this class, such as the
            // countdown and the score panel moves.
            clock.update(delta);

        }
        try
        {
            if (stage != null)
            {

                try
                {
                    // If stage's batch is still drawing, it is ended before stage.draw. The round
                    // is then treated as running again: gameConfig is unpaused, the pause popup is
                    // no longer busy and isPlaying is set.
                    if(stage.getBatch() != null && stage.getBatch().isDrawing())
                    {
                        stage.getBatch().end();
                        if (gameConfig != null)
                        {
                            gameConfig.setPaused(false);
                        }

                        if (scene != null)
                        {
                            scene.pausePopup.setBusy(false);
                        }


                        isPlaying = true;
                    }
                }
                catch (Exception e)
                {
                    // Failures here are printed and reported to Crashlytics, and stage is still
                    // drawn below.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }


                stage.draw();
                stage.act(delta);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        frameDuration = System.currentTimeMillis() - frameStartTime;

        // Frame pacing with no target duration: the sleep time is never positive
        sleepMillis = (int) (0.0f - frameDuration);

        if (sleepMillis > 0)
        {
            try
            {
                Thread.sleep(sleepMillis);
            }
            catch (InterruptedException e) {}
        }


    }

    /**
     * Slides the game in 0.3 s later on gameConfig.timer. The tutorial check below runs before
     * that task fires, so with more than one stored score of this type the slide-in already sees
     * isTutorial as false.
     */
    @Override
    public void show()
    {
        Logger.log("Tut", "Show");

        gameConfig.timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                Logger.log("Tut", "Enter");

                slideGameIn();
            }
        }, 0.3f);
        if(PlayerManager.getInstance().countScoresOfType(gameType) > 1)
        {
            isTutorial = false;
        }

    }

    @Override
    public void resume()
    {
    }

    @Override
    public void pause()
    {
    }


    /**
     * ----------------------------------------------------------- Level events
     */
    void tickTime()
    {
        // Ticks once per second and does nothing while gameConfig.isPaused() is true. timeLeft stops at
        // 0. At 0 the tick task is cancelled. Games 22, 40, 41, 38 and 13 pass the time-out to
        // scene.onTimeUp() instead of ending the round here.
        if(!gameConfig.isPaused())
        {

            if (timeLeft > 0)
            {
                timeLeft--;
            }

            // The overlay and scene hear every tick, including the one that reaches 0.
            overlay.updateTimer();
            scene.onClockTick();
            if (timeLeft <= 0)
            {
                // Stopping and clearing taskQueue drops any other task on it as well.
                if (taskQueue != null)
                {
                    timeTickTask.cancel();
                    taskQueue.stop();
                    taskQueue.clear();
                }
                if(gameType == 22 || gameType == 40 || gameType == 41 || gameType ==38 || gameType == 13)
                {
                    scene.onTimeUp();
                }
                else
                {
                    endGame();
                }
            }
        }
    }

    /**
     * ---------------------------------------------------------------- Actions
     */

    void addTenSeconds()
    {
        // Not capped by maxTime, unlike addTime; the overlay shows its +10 mark.
        timeLeft += 10;
        overlay.showPlus10();
    }

    void addFiveSeconds()
    {
        // Also uncapped; only the timer display is refreshed, with no mark.
        timeLeft += 5;
        overlay.updateTimer();
    }

    /**
     * Picks the game scene by game type and sets isTimedMode, then builds the overlay and uiStage
     * and fills inputs. Types with no case get GamePlayScreen and leave isTimedMode false. Types
     * built through newScene fall back to the same class when their scene class can't be found.
     */
    void setupScene()
    {

        switch (gameType)
        {
            case 0:
                isTimedMode = false;
                scene = new WordMatchScreen(context, gameConfig, gameType);
                    break;
            case 1:
                isTimedMode = false;
                scene = new ChalkboardEquationScreen(context, gameConfig, gameType);
                    ((ChalkboardEquationScreen)scene).joinLevel = true;
                    break;
            case 2:
                isTimedMode = false;
                scene = new ColorMatchScreen(context, gameConfig, gameType);
                break;
            case 3:
                isTimedMode = false;
                usesSlideIn = false;
                scene = new OnboardingScreen(context, gameConfig, gameType);
                break;
            case 4:
                isTimedMode = false;
                scene = new MigrationGameScreen(context, gameConfig, gameType);
                break;
            case 5:
                isTimedMode = false;
                scene = new MemoryGameScreen(context, gameConfig, gameType);
                break;
            case 6:
                isTimedMode = false;
                scene = new LevelScreen6(context, gameConfig, gameType);
                break;
            case 7:
                isTimedMode = false;
                scene = new TrailScreen(context, gameConfig, gameType);
                break;
            case 8:
            case 9:
                isTimedMode = true;
                scene = new SpeedMatchScene(context, gameConfig, gameType);
                break;
            case 10:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen10", context, gameConfig, gameType);
                break;
            case 11:
                isTimedMode = false;
                scene = new NumberSortScene(context, gameConfig, gameType);
                break;
            case 12:
                isTimedMode = false;
                scene = new MustSortScene(context, gameConfig, gameType);
                break;
            case 13:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen13", context, gameConfig, gameType);
                break;
            case 14:
                isTimedMode = false;
                scene = new CrazyFeetScreen(context, gameConfig, gameType);
                break;
            case 15:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen15", context, gameConfig, gameType);
                break;
            case 16:
                isTimedMode = false;
                scene = new BaggageScreen(context, gameConfig, gameType);
                break;
            case 17:
                isTimedMode = false;
                scene = new SquareNumbersScreen(context, gameConfig, gameType);
                break;
            case 18:
                isTimedMode = false;
                scene = new ShapeMemoryScene(context, gameConfig, gameType);
                break;
            case 19:
                isTimedMode = true;
                scene = new PatternLevel(context, gameConfig, gameType);
                break;
            case 20:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen20", context, gameConfig, gameType);
                break;
            case 21:
                isTimedMode = false;
                usesSlideIn = false;
                scene = new FourLettersScreen(context, gameConfig, gameType);
                break;
            case 22:
                isTimedMode = false;
                scene = new MatchPairsScene(context, gameConfig, gameType);
                break;
            case 23:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen23", context, gameConfig, gameType);
                break;
            case 24:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen24", context, gameConfig, gameType);
                break;
            case 25:
                isTimedMode = false;
                scene = new ProcessingScreen(context, gameConfig, gameType);
                break;
            case 26:
                isTimedMode = false;
                scene = new MatchPairsScreen(context, gameConfig, gameType);
                break;
            case 27:
                isTimedMode = true;
                scene = new NBackScreen(context, gameConfig, gameType);
                break;
            case 28:
                isTimedMode = true;
                scene = new PartialMatchLevel(context, gameConfig, gameType);
                break;
            case 29:
                isTimedMode = false;
                scene = new LevelScreen29(context, gameConfig, gameType);
                break;
            case 30:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen30", context, gameConfig, gameType);
                break;
            case 31:
                isTimedMode = false;
                scene = new SelleLorScreen(context, gameConfig, gameType);
                break;
            case 32:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen32", context, gameConfig, gameType);
                break;
            case 33:
                isTimedMode = false;
                scene = new WordSearchScreen(context, gameConfig, gameType);
                break;
            case 34:
            case 39:
                isTimedMode = false;
                scene = new GameBoardScreen(context, gameConfig, gameType);
                break;
            case 35:
                isTimedMode = false;
                scene = new SlicerScreen(context, gameConfig, gameType);
                break;
            case 36:
                isTimedMode = false;
                scene = new LinerScreen(context, gameConfig, gameType);
                break;
            case 37:
                isTimedMode = false;
                scene = new EvteLorScreen(context, gameConfig, gameType);
                break;
            case 38:
                isTimedMode = false;
                scene = new BrevityScreen(context, gameConfig, gameType);
                break;
            case 40:
                isTimedMode = false;
                scene = new WordMemoryScreen(context, gameConfig, gameType);
                break;
            case 41:
                isTimedMode = false;
                scene = new LevelScreen41(context, gameConfig, gameType);
                break;
            case 42:
                isTimedMode = false;
                scene = newScene("numbersort.LevelScreen42", context, gameConfig, gameType);
                break;
            case 43:
            case 45:
                isTimedMode = false;
                scene = new RainDropScene(context, gameConfig, gameType);
                break;
            case 44:
                isTimedMode = false;
                scene = new TyposScreen(context, gameConfig, gameType);
                break;
            default:
                scene = new GamePlayScreen(context, gameConfig, gameType);
                break;
        }

        // The scene and popup stage start invisible; slideGameIn makes them opaque as they come
        // in.
        scene.getRoot().getColor().a = 0.f;
        scene.popupStage.getRoot().getColor().a = 0.f;
        // The single model fills four scene fields, so the scene reaches this screen through
        // whichever field it uses.
        scene.model = model;
        scene.gameHost = model;
        scene.host = scene.assets = model;
        if(isRestart)
        {
            isTutorial = false;
        }

        /* Overlay */
        overlay = new ScoreScene(context, gameConfig);
        // The overlay stays invisible until slideOverlay makes it opaque.
        overlay.getRoot().getColor().a = 0.f;
        /* Stage */
        uiStage = new Stage(new ScreenViewport())
        {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button)
            {
                // A tap on the score panel first tries to close: once closing is allowed, it jumps
                // to the end and closes. Otherwise, while the count can still be skipped, it skips
                // the count and closes 1.1 s later. isSkipPressed, isScoreSkipped and
                // isClosingScore make each branch fire at most once.
                if (canSkipScore && canCloseScore && !isSkipPressed && !isClosingScore)
                {
                    isSkipPressed = true;
                    skipToEnd();
                    // If an earlier tap already skipped the count, that tap logged the event, so
                    // it is not logged twice.
                    if (!isScoreSkipped)
                        Analytics.getInstance().logEvent("SkippedScoreAnimation");
                }
                else if (canSkipScore && canSkipCounting && !isScoreSkipped && !isSkipPressed && !isClosingScore)
                {
                    isScoreSkipped = true;
                    skipScoreCounting();
                    Analytics.getInstance().logEvent("SkippedScoreAnimation");
                }

                // The touch still goes to uiStage's own actors after any skip.
                return super.touchDown(screenX, screenY, pointer, button);
            }
        };

        inputs.addProcessor(stage);
        inputs.addProcessor(uiStage);
        inputs.addProcessor(overlay);
        inputs.addProcessor(scene.popupStage);
        inputs.addProcessor(scene);
        Gdx.input.setInputProcessor(inputs);

        this.overlay.level = this.gameType;
        this.overlay.model = this.model;
    }

    /**
     * The scene of a game type whose class this build doesn't hold yet, made by its class name with
     * setupScene's three arguments; without that class, the default branch's scene.
     */
    GamePlayScreen newScene(String className, Context context, GameConfig gameConfig, int gameType)
    {
        try
        {
            // Needs a public constructor taking Context, GameConfig and int. A class that lacks
            // it, or whose constructor throws, raises IllegalStateException instead of using the
            // fallback, and a class that is not a GamePlayScreen fails the cast.
            return (GamePlayScreen) Class.forName(className).getConstructor(Context.class, GameConfig.class, int.class)
                    .newInstance(context, gameConfig, gameType);
        }
        catch (ClassNotFoundException e)
        {
            return new GamePlayScreen(context, gameConfig, gameType);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the step that countScoreStep adds every 0.02 s and the value the counter starts from.
     * Under 300 the step is 0 and the final score shows at once. From 300 up, the step grows by
     * score band, with one of two near values picked at random. Example: score 2000 with step 112
     * starts at 2000 − 12 × 112 = 656 and lands on 2000 after 12 steps.
     */
    public void prepareScoreCounter()
    {
        scoreIncrement = 0;

        // 0 or 1, choosing between the two steps of each band.
        int random = RandomUtil.nextInt(2);
        if(score >= 300)
        {
            if(score <= 1000)
            {
                if (random == 0)
                {
                    scoreIncrement = 15;
                }
                else
                {
                    scoreIncrement = 18;
                }

            }
            else if (score <= 3000)
            {
                if (random == 0)
                {
                    scoreIncrement = 112;
                }
                else
                {
                    scoreIncrement = 113;
                }
            }
            else if (score <= 5000)
            {
                if (random == 0)
                {
                    scoreIncrement = 124;
                }
                else
                {
                    scoreIncrement = 125;
                }
            }
            else if (score <= 10000)
            {
                if (random == 0)
                {
                    scoreIncrement = 232;
                }
                else
                {
                    scoreIncrement = 233;
                }
            }
            else if (score <= 20000)
            {
                if (random == 0)
                {
                    scoreIncrement = 485;
                }
                else
                {
                    scoreIncrement = 484;
                }
            }
            else if (score > 20000)
            {
                if (random == 0)
                {
                    scoreIncrement = 542;
                }
                else
                {
                    scoreIncrement = 653;
                }
            }
        }

        // The counter starts twelve steps below the final score
        if(scoreIncrement == 0)
        {
            displayedScore = score;
        }
        else
        {
            displayedScore = score - scoreIncrement * 12;
        }

        // A step larger than a twelfth of the score would start below zero. Example: score 1001
        // with step 113 gives 1001 − 1356 = −355, so the count starts at 0 instead and reaches
        // 1001 in 9 steps.
        if(displayedScore < 0)
        {
            displayedScore = 0;
        }
    }

    /**
     * Set by showScorePanel when a nonzero score is a best for this type. It shortens the wait
     * after the stars, sends onStarsShown on to showNewBest, and keeps onScoreCounted from
     * allowing the close.
     */
    boolean isPersonalBest;



    /**
     * Adds a white veil over the background screen once; while whiteLayer exists, further calls
     * return at once. The veil fades to a partial alpha over 0.2 s.
     */
    public void showWhiteLayer()
    {
        if(whiteLayer != null)
        {
            return;
        }
        whiteLayer = new Image(Assets.getInstance().getTexture("whiteLayer"));
        whiteLayer.setSize(screenWidth,screenHeight);

        whiteLayer.setColor(ColorPalette.white());

        screen.addActor(whiteLayer);
        whiteLayer.getColor().a = 0.f;

        whiteLayer.setVisible(true);

        whiteLayer.addAction(Actions.alpha(0.47058824f,0.2f));

    }

    public void runExit()
    {
        // Hands a QuitAction for this screen to the executor that model.getExecutor also returns.
        cache.submit(new QuitAction(this));
    }


    /**
     * Set when closeScorePanel starts; it blocks a second close and the skip taps in
     * uiStage.touchDown.
     */
    boolean isClosingScore;
    Image starFilledRight;
    Image starFilledLeft;
    Image starFilledCenter;
    Image starOutlineRight;
    Image cupImage;
    Image starOutlineLeft;
    Image starOutlineCenter;

    /**
     * Copies the left outline's scale and rotation so the filled star matches it wherever it ends
     * up, and starts it invisible. starOutlineLeft must already exist.
     */
    private void showStarFilledLeft()
    {
        starFilledLeft = new Image(model.loadImage("game/scoreStar.png"));
        model.placeImage(starFilledLeft, "game/scoreStar.png");
        starFilledLeft.setOrigin(1);

        starFilledLeft.setScale(starOutlineLeft.getScaleX());

        starFilledLeft.getColor().a = 0.f;

        starFilledLeft.setRotation(starOutlineLeft.getRotation());
        uiStage.addActor(starFilledLeft);
    }

    /**
     * True from startGame, or from render's batch recovery, until endGame clears it. endGame
     * returns at once when it is false, so a second call from the tick, penalizeTime or the scene
     * does nothing.
     */
    boolean isPlaying;
    /**
     * Ends the round. It locks gameConfig, stops the game sound, ends the screen, overlay and
     * scene, adds a level bonus when one applies, computes stars and records the best score. It
     * then moves the overlay up and the game layers off screen. 0.4 s later it opens either the
     * game 21 answer screen or the score panel.
     */
    void endGame()
    {
        if (!isPlaying)
        {
            return;
        }
        // Read before the round's results change anything; it selects the bonus and goes into the
        // analytics event.
        int levelId = PlayerManager.getInstance().getMaxLevel(gameType);

        gameConfig.lock();

        SoundManager.getInstance().stop(AppName.GAME);
        this.isPlaying = false;
        this.screen.endScene();
        this.overlay.endScene();
        this.scene.endScene();


        boolean shareSound = SoundManager.getInstance().hasLevelBonus(gameType,levelId);

        if(shareSound)
        {
            // The bonus depends on how many scores of this type are already stored. It lands in
            // score before computeStars and the best-score update.
            score += SoundManager.getInstance().getPlayBonus(PlayerManager.getInstance().countScoresOfType(gameType));
        }

        computeStars();

        overlay.dimControls();

        scene.onRoundEnd();

        if (!isTutorial)
        {
            PlayerManager.getInstance().updateBestScore(score, gameType);

        }
        // The overlay rises by a fifth of the screen height over 0.8 s while the game layers
        // leave.
        final MoveByAction slideUp = Actions.moveBy(0, this.screenHeight * 0.2f, 0.8f);
        overlay.addAction(slideUp);
            MoveToAction recTween = Actions.moveTo(0.0f, -screenHeight, 0.5f);
            MoveToAction plTween = Actions.moveTo(0.0f, -screenHeight, 0.5f);
            MoveToAction ppTween = Actions.moveTo(0.0f, -screenHeight, 0.5f);

            // Game 14's layers leave upward instead of downward.
            if(gameType == 14)
            {
                recTween = Actions.moveTo(0.0f, screenHeight, 0.5f);
                plTween = Actions.moveTo(0.0f, screenHeight, 0.5f);
                ppTween = Actions.moveTo(0.0f, screenHeight, 0.5f);
            }
            // After the scene's 0.5 s slide, stopSceneUpdates stops drawing the scene and turns
            // off its input.
            SequenceAction quit = Actions.sequence( recTween,new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    stopSceneUpdates();
                    return true;
                }
            });
            stage.addAction(plTween);

            // Outside tutorials, every game but 31 slides its popup stage and scene away and then
            // stops the scene. Tutorials fade both out in 0.2 s and never reach stopSceneUpdates.
            // Game 31 outside a tutorial leaves them in place.
            if(gameType != 31 && !isTutorial)
            {
                scene.popupStage.addAction(ppTween);
                scene.addAction(quit);
            }
            else
            {
                if(isTutorial)
                {
                    scene.popupStage.addAction(Actions.fadeOut(0.2f));
                    scene.addAction(Actions.fadeOut(0.2f));
                }
            }

            SoundManager.getInstance().play(scene.nameHash,"soundFX/tick2b.mp3", 0.4f);



        // Game 21 shows its answer first only when the scene has handed over words;
        // onContinueClicked opens the score panel afterwards.
        if(gameType == 21 && fourLetterWords != null)
        {
            gameConfig.timer.scheduleTask(new Timer.Task()
            {

                @Override
                public void run()
                {
                    showFourLettersAnswer();
                }

            }, 0.4f);
        }
        else
        {
            gameConfig.timer.scheduleTask(new Timer.Task()
            {

                @Override
                public void run()
                {
                    showScorePanel();
                }

            }, 0.4f);
        }




        if(!isTutorial)
            Analytics.getInstance().logPlayedGame("PlayGame", gameType, score,levelId,extraPoints);
}
    /**
     * Runs once the scene has slid off screen; render then skips scene.draw.
     */
    private void stopSceneUpdates()
    {
        isUpdatingScore = false;
        if (scene != null)
            scene.disableInput();
    }

    /**
     * Cancels only the shared task; taskQueue itself keeps running.
     */
    public void cancelTimeTick()
    {
       timeTickTask.cancel();

    }

    /**
     * Counts up to timeBonusLimit and then holds: with a limit of 2, the count goes from 1 to 2
     * and stays at 2. The overlay refreshes either way.
     */
    private void addExtraPoint()
    {
        if(timeBonusCount < timeBonusLimit)
        {
            timeBonusCount++;
        }
        overlay.updateLevelCount();

    }

    /**
     * Builds the 3-2-1 countdown: a faint background ring, a progress ring over it, and a circle
     * holding the number, all tinted per game type. The first countdownStep runs 0.3 s later, and
     * the countdown sound plays at 0.2 s.
     */
    void showCountdown()
    {
        if(gameType == 27)
        {
            // Game 27 also brings its overlay back to 0,0 over 0.8 s.
            MoveToAction fadeTween = Actions.moveTo(0.0f, 0.0f, 0.8f);
            overlay.addAction(fadeTween);
        }
        loaderBackground = new Image(model.loadImage("controllerImages/percentLoader.png"));
        model.placeImage(loaderBackground, "controllerImages/percentLoader.png");
        loaderBackground.setColor(levelConfig.getProgressTint(gameType));
        loaderBackground.setOrigin(1);

        loaderBackground.setScale(.6f);
        loaderBackground.getColor().a = 0.f;
        loaderBackground.rotateBy(180);

        // The ring's height is a fraction of safeBottom, and later checks override earlier ones.
        // The values are 0.5 by default, 0.76 for timed modes, 0.82 for 8, 9 and 28, 0.6 for 19,
        // 0.425 for 21, 0.63 for 27 and 7, 0.4 for 18, 0.73 for 29 and 0.7 for 40. Game 27 is
        // timed, so its 0.76 gives way to 0.63.
        loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .5f, 1);

        if(isTimedMode)
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .76f, 1);
        }
        if(isTimedMode && (gameType == 9 || gameType == 8))
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .82f, 1);
        }

        if(isTimedMode && (gameType == 19))
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .6f, 1);
        }

        if(gameType == 28)
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .82f, 1);
        }

        if(gameType == 21)
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .425f, 1);
        }
        if(gameType == 27)
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .63f, 1);
        }

        if(gameType == 7)
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .63f, 1);
        }

        if(gameType == 18)
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .4f, 1);
        }

        if(gameType == 29)
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .73f, 1);
        }



        if(gameType == 40)
        {
            loaderBackground.setPosition((float) screenWidth * .5f, (float) safeBottom * .7f, 1);
        }

        uiStage.addActor(loaderBackground);

        loaderBackground.addAction(Actions.alpha(0.3529412f,0.3f));

        loaderSprite = new ProgressCircle(model.loadImage("controllerImages/percentLoader.png"));

        // Starts at 1; the ValueTweens in countdownStep work from this value through 0.66 and 0.33
        // to 0.
        loaderSprite.setProgress(1f);
        loaderSprite.setTint(levelConfig.getProgressTint(gameType));



        loaderImage = new Image(loaderSprite);
        model.placeImage(loaderImage, "controllerImages/percentLoader.png");
        // Hidden until the first countdownStep makes it visible 0.01 s in.
        loaderImage.setVisible(false);
        loaderWidget = new Container<Image>(loaderImage);
        loaderWidget.fill();

        loaderWidget.setSize(loaderImage.getWidth(), loaderImage.getHeight());
        loaderWidget.setOrigin(loaderWidget.getWidth() / 2, loaderWidget.getHeight() / 2);
        loaderWidget.setTransform(true);
        // Centered on the background ring and turned 180 degrees like it.
        loaderWidget.setPosition(loaderBackground.getX(1), loaderBackground.getY(1), 1);
        loaderWidget.rotateBy(180);
        uiStage.addActor(loaderWidget);



        countdownCircle = new Button(new Button.ButtonStyle());

        countdownCircle.setSize(loaderBackground.getWidth() * .86f, loaderBackground.getHeight() * .86f);
        countdownCircle.setTransform(true);
        countdownCircle.setDisabled(true);

        countdownCircle.setPosition(loaderBackground.getX(1), loaderBackground.getY(1), 1);
        // Inserted before loaderBackground among uiStage's children, so it draws behind the ring.
        uiStage.getRoot().addActorBefore(loaderBackground, countdownCircle);
        countdownLabel = new Label("3", "countDownLabelStyle");
        countdownLabel.setTransform(true);
        countdownLabel.setOrigin(1);

        countdownLabel.getActor().setAlignment(1);
        countdownLabel.getActor().pack();
        countdownLabel.setColor(levelConfig.getProgressTint(gameType));

        // The label starts below the circle's bottom edge and hidden; countdownStep moves it in.
        countdownLabel.setPosition((float) countdownCircle.getWidth() / 2 - countdownLabel.getWidth() / 2, -countdownLabel.getActor().getHeight());
        countdownLabel.setVisible(false);
        countdownCircle.addActor(countdownLabel);
        Tween.to(loaderBackground, 2, 0.28f).target(1.f, 1.f)
                .ease(TweenEquations.easeOutCubic).start(this.clock);
        loaderBackground.addAction(Actions.alpha(0.3529412f,0.28f));

        gameConfig.timer.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {
                countdownStep();
            }

        }, 0.3f);

        gameConfig.timer.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {
                SoundManager.getInstance().play(scene.nameHash,"soundFX/countdown2.mp3", 0.6f);
            }

        }, 0.2f);

    }

    /**
     * updateScreenLayout, resetScreen and highlightScreen are model callbacks that only forward to
     * the background screen.
     */
    void updateScreenLayout()
    {

        screen.onExitBegin();

    }

    void resetScreen()
    {
        screen.onExitEnd();

    }
    void highlightScreen()
    {
        screen.flashBlackLong();

    }

    /**
     * Writes this round to the application's game result and to PlayerManager, then decides
     * showTaskCircles. The game level is written before and after the PlayerManager updates, so
     * the second write carries whatever those updates changed.
     */
    void saveResults()
    {
        AlrilinApplication application = this.getApp();
        application.getGameResult().setGameType(this.gameType);
        application.getGameResult().setScore(this.score);
        // extraPoints is stored as the score level here and as the best level below.
        application.getGameResult().setScoreLevel(this.extraPoints);
        PlayerManager playerManager = PlayerManager.getInstance();
        application.getGameResult().setGameLevel(playerManager.getMaxLevel(this.gameType));
        playerManager.addHighScore(this.score, this.gameType);
        playerManager.addLocalScore(this.score, this.gameType);
        playerManager.setBestLevel(this.extraPoints, this.gameType);
        playerManager.onScoreRecorded(this.score, this.gameType, this.extraPoints);
        playerManager.updateStreak();
        application.getGameResult().setGameLevel(playerManager.getMaxLevel(this.gameType));
        application.getGameResult().setLevel(playerManager.calcDifficulty(this.gameType));
        application.getGameResult().setAccuracy(this.scorePercent);

        int totalSubGames = playerManager.getCompletedDayCount(playerManager.getTodayKey());
        // The daily cap is 3; with today's reward it is 4, or 5 when today also has the extra
        // game.
        int limit = playerManager.hasRewardToday() ? (playerManager.isExtraGameToday() ? 5 : 4) : 3;
        // When O0() is true, the cap is 5 completed games whatever the limit; otherwise it is
        // limit. Either way the circles show only while the skip setting is 0. Example: limit 4,
        // O0() false and 3 completed gives true.
        if (playerManager.O0() && totalSubGames < 5)
        {
            showTaskCircles = (AppConfig.getInstance().getSettings().getSkipTaskCircles()) == 0;
        }

        if (!playerManager.O0() && totalSubGames < limit)
        {
            showTaskCircles = (AppConfig.getInstance().getSettings().getSkipTaskCircles()) == 0;
        }
        hasSavedScore = true;
    }

    void finishGame()
    {
        endGame();
    }

    /**
     * No cap or floor; the overlay refreshes its value at once.
     */
    void addScore(int x)
    {
        score += x;
        overlay.updateScoreValue();
    }
    /**
     * The definition controls exist only when FontManager.isEnglish is true, hence the null checks. The
     * score panel opens 0.2 s later.
     */
    void onContinueClicked()
    {
        // Disabling the buttons keeps a second tap from scheduling another score panel.
        continueButton.setEnabled(false);
        if(FontManager.isEnglish)
        {
            if (definitionButton != null)
            {

                definitionButton.setEnabled(false);
            }
        }

        youCouldHaveGuessedLabel.addAction(Actions.fadeOut(0.2f));
        wordLabel.addAction(Actions.fadeOut(0.2f));
        continueLabel.getActor().addAction(Actions.fadeOut(0.2f));
        continueButton.addAction(Actions.fadeOut(0.2f));


        if(FontManager.isEnglish && definitionButton != null)
        {
            if (definitionLabel != null)
            {
                definitionLabel.getActor().addAction(Actions.fadeOut(0.2f));
                definitionButton.addAction(Actions.fadeOut(0.2f));

            }
        }
        // Clearing inputEnabled also blocks the definition button's listener.
        if(scene != null && scene instanceof FourLettersScreen)
        {
            ((FourLettersScreen)scene).inputEnabled = false;
        }

        gameConfig.timer.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {
                showScorePanel();
            }

        }, 0.2f);

    }

    void resumeGameConfig()
    {
        gameConfig.setPaused(false);
    }

    /**
     * Runs tickTime now and then every second on gameConfig.timer, with a new task each call.
     * cancelTimeTick doesn't reach it, but stopTimers and skipScoreAnimation clear
     * gameConfig.timer.
     */
    void scheduleTimeTick()
    {
        gameConfig.timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                tickTime();
            }
        }, 0.0f, 1.0f);
    }

    /**
     * Returns one of three positive phrases at random.
     */
    String randomPositiveText()
    {

        int rand = RandomUtil.nextInt(3);
        final int positiveStringResource[] = {
                R.string.positive1, R.string.positive2, R.string.positive3
        };
        String positiveString = context.getString(positiveStringResource[rand]);
        return positiveString;

    }

    /**
     * Nothing is set when no answers were counted or the score is 0. In that case starCount and
     * scorePercent keep their current values, which are 0 on a fresh screen. The percent
     * truncates: 2 of 3 correct gives 66. The star count itself comes from levelConfig.getStars.
     */
    void computeStars()
    {

        int div = scene.correctCount + scene.wrongCount;
        answerCount = div;
        if(div != 0)
        {
            if(score != 0)
            {
                if (div > 0)
                {
                    // Percent of correct answers, truncated: 7 of 9 gives 77.
                    scorePercent = (int) (((float) scene.correctCount / (float) div * 100f));
                }

                if (scorePercent >= 85)
                {
                    starCount = 3;
                }
                else if (scorePercent >= 50)
                {
                    starCount = 2;
                }
                else
                {
                    starCount = 1;
                }

                starCount = levelConfig.getStars(gameType, scorePercent,div);


                // Game 31 rewrites the percent after getStars has used it. Its stars follow the
                // computed percent, while the accuracy saved later is 90 with any wrong answer,
                // 100 with ten or more correct, and 80 otherwise.
                if(gameType == 31)
                {
                    if(scene.wrongCount >= 1)
                    {
                        scorePercent = 90;
                    }
                    else if(scene.correctCount >= 10)
                    {
                        scorePercent = 100;
                    }
                    else
                    {
                        scorePercent = 80;

                    }
                }
            }
        }

    }

    /**
     * Called when the count ends, or 1.7 s after a small score fades in. A personal best leaves
     * canCloseScore to the cup, and closeScorePanel still returns early while stars or the new
     * best are animating.
     */
    void onScoreCounted()
    {
        isScoreCounting = false;
        if(!isPersonalBest)
        {
            canCloseScore = true;
        }
        closeScorePanel();

    }

    void startTimeTicker()
    {
        // The same schedule startGame uses: the shared task now and then every second.
        taskQueue.scheduleTask(timeTickTask, 0.f, 1.f);
    }

    /**
     * Stops only gameConfig.timer; taskQueue and the clock keep going.
     */
    public void stopTimers()
    {

        if(gameConfig != null && gameConfig.timer != null)
        {
            gameConfig.timer.stop();
            gameConfig.timer.clear();
        }

    }

    Label countdownLabel;
    /**
     * One step of the countdown. For 3, 2 and 1, it runs a ValueTween on the ring with the values
     * 1 and 0.66, 0.66 and 0.33, or 0.33 and 0. It then waits 0.32 s and calls itself again while
     * the number rises through the circle. At 0 it removes the label and ring, fades out the
     * background and starts the game 0.15 s later.
     */
    void countdownStep()
    {

        if (countdownValue == 0)
        {
            // Logged once, on the step that starts the game.
            Analytics.getInstance().logEvent("StartGame",gameType,0);
            countdownLabel.remove();
            countdownLabel = null;
            loaderImage.remove();
            loaderImage = null;
            loaderSprite = null;
            loaderBackground.getColor().a = 1.f;
            Tween.to(loaderBackground, 2, 0.2f).target(1.25f, 1.25f).ease(TweenEquations.easeOutCubic).start(this.clock);


            loaderBackground.addAction(Actions.fadeOut(0.2f));

            gameConfig.timer.scheduleTask(new Timer.Task()
            {

                @Override
                public void run()
                {
                    startGame();
                }

            }, 0.150f);
            return;
        }
        gameConfig.timer.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {
                loaderImage.setVisible(true);
            }

        }, 0.01f);
        // Stays null for any value other than 3, 2 or 1. The constructor sets 3, each step lowers
        // it, and 0 returns above, so only those three values reach here.
        TemporalAction value = null;
        if (countdownValue == 3)
        {
            value = new ValueTween(1f, loaderSprite, 1f, 0.66f,0.34f);
        }
        if (countdownValue == 2)
        {
            value = new ValueTween(1f, loaderSprite, 0.66f, 0.33f,0.34f);
        }
        if (countdownValue == 1)
        {
            value = new ValueTween(1f, loaderSprite, 0.33f, 0f,0.34f);
        }

        value.setInterpolation(Interpolation.pow3Out);
        SequenceAction seq = Actions.sequence(value, Actions.delay(0.32f), new Action()
        {
            @Override
            public boolean act(float delta)
            {
                countdownStep();
                return true;
            }
        });
        loaderImage.addAction(seq);
        // Shows the value before the decrement below.
        countdownLabel.getActor().setText(String.format(Locale.ENGLISH,"%d", countdownValue));
        countdownLabel.pack();
        // Lowered before the label is placed, so the extra left shift for the new value 0 lands on
        // the step that shows 1.
        countdownValue--;
        // Tweens left on the label from the previous step are killed before the new timeline
        // starts.
        clock.killTarget(countdownLabel);
        countdownLabel.setVisible(true);
        countdownLabel.setPosition((float) countdownCircle.getWidth() / 2 - countdownLabel.getWidth() / 2 - ((countdownValue == 0) ? countdownLabel.getActor().getWidth() * 0.2f : 0f), -countdownLabel.getHeight(), 4);

        // first and third aim at the label's left x. Their y targets are 52% of the circle height
        // less half the label, then the full circle height, and second is pushed between them in
        // the sequence.
        Tween first = Tween.to(countdownLabel, 1, 0.13f)
                .target(countdownLabel.getX(8), (float) countdownCircle.getHeight() * 0.52f - (float) countdownLabel.getHeight() / 2)
                .ease(TweenEquations.easeOutCubic);
        Tween second = Tween.to(countdownLabel, -1, 0.4f)
                ;
        Tween third = Tween.to(countdownLabel, 1, 0.13f)
                .target(countdownLabel.getX(8), (float) countdownCircle.getHeight())
                .ease(TweenEquations.easeInCubic);
        Timeline.createSequence().push(first).push(second).push(third).start(this.clock);

    }

    void allowClose()
    {
        canCloseScore = true;
    }

    void onScoreMoved(){

    }

    /**
     * Brings the layers in, then starts the round. With usesSlideIn, the scene and popup stage
     * jump one screen height down, turn opaque and move to 0,0 over 0.25 s, and onSceneShown runs
     * when the scene arrives. Without it, they become opaque in place and onSceneShown runs at
     * once.
     */
    void slideGameIn()
    {

        MoveToAction slide = Actions.moveTo(.0f, 0.f, .25f);
        MoveToAction normal = Actions.moveTo(0.f, 0.f, .25f);

        /* Scene */
        if (usesSlideIn)
        {
            scene.addAction(
                    Actions.sequence(
                    Actions.moveTo(.0f, -screenHeight, .0f), new Action()
                    {
                        @Override
                        public boolean act(float delta)
                        {
                            scene.getRoot().getColor().a = 1.f;
                            return true;
                        }
                    }, slide, new Action()
                    {
                        @Override
                        public boolean act(float delta)
                        {
                            scene.onSceneShown();

                            return true;
                        }
                    }));

            /* Game stage */
            scene.popupStage.addAction(Actions.sequence(Actions.moveTo(.0f, -screenHeight, .0f), new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    scene.popupStage.getRoot().getColor().a = 1.f;
                    return true;
                }
            }, normal));

            /* Overlay */
            if(gameType != 27)
            {
                // Game 27's overlay is not slid in here.
                showOverlay();
            }

        }
        else
        {
            scene.getRoot().getColor().a = 1.f;
            scene.popupStage.getRoot().getColor().a = 1.f;
            scene.onSceneShown();
            if(gameType != 27)
            {
                showOverlay();

            }
        }

            // This runs as soon as the actions are attached, not after they end. Tutorials start
            // with no countdown, and games 14, 25 and 30 start directly after showNow(). Game 27 hands
            // off to scene.startWithoutCountdown(), and the rest show the scene and the countdown through postTask.
            screen.onEnterBegin();
            if (isTutorial)
            {
                startGame();
            }
            else
            {
                if(gameType == 14 || gameType == 25 ||gameType == 30 )
                {
                    gameConfig.showNow();
                    startGame();
                    return;
                }
                if(gameType == 27)
                {
                    scene.startWithoutCountdown();
                    return;
                }

                // Invoke scene & countdown
                gameConfig.timer.postTask(new Timer.Task()
                {

                    @Override
                    public void run()
                    {

                        // postTask runs these on the timer's next update rather than now, after
                        // the slide actions above were attached.
                        scene.show();
                        showCountdown();
                    }

                });

            }

    }
    private void showOverlay()
    {
        slideOverlay(false);
    }

    /**
     * Stops every score animation, shows the finished panel, then closes at once; the caller has
     * set isSkipPressed, which lets closeScorePanel pass.
     */
    void skipToEnd()
    {

        skipScoreAnimation();
        closeScorePanel();
    }

    /**
     * Shows the finished panel and closes 1.1 s later. A new Timer is used because
     * skipScoreAnimation has just stopped and cleared gameConfig.timer; the task stops that new
     * timer when it fires. isScoreSkipped, set by the caller, lets closeScorePanel pass.
     */
    void skipScoreCounting()
    {
        showSkipLabel();
        canCloseScore = true;
        skipScoreAnimation();
        final Timer t = new Timer();
        t.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {
                t.stop();
                closeScorePanel();
            }

        }, 1.1f);
    }

    /**
     * Moves the scene and background screen roots to y and the overlay root to a fifth of the
     * screen height, each over 0.3 s. Game 44 leaves its background screen where it is.
     * resetPositions moves all three back to 0.
     */
    void moveLayers(float y)
    {


        MoveToAction scoreAction = Actions.moveToAligned(0.f, y, 1, 0.3f);
        this.scene.getRoot().addAction(scoreAction);

        MoveToAction holderAction = Actions.moveToAligned(0.f, y, 1, 0.3f);

        if(gameType != 44)
        {
            screen.getRoot().addAction(holderAction);
        }
        MoveToAction gameAction = Actions.moveToAligned(0.f, screenHeight * 0.2f, 1, 0.3f);
        this.overlay.getRoot().addAction(gameAction);

    }
    /**
     * Caps at the max given, not at maxTime: timeLeft 25, x 10 and max 30 give 30.
     */
    void addTimeCapped(int x, int max)
    {
        if(timeLeft + x > max)
        {
            timeLeft = max;
        }
        else
        {
            timeLeft += x;
        }
        overlay.updateTimer();
    }

    /**
     * Caps at maxTime: with maxTime 60, timeLeft 55 plus 10 gives 60, while 40 plus 10 gives 50.
     */
    void addTime(int x)
    {
        if(timeLeft + x > maxTime)
        {
            timeLeft = maxTime;
        }
        else
        {
            timeLeft += x;
        }
        overlay.updateTimer();
    }

    /**
     * Adds the upper-case tap-to-skip hint once, near the bottom at a tenth of the screen height,
     * fading to a partial alpha.
     */
    void showSkipLabel()
    {
        if(skipLabel != null)
        {
            return;
        }
        skipLabel = new Label(context.getString(R.string.tap_to_skip).toUpperCase(), "skipLabelStyle", 1.28f);



        skipLabel.setTransform(true);
        skipLabel.setOrigin(1);


        skipLabel.getActor().pack();


        skipLabel.getActor().setColor(ColorPalette.white());
        skipLabel.setPosition((float) screenWidth * .5f, (float) screenHeight * .1f, 1);
        skipLabel.getColor().a = 0.f;
        uiStage.addActor(skipLabel);
        skipLabel.addAction(Actions.alpha(0.9019608f,0.2f));
    }

    /**
     * The cup sits at the panel's top edge and starts at scale 0; animateCup brings it in, and
     * skipScoreAnimation sets it straight to 1.
     */
    private void showCup()
    {
        cupImage = new Image(model.loadImage("game/scoreCup.png"));
        model.placeImage(cupImage, "game/scoreCup.png");

        cupImage.setPosition((float) screenWidth * .5f, scorePanel.getY(1) + scorePanel.getHeight() * .5f, 1);
        cupImage.setOrigin(1);
        cupImage.setScale(0.f);
        uiStage.addActor(cupImage);

    }
    /**
     * Also starts at scale 0; animateNewBest brings it in, and skipScoreAnimation sets it straight
     * to 1.
     */
    private void showNewBestBanner()
    {
        newBestBanner = new Image(model.loadImage("game/scoreNewBest.png"));
        newBestBanner.setColor(ColorPalette.rgb(255.0f, 112.0f, 18.0f));

        newBestBanner.setPosition((float) screenWidth * .5f, scorePanel.getY(1) + scorePanel.getHeight() * .16f, 1);
        newBestBanner.setOrigin(1);
        newBestBanner.setScale(0.f);
        uiStage.addActor(newBestBanner);
    }
    private void showNewBestLabel()
    {
        newBestLabel = new Label(context.getString(R.string.new_best), "bestScoreStyle");
        newBestLabel.setTransform(true);
        newBestLabel.setOrigin(1);
        newBestLabel.getActor().pack();
        newBestLabel.getActor().setColor(ColorPalette.white());
        newBestLabel.setScale(0.f);
        // Centered on the banner and raised by 1% of the banner height for non-English text. The
        // banner must exist first.
        newBestLabel.setPosition(newBestBanner.getX(1), newBestBanner.getY(1) + (!FontManager.isEnglish ? newBestBanner.getHeight() * 0.01f : 0.f), 1);
        uiStage.addActor(newBestLabel);
    }
    /**
     * Takes 3 seconds and shows the −3 mark. At 0 or below, the round ends before the tick is
     * stopped. timeLeft may go below 0 here; for example, 2 becomes −1.
     */
    private void penalizeTime()
    {
        overlay.showMinus3();
        int buffer = 3;
        timeLeft -= buffer;
        if (timeLeft <= 0)
        {
            endGame();
            if (taskQueue != null)
            {
                timeTickTask.cancel();
                taskQueue.stop();
                taskQueue.clear();
            }
        }
    }
    /**
     * Flies a filled star from below the panel into its outline. It starts at 3.5 times size near
     * the bottom, then moves to the outline's center and shrinks over 0.3 s. It then bursts and
     * eases to the outline's scale over 0.2 s. The star that completes starCount schedules
     * onStarsShown 1.5 s later, or 0.8 s later for a personal best.
     */
    private void flyStarIn(final Image img, final Image neboula)
    {
        img.setScale(3.5f);

        // Start x as a share of screen width: 0.1 for the left star, 0.9 for the right and 0.5
        // otherwise.
        float bitStartX = 0.5f;

        if(img == starFilledLeft)
        {
            bitStartX = 0.1f;

        }
        else if (img == starFilledRight)
        {
            bitStartX = 0.9f;
        }

        img.setPosition(screenWidth * bitStartX, safeBottom * 1.1f, 1);
        AlphaAction hide = Actions.fadeIn(0.15f);

        Timeline tline2 = Timeline.createParallel();

        final Tween img2Pos = Tween.to(img, 1, 0.3f).target((float) neboula.getX(1) - (float) img.getWidth() / 2f, (float) neboula.getY(1) - (float) img.getHeight() / 2f).ease(TweenEquations.easeInCubic);

        final Tween img2Scale = Tween.to(img, 2, 0.3f).target(0.7f, 0.7f).ease(TweenEquations.easeInCubic);

        Timeline tline = tline2.push(img2Pos).push(img2Scale);
        final Tween backToNC = Tween.to(img, 2, 0.2f).target(neboula.getScaleX(), neboula.getScaleY()).ease(TweenEquations.easeOutCubic);
        final Tween showFX = Tween.call((type, target) ->
        {
            playStarEffect(img, neboula.getScaleX());
        });

        Timeline.createSequence().push(tline).push(showFX).push(backToNC).start(this.clock);
        img.addAction(hide);

        float waitTime = 1.5f;
        if(isPersonalBest)
        {
            waitTime = 0.8f;
        }

        // The left star ends the reveal for one star, the center for two and the right for three,
        // matching the order revealStars uses.
        if (img == starFilledLeft)
        {
            if (starCount == 1)
            {
                gameConfig.timer.scheduleTask(new Timer.Task()
                {

                    @Override
                    public void run()
                    {
                        onStarsShown();
                    }

                }, waitTime);

            }
        }
        else if (img == starFilledCenter)
        {
            if (starCount == 2)
            {
                gameConfig.timer.scheduleTask(new Timer.Task()
                {

                    @Override
                    public void run()
                    {
                        onStarsShown();
                    }

                }, waitTime);

            }
        }
        else if (img == starFilledRight)
        {
            if (starCount == 3)
            {
                gameConfig.timer.scheduleTask(new Timer.Task()
                {

                    @Override
                    public void run()
                    {
                        onStarsShown();
                    }

                }, waitTime);
            }
        }


    }


    /**
     * Unlike the side stars, no rotation is copied, since the center outline is not rotated.
     */
    private void showStarFilledCenter()
    {
        starFilledCenter = new Image(model.loadImage("game/scoreStar.png"));
        model.placeImage(starFilledCenter, "game/scoreStar.png");
        starFilledCenter.setOrigin(1);
        starFilledCenter.setScale(starOutlineCenter.getScaleX());
        starFilledCenter.getColor().a = 0.f;
        uiStage.addActor(starFilledCenter);
    }

    /**
     * Snaps the star onto its outline at full alpha with no animation; used when the animation is
     * skipped.
     */
    private void placeStar(final Image img, final Image neboula)
    {

        img.setPosition(neboula.getX(1), neboula.getY(1), 1);


        img.getColor().a = 1.f;

    }

    private void showStarFilledRight()
    {
        starFilledRight = new Image(model.loadImage("game/scoreStar.png"));
        model.placeImage(starFilledRight, "game/scoreStar.png");
        starFilledRight.setOrigin(1);
        starFilledRight.setScale(starOutlineRight.getScaleX());
        starFilledRight.getColor().a = 0.f;
        starFilledRight.setRotation(starOutlineRight.getRotation());
        uiStage.addActor(starFilledRight);
    }
    private void onScoreShown()
    {
    }
    /**
     * Returns if the count was already skipped. The task is cancelled before scheduling so it is
     * never queued twice.
     */
    private void startScoreCounting()
    {
        if(isScoreSkipped)
        {
            return;
        }
        SoundManager.getInstance().play(AppName.GAME,"soundFX/counter.mp3", 1.0f);
        scoreCountTask.cancel();
        gameConfig.timer.scheduleTask(scoreCountTask, 0.0f, 0.02f);
    }

    private void refreshScreen()
    {

        screen.showOverlay();
    }

    /**
     * Clearing starsAnimating lets closeScorePanel's gate pass. A personal best goes on to the
     * new-best animation; any other result allows closing and closes now.
     */
    private void onStarsShown()
    {

        starsAnimating = false;

            if(isPersonalBest)
            {
                showNewBest();
            }
            else
            {
                canCloseScore = true;
                closeScorePanel();
            }
    }
    /**
     * The last step of a personal best: clears newBestAnimating, allows closing and closes.
     */
    private void onCupShown()
    {
        newBestAnimating = false;

        canCloseScore = true;
            closeScorePanel();
    }

    /**
     * True from animateScoreIn (outside tutorials) until onScoreCounted; closeScorePanel waits for
     * it unless a skip flag is set.
     */
    boolean isScoreCounting;

    private void revealCenterStar()
    {

        // After a skip, skipScoreAnimation has already placed the stars, so a late reveal does
        // nothing.
        if(isScoreSkipped)
        {
            return;
        }
        showStarFilledCenter();
        flyStarIn(starFilledCenter, starOutlineCenter);
    }

    private void revealLeftStar()
    {
        if(isScoreSkipped)
        {
            return;
        }
        showStarFilledLeft();
        flyStarIn(starFilledLeft, starOutlineLeft);
    }

    private void revealRightStar()
    {
        if(isScoreSkipped)
        {
            return;
        }
        showStarFilledRight();
        flyStarIn(starFilledRight, starOutlineRight);
    }

    /**
     * Plays the sound for the count and reveals the left star now, the center 0.3 s later and the
     * right 0.6 s later, as starCount needs. Any other count sets starsAnimating and reveals
     * nothing.
     */
    private void revealStars()
    {
        starsAnimating = true;
        if (starCount == 1)
        {
            SoundManager.getInstance().play(AppName.GAME, "soundFX/one_star.mp3", 1.0f);
            revealLeftStar();
            return;
        }
        if (starCount == 2)
        {
            SoundManager.getInstance().play(AppName.GAME, "soundFX/two_stars.mp3", 1.0f);
            revealLeftStar();
            gameConfig.timer.scheduleTask(new Timer.Task()
            {
                @Override
                public void run()
                {
                    revealCenterStar();
                }
            }, 0.3f);
            return;
        }
        if (starCount == 3)
        {
            SoundManager.getInstance().play(AppName.GAME, "soundFX/three_stars.mp3", 1.0f);
            revealLeftStar();
            gameConfig.timer.scheduleTask(new Timer.Task()
            {
                @Override
                public void run()
                {
                    revealCenterStar();
                }
            }, 0.3f);
            gameConfig.timer.scheduleTask(new Timer.Task()
            {
                @Override
                public void run()
                {
                    revealRightStar();
                }
            }, 0.6f);
        }
    }

    /**
     * Undoes moveLayers: the scene, background screen and overlay roots move back to 0 over 0.3 s.
     */
    void resetPositions()
    {
        MoveToAction sceneAction = Actions.moveToAligned(0.f, 0.f, 1, 0.3f);
        scene.getRoot().addAction(sceneAction);
        MoveToAction screenAction = Actions.moveToAligned(0.f, 0.f, 1, 0.3f);
        screen.getRoot().addAction(screenAction);
        MoveToAction overlayAction = Actions.moveToAligned(0.f, 0.f, 1, 0.3f);
        overlay.getRoot().addAction(overlayAction);
    }

    /**
     * Deducts only when the score covers the cost, so the score never drops below 0 here; the
     * penalty mark shows either way. Score 50 and cost 80 leave 50. The overlay's value refreshes
     * 0.7 s later.
     */
    public void spendPoints(int cost)
    {
        if (score >= cost)
        {
            score -= cost;
            gameConfig.timer.scheduleTask(new Timer.Task()
            {
                @Override
                public void run()
                {
                    overlay.updateScoreValue();
                }
            }, 0.7f);
        }
        overlay.showPenalty(cost);
    }

    void openDefinition(String word)
    {
        Analytics.getInstance().logWordEvent("OpenFourLettersDefinition", word.toLowerCase(), gameType);
        // Opens DefinitionDialog through the host activity's fragment manager; the word was logged
        // in lower case first.
        DefinitionDialog.forWord(word, null, gameType).show(model.getHost().getActivity().getFragmentManager(), "");
    }

    /**
     * Runs when the panel has settled. In tutorials, the message fades in and the panel closes 1.5
     * s later. Scores under 300 fade in, allow closing and call onScoreCounted after 1.7 s; higher
     * scores start the counter 0.4 s later. Outside tutorials, the outlines rise and fade in and
     * the stars follow at 0.32 s. A best with no stars goes to showNewBest at 0.9 s.
     */
    public void animateScoreIn()
    {
        if (!isTutorial)
        {
            showSkipLabel();
        }
        gameConfig.timer.scheduleTask(new Timer.Task()
        {
            @Override
            public void run()
            {
                onScoreShown();
            }
        }, 0.4f);
        AlphaAction titleFadeIn = Actions.fadeIn(0.3f);
        scoreTitleLabel.getActor().addAction(titleFadeIn);
        DelayAction delay = Actions.delay(0.3f);
        SequenceAction valueAction;
        if (isTutorial)
        {
            valueAction = Actions.sequence(delay, Actions.fadeIn(0.3f), Actions.delay(1.5f), new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    closeScorePanel();
                    return true;
                }
            });
        }
        else
        {
            isScoreCounting = true;
            AlphaAction valueFadeIn = Actions.fadeIn(0.3f);
            DelayAction wait = Actions.delay(1.7f);
            if (score < 300)
            {
                valueAction = Actions.sequence(delay, valueFadeIn, new Action()
                {
                    @Override
                    public boolean act(float delta)
                    {
                        allowClose();
                        return true;
                    }
                }, wait, new Action()
                {
                    @Override
                    public boolean act(float delta)
                    {
                        onScoreCounted();
                        return true;
                    }
                });
            }
            else
            {
                canSkipCounting = true;
                valueAction = Actions.sequence(delay, valueFadeIn);
                gameConfig.timer.scheduleTask(new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        startScoreCounting();
                    }
                }, 0.4f);
            }
        }
        scoreValueLabel.getActor().addAction(valueAction);
        if (!isTutorial)
        {
            showStarOutlineCenter();
            showStarOutlineLeft();
            showStarOutlineRight();
            Vector2 centerPosition = new Vector2(starOutlineCenter.getX(1), starOutlineCenter.getY(1));
            Vector2 leftPosition = new Vector2(starOutlineLeft.getX(1), starOutlineLeft.getY(1));
            Vector2 rightPosition = new Vector2(starOutlineRight.getX(1), starOutlineRight.getY(1));
            // Each outline is dropped by twice its height (scaled for the side ones), then moved
            // back to the position saved above as it fades in.
            starOutlineCenter.setPosition(starOutlineCenter.getX(1), starOutlineCenter.getY(1) - starOutlineCenter.getHeight() * 2.0f, 1);
            starOutlineLeft.setPosition(starOutlineLeft.getX(1), starOutlineLeft.getY(1) - starOutlineLeft.getHeight() * starOutlineLeft.getScaleX() * 2.0f, 1);
            starOutlineRight.setPosition(starOutlineRight.getX(1), starOutlineRight.getY(1) - starOutlineRight.getHeight() * starOutlineRight.getScaleX() * 2.0f, 1);
            starOutlineCenter.addAction(Actions.alpha(0.47058824f, 0.3f));
            starOutlineLeft.addAction(Actions.alpha(0.47058824f, 0.3f));
            starOutlineRight.addAction(Actions.alpha(0.47058824f, 0.3f));
            starOutlineCenter.addAction(Actions.moveToAligned(centerPosition.x, centerPosition.y, 1, 0.3f));
            starOutlineLeft.addAction(Actions.moveToAligned(leftPosition.x, rightPosition.y, 1, 0.3f));
            starOutlineRight.addAction(Actions.moveToAligned(rightPosition.x, rightPosition.y, 1, 0.3f));
            if (starCount > 0)
            {
                gameConfig.timer.scheduleTask(new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        revealStars();
                    }
                }, 0.32f);
            }
            // With stars, showNewBest is reached through onStarsShown instead.
            if (starCount == 0 && isPersonalBest)
            {
                newBestAnimating = true;
                gameConfig.timer.scheduleTask(new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        showNewBest();
                    }
                }, 0.9f);
            }
        }
    }

    /**
     * Adds one step per tick and clamps at the score. Continuing the 2000 example, 656 plus 12
     * steps of 112 reaches 2000. That tick schedules onScoreCounted 1.7 s later and cancels the
     * task.
     */
    void countScoreStep()
    {
        displayedScore += scoreIncrement;
        boolean stillCounting;
        if (displayedScore >= score)
        {
            displayedScore = score;
            stillCounting = false;
        }
        else
        {
            stillCounting = true;
        }
        // After a skip, the final score shows and the task stops without scheduling
        // onScoreCounted, since the skip path closes the panel itself.
        if (isScoreSkipped)
        {
            displayedScore = score;
        }
        // English grouping: 2000 shows as 2,000.
        String scoreText = NumberFormat.getNumberInstance(Locale.ENGLISH).format((double) displayedScore);
        scoreValueLabel.getActor().setText(scoreText);
        if (isScoreSkipped)
        {
            scoreCountTask.cancel();
            return;
        }
        if (!stillCounting)
        {
            gameConfig.timer.scheduleTask(new Timer.Task()
            {
                @Override
                public void run()
                {
                    onScoreCounted();
                }
            }, 1.7f);
            if (scoreCountTask != null)
            {
                scoreCountTask.cancel();
            }
        }
    }

    /**
     * Builds the score panel: sets isPersonalBest, resets bursts and glows, and places the title
     * and value relative to the panel. It then moves the panel up from below to 55% of safeBottom
     * and back to 50% before animateScoreIn. Outside tutorials, it also enables skipping and adds
     * the white veil.
     */
    public void showScorePanel()
    {
        // Checked before finishRound saves the score, and a score of 0 never counts as a best.
        if (PlayerManager.getInstance().isBestScore(score, gameType) && score != 0)
        {
            isPersonalBest = true;
        }
        pendingActions = new Array<>();
        starGlows = new ArrayList<Image>();
        screen.onEnterEnd();
        scorePanel = new Image(model.loadImage("game/scoreRec.png"));
        model.placeImage(scorePanel, "game/scoreRec.png");
        scorePanel.setColor(ColorPalette.white());
        scorePanel.setPosition((float) screenWidth * .5f, (float) safeBottom * .5f, 1);
        uiStage.addActor(scorePanel);
        Locale locale = Locale.ENGLISH;
        String.format(locale, "%s! %s", randomPositiveText(), context.getString(R.string.your_score_is));
        if (score == 0)
        {
            String.format(locale, "%s", context.getString(R.string.your_score_is));
        }
        String finalScoreText = String.format(locale, "%s", context.getString(R.string.final_score));
        String titleText = isTutorial ? context.getString(R.string.you_finished_the_tutorial) : finalScoreText;
        scoreTitleLabel = new Label(titleText, "scoreTitleLabelStyle");
        scoreTitleLabel.setColor(!isTutorial ? ColorPalette.rgb(127.0f, 133.0f, 155.0f) : ColorPalette.rgb(2.0f, 118.0f, 198.0f));
        scoreTitleLabel.setPosition((float) screenWidth * .5f, scorePanel.getY(1) + scorePanel.getHeight() * .16f);
        if (FontManager.isEnglish)
        {
            scoreTitleLabel.setPosition((float) screenWidth * .5f, scorePanel.getY(1) + scorePanel.getHeight() * .12f);
        }
        scoreTitleLabel.getActor().getColor().a = 0.f;
        uiStage.addActor(scoreTitleLabel);
        // Sets displayedScore, which is the value the label starts with.
        prepareScoreCounter();
        String scoreText = NumberFormat.getNumberInstance(locale).format((double) displayedScore);
        boolean isNumeric;
        if (isTutorial)
        {
            scoreText = context.getString(R.string.game_will_start);
            isNumeric = false;
        }
        else
        {
            isNumeric = true;
        }
        scoreValueLabel = new Label("", "scoreValueLabelStyle");
        scoreValueLabel.setText(scoreText, false, isNumeric);
        scoreValueLabel.setTransform(true);
        scoreValueLabel.setOrigin(1);
        scoreValueLabel.getActor().setColor(ColorPalette.rgb(0.0f, 9.0f, 61.0f));
        scoreValueLabel.setPosition((float) screenWidth * .5f, scorePanel.getY(1) - scorePanel.getHeight() * .12f, 1);
        scoreValueLabel.getActor().getColor().a = 0.f;
        if (isTutorial)
        {
            scoreValueLabel.setPosition((float) screenWidth * .5f, scorePanel.getY(1) - scorePanel.getHeight() * .2f, 1);
        }
        uiStage.addActor(scoreValueLabel);
        // The panel sat at its final place only so the labels could be positioned from it. It now
        // moves below the screen before the tweens bring it back.
        scorePanel.setPosition((float) screenWidth * .5f, -scorePanel.getHeight() * 1.5f, 1);
        Tween overshoot = Tween.to(scorePanel, 1, 0.3f).target(scorePanel.getX(), safeBottom * .55f - scorePanel.getHeight() / 2f).ease(TweenEquations.easeInCubic);
        Tween settle = Tween.to(scorePanel, 1, 0.3f).target(scorePanel.getX(), safeBottom * .5f - scorePanel.getHeight() / 2f).ease(TweenEquations.easeOutCubic);
        Timeline.createSequence().push(overshoot).push(settle).push(Tween.call((type, target) -> animateScoreIn())).start(this.clock);
        onScoreMoved();
        if (!isTutorial)
        {
            canSkipCounting = true;
            canSkipScore = true;
            showWhiteLayer();
        }
    }

    void startScreen()
    {
        screen.toggleTint();
    }

    /**
     * Marks the round as playing, shows the layers and starts the round in the scene; outside
     * tutorials, the overlay is shown too.
     */
    void startGame()
    {
        isPlaying = true;
        screen.show();
        overlay.show();
        scene.show();
        scene.onRoundStart();
        if (!isTutorial)
        {
            overlay.onShow();
            // No per-second tick for tutorials, untimed games, or games 14, 29 and 30.
            // Nor for 7, the trail game as 29 is: its scene starts the tick itself (TrailScreen).
            if (gameType != 14 && gameType != 30 && gameType != 29 && gameType != 7 && hasTimeLimit)
            {
                taskQueue.scheduleTask(timeTickTask, 0.0f, 1.0f);
            }
        }
    }

    /**
     * Runs at most once. It passes when a skip happened, or when counting, stars and new-best
     * animations have all ended; any other call returns, and a later one tries again. Example:
     * with the count done but stars still flying, it returns, and onStarsShown calls it again. It
     * fades the labels, moves the panel to 55% of safeBottom and then below the screen, shrinks
     * stars and cup, fades the banner and skip label, and ends with onScoreClosed.
     */
    private void closeScorePanel()
    {
        if (isClosingScore || !(isScoreSkipped || isSkipPressed || !isScoreCounting && !starsAnimating && !newBestAnimating))
        {
            return;
        }

        // Set before any animation so taps and later callbacks see the close in progress.
        isClosingScore = true;

        AlphaAction action = Actions.fadeOut(0.4f);
        scoreTitleLabel.getActor().addAction(action);

        AlphaAction action2 = Actions.fadeOut(0.4f);
        scoreValueLabel.getActor().addAction(action2);

        Tween loffTween = Tween.to(scorePanel, 1, 0.3f).target(scorePanel.getX(), safeBottom * .55f - (float) scorePanel.getHeight()/2);

        Tween loffTweenEased = loffTween.ease(TweenEquations.easeInCubic);

        Tween backQUp = Tween.to(scorePanel, 1, 0.2f).target(scorePanel.getX(), -scorePanel.getHeight() * 1.5f).ease(TweenEquations.easeOutCubic);
        if(isTutorial)
        {
            Timeline.createSequence().push(Tween.to(scorePanel, -1, 0.2f)).push(loffTweenEased).push(Tween.call((type, target) -> onScoreMoved())).push(backQUp).push(Tween.call((type,target)->onScoreClosed())).start(this.clock);

        }
        else
        {
            Timeline.createSequence().push(Tween.to(scorePanel, -1, 0.2f)).push(loffTweenEased).push(Tween.call((type, target) -> onScoreMoved())).push(backQUp).push(Tween.call((type,target)->onScoreClosed())).start(this.clock);

        }
        if(starOutlineCenter != null)
            Tween.to(starOutlineCenter, 2, 0.4f).target(0.f, 0.f).ease(TweenEquations.easeInCubic).start(this.clock);
        if(starOutlineCenter != null)
            Tween.to(starOutlineCenter, 2, 0.4f).target(0.f, 0.f).ease(TweenEquations.easeInCubic).start(this.clock);

        if(starOutlineLeft != null)
            Tween.to(starOutlineLeft, 2, 0.4f).target(0.f, 0.f).ease(TweenEquations.easeInCubic).start(this.clock);

        if(starOutlineRight != null)
            Tween.to(starOutlineRight, 2, 0.4f).target(0.f, 0.f).ease(TweenEquations.easeInCubic).start(this.clock);

        if(starFilledCenter != null)
            Tween.to(starFilledCenter, 2, 0.4f).target(0.f, 0.f).ease(TweenEquations.easeInCubic).start(this.clock);

        if(starFilledLeft != null)
            Tween.to(starFilledLeft, 2, 0.4f).target(0.f, 0.f).ease(TweenEquations.easeInCubic).start(this.clock);


        if(starFilledRight != null)
            Tween.to(starFilledRight, 2, 0.4f).target(0.f, 0.f).ease(TweenEquations.easeInCubic).start(this.clock);

        if(cupImage != null)
            Tween.to(cupImage, 2, 0.4f).target(0.f, 0.f).ease(TweenEquations.easeInCubic).start(this.clock);
        if(newBestBanner != null)
            newBestBanner.addAction(Actions.fadeOut(0.4f));
            if(newBestLabel != null)
                newBestLabel.getActor().addAction(Actions.fadeOut(0.4f));
        if(skipLabel != null)
            skipLabel.addAction(Actions.fadeOut(0.2f));
    }
    /**
     * Tutorials end through config.g and config.k. Otherwise, with FontManager.isEnglish set and reports
     * enabled, some games open the end game view when their list has content. finishRound is not
     * called on that path.
     */
    private void onScoreClosed()
    {
        boolean tutorial = isTutorial;
        if(tutorial)
        {

            // Tutorials hand back to config here, so finishRound and saveResults never run for
            // them.
            config.startGame(true);
            config.showLoading();

            return;
        }

        // Content reports need English text and the disable-all setting at 0.
        int temp = AppConfig.getInstance().getSettings().getDisableAllReports();
        boolean canShow = false;

        if(FontManager.isEnglish && temp == 0)
        {
            // Games 25 and 37 always open the end game view, the others only when there is content for it
            switch(gameType)
            {
                case 16:
                    // Game 16 opens the view only when correct cities are recorded.
                    canShow = InstallTracker.getInstance().getCorrectCities().size() > 0;
                    break;

                case 25:
                case 37:
                case 41:
                    canShow = InstallTracker.getInstance().getMissedCities().size() > 0 || gameType != 41;
                    break;

                case 21:
                case 33:
                case 38:
                case 40:
                case 43:
                case 44:
                case 45:
                    canShow = ContentReportCache.getInstance().getReportItems().size() > 0;
                    break;

                default:
                    break;
            }
        }

        if(canShow)
        {
            // The listener is subscribed before the view opens so it is in place for
            // END_GAME_VIEW.
            EventBus.getInstance().subscribe(EventBus.EventType.END_GAME_VIEW, endGameViewListener);


            config.showContentReport(this.gameType);
            return;
        }

        Logger.log("Tut", "update score");

        finishRound();
    }

    /**
     * Subscribes the finish listener, saves the results unless already saved, disposes this
     * screen, then records the play and picks the next activity. On the first play of this type
     * today, GameCompleteActivity opens when task circles show. Otherwise OnScoreActivity opens
     * with the game type, which is also the path for a repeat play. Pending scores are sent and
     * reminders rescheduled in every case.
     */
    final void finishRound()
    {
        EventBus.getInstance().subscribe(EventBus.EventType.FINISH_GAME, finishGameListener);
        if (!hasSavedScore)
        {
            saveResults();
        }
        hasSavedScore = false;
        PlayerManager playerManager = PlayerManager.getInstance();
        // Disposing stops gameConfig.timer and the stages; the activity starts below are posted
        // and run later.
        dispose();
        if (!playerManager.hasPlayedGameToday(gameType))
        {
            playerManager.recordPlayedGame(gameType, playerManager.getTodayKey());
            playerManager.incrementDayCount();
            playerManager.grantEarlyExtraReward(false);
            if (showTaskCircles)
            {
                int completedParts = playerManager.getCompletedDayCount(playerManager.getTodayKey());
                // The first-workout part event fires only while at most one day is completed and
                // at most one date has been played.
                if (playerManager.countCompletedDays() <= 1 && playerManager.getPlayedDates2().size() <= 1)
                {
                    String eventName = String.format(Locale.ENGLISH, "FinishFirstWorkoutPart%d", completedParts);
                    Analytics.getInstance().logEvent(eventName, gameType, 0);
                }
                int limit = playerManager.hasRewardToday() ? (playerManager.isExtraGameToday() ? 5 : 4) : 3;
                Analytics.getInstance().logEvent("CompleteWorkoutPart", completedParts);
                // A workout ends at 5 completed parts, or at limit when O0() is false. Example:
                // with today's reward but no extra game, limit is 4, so 4 parts finish it.
                if (completedParts >= 5 || !playerManager.O0() && completedParts >= limit)
                {
                    Analytics.getInstance().logEvent("FinishWorkout");
                    PlayerManager.getInstance().refreshStreak(config.getActivity(), false);
                    if (playerManager.countCompletedDays() == 1)
                    {
                        Analytics.getInstance().logEvent("FinishFirstWorkoutEver");
                        if (playerManager.O0())
                        {
                            Analytics.getInstance().logEvent("FinishSubscribedFirstWorkoutEver");
                        }
                    }
                    int workoutDays = playerManager.countCompletedDays();
                    // Day milestone events fire for days 2 to 7 and then 10, 14, 20, 30, 45, 60,
                    // 75 and 90; the subscribed variant fires only up to day 7.
                    if (workoutDays >= 2 && workoutDays <= 7 || workoutDays == 10 || workoutDays == 14 || workoutDays == 20
                            || workoutDays == 30 || workoutDays == 45 || workoutDays == 60 || workoutDays == 75 || workoutDays == 90)
                    {
                        Locale locale = Locale.ENGLISH;
                        String dayEvent = String.format(locale, "FinishWorkoutDay%d", workoutDays);
                        Analytics.getInstance().logEvent(dayEvent);
                        if (playerManager.O0() && workoutDays <= 7)
                        {
                            String subscribedDayEvent = String.format(locale, "FinishSubscribedWorkoutDay%d", workoutDays);
                            Analytics.getInstance().logEvent(subscribedDayEvent);
                        }
                    }
                }
                // startActivity goes through the UI thread here and through config's handler in
                // the other branches.
                config.getActivity().runOnUiThread(() -> context.startActivity(new Intent(context, GameCompleteActivity.class)));
            }
            else
            {
                config.getHandler().post(() ->
                {
                    Logger.log("Tut", "start score");
                    context.startActivity(new Intent(context, OnScoreActivity.class).putExtra("gameType", gameType));
                });
                XMLData data = AppConfig.getInstance().getSettings();
                int bonusGame = data.getBonusGame();
                int bonusGameId = data.getBonusGameId();
                boolean bonusAllowed = !playerManager.O0() || playerManager.O0() && AppConfig.getInstance().getSettings().getEnableBonusInPro() == 1;
                // The first-ever bonus event needs the bonus switched on, allowed for this player,
                // a first day with one played date, this type's first score, and this type set as
                // the bonus game.
                if (bonusGame == 1 && bonusAllowed && playerManager.countCompletedDays() == 1 && playerManager.getPlayedDates2().size() == 1
                        && playerManager.countScoresOfType(gameType) == 1 && gameType == bonusGameId)
                {
                    Analytics.getInstance().logEvent("FinishFirstWorkoutBonus", gameType, 0);
                }
            }
        }
        else
        {
            config.getHandler().post(() ->
            {
                Logger.log("Tut", "start score");
                context.startActivity(new Intent(context, OnScoreActivity.class).putExtra("gameType", gameType));
            });
        }
        // Runs on every path, after the activity start has been posted.
        playerManager.addPendingScore(score, gameType);
        playerManager.sendPendingScores();
        if (getApp() != null)
        {
            getApp().rescheduleReminders();
        }
        playerManager.calcDifficulty(gameType);
    }

    /**
     * Stops gameConfig.timer first so none of its tasks runs against released objects. It then
     * releases uiStage, gameConfig, the texture, pending bursts and the particle effect, and
     * finally the Assets singleton's resources.
     */
    @Override
    public void dispose()
    {
        stopTimers();
        super.dispose();
        if(uiStage != null)
        uiStage.dispose();
        if (gameConfig != null)
        {
            gameConfig.clear();
            gameConfig.dispose();
        }
        if (texture != null)
        {
            texture.dispose();
            texture = null;
        }

        try
        {
            if (pendingActions != null)
            {
                // Frees from a copy, so removing from the live array doesn't skip effects.
                Array<ParticleEffectPool.PooledEffect> clone = new Array<ParticleEffectPool.PooledEffect>(pendingActions);

                for (int i = 0; i < clone.size; i++)
                {
                    ParticleEffectPool.PooledEffect effect = clone.get(i);
                    pendingActions.removeValue(effect,true);
                    effect.free();
                }
                clone.clear();
            }

        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (particleEffect != null)
        {
            particleEffect.dispose();
            particleEffect = null;
        }
        Assets.getInstance().dispose();
    }
    /**
     * Starts a pooled burst at the star's center and a glow behind it. The effect and each
     * emitter's x and y scale highs are multiplied by the scale factor times 1.05, and
     * transparency scaling is set to the factor; a factor of 2 gives 2.1. The glow flashes in over
     * 0.1 s, holds for 0.1 s and fades over 0.1 s while growing to 1.1 over 0.6 s.
     */
    private void playStarEffect(final Image starTarget, float starScale)
    {
        ParticleEffectPool.PooledEffect effect = effectPool.obtain();
        float c = GamePlayScreen.getScaleFactor(context);
        effect.scaleEffect(c * 1.05f);
        Iterator<ParticleEmitter> i = effect.getEmitters().iterator();
        while (i.hasNext())
        {
            final ParticleEmitter p11 = i.next();
            float min = p11.getXScale().getHighMax();
            float max = p11.getYScale().getHighMax();
            p11.getXScale().setHigh(min * c * 1.05f);
            p11.getYScale().setHigh(max * c * 1.05f);
            p11.getTransparency().setScaling(new float[]{c, c, c, c});
        }
        effect.setPosition(starTarget.getX(1), starTarget.getY(1));
        // render draws and updates it from here and frees it when complete.
        pendingActions.add(effect);
        effect.start();

        final Image outerGlow = new Image(model.loadImageScaled("game/starGlow.png", 1f));
        model.placeImageScaled(outerGlow, "game/starGlow.png", 1f);

        outerGlow.setColor(ColorPalette.rgb(255.0f, 245.0f, 82.0f));
        outerGlow.getColor().a = 0.f;

        outerGlow.setPosition(starTarget.getX(1), starTarget.getY(1), 1);

        outerGlow.setOrigin(1);
        outerGlow.setScale(starScale * 0.9f);


        // Inserted before the star among uiStage's children, so it draws behind the star.
        uiStage.getRoot().addActorBefore(starTarget, outerGlow);
        outerGlow.addAction(Actions.sequence(Actions.alpha(1f, 0.1f), Actions.delay(0.1f), Actions.fadeOut(0.1f)));

        outerGlow.addAction(Actions.scaleTo(1.1f, 1.1f, 0.6f));


        // Kept so skipScoreAnimation can remove it early.
        starGlows.add(outerGlow);
    }

    /**
     * Marks the new best as animating even when skipped, so only a skip flag can let
     * closeScorePanel pass meanwhile. It moves the value label to 26% of the panel height below
     * the panel's center and the title to 6% below. It then starts the banner at 0.2 s and the cup
     * at 0.5 s.
     */
    void showNewBest()
    {
        newBestAnimating = true;
        if(isScoreSkipped)
            return;
        Vector2 scoreButtonPosition = new Vector2((float) screenWidth * .5f, scorePanel.getY(1) - scorePanel.getHeight() * 0.26f);

        Tween moveScoreButtonTween2 = Tween.to(scoreValueLabel, 1, 0.3f).target(scoreButtonPosition.x - (float) scoreValueLabel.getWidth() / 2f, scoreButtonPosition.y - (float) scoreValueLabel.getHeight() / 2f).ease(TweenEquations.easeInCubic);
        moveScoreButtonTween2.start(this.clock);

        scoreButtonPosition = new Vector2((float) screenWidth * .5f, scorePanel.getY(1) - scorePanel.getHeight() * 0.06f);

        Tween moveScoreButtonTween3 = Tween.to(scoreTitleLabel, 1, 0.3f).target(scoreButtonPosition.x - (float) scoreTitleLabel.getWidth() / 2f, scoreButtonPosition.y - (float) scoreTitleLabel.getHeight() / 2f).ease(TweenEquations.easeInCubic);
        moveScoreButtonTween3.start(this.clock);


        gameConfig.timer.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {
                animateNewBest();
            }

        }, 0.2f);

        gameConfig.timer.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {
                animateCup();
            }

        }, 0.5f);
        SoundManager.getInstance().play(AppName.GAME,"soundFX/best1.mp3", 1.0f);
    }

    /**
     * Stops every gameConfig.timer task and clock tween, then builds the finished panel directly.
     * The panel goes to 50% of safeBottom, the labels become opaque with the full score, and new
     * outlines appear at partial alpha with filled stars for starCount. Glows and bursts are
     * removed, and a personal best gets the banner, label and cup at full size. Anything still
     * scheduled, such as the count, star reveals or onScoreCounted, never runs.
     */
    void skipScoreAnimation()
    {
        gameConfig.timer.stop();
        gameConfig.timer.clear();
        clock.killAll();

        scorePanel.clearActions();
        clock.killTarget(scorePanel);
        scorePanel.setPosition((float) screenWidth * .5f, (float) safeBottom * .5f, 1);

        scoreTitleLabel.clearActions();
        clock.killTarget(scoreTitleLabel);
        scoreTitleLabel.getColor().a = 1.f;

        scoreValueLabel.clearActions();
        clock.killTarget(scoreValueLabel);
        scoreValueLabel.getColor().a = 1.f;

        String scoreText = NumberFormat.getNumberInstance(Locale.ENGLISH).format((double) score);
        scoreValueLabel.getActor().setText(scoreText);
        if (starOutlineCenter != null)
            starOutlineCenter.remove();

        if (starOutlineLeft != null)
            starOutlineLeft.remove();

        if (starOutlineRight != null)
            starOutlineRight.remove();

        // The outlines are made anew at their final places, skipping the rise from animateScoreIn.
        showStarOutlineCenter();
        showStarOutlineLeft();
        showStarOutlineRight();


        starOutlineCenter.getColor().a = 0.47058824f;
        starOutlineLeft.getColor().a = 0.47058824f;
        starOutlineRight.getColor().a = 0.47058824f;


        if (starFilledCenter != null)
            starFilledCenter.remove();

        if (starFilledLeft != null)
            starFilledLeft.remove();

        if (starFilledRight != null)
            starFilledRight.remove();

        // Stars fill from the left: one star is the left only, two add the center, and three add
        // the right.
        if (starCount == 1)
        {
            showStarFilledLeft();
            placeStar(starFilledLeft, starOutlineLeft);
        }
        else if (starCount == 2)
        {

            showStarFilledCenter();
            placeStar(starFilledCenter, starOutlineCenter);

            showStarFilledLeft();
            placeStar(starFilledLeft, starOutlineLeft);
        }
        else if (starCount == 3)
        {
            showStarFilledCenter();
            placeStar(starFilledCenter, starOutlineCenter);
            showStarFilledLeft();
            placeStar(starFilledLeft, starOutlineLeft);

            showStarFilledRight();
            placeStar(starFilledRight, starOutlineRight);
        }

        for (int i = 0; i < starGlows.size(); i++)
        {
            Image glow = starGlows.get(i);
            glow.clear();
            glow.remove();
        }
        starGlows = new ArrayList<Image>();

        // Iterate over a copy so that removing from the live array does not skip effects
        Array<ParticleEffectPool.PooledEffect> running = new Array<ParticleEffectPool.PooledEffect>(pendingActions);
        for (int i = 0; i < running.size; i++)
        {
            ParticleEffectPool.PooledEffect effect = running.get(i);
            pendingActions.removeValue(effect,true);
            effect.free();
        }
        pendingActions = new Array<ParticleEffectPool.PooledEffect>();

        if (isPersonalBest)
        {
            // The same layout that showNewBest animates toward.
            scoreTitleLabel.setPosition((float) screenWidth * .5f, scorePanel.getY(1) - scorePanel.getHeight() * 0.06f, 1);

            scoreValueLabel.setPosition((float) screenWidth * .5f, scorePanel.getY(1) - scorePanel.getHeight() * 0.26f, 1);

            if(newBestBanner != null)
            newBestBanner.remove();

            if(newBestLabel != null)
                newBestLabel.remove();

            if(cupImage != null)
                cupImage.remove();


            showNewBestBanner();
            newBestBanner.setScale(1.f);


            showNewBestLabel();
            newBestLabel.setScale(1.f);

            showCup();

            cupImage.setScale(1.f);
        }
    }

    /**
     * Set by the first uiStage touch branch before it calls skipToEnd.
     */
    boolean isSkipPressed;
    Label scoreTitleLabel;
    Label scoreValueLabel;
    Image loaderBackground;

    /**
     * Shows the cup and tweens it through 1.2, 0.8 and 1 in 0.34 s, allows closing at 0.5 s and
     * calls onCupShown at 1.8 s.
     */
    void animateCup()
    {

        if(isScoreSkipped)
            return;

        showCup();


        Tween scaleUL = Tween.to(cupImage, 2, 0.14f).target(1.2f, 1.2f).ease(TweenEquations.easeOutCubic);
        Tween scaleDL = Tween.to(cupImage, 2, 0.10f).target(0.8f, 0.8f);
        Tween scaleNL = Tween.to(cupImage, 2, 0.10f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        Timeline.createSequence().push(scaleUL).push(scaleDL).push(scaleNL).start(this.clock);

        gameConfig.timer.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {

                allowClose();
            }

        }, 0.5f);
        gameConfig.timer.scheduleTask(new Timer.Task()
        {

            @Override
            public void run()
            {

                onCupShown();
            }

        }, 1.8f);

    }
    /**
     * Shows the banner and label and tweens each through 1.15 and back to 1 in 0.28 s.
     */
    void animateNewBest()
    {
        if(isScoreSkipped)
            return;
        showNewBestBanner();
        showNewBestLabel();

        Tween scaleUL = Tween.to(newBestBanner, 2, 0.14f).target(1.15f, 1.15f).ease(TweenEquations.easeOutCubic);
        Tween scaleDL = Tween.to(newBestBanner, 2, 0.14f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
        Timeline.createSequence().push(scaleUL).push(scaleDL).start(this.clock);


        scaleUL = Tween.to(newBestLabel, 2, 0.14f).target(1.15f, 1.15f).ease(TweenEquations.easeOutCubic);
        scaleDL = Tween.to(newBestLabel, 2, 0.14f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
        Timeline.createSequence().push(scaleUL).push(scaleDL).start(this.clock);

    }
    /**
     * Placed 0.94 panel heights above scorePanel.getY(1); the side outlines sit at 0.76.
     */
    void showStarOutlineCenter()
    {
        starOutlineCenter = new Image(model.loadImage("game/scoreStarOutline.png"));
        model.placeImage(starOutlineCenter, "game/scoreStarOutline.png");
        starOutlineCenter.getColor().a = 0.f;
        starOutlineCenter.setOrigin(1);
        starOutlineCenter.setPosition((float) screenWidth * .5f, scorePanel.getY(1) + scorePanel.getHeight() * .5f + scorePanel.getHeight() * .44f, 1);
        uiStage.addActor(starOutlineCenter);
    }

    /**
     * Needs starOutlineCenter first, since it sits 1.3 center widths left of mid-screen; it is
     * tilted 30 degrees at 0.6 size.
     */
    void showStarOutlineLeft()
    {
        starOutlineLeft = new Image(model.loadImage("game/scoreStarOutline.png"));
        model.placeImage(starOutlineLeft, "game/scoreStarOutline.png");
        starOutlineLeft.setOrigin(1);
        starOutlineLeft.setScale(.6f);
        starOutlineLeft.getColor().a = 0.f;
        starOutlineLeft.setPosition((float) screenWidth * .5f - starOutlineCenter.getWidth() * 1.3f, scorePanel.getY(1) + scorePanel.getHeight() * .5f + scorePanel.getHeight() * .26f, 1);
        starOutlineLeft.setRotation(30.0f);
        uiStage.addActor(starOutlineLeft);
    }

    /**
     * Mirror of the left outline: 1.3 center widths right of mid-screen and tilted −30 degrees.
     */
    void showStarOutlineRight()
    {
        starOutlineRight = new Image(model.loadImage("game/scoreStarOutline.png"));
        model.placeImage(starOutlineRight, "game/scoreStarOutline.png");
        starOutlineRight.setOrigin(1);
        starOutlineRight.setScale(.6f);
        starOutlineRight.getColor().a = 0.f;
        starOutlineRight.setPosition((float) screenWidth * .5f + starOutlineCenter.getWidth() * 1.3f, scorePanel.getY(1) + scorePanel.getHeight() * .5f + scorePanel.getHeight() * .26f, 1);
        starOutlineRight.setRotation(-30.0f);
        uiStage.addActor(starOutlineRight);
    }

}
