package app.game5;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import questions.ColorPalette;

import com.badlogic.gdx.math.Vector2;

import app.game.ExplosionEffect;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.BaseTween;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import uiutils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.core.AppConfig;
import app.core.SoundManager;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import app.core.Analytics;

import app.analytics.EventBus;
import app.analytics.RandomUtil;

import canvas.GameCanvasImpl;

import config.GameConfig;
import hud.Label;

import cards.CardActor;

import fonts.FontFactory;
import fonts.FontManager;

import app.colormatch.CrazyFeetScreen;

import questions.AppName;
import questions.Assets;
import questions.LabelFactory;
import questions.ActorAccessor;

public class GamePlayScreen extends PausePopupScene<GameCanvasImpl> {
    //resources
    private Image yesShadow, noShadow;
    public CardActor yesButton, noButton, partialButton;
    private Label yesLabel, noLabel, partialLabel;
    private Group answerGroup;
    public Image topBar, leftBar, rightBar, progressBar, progressFill;
    public Color barColor;
    private Color buttonColor;
    public PointF lastTouchPoint;
    public String normalImagePath = "controllerImages/gameBtn.png";
    public String pressedImagePath = "controllerImages/gameBtnP.png";
    public String shadowImagePath = "controllerImages/gameBtnShadow.png";
    ArrayList<Image> chainLinks, chainLinksDone;
    public int levelIndex, chainIndex, unusedCounterL = 0, unusedCounterM = 0, unusedCounterN = 0, unusedCounterO = 0, showShadows;
    public boolean hasSecondRow, hasChain, isQuickMode;
    public int correctCount, wrongCount;
    /**
     * The model, its stage, the navigator and index under the names the games use: host and
     * assets are the model (set in loadAssets and initLevelState), uiStage its stage (initLevelState), game the
     * navigator and gameId the index.
     */
    public GameCanvasImpl host, assets;
    public Stage uiStage;
    public GameConfig game;
    public int gameId;
    public float animDuration;

    //local
    boolean isSpecialLevel, useFlatStyle, flagQ, useTouchPoint = false, flagI = false;
    float topIndent = 0.04F;

    /**
     * Picks the button images and tint from the level type. Every path must be settled here,
     * before loadAssets preloads them.
     */
    public GamePlayScreen(Context context, GameConfig gameConfig, int levelIndex) {
        super(context, gameConfig);
        // The constructor argument is kept in index, which every level-type check uses. The field
        // levelIndex is overwritten later in initLevelState with the player's level for this
        // index, so the two are not the same value.
        this.index = levelIndex;
        this.gameId = levelIndex;
        this.level = levelIndex;
        this.levelId = levelIndex;
        this.levelNumber = levelIndex;
        this.gameType = levelIndex;
        this.gameMode = levelIndex;
        this.score = levelIndex;
        this.levelName = levelIndex;
        this.game = gameConfig;
        EventBus.getInstance().subscribe(EventBus.EventType.DEVICE_KEY_PRESSED, deviceKeyListener);
        showShadows = AppConfig.getInstance().getSettings().getShowShadows();
        useFlatStyle = false;
        if (levelIndex == 8)
            useFlatStyle = true;

        useFlatStyle = true;

        buttonColor = ColorPalette.primary();
        boolean isPhone = context.getResources().getBoolean(R.bool.not_tablet);
        // Tablets use a separate shadow image. The button images get the same phone/tablet split
        // below.
        if (!isPhone)
            shadowImagePath = "controllerImages/gameBtnPadShadow.png";
        if (useFlatStyle) {
            normalImagePath = "controllerImages/gameFlatBtn.png";
            pressedImagePath = "controllerImages/gameFlatBtnP.png";
            if (!isPhone) {
                normalImagePath = "controllerImages/gameFlatPadBtn.png";
                pressedImagePath = "controllerImages/gameFlatPadBtnP.png";
            }
        }
        if (levelIndex == 8 || levelIndex == 2 || levelIndex == 19) {
            if (useFlatStyle) {
                buttonColor = ColorPalette.rgb(18.0F, 173.0F, 255.0F);
            } else {
                normalImagePath = "controllerImages/gameBlueBtn.png";
                pressedImagePath = "controllerImages/gameBlueBtnP.png";
            }
        } else if (levelIndex == 9) {
            if (useFlatStyle) {
                buttonColor = ColorPalette.rgb(255.0F, 111.0F, 23.0F);
            } else {
                normalImagePath = "controllerImages/gamePurpleBtn.png";
                pressedImagePath = "controllerImages/gamePurpleBtnP.png";
            }
        } else if (levelIndex == 0) {
            if (useFlatStyle) {
                buttonColor = ColorPalette.rgb(247.0F, 133.0F, 44.0F);
            } else {
                normalImagePath = "controllerImages/gameOrangeBtn.png";
                pressedImagePath = "controllerImages/gameOrangeBtnP.png";
            }
        } else if (levelIndex == 27) {
            if (useFlatStyle) {
                buttonColor = ColorPalette.rgb(41.0F, 190.0F, 67.0F);
            } else {
                normalImagePath = "controllerImages/gameGreenBtn.png";
                pressedImagePath = "controllerImages/gameGreenBtnP.png";
            }
        } else if (levelIndex == 28) {
            // Only level type 28 sets isSpecialLevel. Its shadows are hidden in createButtons.
            isSpecialLevel = true;
            if (useFlatStyle) {
                buttonColor = ColorPalette.rgb(18.0F, 173.0F, 255.0F);
                normalImagePath = "controllerImages/flatBtn.png";
                pressedImagePath = "controllerImages/flatBtnP.png";
            } else {
                normalImagePath = "controllerImages/blueBtn.png";
                pressedImagePath = "controllerImages/blueBtnP.png";
            }
        }
    }//END constructor

    /**
     * Places one-particle burst effect on the centre of answerGroup, just after it in draw order,
     * so answerGroup must already be on the stage.
     */
    private void addHighlightPixel() {
        ExplosionEffect pixel = new ExplosionEffect(model);
        model.bindTexture(pixel, "pixel.png");
        pixel.setPosition(answerGroup.getX(1), answerGroup.getY(1), 1);
        pixel.color = Color.valueOf("#76D407");
        pixel.shapeType = 1;
        pixel.bigMode = true;
        pixel.size = 1.2F;
        popupStage.getRoot().addActorAfter(answerGroup, pixel);
        pixel.start();
    }

    /**
     * Only key id 4 is handled. It closes the pause popup if it is open and otherwise opens it,
     * but only while the game is playing.
     */
    private final EventBus.EventListener<Integer> deviceKeyListener = (id, data) -> {
        if (data == 4) {
            //don't open the pause popup while another popup is showing
            if ((model.getHost().getPopupContainer() == null || model.getHost().getPopupContainer().getChildCount() == 0) && !navigator.isLocked()) {
                // Ignoring the key while the popup animates keeps a second press from starting an
                // opposite animation midway.
                if (pausePopup == null || !pausePopup.isAnimating()) {
                    if (pausePopup != null && navigator.isPopupOpen()) {
                        hidePopupAnimated();
                        navigator.setPopupOpen(false);
                        EventBus.getInstance().post(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, null);
                    } else if (model.isPlaying()) {
                        showPopupAnimated();
                    }
                }
            }
        }
    };//end deviceKeyListener

    /**
     * Phones scale with screen density: 480 dpi gives 480 × 0.00625 / 2 = 1.5, and 320 dpi gives
     * 1.0. Tablets use fixed steps by the screen_width resource.
     */
    public static float getScaleFactor(Context context) {
        if (context.getResources().getBoolean(R.bool.not_tablet))
            return context.getResources().getDisplayMetrics().densityDpi * 0.00625f / 2;
        if (context.getResources().getInteger(R.integer.screen_width) >= 800)
            return 1.7f;
        if (context.getResources().getInteger(R.integer.screen_width) >= 720)
            return 1.5f;
        return 1.4f;
    }

    private void loadExplodeTextures() {
        registerTexture("pixel.png", new Texture("rain_drops/pixel.png"));
        preloadTexture("controllerImages/explode/explodeRec.png");
        preloadTexture("controllerImages/explode/explodeRecBig.png");
        preloadTexture("controllerImages/explode/explodeCircle.png");
        preloadTexture("controllerImages/explode/explodeCircleBig.png");
        preloadTexture("controllerImages/explode/explodeDot.png");
        preloadTexture("controllerImages/explode/explodeDotBig.png");
    }

    public void resetProgress() {
        progressBar.clearActions();
    }

    public void playCardSound() {
        SoundManager.getInstance().play(AppName.GAME, "soundFX/card.wav", 0.5f);
    }

    public void playChimeSound() {
        SoundManager.getInstance().play(AppName.GAME, "soundFX/chime2.mp3", 0.5f);
    }

