/*
 * Runs a yes/no matching game: each new card shows a shape (or a dot pattern when gameId is 9),
 * and the player answers whether it matches the previous card's shape. initLevelState places the
 * first card, named "oldCard", and the "remember this shape" prompt; startRound then slides in a
 * new card from the right while removeOldCard slides the previous one off to the left.
 * shapeHistory holds every shape shown, and its last entry is what the next card is compared with;
 * isSimilar stores the comparison. Yes/no clicks route to onShowHook or onEnter, which advance to
 * the next card. In quick mode (timed, non-dots levels), a wrong answer keeps the card and shows
 * corrective text, and the game ends after the eleventh card is answered correctly.
 */
package app.colormatch;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import androidx.core.content.ContextCompat;

import app.analytics.RandomUtil;
import app.core.SoundManager;
import app.game5.GamePlayScreen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import java.util.ArrayList;
import java.util.Locale;

import questions.LabelFactory;
import questions.SoundLoader;

import config.GameConfig;

import canvas.GameCanvasImpl;

public class SpeedMatchScene extends GamePlayScreen {
    private final int SLOT_ONE = 1, SLOT_TWO = 2, SLOT_THREE = 3, SLOT_FOUR = 4, MODE_ONE = 5,
            MODE_TWO = 1, leftCard = 2, rightCard = 3;
    /**
     * Image built from the prompt texture label; buildCard replaces it each time the prompt
     * changes.
     */
    Image card;
    /**
     * Shapes in the order shown; the first entry comes from initLevelState.
     */
    ArrayList<Integer> shapeHistory;
    /**
     * Score multiplier, raised after every fourth consecutive correct answer.
     */
    int roundMultiplier;
    private final int leftBackground = 11;
    /**
     * awaitingInput gates the yes/no handlers so each card takes one answer; isSimilar is whether
     * the current card repeats the previous shape.
     */
    boolean awaitingInput, isSimilar, isDotsMode;
    /**
     * Prompt texture owned by this screen; it is disposed before each replacement and in dispose.
     */
    Texture label;
    private String promptText = "";
    /**
     * Counts cards created by nextCard; quick mode uses it to stop after 11.
     */
    int roundCounter;

    public SpeedMatchScene(Context context, GameConfig gameConfig, int gameId) {
        super(context, gameConfig, gameId);
        if (gameId == 9) {
            isDotsMode = true;
        }
    }