    public void onIntroShown() {
    }

    public void playPopSound() {
        SoundManager.getInstance().play(AppName.GAME, "soundFX/pop0.mp3", 0.8f);
    }

    public void onAnswerHook() {
    }

    /**
     * Stops this screen's sounds only while the game is playing.
     */
    public void onNoClick() {
        if (model.isPlaying())
            SoundManager.getInstance().stop(nameHash);
        onSecondChoice();
    }

    public void onPartialClick() {
        if (model.isPlaying())
            SoundManager.getInstance().stop(nameHash);
    }

    public void onYesClick() {
        if (model.isPlaying())
            SoundManager.getInstance().stop(nameHash);
        onFirstChoice();
    }

    public void removeChild(Actor a) {
        a.remove();
    }

    public void removeChildIfPresent(Actor a) {
        if (a != null)
            a.remove();
    }

    /**
     * Only clears the navigator's popup-open flag. enableInput sets it.
     */
    public void disableInput() {
        navigator.setPopupOpen(false);
    }

    public void onLevelStart() {
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    public void showAnswerMark(boolean rightAnswer) {
        Group markGroup = new Group();
        markGroup.setName("checkGroup");
        markGroup.setSize(screenWidth / 5, screenWidth / 5);

        Sprite ellipseImage = new Sprite(loadTexture("controllerImages/circleFilledSmall.png"));
        ellipseImage.setSize(markGroup.getWidth(), markGroup.getHeight());
        ellipseImage.setColor(Color.valueOf("#76D407"));
        if (!rightAnswer)
            ellipseImage.setColor(Color.valueOf("#D33A20"));

        Image ellipseMark = new Image(new SpriteDrawable(ellipseImage));
        Sprite checkMark = new Sprite(loadTexture("controllerImages/checkmarkRounded.png"));
        checkMark.setSize(markGroup.getWidth() * 0.65f, markGroup.getHeight() * 0.65F);

        if (!rightAnswer) {
            checkMark = new Sprite(loadTexture("controllerImages/crossRounded.png"));
            checkMark.setSize(markGroup.getWidth() * 0.55f, markGroup.getHeight() * 0.55F);
        }

        // Later assignments override earlier ones. The order is centre, then the second-row
        // heights, then the touch point, and index 0 last, so index 0 ignores the touch point.
        markGroup.setPosition(screenWidth / 2, screenHeight / 2, 1);

        if (hasSecondRow)
            markGroup.setPosition(screenWidth / 2, screenHeight * 0.755f, 1);

        if (hasSecondRow)
            markGroup.setPosition(screenWidth * 0.5f, screenHeight * 0.79f, 1);

        if (hasSecondRow && index == 19)
            markGroup.setPosition(screenWidth / 2, screenHeight * 0.45f, 1);

        if (hasSecondRow && index == 28)
            markGroup.setPosition(screenWidth / 2, screenHeight * 0.8f, 1);

        // lastTouchPoint is read only when useTouchPoint is set. configureByLevelType sets it for
        // the touch-point level types.
        if (useTouchPoint && lastTouchPoint != null) {
            markGroup.setPosition(lastTouchPoint.x, lastTouchPoint.y, 1);
        }

        if (index == 0)
            markGroup.setPosition(screenWidth * 0.5f, screenHeight * 0.53f, 1);

        markGroup.setOrigin(markGroup.getWidth() / 2, markGroup.getHeight() / 2);

        Image checkMarkImage = new Image(new SpriteDrawable(checkMark));
        ellipseMark.setPosition(0, 0);
        checkMarkImage.setPosition(markGroup.getWidth() / 2, markGroup.getHeight() / 2, 1);
        markGroup.addActor(ellipseMark);
        markGroup.addActor(checkMarkImage);

        popupStage.addActor(markGroup);

        // The mark starts at zero scale so the first tween pops it in.
        markGroup.setScale(0, 0);

        // The sequence lasts 0.12 + 0.05 + 0.25 + 0.06 = 0.48 s before the group is removed.
        Tween yesTween1 = Tween.to(markGroup, 2, 0.12F).target(1, 1).ease(TweenEquations.easeOutCubic);
        Tween yesTween2 = Tween.to(markGroup, 2, 0.05F).target(0.9F, 0.9F).ease(TweenEquations.easeInCubic);
        Tween yesTween3 = Tween.to(markGroup, -1, 0.25F);
        Tween yesTween4 = Tween.to(markGroup, 2, 0.06F).target(0, 0);

        Timeline yesSequence = Timeline.createSequence()
            .push(yesTween1)
            .push(yesTween2)
            .push(yesTween3)
            .push(yesTween4)
            .push(Tween.call((type, source) -> {
                markGroup.clearActions();
                removeChildIfPresent(markGroup);
            }));

        // On a right answer in a chain level, the mark flies to link chainIndex - 1 and fills it
        // when it lands. chainIndex must already be at least 1 here, or the lookup uses index -1.
        if (hasChain && rightAnswer) {
            // Subtracting half the mark's size and adding half the link's size lines up the two
            // centres. Both tweens target the mark's bottom-left corner.
            float destX = chainLinks.get(chainIndex - 1).getX() - markGroup.getWidth() / 2 + chainLinks.get(chainIndex - 1).getWidth() / 2;
            float destY = chainLinks.get(chainIndex - 1).getY() - markGroup.getHeight() / 2 + chainLinks.get(chainIndex - 1).getHeight() / 2;

            Tween fadeTween = Tween.to(markGroup, 2, 0.1F).target(0, 0);
            Tween posTween = Tween.to(markGroup, 1, 0.12F).target(destX, destY);
            Timeline fadePosTimeline = Timeline.createParallel().push(fadeTween).push(posTween);
            yesSequence = Timeline.createSequence().push(yesTween1).push(yesTween2).push(yesTween3).push(fadePosTimeline).push(Tween.call((type, source) -> {
                updateChainProgress();
                markGroup.clearActions();
                removeChildIfPresent(markGroup);
            }));
        }

        // A wrong answer breaks the chain and redraws the links at once, without waiting for the
        // mark animation.
        if (hasChain && rightAnswer == false) {
            resetChain();
            updateChainProgress();
        }

        yesSequence.start(popupClock);
    }

    /**
     * Stores the touch point first because showAnswerMark reads the field, not a parameter.
     */
    public void showAnswerMarkAt(boolean rightAnswer, PointF lastTouchPoint) {
        this.lastTouchPoint = lastTouchPoint;
        showAnswerMark(rightAnswer);
    }

    public void onMarkHidden() {
    }

    /**
     * Shows the answer text in a green bubble at the same spot rules as the answer mark. Here,
     * though, index 0 applies only when no touch point is used.
     */
    public void showNumberBubble(String text) {
        Image ellipseImage = new Image(loadTexture("controllerImages/circleFilledSmall.png"));
        ellipseImage.setScale(0, 0);
        ellipseImage.setColor(Color.valueOf("#76D407"));
        ellipseImage.setSize(screenWidth / 5.3F, screenWidth / 5.3F);
        ellipseImage.setOrigin(ellipseImage.getWidth() * 0.5f, ellipseImage.getHeight() * 0.5f);
        ellipseImage.setPosition(screenWidth * 0.5F, screenHeight * 0.5F, 1);

        if (hasSecondRow)
            ellipseImage.setPosition(screenWidth / 2, screenHeight * 0.79f, 1);

        if (hasSecondRow && index == 19)
            ellipseImage.setPosition(screenWidth * 0.5F, screenHeight * 0.45f, 1);

        if (hasSecondRow && index == 28)
            ellipseImage.setPosition(screenWidth * 0.5F, screenHeight * 0.8f, 1);

        if (useTouchPoint && lastTouchPoint != null) {
            ellipseImage.setPosition(lastTouchPoint.x, lastTouchPoint.y, 1);
        } else if (index == 0)
            ellipseImage.setPosition(screenWidth * 0.5F, screenHeight * 0.53f, 1);

        Image pixel = new Image(model.getTexture("controllerImages/circleFilledSmall.png"));
        model.bindTexture(pixel, "controllerImages/circleFilledSmall.png");
        pixel.setScale(0);
        pixel.setColor(Color.valueOf("#76D407"));
        pixel.setOrigin(pixel.getWidth() / 2, pixel.getHeight() / 2);
        pixel.getColor().a = 0.7f;
        pixel.setPosition(screenWidth * 0.5F, screenHeight * 0.5F, 1);

        if (hasSecondRow)
            pixel.setPosition(screenWidth / 2, screenHeight * 0.79f, 1);

        if (hasSecondRow && index == 19)
            pixel.setPosition(screenWidth * 0.5F, screenHeight * 0.45f, 1);

        if (hasSecondRow && index == 28)
            pixel.setPosition(screenWidth * 0.5F, screenHeight * 0.8f, 1);

        if (useTouchPoint && lastTouchPoint != null) {
            pixel.setPosition(lastTouchPoint.x, lastTouchPoint.y, 1);
        } else if (index == 0)
            pixel.setPosition(screenWidth * 0.5F, screenHeight * 0.53f, 1);

        popupStage.addActor(pixel);
        popupStage.addActor(ellipseImage);

        Tween numTween1 = Tween.to(ellipseImage, 2, 0.12F).target(1, 1).ease(TweenEquations.easeOutCubic);
        Tween numTween2 = Tween.to(ellipseImage, 2, 0.05F).target(0.9F, 0.9F).ease(TweenEquations.easeInCubic);
        Tween numTween3 = Tween.to(ellipseImage, -1, 0.25F);
        // Touch-point levels hold the bubble 0.2 s instead of 0.25 s.
        if (useTouchPoint)
            numTween3 = Tween.to(ellipseImage, -1, 0.2F);

        Tween numTween4 = Tween.to(ellipseImage, 2, 0.06F).target(0, 0);

        Timeline numSequence = Timeline.createSequence().push(numTween1).push(numTween2).push(numTween3).push(numTween4).push(Tween.call((type, source) -> removeChildIfPresent(ellipseImage)));

        // In chain levels the bubble always flies to the last link, whatever chainIndex is.
        if (hasChain) {
            float destX = chainLinks.get(chainLinks.size() - 1).getX() - ellipseImage.getWidth() / 2 + chainLinks.get(chainLinks.size() - 1).getWidth() / 2;
            float destY = chainLinks.get(chainLinks.size() - 1).getY() - ellipseImage.getHeight() / 2 + chainLinks.get(chainLinks.size() - 1).getHeight() / 2;

            Tween fadeTween = Tween.to(ellipseImage, 2, 0.1F).target(0, 0);
            Tween posTween = Tween.to(ellipseImage, 1, 0.12F).target(destX, destY);
            Timeline fadePosTimeline = Timeline.createParallel().push(fadeTween).push(posTween);
            numSequence = Timeline.createSequence().push(numTween1).push(numTween2).push(numTween3).push(fadePosTimeline).push(Tween.call((type, source) -> {
                updateChainProgress();
                removeChildIfPresent(ellipseImage);
            }));
        }

        numSequence.start(popupClock);

        Tween.to(ellipseImage, -1, 0.04F);
        Tween circleTween2 = Tween.to(pixel, 2, 0.5F).target(1, 1);
        Tween circleTween3 = Tween.to(pixel, 3, 0.5F).target(0);
        Timeline circleTimeline = Timeline.createParallel().push(circleTween2).push(circleTween3);

        Tween circleTween4 = Tween.call((type, source) -> removeChildIfPresent(pixel));
        Timeline.createSequence().push(circleTimeline).push(circleTween4);

        pixel.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.9f, 0.9f, 0.5f), Actions.alpha(0, 0.5f)), new Action() {
            @Override
            public boolean act(float delta) {
                removeChildIfPresent(pixel);
                return true;
            }
        }));

        // answerGroup is replaced on every call. It must exist before addHighlightPixel, which
        // places its effect on this group's centre.
        answerGroup = new Group();
        final Group group = answerGroup;
        answerGroup.setPosition(ellipseImage.getX() + ellipseImage.getWidth() / 2 - answerGroup.getWidth() / 2, ellipseImage.getY() + ellipseImage.getHeight() / 2 - answerGroup.getHeight() / 2);
        com.badlogic.gdx.scenes.scene2d.ui.Label answerLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(text, getAtlas().get("mulltiLblStyle", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));

        // Text of three or more characters is shrunk to 0.85 and shifted by 42% of its width
        // instead of 50% to stay inside the bubble.
        if (text.length() >= 3)
            answerLabel.setFontScale(0.85f);
        else
            answerLabel.setFontScale(1);

        if (text.length() >= 3)
            answerLabel.setPosition(answerGroup.getWidth() / 2 - answerLabel.getWidth() * 0.42f, answerGroup.getHeight() / 2 - answerLabel.getHeight() * 0.47f);
        else
            answerLabel.setPosition(answerGroup.getWidth() / 2 - answerLabel.getWidth() / 2, answerGroup.getHeight() / 2 - answerLabel.getHeight() * 0.47f);

        answerGroup.setScale(0);
        answerGroup.addActor(answerLabel);

        popupStage.addActor(answerGroup);

        Tween adjustedTween1 = Tween.to(answerGroup, 2, 0.12F).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween adjustedTween2 = Tween.to(answerGroup, 2, 0.05F).target(1, 1).ease(TweenEquations.easeInCubic);
        Tween adjustedTween3 = Tween.to(answerGroup, -1, 0.25F);

        if (useTouchPoint)
            adjustedTween3 = Tween.to(answerGroup, -1, 0.2F);

        Tween adjustedTween4 = Tween.to(answerGroup, 2, 0.06F).target(0, 0);

        Timeline adjustedSequence = Timeline.createSequence().push(adjustedTween1).push(adjustedTween2).push(adjustedTween3).push(adjustedTween4).push(Tween.call((type, source) -> removeChild(group)));

        if (hasChain) {
            Actor destActor = chainLinks.get(chainLinks.size() - 1);
            float destX = destActor.getX();
            float destY = destActor.getY();

            Tween fadeTween = Tween.to(answerGroup, 2, 0.2F).target(0, 0);
            Tween posTween = Tween.to(answerGroup, 1, 0.22F).target(destX, destY);
            Timeline fadePosTimeline = Timeline.createParallel().push(fadeTween).push(posTween);
            adjustedSequence = Timeline.createSequence().push(adjustedTween1).push(adjustedTween2).push(adjustedTween3).push(fadePosTimeline).push(Tween.call((type, source) -> removeChild(group)));
        }

        adjustedSequence.start(popupClock);

        addHighlightPixel();
    }

    /**
     * Shadows return at 40/255 alpha. The partial button exists only for level type 28.
     */
    public void showButtonsEnabled() {
        yesButton.getColor().a = 1;
        noButton.getColor().a = 1;
        yesShadow.getColor().a = 0.15686275F;
        noShadow.getColor().a = 0.15686275F;
        yesButton.setEnabled(true);
        noButton.setEnabled(true);

        if (index == 28) {
            partialButton.getColor().a = 1;
            partialButton.setEnabled(true);
        }
    }

    /**
     * Shows the first chainIndex completed links and hides the rest. chainIndex must stay between
     * 0 and 5, because there are exactly five links and a larger value indexes past the list.
     */
    public void updateChainProgress() {
        for (int i = 0; i < chainLinksDone.size(); i++) {
            chainLinksDone.get(i).setVisible(false);
        }
        for (int i = 1; i <= chainIndex; i++) {
            chainLinksDone.get(i - 1).setVisible(true);
        }
        // A full chain of 5 wraps the counter to 0 before the clearing animation starts. This
        // keeps the next correct answer counting from the first link.
        if (chainIndex == 5) {
            chainIndex = 0;
            startChainAnimation();
        }
    }

    /**
     * Runs two tracks at once. The bar grows to full scale, then shrinks across animDuration and
     * calls resetBoard. The right cap first jumps to the bar's end, then moves to its left edge
     * over the same duration, following the shrinking bar.
     */
    public void animateProgressBar() {
        Tween wowTween1 = Tween.to(progressBar, 2, 0.5F).target(1, 1).ease(TweenEquations.easeOutCubic);
        Action seq1Action1 = Actions.scaleTo(0, 1, animDuration);
        Action seq1Action2 = new Action() {
            @Override
            public boolean act(float delta) {
                resetBoard();
                return true;
            }
        };

        Timeline wowSequence = Timeline.createSequence()
            .push(wowTween1)
            .push(Tween.call((type, source) -> progressBar.addAction(Actions.sequence(seq1Action1, seq1Action2))));

        Tween wowTween3 = Tween.to(rightBar, 1, 0.5F).target(progressFill.getX(8) + progressFill.getWidth() * 0.999F - rightBar.getWidth(), progressFill.getY(1) - rightBar.getHeight() / 2).ease(TweenEquations.easeOutCubic);
        Timeline progressSequence = Timeline.createSequence().push(wowTween3).push(Tween.call((type, source) -> {
            MoveToAction moveAction = Actions.moveToAligned(progressBar.getX(8), rightBar.getY(1), 8, animDuration);
            rightBar.addAction(moveAction);
        }));

        Timeline sequence = Timeline.createParallel().push(wowSequence).push(progressSequence);
        sequence.start(popupClock);
    }

    public void onBoardCreated() {
    }

    /**
     * Builds five link slots. For example, with a width of 1080 each link is 37.8 and they step
     * 60.48 apart. A hidden "done" copy sits on top of each slot for updateChainProgress to
     * reveal.
     */
    public void createChainLinks() {
        float absoluteSize = screenWidth * 0.035f;
        float curX = model.getOverlay().timeBack.getX() + absoluteSize / 3;
        float curY = navigator.getY() - 3.2f * absoluteSize;

        for (int i = 0; i < 5; i++) {
            Image image = new Image(new Sprite(loadTexture("controllerImages/chainCircle.png")));
            image.getColor().a = 0;
            image.setSize(absoluteSize, absoluteSize);
            image.setPosition(curX, curY);
            chainLinks.add(image);
            addActor(image);
            // Empty slots fade to 80/255 alpha over 0.2 s.
            image.addAction(Actions.alpha(0.3137255F, 0.2f));

            Image image2 = new Image(new Sprite(loadTexture("controllerImages/chainCircle.png")));
            image2.setSize(absoluteSize, absoluteSize);
            image2.setPosition(image.getX(), image.getY());
            image2.setVisible(false);
            chainLinksDone.add(image2);
            addActor(image2);

            curX += image.getWidth() * 1.6f;
        }
    }

    /**
     * Both buttons start disabled and untouchable. Only dropInButtons makes them usable, and
     * resetButtonsDim turns them off again.
     */
    public void createButtons() {
        yesButton = new CardActor();
        float labelScale = 1.0F;
        float scale;
        if (index == 28)
            scale = 1.1f;
        else
            scale = 1.0f;

        // Tablet buttons are drawn 10% smaller. For level type 28 that gives 1.1 × 0.9 = 0.99.
        boolean isPhone = context.getResources().getBoolean(R.bool.not_tablet);
        if (!isPhone)
            scale = (float) (scale * 0.9);

        SpriteDrawable normalDrawable = new SpriteDrawable(model.getScaledTexture(normalImagePath, scale));
        SpriteDrawable pressedDrawable = new SpriteDrawable(model.getScaledTexture(pressedImagePath, scale));
        yesButton.getStyle().up = normalDrawable;
        yesButton.getStyle().down = pressedDrawable;
        yesButton.setTouchable(Touchable.disabled);
        yesButton.setEnabled(false);
        yesButton.addListener(new ClickListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);

                // The onTouch setting decides when an answer fires: 0 on press, 1 on release. Any
                // other value never calls the handler.
                if (AppConfig.getInstance().getSettings().getOnTouch() == 0)
                    onYesClick();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (AppConfig.getInstance().getSettings().getOnTouch() == 1)
                    onYesClick();
            }
        });

        model.bindScaledTexture(yesButton, normalImagePath, scale);
        if (useFlatStyle)
            yesButton.setColor(buttonColor);

        yesButton.setOrigin(0, 0);

        yesShadow = new Image(model.getScaledTexture(shadowImagePath, scale));
        model.bindScaledTexture(yesShadow, shadowImagePath, scale);
        yesShadow.setPosition(yesButton.getWidth() * 0.5F, yesButton.getHeight() * 0.44f, 1);
        yesShadow.getColor().a = 0;
        // Inserted at child 0 so the shadow draws behind the button face.
        yesButton.addActorAt(0, yesShadow);

        if (isSpecialLevel)
            yesShadow.setVisible(false);

        yesButton.setOrigin(0, 0);

        // The yes button sits right of centre with a gap of 4% of its width. The no button mirrors
        // it on the left.
        yesButton.setPosition(screenWidth * 0.5F + yesButton.getWidth() * 0.04f, topIndent + 0);
        popupStage.addActor(yesButton);

        String yesStr = context.getString(R.string.yes);
        if (FontManager.isLatin)
            yesStr = yesStr.toUpperCase();

        yesLabel = new Label(yesStr, "yesNoFont");
        // Non-Latin labels sit a little higher, at 56% of the button height instead of 50%.
        yesLabel.setPosition(yesButton.getX(1), yesButton.getHeight() * (FontManager.isLatin ? 0.5f : 0.56F) + topIndent, 1);
        popupStage.addActor(yesLabel);
        yesLabel.setTouchable(Touchable.disabled);

        //no button
        noButton = new CardActor();
        SpriteDrawable normalDrawable2 = new SpriteDrawable(model.getScaledTexture(normalImagePath, scale));
        SpriteDrawable pressedDrawable2 = new SpriteDrawable(model.getScaledTexture(pressedImagePath, scale));
        noButton.getStyle().up = normalDrawable2;
        noButton.getStyle().down = pressedDrawable2;
        noButton.setTouchable(Touchable.disabled);
        noButton.setEnabled(false);
        noButton.addListener(new ClickListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);

                if (AppConfig.getInstance().getSettings().getOnTouch() == 0)
                    onNoClick();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (AppConfig.getInstance().getSettings().getOnTouch() == 1)
                    onNoClick();
            }
        });

        model.bindScaledTexture(noButton, normalImagePath, scale);
        if (useFlatStyle)
            noButton.setColor(buttonColor);

        noButton.setOrigin(1, 0);

        noShadow = new Image(model.getScaledTexture(shadowImagePath, scale));
        model.bindScaledTexture(noShadow, shadowImagePath, scale);
        noShadow.setPosition(noButton.getWidth() * 0.5F, noButton.getHeight() * 0.44f, 1);
        noShadow.getColor().a = 0;
        noButton.addActorAt(0, noShadow);

        if (isSpecialLevel)
            noShadow.setVisible(false);

        noButton.setOrigin(1, 0);//right bottom
        noButton.setPosition(screenWidth * 0.5F - noButton.getWidth() * 0.04f, topIndent + 0, 20);

        popupStage.addActor(noButton);

        String noStr = context.getString(R.string.no);
        if (FontManager.isLatin)
            noStr = noStr.toUpperCase();
        noLabel = new Label(noStr, "yesNoFont");
        noLabel.setPosition(noButton.getX(1), noButton.getHeight() * (0.5f) + topIndent, 1);
        noLabel.setColor(ColorPalette.textColor());
        noLabel.setTouchable(Touchable.disabled);
        popupStage.addActor(noLabel);

        // Level type 28 adds a third, centred button. Yes and no are pushed out by half its width
        // plus 7% of their own.
        if (index == 28) {
            String pBtnName = "purpleBtn.png";
            String pBtnPName = "purpleBtnP.png";
            if (useFlatStyle) {
                pBtnName = normalImagePath;
                pBtnPName = pressedImagePath;
            }
            partialButton = new CardActor();
            partialButton.getStyle().up = new SpriteDrawable(model.getScaledTexture(pBtnName, scale));
            partialButton.getStyle().down = new SpriteDrawable(model.getScaledTexture(pBtnPName, scale));
            partialButton.setTouchable(Touchable.disabled);
            partialButton.setEnabled(false);
            model.bindScaledTexture(partialButton, normalImagePath, scale);
            partialButton.addListener(new ClickListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchDown(event, x, y, pointer, button);

                    if (AppConfig.getInstance().getSettings().getOnTouch() == 0)
                        onPartialClick();
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    if (AppConfig.getInstance().getSettings().getOnTouch() == 1)
                        onPartialClick();
                }
            });

            if (useFlatStyle)
                partialButton.setColor(ColorPalette.rgb(216.0F, 74.0F, 199.0F));

            partialButton.setOrigin(0.5f, 0);//middle bottom
            partialButton.setPosition(screenWidth * 0.5F, topIndent + 0, 4);

            popupStage.addActor(partialButton);

            // Latin text on the partial button is scaled to 0.7 so the longer word fits.
            float partialBtnLblScale = FontManager.isLatin ? 0.7f : labelScale;
            partialLabel = new Label(context.getString(R.string.partial), "yesNoFont", 0.8f);
            partialLabel.setScale(partialBtnLblScale);
            partialLabel.setColor(ColorPalette.textColor());
            partialLabel.setTouchable(Touchable.disabled);
            partialLabel.setPosition(partialButton.getX(1), partialButton.getHeight() * (0.5F) + topIndent, 1);
            popupStage.addActor(partialLabel);

            //adjust yes and no buttons
            yesButton.setPosition(screenWidth * 0.5F + partialButton.getWidth() * 0.5f + yesButton.getWidth() * 0.07f, topIndent + 0);
            // Labels take their x from the button, so they are repositioned after the buttons
            // move.
            yesLabel.setPosition(yesButton.getX(1), yesButton.getHeight() * (FontManager.isLatin ? 0.5f : 0.56F) + topIndent, 1);

            noButton.setPosition(screenWidth * 0.5F - partialButton.getWidth() * 0.5f - noButton.getWidth() * 0.07f, topIndent + 0, 20);
            noLabel.setPosition(noButton.getX(1), noButton.getHeight() * (0.5F) + topIndent, 1);
        }
    }//END createButtons()

    /**
     * Sorts level types into three layouts. Some slide the buttons in, some leave them in place,
     * and the rest anchor feedback at the touch point.
     */
    public void configureByLevelType() {
        //configure buttons position and alignment
        switch (index) {
            case 0:
            case 9:
            case 19:
            case 28:
                dropInButtons();
                break;
            case 1:
            case 3:
            case 7:
            case 11:
            case 12:
            case 14:
            case 17:
            case 25:
            case 41:
                break;
            case 4:
            case 5:
            case 6:
            case 10:
            case 13:
            case 15:
            case 16:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 42:
            case 43:
            case 44:
            case 45:
                useTouchPoint = true;
                break;
            // During the tutorial, level type 8 leaves its buttons where they are.
            case 8:
                if (!model.isTutorial())
                    dropInButtons();
                break;
            default:
                dropInButtons();
                break;
        }//end switch

        // The tutorial banner and its analytics event apply only to tutorial runs of types 8, 5
        // and 3.
        if (!model.isTutorial())
            return;

        if (index == 8 || index == 5 || index == 3) {
            Analytics.getInstance().logEvent("StartOnboardingTutorial", index, 0);
            showTutorialBanner();
        }
    }

    Image tutorialBack, tutorialTitle;

    @Override
    public void act(float delta) {
        super.act(delta);
        onLayoutUpdate();
        update();
    }

    /**
     * The banner starts above the top edge and slides down over 0.3 s. Its title uses the texture
     * registered in loadAssets under "tutiroalTitle".
     */
    void showTutorialBanner() {
        tutorialBack = new Image(model.getScaledTexture("controllerImages/g_scoreBack.png", 1.2f));
        model.bindScaledTexture(this.tutorialBack, "controllerImages/g_scoreBack.png", 1.2F);
        tutorialBack.getColor().a = 0.47f;
        tutorialBack.setPosition(screenWidth * 0.5f - tutorialBack.getWidth() / 2, screenHeight + tutorialBack.getHeight());
        popupStage.addActor(tutorialBack);

        tutorialTitle = new Image(loadTexture("tutiroalTitle"));
        tutorialTitle.setPosition(screenWidth * 0.5f - tutorialTitle.getWidth() / 2, screenHeight + tutorialBack.getHeight());
        popupStage.addActor(tutorialTitle);
        tutorialBack.addAction(Actions.moveTo(tutorialBack.getX(), screenHeight - tutorialBack.getHeight() * 1.2f, 0.3f));
        tutorialTitle.addAction(Actions.moveTo(tutorialTitle.getX(), screenHeight - tutorialBack.getHeight() * 0.7f - tutorialTitle.getHeight() / 2, 0.3f));
    }

    /**
     * Target centres are captured before the buttons are moved, so the slide ends exactly where
     * createButtons placed them.
     */
    public void dropInButtons() {
        Vector2 yesLabelPos = new Vector2(yesLabel.getX(1), yesLabel.getY(1));
        Vector2 noLabelPos = new Vector2(noLabel.getX(1), noLabel.getY(1));
        Vector2 yesButtonPos = new Vector2(yesButton.getX(1), yesButton.getY(1));
        Vector2 noButtonPos = new Vector2(noButton.getX(1), noButton.getY(1));

        //move buttons below the screen and slide them back in place
        yesLabel.setPosition(yesLabel.getX(1), -yesButton.getHeight() * 2, 1);
        noLabel.setPosition(noLabel.getX(1), -yesButton.getHeight() * 2, 1);
        yesButton.setPosition(yesButton.getX(1), -yesButton.getHeight() * 2, 1);
        noButton.setPosition(noButton.getX(1), -yesButton.getHeight() * 2, 1);
        yesButton.setVisible(true);
        noButton.setVisible(true);
        yesLabel.setVisible(true);
        noLabel.setVisible(true);
        if (partialLabel != null)
            partialLabel.setVisible(true);

        yesButton.setEnabled(true);
        yesButton.setTouchable(Touchable.enabled);
        noButton.setEnabled(true);
        noButton.setTouchable(Touchable.enabled);

        float moveTime = 0.8f;
        // Quick mode shortens the slide from 0.8 s to 0.35 s.
        if (isQuickMode)
            moveTime = 0.35f;

        MoveToAction moveAction = Actions.moveToAligned(yesLabelPos.x, yesLabelPos.y, 1, moveTime);
        yesLabel.addAction(moveAction);

        moveAction = Actions.moveToAligned(noLabelPos.x, noLabelPos.y, 1, moveTime);
        noLabel.addAction(moveAction);

        moveAction = Actions.moveToAligned(yesButtonPos.x, yesButtonPos.y, 1, moveTime);
        yesButton.addAction(moveAction);

        moveAction = Actions.moveToAligned(noButtonPos.x, noButtonPos.y, 1, moveTime);
        noButton.addAction(moveAction);

        // The partial button slides to the yes button's height so all three finish in one row.
        // partialLabel is non-null only for type 28.
        if (index == 28) {
            Vector2 partialLabelPos = new Vector2(partialLabel.getX(1), partialLabel.getY(1));
            partialLabel.setPosition(partialLabel.getX(1), -partialButton.getHeight() * 2, 1);
            partialButton.setPosition(partialButton.getX(1), -partialButton.getHeight() * 2, 1);
            partialButton.setEnabled(true);
            partialButton.setTouchable(Touchable.enabled);
            partialButton.setVisible(true);
            moveAction = Actions.moveToAligned(partialLabelPos.x, partialLabelPos.y, 1, moveTime);
            partialLabel.addAction(moveAction);
            moveAction = Actions.moveToAligned(partialButton.getX(1), yesButtonPos.y, 1, moveTime);
            partialButton.addAction(moveAction);
        }
    }

    /**
     * The 0.25 s delay lets the 0.2 s fade and rise finish before onTutorialFinished removes the
     * banner. Needs showTutorialBanner to have run first.
     */
    public void closeTutorial() {
        tutorialBack.addAction(Actions.alpha(0, 0.2f));
        tutorialTitle.addAction(Actions.alpha(0, 0.2f));
        tutorialBack.addAction(Actions.moveTo(tutorialBack.getX(), tutorialBack.getY() + screenHeight * 0.5f, 0.2f));
        tutorialTitle.addAction(Actions.moveTo(tutorialTitle.getX(), tutorialBack.getY() + screenHeight * 0.5f, 0.2f));

        scheduleTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                onTutorialFinished();
            }
        }, 0.25f);
    }

    public void onRoundStart() {
        beginGame();
    }

    /**
     * Runs once the scene has slid in, after its answer buttons are laid out for the game type
     * (Z0); games build their first round here.
     */
    public void onPrepare() {
        onStart();
    }

    /**
     * A correct answer; games score it here.
     */
    public void onShowHook() {
        onSolved();
    }

    /**
     * A wrong answer.
     */
    public void onEnter() {
    }

    /**
     * Last step of initLevelState, once the scene's parts exist; games set their level up here.
     */
    public void refreshTutorialPosition() {
        configureTimer();
        setupScreen();
    }

    /**
     * Games that start without the countdown override this; n-back (27) shows its two-steps
     * introduction here under the name onMarkHidden, and its Continue starts the countdown.
     */
    public void startWithoutCountdown() {
        onMarkHidden();
    }

    @Override
    public void dispose() {
        // Removes the listener added in the constructor, so a disposed screen no longer reacts to
        // the key.
        EventBus.getInstance().unsubscribe(EventBus.EventType.DEVICE_KEY_PRESSED, deviceKeyListener);
        if (pausePopup != null)
            EventBus.getInstance().unsubscribe(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, pausePopup);
        super.dispose();
    }

    public void onRoundEnd() {
        disableControls();
    }

    /**
     * Stops any running tweens on the actor before removing it, so no tween keeps updating a
     * detached actor.
     */
    public void killActor(final Actor a) {
        if (a != null) {
            if (popupClock != null)
                popupClock.killTarget(a);

            a.clearActions();
            a.addAction(Actions.removeActor(a));
        }
    }

    public void onTutorialFinished() {
        Analytics.getInstance().logEvent("FinishOnboardingTutorial", index, 0);
        tutorialBack.remove();
        tutorialTitle.remove();
    }

    /**
     * Acts only in quick mode. Either banner part may still be null here.
     */
    public void slideTutorialOut() {
        if (isQuickMode) {
            if (tutorialTitle != null)
                tutorialTitle.addAction(Actions.moveTo(tutorialTitle.getX(), screenHeight, 0.2f));

            if (tutorialBack != null)
                tutorialBack.addAction(Actions.moveTo(tutorialBack.getX(), screenHeight, 0.2f));
        }
    }

    public void resetChain() {
        model.breakChain();
    }

    public void resetBoard() {
    }

    /**
     * Types 39 and 36 keep the top bar hidden. Type 36 shows the fill fully opaque, and other
     * types show it at 40/255.
     */
    public void showProgressBars() {
        if (index != 39 && index != 36) {
            topBar.addAction(Actions.alpha(this instanceof CrazyFeetScreen ? 1.0F : 0.3137255F, 0.3F));
        }

        if (index == 36) {
            progressFill.addAction(Actions.alpha(1.0F, 0.3F));
        } else {
            progressFill.addAction(Actions.alpha(0.15686275F, 0.3F));
        }

        // The draining animation starts only after the bar has faded in, and never for
        // CrazyFeetScreen.
        progressBar.addAction(Actions.sequence(Actions.fadeIn(0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                if (!(GamePlayScreen.this instanceof CrazyFeetScreen))
                    animateProgressBar();
                return true;
            }
        }));

        leftBar.addAction(Actions.fadeIn(0.3f));
        rightBar.addAction(Actions.fadeIn(0.3f));
    }

    int tutorialStep;

    /**
     * advanceChainStep needs six runs for a full pass: five that hide links 0 to 4, then one that
     * reports the finished chain and resets the step.
     */
    public void startChainAnimation() {
        tutorialStep = 0;
        scheduleRepeatingTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                advanceChainStep();
            }
        }, 0, 0.1f, 5);
    }

    public void dismissTutorial() {
        if (tutorialBack == null) return; // no banner: a round played after its tutorial (the onboarding game's end)
        //hide tutorial panel
        tutorialBack.addAction(Actions.alpha(0, 0.2f));
        tutorialTitle.addAction(Actions.alpha(0, 0.2f));
        tutorialBack.addAction(Actions.moveTo(tutorialBack.getX(), tutorialBack.getY() + screenHeight * 0.5F, 0.2f));
        tutorialTitle.addAction(Actions.moveTo(tutorialTitle.getX(), tutorialBack.getY() + screenHeight * 0.5F, 0.2f));

        scheduleTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                onTutorialFinished();
            }
        }, 0.25f);
    }

    /**
     * Returns a copy-on-write snapshot, so callers can add or remove stage actors while iterating.
     */
    public CopyOnWriteArrayList<Actor> copyActorsToList(Array<Actor> array) {
        CopyOnWriteArrayList<Actor> tempArray = new CopyOnWriteArrayList<>();

        Actor[] items = array.toArray();

        for (Actor x : items)
            tempArray.add(x);

        return tempArray;
    }

    public float getCurrentScale() {
        return getScaleFactor(context);
    }

    public int getRandomIndex() {
        return RandomUtil.nextInt(101);
    }

    /**
     * tutorialStep doubles as the chain-clearing cursor. Values 0 to 4 hide one done-link each,
     * and 5 ends the pass.
     */
    public void advanceChainStep() {
        if (tutorialStep == 5) {
            tutorialStep = 0;
            model.onChainFinished();
        } else {
            chainLinksDone.get(tutorialStep).setVisible(false);
            tutorialStep++;
        }
    }

    /**
     * Hides the answer buttons and dims them to 100/255 alpha with shadows off. For type 28, the
     * partial button follows.
     */
    public void resetButtonsDim() {
        yesButton.setVisible(false);
        yesLabel.setVisible(false);
        noButton.setVisible(false);
        noLabel.setVisible(false);
        yesButton.getColor().a = 0.39215687F;
        noButton.getColor().a = 0.39215687F;
        yesShadow.getColor().a = 0;
        noShadow.getColor().a = 0;
        yesButton.setEnabled(false);
        noButton.setEnabled(false);

        if (index == 28) {
            partialButton.setVisible(false);
            partialLabel.setVisible(false);
            partialButton.getColor().a = 0.39215687F;
            partialButton.setEnabled(false);
        }
    }

    public void onTutorialHidden() {
    }

    /**
     * A 2-pixel strip across the full width, hung from the top edge.
     */
    public void createTopBar(Color color) {
        topBar = new Image(model.getTexture(Assets.AssetNames.TOP_BAR));
        model.bindTexture(topBar, Assets.AssetNames.TOP_BAR);

        topBar.setHeight(2);
        topBar.setColor(color);
        topBar.setOrigin(0, 1);
        topBar.setWidth(screenWidth);
        topBar.setPosition(0, screenHeight, 10);
        popupStage.addActor(topBar);
    }

    /**
     * Needs topBar and barColor set first, because the bar's height and tint come from them. With
     * a width of 1000 the bar is 960 wide, starts at x 19.2, and the fill sits centred on it.
     */
    public void createProgressBars() {
        // The board game (GameBoardScreen) names the bar's colour themeColor.
        if (barColor == null) barColor = themeColor;
        progressBar = new Image(model.getTexture("sudoko/barBigFull2.png"));
        model.bindTexture(progressBar, "sudoko/barBigFull2.png");
        progressBar.setWidth(screenWidth - screenWidth * 0.04F);
        progressBar.setOrigin(0, 0.5F);
        progressBar.setColor(barColor);
        progressBar.getColor().a = 0;
        progressBar.setPosition(progressBar.getWidth() * 0.02F, screenHeight - topBar.getHeight() * 0.9F);
        popupStage.addActor(progressBar);

        progressFill = new Image(model.getTexture("sudoko/barBigFull2.png"));
        model.bindTexture(progressFill, "sudoko/barBigFull2.png");

        progressFill.setWidth(screenWidth - 0.04F * screenWidth);
        progressFill.setOrigin(0, 0.5F);

        if (this instanceof CrazyFeetScreen)
            progressFill.setColor(Color.GRAY);
        if (index == 36)
            progressFill.setColor(ColorPalette.rgb(221.0F, 224.0F, 228.0F));
        progressFill.setPosition(progressBar.getX(1), progressBar.getY(1), 1);

        progressFill.getColor().a = 0;
        // The fill goes right after the bar in child order, so it draws over it.
        popupStage.getRoot().addActorAfter(progressBar, progressFill);

        leftBar = new Image(model.getTexture("controllerImages/barLeft.png"));
        model.bindTexture(leftBar, "controllerImages/barLeft.png");

        leftBar.setOrigin(0, 0.5f);
        leftBar.setPosition(progressBar.getWidth() * 0.02F - leftBar.getWidth() / 3, progressFill.getY(1), 8);
        leftBar.setColor(barColor);
        leftBar.getColor().a = 0;
        popupStage.addActor(leftBar);

        rightBar = new Image(model.getTexture("controllerImages/barRight.png"));
        model.bindTexture(rightBar, "controllerImages/barRight.png");

        rightBar.setOrigin(0, 0.5F);
        // The right cap is placed at the bar's far end, at 99.9% of its width, shifted back by
        // half its own width.
        rightBar.setPosition(progressBar.getX(8) + progressBar.getWidth() * 0.999F - rightBar.getWidth() / 2, progressFill.getY(1), 8);
        rightBar.setColor(barColor);
        rightBar.getColor().a = 0;
        popupStage.addActor(rightBar);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        host = assets = atlas = sprites = session = model;

        getAtlas().add("mulltiLblStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().createFont("fonts/ProximaNova-Semibold.otf", -3, 1.0F), ColorPalette.textColor()));

        preloadTexture("controllerImages/chainCircle.png");
        preloadTexture("controllerImages/chainCircleFull.png");
        preloadTexture("controllerImages/circleFilledSmall.png");
        preloadTexture("controllerImages/checkmarkRounded.png");
        preloadTexture("controllerImages/crossRounded.png");
        preloadTexture("controllerImages/circleWrong.png");
        // The button image paths are preloaded here, so they must be final by the end of the
        // constructor. Changing them afterwards points at textures that were never loaded.
        preloadTexture(normalImagePath);
        preloadTexture(pressedImagePath);
        preloadTexture(shadowImagePath);

        loadExplodeTextures();

        getAtlas().add("matchParsSymbolFont", FontFactory.getInstance().createSymbolFont(-3, 0.9F));

        if (index == 31 || index == 3 || index == 27 || index == 29 || index == 7) {
            registerTexture("continueBtn",
                    LabelFactory.getInstance().createTexture(context.getString(R.string.continue_w), -2.0F, 0.9F,
                    ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
        }

        // The divider is 3.5% of the screen width when shadows are on, otherwise 1/60 of it, and
        // one eighth of the height tall.
        int yesBtnW = (int) (showShadows == 1 ? screenWidth * 0.035f : screenWidth / 60);
        Pixmap pixmap = new Pixmap(yesBtnW, (int) screenHeight / 8, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.valueOf("#00000000"));
        pixmap.fillRectangle(0, 0, yesBtnW, (int) screenHeight / 8);
        registerTexture("yesNoDivider", new Texture(pixmap));
        pixmap.dispose();

        //yes/no font
        float scale = FontManager.isLatin ? 0.84f : 0.85f;
        String fontName = FontManager.isLatin ? "fonts/ProximaNova-Bold.otf" : "gameLabelSuperBoldStyle";
        Assets.getInstance().add("yesNoFont", FontFactory.getInstance().createFont(fontName, -3, scale));

        registerTexture("tutiroalTitle", LabelFactory.getInstance().
                createTexture(context.getString(R.string.tutorial), -2.0F, 0.9F,
                ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));
        loadLayoutAssets();
    }//end loadAssets()

    /**
     * Must run before anything that places buttons or chain links. topIndent is computed here and
     * read by createButtons, and the chain lists are created here before startLevel can call
     * createChainLinks.
     */
    public void initLevelState() {
        host = assets = atlas = sprites = session = model;
        uiStage = model.getStage();
        screenHeight = model.getWorldHeight();
        x = screenWidth;
        y = screenHeight;

        // topIndent is a share of the world height. For example, with a height of 1920 it is 153.6
        // when a banner shows, 76.8 when the indent setting is 1, and 115.2 otherwise.
        if (SoundManager.getInstance().isBannerShown())
            topIndent = screenHeight * 0.08F;
        else {
            if (AppConfig.getInstance().getSettings().getDisableIndent() == 1)
                topIndent = screenHeight * 0.04F;
            else
                topIndent = screenHeight * 0.06F;
        }

        levelIndex = PlayerManager.getInstance().getLevel(index);

        // Every type builds the yes/no buttons: type 27 is n-back (NBackScreen), which answers with them.
        {
            createButtons();
            resetButtonsDim();
        }

        // The chain lists exist only when hasChain is already true at this point. Setting it later
        // leaves them null, and createChainLinks, updateChainProgress and the chain branches of
        // the mark animations would fail.
        if (hasChain) {
            chainLinks = new ArrayList<>();
            chainLinksDone = new ArrayList<>();
        }

        // Registered before startLevel so that any tween started by the level can animate actors.
        Tween.registerAccessor(Actor.class, new ActorAccessor<>());

        navigator.setPauseHandler(() -> {
            SoundManager.getInstance().stop(AppName.GAME);
            showPopupAnimated();
        });

        refreshTutorialPosition();

        ContentReportCache.getInstance().refresh();
    }//end initLevelState()

    public void unloadBarTextures() {
        preloadTexture("controllerImages/barLeft.png");
        preloadTexture("controllerImages/barRight.png");
    }

    @Override
    public void playWhooshSound() {
        SoundManager.getInstance().play(nameHash, "soundFX/whosh.mp3", 0.3f);
    }

    public void enableInput() {
        navigator.setPopupOpen(true);
    }

    /**
     * The steps above under the names the word-connect and crazy-feet screens call them by.
     */
    public int bonusMultiplier;
    public final long soundGroup = nameHash, soundGroupId = nameHash;

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle getLabelStyle(String name) {
        return findTextureRegion(name);
    }

    public void removeActor(Actor a) {
        removeChild(a);
    }

    public void runLater(Runnable r) {
        postToGameThread(r);
    }

    public Timer.Task schedule(Timer timer, Timer.Task task, float delay) {
        return addDelayedTask(timer, task, delay);
    }

    public float getViewportHeight() {
        return screenHeight;
    }

    public void showComboEffect(boolean rightAnswer) {
        showAnswerMark(rightAnswer);
    }

    public void startBoardAnimations() {
        showProgressBars();
    }

    /** The progress bar has run out. */
    public void onAnimationEnd() {
        resetBoard();
    }

    /** Input on the game's own board; the game screen turns it off once the round's end view takes over. */
    public boolean inputEnabled;

    // The game screen's (app.gamescreen.GameScreen) steps on the scene at the time-out and once it has slid in.

    public void onTimeUp() {
        onLevelStart();
        // the word memory game's step at the time-out (WordMemoryScreen.onBackPressed)
        onBackPressed();
    }

    /**
     * The game screen's first step on the scene as the game ends, before it reads correctCount and
     * wrongCount for the accuracy and stars: the right and wrong answers a game counts under other
     * names (each game under one pair) join them here.
     */
    @Override
    public void endScene() {
        super.endScene();
        correctCount += unusedCounterO + correctAnswers + points + earnedGroupCount;
        wrongCount += unusedCounterL + wrongAnswers + lostGroupCount + missedCount;
    }

    /** The game screen's step once the scene has slid in: the buttons' layout for the type, then the scene's own. */
    public void onSceneShown() {
        configureByLevelType();
        onPrepare();
    }

    /*
     * The game screen, tween clock, pause control and popup stage under the names some games use.
     * GameScreen sets gameHost together with model.
     */
    public GameCanvasImpl gameHost;
    public final aurelienribon.tweenengine.TweenManager tweenManager = popupClock;
    public final GameConfig owner = navigator;
    public final com.badlogic.gdx.scenes.scene2d.Stage overlayStage = popupStage;

    /*
     * The names the workout scenes call these members by (NBackScreen): stage is the
     * scene's tween clock, where addActor stops the tweens still running on an actor.
     */
    public final SceneClock stage = new SceneClock();
    public int buttonVariant;

    public int randomPercent() {
        return getRandomIndex();
    }

    public void animateButtonsIn() {
        dropInButtons();
    }

    public class SceneClock extends TweenManager {
        @Override
        public TweenManager add(BaseTween<?> tween) {
            return popupClock.add(tween);
        }

        public void addActor(Actor actor) {
            popupClock.killTarget(actor);
        }
    }

    /*
     * The scene's own stage, root group and height under the names the liner game
     * (app.colormatch.LinerScreen) uses; submitScore is its step that sets the round's score.
     */
    public final com.badlogic.gdx.scenes.scene2d.Stage sceneStage = this;
    public final Group sceneRoot = getRoot();

    public Group getDrawLayer() {
        return getRoot();
    }

    public float getViewHeight() {
        return getViewportHeight();
    }

    public void submitScore() {
    }

    // Members under the names the partial-match game (app.colormatch.PartialMatchLevel) uses: level
    // is the game type (index), addToStage adds to this stage, beforeSymbolSwap sounds the old
    // symbol's slide-out.

    public int level;

    public void addToStage(Actor actor) {
        addActor(actor);
    }

    public void beforeSymbolSwap() {
        playWhooshSound();
    }

    /** The game type (index) and the per-frame layout step under the names the pattern game (app.colormatch.PatternLevel) uses. */
    public int levelId;

    public void onLayoutUpdate() {
    }

    /**
     * The names the missing-shape game (app.colormatch.ShapeMemoryScene, app.game.ShapeTile2) uses:
     * its run of right answers and the tapped tile's centre.
     */
    public int correctStreak;
    public PointF touchPoint;

    /** killActor under the name the army game's lasers (sellelor.Laser) call it by. */
    public void dropAndRemoveActor(Actor a) {
        killActor(a);
    }

    /** The game type under the name the brain-shift cards read it by; the scene that plays them sets it. */
    public int gameKey;

    // Names the workout scenes call (chalkboard equations: ChalkboardEquationScreen).

    /** Set by the game screen for the chalkboard game (type 1). */
    public boolean joinLevel;

    /** The scene's own assets, loaded last in loadAssets (the chalkboard loads its sounds, layout and fonts here). */
    public void loadLayoutAssets() {
    }

    /** The wrong-answer step under the chalkboard's name; the scene calls it itself. */
    public void enterLevel() {
        onEnter();
    }

    /** A step of the first round's entry in another version; this base has nothing to do there. */
    public void food() {
    }

    public Texture getRegion(String name) {
        return loadTexture(name);
    }

    /** Puts the actor on whole pixels, so that its text and edges draw sharp. */
    public void roundPosition(Actor actor) {
        actor.setPosition(Math.round(actor.getX()), Math.round(actor.getY()));
    }

    // Names the workout scenes call (onboarding: OnboardingScreen).

    /** The answers of the round under the onboarding game's names. */
    public int correctAnswers, wrongAnswers;

    /** A step of every frame, after the actors have acted (the onboarding game moves its pieces here). */
    public void update() {
    }

    /** Keeps the texture under the name, for the scene's loadTexture(name). */
    public void getOrMakeLabel(String name, Texture texture) {
        registerTexture(name, texture);
    }

    /** The game's controls under the name the onboarding popup reads. */
    public final GameConfig controller = navigator;

    // (must sort: MustSortScene)

    /** Right answers in a row, which raise the must-sort game's level. */
    public int streak;

    /** The game type, under the name the must-sort game passes to the difficulty checks. */
    public final int gameMode;

    /** The must-sort game's call of the buttons' layout in its onPrepare, which the game screen has already made (Z0). */
    public void z0() {
    }

    // (trail: TrailScreen and its cells, app.game.TileActor)

    /** The game type, which the trail game stores its level under. */
    public final int score;

    /** The scene's tween clock under the name the trail's cells and the number tiles start their tweens on. */
    public final TweenManager rootGroup = popupClock;

    public float getWorldWidth() {
        return getViewport().getWorldWidth();
    }

    public float getWorldHeight() {
        return getViewport().getWorldHeight();
    }

    // (number sort: NumberSortScene and SquareNumbersScreen, with their tiles app.game.NumberTile)

    /** The game's images (the model), as the number tiles take their sprites from it. */
    public GameCanvasImpl atlas;

    /** Tiles still lit when a wrong tap collected the number-sort round. */
    public int solvedCount;

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    // (match pairs: MatchPairsScene and its board app.game.MatchBoard2)

    /** The game's images (the model), as the match-pairs board takes its sprites from it. */
    public GameCanvasImpl sprites;

    public Texture getTexture(String name) {
        return loadTexture(name);
    }

    /** The game's time limit set up, as the match-pairs game cuts it for a player doing well. */
    public void configureTimer() {
    }

    // (word games: BrevityScreen, TyposScreen and their app.puzzle.PuzzleLevel)

    /** The game type, under the name the brevity game passes to the level and penalty checks. */
    public int levelNumber;

    /** A named label style, under the name PuzzleLevel makes its word tiles with. */
    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle findFont(String name) {
        return findTextureRegion(name);
    }

    /** The taps on right and wrong words that PuzzleLevel counts. */
    public int correctTaps, wrongTaps;

    /** A correct answer on a PuzzleLevel's card: the game scores it (onTutorialHidden). */
    public void onCorrectAnswer() {
        onTutorialHidden();
    }

    /** The screen's width and height under the names the brevity and reading-speed games lay their scenes out by. */
    public float x, y;

    /** Right and wrong answers of the whole game. */
    public int totalCorrect, totalWrong;

    /** A step of every frame after the scene has drawn, where a game draws its particle effects. */
    public void updateEffects() {
        updateStage();
    }

    public float getScreenScale() {
        return getCurrentScale();
    }

    /** Right and wrong answers of the whole game, under the typos game's names. */
    public int correctTotal, wrongTotal;

    /** The typos game draws its particle effects here (updateEffects hands on to it). */
    public void updateStage() {
    }

    /** The game's first round starts (the last step of onPrepare). */
    public void onStart() {
    }

    /** The game sets its screen up (the last step of initLevelState, refreshTutorialPosition). */
    public void setupScreen() {
        initGame();
    }

    public void onWrongAnswer() {
    }

    /** The game has ended (onRoundEnd). */
    public void onGameOver() {
    }

    /** A popup shows over the game. */
    public void onDialogShown() {
    }

    /** The round's time limit (the typos game sets it per mistake). */
    public void updateTimeLimit() {
    }

    /*
     * The names the board game (app.colormatch.GameBoardScreen) uses: the top bar's stage label,
     * title and back button of another version (this version's top bar has none: empty actors, the
     * stage label a band under the top edge that the board keeps clear), the board's layer, the
     * stage its hint button goes on, its colour, its groups won and lost, the answer mark's point,
     * the label styles, pausing for a dialog, and the card background step.
     */
    public final Actor stageLabel = new Actor(), titleLabel = new Actor(), backButton = new Actor();
    public final BoardLayer boardLayer = new BoardLayer();
    public final com.badlogic.gdx.scenes.scene2d.Stage stage2 = popupStage;
    public Color themeColor;
    public int earnedGroupCount, lostGroupCount;
    public PointF pointerCoords;

    {
        stageLabel.setBounds(0, screenHeight * 0.93f, screenWidth, screenHeight * 0.07f);
    }

    public class BoardLayer {
        /** Puts the actor on top of the board's actors. */
        public void toFront(Actor actor) {
            addActor(actor);
        }
    }

    public ui.AtlasStore getSkin() {
        return getAtlas();
    }

    public void pauseGame() {
        model.pauseScreen();
    }

    public void resumeGame() {
        model.resumeScreen();
    }

    /** The board game makes its card background in initLevelState. */
    public void buildCardBackground() {
    }

    // (reading speed: ProcessingScreen)

    /** The channel the reading-speed game loads its sounds under. */
    public final long soundOwner = nameHash;

    public void postRunnable(Runnable r) {
        postToGameThread(r);
    }

    /*
     * The names the rain-drops game (app.colormatch.RainDropScene) uses: stepCount counts its right
     * answers towards the next multiplier and stage; renderScene is its frame's drawing step (the
     * scene, then what the game draws over it); startLevel its start once the countdown is over
     * (onRoundStart); drops fall in from getTopEdge; getStage is the scene's root group.
     */
    public int stepCount;

    @Override
    public void draw() {
        renderScene();
        updateEffects();
    }

    public void renderScene() {
        super.draw();
    }

    public void startLevel() {
        startGame();
    }

    public float getTopEdge() {
        return screenHeight;
    }

    public Group getStage() {
        return getRoot();
    }

    /*
     * The names the baggage game (app.colormatch.BaggageScreen) uses: tweens is the scene's tween
     * clock; points counts the cities picked right; the pause control is this version's only
     * control on the overlay (its popup holds the sound switch), so it stands for both buttons;
     * initGame is its setup step (the last of initLevelState), disableControls its step at the
     * game's end, onFirstChoice and onSecondChoice the yes and no answers, awardRoundPoints its
     * round's scoring; preloadRegion loads the images of an art folder.
     */
    public final aurelienribon.tweenengine.TweenManager tweens = popupClock;
    public int points;
    public final Actor pauseButton = navigator, soundButton = navigator;

    public void initGame() {
    }

    public void disableControls() {
    }

    public void onFirstChoice() {
    }

    public void onSecondChoice() {
    }

    public void awardRoundPoints() {
    }

    public float getHeightScreen() {
        return screenHeight;
    }

    public void preloadRegion(String folder) {
        for (com.badlogic.gdx.files.FileHandle file : com.badlogic.gdx.Gdx.files.internal(folder).list(".png")) {
            preloadTexture(file.path());
        }
    }

    // (match pairs, type 26: MatchPairsScreen and its board app.game.MatchBoard with its Dice)

    /** The game's images and rounds (the model). */
    public GameCanvasImpl session;

    /** The channel the game loads its sounds under. */
    public final long assetManager = nameHash;

    /** Targets left unplaced when a board's time ran out. */
    public int missedCount;

    public float screenWidth() {
        return screenWidth;
    }

    public float screenHeight() {
        return screenHeight;
    }

    /** A board solved, under the name the type-26 match pairs takes the correct answer's step by (onShowHook). */
    public void onSolved() {
    }

    /*
     * The names the word search (app.colormatch.WordSearchScreen) uses: beginGame is the game's
     * start once the countdown is over (onRoundStart; startLevel unless a game takes it itself),
     * boardGroup the stage its letters stand on (the scene), assetManager the channel it loads its
     * sounds under, loadTempTextures its layout.
     */
    public void beginGame() {
        startLevel();
    }

    public final Stage boardGroup = this;

    public void loadTempTextures(String layoutName) {
        loadLayout(layoutName);
    }

    /*
     * The names the four-letters game (app.colormatch.FourLettersScreen) uses: levelName is the
     * game type it keeps its best level and plays under, feedbackPoint where its answer mark
     * shows; onClockTick is its step of each second of the game's clock (GameScreen.tickTime),
     * startGame its start once the countdown is over (startLevel).
     */
    public final int levelName;
    public PointF feedbackPoint;

    public void onClockTick() {
    }

    public void startGame() {
    }

    public Timer.Task addRepeatingTask(Timer timer, Timer.Task task, float delay, float interval) {
        return addScaledTask(timer, task, delay, interval);
    }

    public void applyLayout(Actor actor) {
        roundPosition(actor);
    }

    public void showFeedback(boolean rightAnswer) {
        showAnswerMarkAt(rightAnswer, feedbackPoint);
    }

    public void runOnGameThread(Runnable r) {
        postToGameThread(r);
    }

    // The names the word memory game (app.colormatch.WordMemoryScreen) uses: gameType is the game
    // type (set with index), getGroup the scene's root group, whose insertBefore puts an actor
    // under another; onBackPressed its step when the player leaves, dismissHelp puts away the
    // tutorial banner if one shows.

    public int gameType;

    public SceneGroup getGroup() {
        return new SceneGroup();
    }

    public class SceneGroup {
        /** Adds actor to the scene's root just below before, so that it draws under it. */
        public void insertBefore(Actor before, Actor actor) {
            getRoot().addActorBefore(before, actor);
        }
    }

    public void onBackPressed() {
    }

    public void dismissHelp() {
        dismissTutorial();
    }
}//end Class GamePlayScreen