    /**
     * Places the prompt image below the card named "oldCard" and does nothing when no such card
     * exists.
     */
    private void buildCard() {
        Actor oldCard = findActor("oldCard");
        if (oldCard == null) {
            return;
        }
        if (card != null) {
            card.remove();
        }
        card = new Image(new Sprite(label));
        // h is 70% of the card height, and the centre sits 0.9 card heights plus h/2 below the
        // card's centre. For a 400-pixel card centred at y 1150, h is 280 and y is 650. The
        // full-width rectangle keeps the image centred horizontally.
        float h = oldCard.getHeight() * 0.7f, y = oldCard.getY(1) - oldCard.getHeight() * 0.9f - h * 0.5f;
        Rectangle rec = new Rectangle(0, y, screenWidth, h);
        /**Take PC and Tablet position slightly higher**/
        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            // Uses 0.85 instead of 0.9 here, which gives 670 for the same example.
            y = oldCard.getY(1) - oldCard.getHeight() * 0.85f - h * 0.5f;
            rec = new Rectangle(0, y, screenWidth, h);
        }
        Vector2 vectorRec = rec.getCenter(new Vector2());
        card.setPosition(vectorRec.x, vectorRec.y, 1);
        fitToSize(card);
        LabelFactory.getInstance().log("Pos", card.getX() + "     " + card.getY());
        // Centring the origin makes the scale pulse grow around the image's middle.
        card.setOrigin(card.getWidth() / 2f, card.getHeight() / 2f);
        addActor(card);
    }

    private void createLabel(float scaleY) {
        // The caller must dispose the previous texture first, because this overwrites the only
        // reference to it.
        label = LabelFactory.getInstance().createScaledText(promptText, -2, scaleY, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelStyle");
    }

    @Override
    public void onNoClick() {
        if (model.isPlaying()) {
            if (awaitingInput) {
                awaitingInput = false;
                // "No" is correct only when the shapes differ.
                if (!isSimilar) {
                    onShowHook();
                } else {
                    // In quick mode the corrective text is shown before onEnter, which keeps the
                    // same card active.
                    if (isQuickMode) {
                        showWrongFeedback();
                    }
                    onEnter();
                }
            }
        }
    }

    @Override
    public void onYesClick() {
        if (model.isPlaying()) {
            if (awaitingInput) {
                awaitingInput = false;
                // "Yes" is correct only when the shapes match.
                if (isSimilar) {
                    onShowHook();
                } else {
                    if (isQuickMode) {
                        showWrongFeedback();
                    }
                    onEnter();
                }
            }
        }
    }

    public void startRound() {
        if (isQuickMode) dropInButtons();
        showButtonsEnabled();
        // The new card is created before removeOldCard and gets the "oldCard" name only after its
        // slide-in tween ends. removeOldCard therefore finds the previous card; reversing the
        // order would make it find the wrong one.
        nextCard();
        removeOldCard();
        promptText = context.getString(R.string.is_this_shape_similar);
        if (label != null) {
            label.dispose();
        }
        // The prompt texture is disposed and rebuilt at scale 1.1 before buildCard reads it.
        createLabel(1.1f);

        buildCard();
        card.clearActions();
        // Pulses the prompt to 1.15 scale over 0.15 s and back over 0.2 s.
        card.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1, 1, 0.2f)));
    }

    @Override
    public void onPrepare() {
        // Quick mode waits 2.5 s before the first card slides in.
        if (isQuickMode) {
            addDelayedTask(Timer.instance(), new Timer.Task() {
                @Override
                public void run() {
                    startRound();
                }
            }, 2.5f);
        } else {
            startRound();
        }

    }

    void showWrongFeedback() {
        // The text tells the player the correct answer for the card just judged.
        promptText = context.getString(isSimilar ? R.string.wrong_they_are_similar : R.string.wrong_they_are_not_similar);
        if (label != null) {
            label.dispose();
        }
        createLabel(1f);
        buildCard();
        card.clearActions();
        card.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1, 1, 0.2f)));
    }

    void nextCard() {
        roundCounter++;
        Group cardGroup = new Group();
        // Starts off screen to the right, centred at 60% of the screen height, and slides to the
        // middle.
        model.placeImage(cardGroup, "speed_match_imgs/whiteCard.png");
        final Actor cardBackground = new Image(model.loadImage("speed_match_imgs/whiteCard.png"));
        model.placeImage(cardBackground, "speed_match_imgs/whiteCard.png");
        // Level index 8 uses a dark card colour.
        if (index == 8) {
            cardBackground.setColor(Color.valueOf("#061239"));
        }
        cardGroup.setPosition(screenWidth + cardBackground.getWidth(), screenHeight * 0.6f, 1);
        cardGroup.addActor(cardBackground);
        // A value of 32 or less from getRandomIndex() repeats the last shape on purpose; otherwise
        // randomShape() can still match it by chance.
        int rand = getRandomIndex(), shapeIndex = rand <= 32 ? shapeHistory.get(shapeHistory.size() - 1) : randomShape();
        // After five identical shapes in a row, the new shape is redrawn until it differs.
        if (isRepeatedRun()) {
            while (shapeIndex == shapeHistory.get(shapeHistory.size() - 1)) {
                shapeIndex = randomShape();
            }
        }
        // The comparison happens before adding, so it is made against the previous card's shape.
        isSimilar = shapeIndex == shapeHistory.get(shapeHistory.size() - 1);
        shapeHistory.add(shapeIndex);
        String shapePath = shapeImagePath(shapeIndex);
        Image shape = new Image(model.loadImage(shapePath));
        model.placeImage(shape, shapePath);
        shape.setPosition(cardGroup.getWidth() / 2f - shape.getWidth() / 2f, cardGroup.getHeight() * 0.54f - shape.getHeight() / 2f);
        cardGroup.addActor(shape);
        // Inserted at index 0 so the new card draws behind the existing actors.
        getRoot().addActorAt(0, cardGroup);
        // Tweens type 1 of the group to the horizontally centred x over 0.2 s. The callback then
        // names it "oldCard" and enables input, so answers are blocked while it moves.
        Tween tween = Tween.to(cardGroup, 1, 0.2f).target(getWidth() / 2f - cardGroup.getWidth() / 2f, cardGroup.getY());
        Timeline.createSequence().push(tween).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                cardGroup.setName("oldCard");
                enableAnswerInput();
            }
        })).start(popupClock);
        // Restores the normal question after a wrong-answer message or the initial "remember"
        // prompt.
        if (!promptText.equals(context.getString(R.string.is_this_shape_similar))) {
            promptText = context.getString(R.string.is_this_shape_similar);
            if (label != null) {
                label.dispose();
            }
            createLabel(1.1f);
            buildCard();
            card.clearActions();
            card.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1, 1, 0.2f)));
        }
    }

    /**
     * Expects an actor named "oldCard". It slides that actor left past the edge in 0.12 s, then
     * clears and detaches it; returning true ends the action.
     */
    void removeOldCard() {
        playWhooshSound();
        final Actor oldCard = findActor("oldCard");
        oldCard.addAction(Actions.sequence(Actions.moveTo(0 - oldCard.getWidth(), oldCard.getY(), 0.12f), new Action() {
            @Override
            public boolean act(float delta) {
                oldCard.clear();
                oldCard.remove();
                return true;
            }
        }));
    }

    /**
     * Out-of-range indexes in either mode fall back to the square image.
     */
    String shapeImagePath(int index) {
        if (!isDotsMode) {
            if (index == 1) {
                return "speed_match_imgs/shapeSquare.png";
            } else if (index == 2) {
                return "speed_match_imgs/shapeFlower.png";
            } else if (index == 3) {
                return "speed_match_imgs/shapeTriangle.png";
            } else if (index == 4) {
                return "speed_match_imgs/shapeCircle.png";
            } else if (index == 5) {
                return "speed_match_imgs/shapeStar.png";
            }
        }
        if (isDotsMode) {
            if (index == 1) {
                return "speed_match_imgs/dotsTop.png";
            } else if (index == 2) {
                return "speed_match_imgs/dotsLeft.png";
            } else if (index == 3) {
                return "speed_match_imgs/dotsRight.png";
            }
        }
        return "speed_match_imgs/shapeSquare.png";
    }

    int randomShape() {
        int shape = RandomUtil.nextInt(5) + 1;
        // Dots mode replaces the 1..5 draw with 1..3, matching its three images.
        if (isDotsMode) shape = RandomUtil.nextInt(3) + 1;
        return shape;
    }

    @Override
    public void onShowHook() {
        correctCount++;
        if (chainIndex == 3) {
            chainIndex = 0;
            roundMultiplier++;
            SoundManager.getInstance().playMultiplier(nameHash);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", roundMultiplier));
        } else {
            chainIndex++;
            showAnswerMark(true);
            SoundManager.getInstance().playCorrect(nameHash);
        }
        // Bonus scoring pays 190 per answer instead of 50, times the multiplier. For example, at
        // multiplier 2 a normal answer scores 100.
        int score = 0;
        if (SoundManager.getInstance().isBonusScoring()) {
            score = 190;
        } else {
            score = 50;
        }
        model.addScore(score * roundMultiplier);
        ((GameCanvasImpl) model).setExtraPoints(((GameCanvasImpl) model).getExtraPoints() + 1);
        // In quick mode the eleventh card gets no successor; its correct answer removes it and
        // ends the game after 0.3 s.
        boolean lastCard = roundCounter == 11 && isQuickMode;
        if (roundCounter < 11 && isQuickMode) {
            nextCard();
        }
        if (!isQuickMode) {
            nextCard();
        }
        removeOldCard();
        if (lastCard) {
            slideTutorialOut();
            addDelayedTask(Timer.instance(), new Timer.Task() {
                @Override
                public void run() {
                    model.endGame();
                }
            }, 0.3f);
        }
    }

    boolean isRepeatedRun() {
        if (shapeHistory.size() < 6) {
            return false;
        }
        // The loop covers the last five indexes, so the result is true only when the last five
        // shapes are equal, and only once there are at least six entries.
        boolean isSame = true;
        int condition = shapeHistory.get(shapeHistory.size() - 1);
        for (int i = shapeHistory.size() - 1; i >= shapeHistory.size() - 5; i--) {
            if (condition != shapeHistory.get(i)) {
                isSame = false;
            }
        }
        return isSame;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (label != null) {
            label.dispose();
        }
    }

    @Override
    public void onEnter() {
        wrongCount++;
        // Points are deducted only while currentTime() is positive; the chain is then cleared
        // entirely.
        if (model.currentTime() > 0) model.spendPoints(25 * roundMultiplier);
        chainIndex = 0;
        showAnswerMark(false);
        SoundManager.getInstance().playWrong(nameHash);
        if (!isQuickMode) {
            nextCard();
            removeOldCard();
        } else {
            // In quick mode the same card stays and input reopens immediately.
            awaitingInput = true;
        }
    }

    void enableAnswerInput() {
        awaitingInput = true;
    }

    @Override
    public void refreshTutorialPosition() {
        // Unless bonus scoring is on, the time limit is scaled and truncated. For example, 60
        // becomes 48 on hard levels and 54 on medium levels.
        if (!SoundManager.getInstance().isBonusScoring()) {
            if (SoundManager.getInstance().isHardLevel(index)) {
                ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).getTimeLimit() * 0.8));
            } else if (SoundManager.getInstance().isMediumLevel(index)) {
                ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).getTimeLimit() * 0.9));
            }
        }
        // Both buttons start disabled and untouchable.
        yesButton.setEnabled(false);
        yesButton.setTouchable(Touchable.disabled);
        noButton.setEnabled(false);
        noButton.setTouchable(Touchable.disabled);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundLoader.getInstance().preload(nameHash, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");
        loadLayout("speed_match_imgs/" + model.getScreen().layoutFile);
    }

    @Override
    public void initLevelState() {
        super.initLevelState();
        hasSecondRow = true;
        // Quick mode applies only to timed levels outside dots mode.
        if (model.hasTimeLimit() && !isDotsMode) {
            isQuickMode = true;
        }

        roundMultiplier = 1;
        Group cardGroup = new Group();
        model.placeImage(cardGroup, "speed_match_imgs/whiteCard.png");
        final Actor cardBackground = new Image(model.loadImage("speed_match_imgs/whiteCard.png"));
        if (index == 8) {
            cardBackground.setColor(Color.valueOf("#061239"));
        }
        model.placeImage(cardBackground, "speed_match_imgs/whiteCard.png");
        // The first card is centred at 50% width and 60% height. It is named "oldCard" at once, so
        // buildCard and the first removeOldCard can find it.
        cardGroup.setPosition(screenWidth * 0.5f, screenHeight * 0.6f, 1);
        cardGroup.addActor(cardBackground);
        cardGroup.setName("oldCard");
        int shapeIndex = randomShape();
        // The history starts with this card's shape, which the first nextCard compares against.
        shapeHistory = new ArrayList<>();
        shapeHistory.add(shapeIndex);
        String shapePath = shapeImagePath(shapeIndex);
        Image shape = new Image(model.loadImage(shapePath));
        model.placeImage(shape, shapePath);
        shape.setPosition(cardGroup.getWidth() / 2f - shape.getWidth() / 2f, cardGroup.getHeight() * 0.54f - shape.getHeight() / 2f);
        cardGroup.addActor(shape);
        addActor(cardGroup);

        // The first prompt asks the player to remember this shape. nextCard later replaces it with
        // the question.
        promptText = context.getString(R.string.remember_this_shape);
        if (label != null) {
            label.dispose();
        }
        createLabel(1.1f);
        buildCard();

    }
}
