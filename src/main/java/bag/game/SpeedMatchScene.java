/*
 * Runs a true-or-false speed round. Each card shows a tinted planet, a turned plane or a number
 * inequality, together with a statement that the player accepts or rejects with two buttons.
 * startGame binds world and calls setup, which builds the card group and the buttons and then
 * shows the first card. showNextCard picks the category and whether the statement holds, slides
 * the card in, and onCardArrived opens input. A press goes through onCorrectClicked or
 * onWrongClicked into handleCorrect or handleWrong, which show a tweened mark and swap cards by
 * sliding pendingCard out while the next card slides in. After maxQuestions correct answers the
 * last card leaves, and world.finishGame runs 0.4 seconds later.
 */
package bag.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.analytics.RandomUtil;
import app.colormatch.BaggageScreen;
import config.GameConfig;
import app.core.PlayerManager;
import core.SoundManager;
import app.game5.BaseScene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import cards.CardActor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundCategory;

import java.util.ArrayList;
import java.util.Locale;

public class SpeedMatchScene extends BaseScene implements InputProcessor {
    /**
     * Category of the card on screen: 0 color, 1 direction, 2 inequality. The answer handlers read
     * it before showNextCard replaces it.
     */
    int currentType;
    ImageButton correctButton;
    PointF cardCenter;
    ImageButton currentCard;
    /**
     * Set when a card reaches the center and cleared on the first button press, so extra taps
     * during the card swap or after the final question do nothing.
     */
    boolean awaitingAnswer;
    /**
     * One entry per card: 0 when the statement is true, 1 when it is false. It is used to keep
     * equal answers from running more than two in a row.
     */
    ArrayList<Integer> answerHistory;
    /**
     * Number of correct answers needed to finish, set to 3, 4 or 5 in setup.
     */
    int maxQuestions;
    /**
     * Card that slideOutCard sends off. onCardArrived points it at the card now centered, so
     * during a swap it still holds the answered card.
     */
    ImageButton pendingCard;
    /**
     * Category of each card shown, in order; the last two entries steer the next pick.
     */
    ArrayList<Integer> choiceHistory;
    boolean answerIsTrue;
    Image equationLabel;
    Image hintLabel;
    /**
     * Counts correct answers only; wrong answers never add to it.
     */
    int questionCount;
    int roundCounter;
    Group cardGroup;
    /**
     * Statement text written by the card setup methods and displayed by showInstruction.
     */
    String instruction;

    ImageButton wrongButton;
    public BaggageScreen world;
    /**
     * Drives the check mark timelines; it advances only inside draw.
     */
    public TweenManager tweens;

    public SpeedMatchScene(Context context, GameConfig config) {
        super(context, config);
        tweens = new TweenManager();

    }

    /**
     * Enables the buttons before the first card, which arrives at once and opens input
     * immediately.
     */
    void startRound() {

        enableButtons();

        showNextCard();

    }

    void beginRound() {
        startRound();
    }

    void createButtons() {

        // Five percent of the screen height, which is also the resting y that animateButtonsIn
        // moves both buttons to.
        float buttonsMargin = screenHeight * 0.05f;

        correctButton = new CardActor();
        correctButton.getStyle().up = new SpriteDrawable(world.model.loadImageScaled("controllerImages/gameBlueBtn.png", 0.9f));
        correctButton.getStyle().down = new SpriteDrawable(world.model.loadImageScaled("controllerImages/gameBlueBtnP.png", 0.9f));


        world.assets.applyScaledSize(correctButton, "controllerImages/gameBlueBtn.png", 0.9f);
        correctButton.setOrigin(0, 0);
 
        correctButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onCorrectClicked();


            }
        });

        // Without an align argument this is the bottom-left corner, so the left edge sits 4% of
        // the button width right of the screen center.
        correctButton.setPosition(screenWidth * 0.5f + correctButton.getWidth() * 0.04f, buttonsMargin + 0);
        correctButton.getStyle().imageUp = new SpriteDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(findRegion("correct")));
        addActor(correctButton);


        wrongButton = new CardActor();
        wrongButton.getStyle().up = new SpriteDrawable(world.model.loadImageScaled("controllerImages/gameBlueBtn.png", 0.9f));
        wrongButton.getStyle().down = new SpriteDrawable(world.model.loadImageScaled("controllerImages/gameBlueBtnP.png", 0.9f));

        world.assets.applyScaledSize(wrongButton, "controllerImages/gameBlueBtn.png", 0.9f);
        wrongButton.setOrigin(1, 0);
        // Align 20 is bottom plus right, so the bottom-right corner sits 4% of the width left of
        // center, mirroring correctButton with a small gap between them.
        wrongButton.setPosition(screenWidth * 0.5f - wrongButton.getWidth() * 0.04f, buttonsMargin + 0, 20);

        wrongButton.getStyle().imageUp = new SpriteDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(findRegion("wrong")));
        wrongButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);


                onWrongClicked();


            }
        });

 
        addActor(wrongButton);


    }

    void animateButtonsIn() {

        // Both buttons start two heights below the screen and rise to the margin over 0.45
        // seconds, keeping the x set in createButtons.
        correctButton.setY(-correctButton.getHeight() * 2);
        wrongButton.setY(-wrongButton.getHeight() * 2);



        correctButton.setVisible(true);
        wrongButton.setVisible(true);


        float buttonsMargin = screenHeight * 0.05f;

        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction action = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(correctButton.getX(), buttonsMargin, 0.45f);
        correctButton.addAction(action);

        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction action1 = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(wrongButton.getX(), buttonsMargin, 0.45f);
        wrongButton.addAction(action1);
    }

    /**
     * True only when at least two answers exist and the newest two are equal.
     */
    boolean isLastTwoSame() {

        if (answerHistory.size() < 2) return false;

        return (answerHistory.get(answerHistory.size() - 1) == answerHistory.get(answerHistory.size() - 2));


    }

    void handleCorrect() {

        // Runs before showNextCard changes currentType, so it still refers to the answered card.
        if (currentType == 2) fadeEquation();

        questionCount += 1;

        createCheckMark(true);
        SoundManager.getInstance().playCorrect(SoundCategory.GAME);

        // At the goal no new card is made, so pendingCard, the answered card, just leaves.
        // awaitingAnswer stays false, so the buttons do nothing during the 0.4 second wait before
        // finishGame.
        if (questionCount >= maxQuestions) {

            slideOutCard();
            hintLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f));
            world.schedule(navigator.timer, new Timer.Task() {
                @Override
                public void run() {

                    world.finishGame();
                }
            }, 0.4f);


        } else {

            // showNextCard comes first because the new card is still off screen and moving, so
            // pendingCard keeps the answered card, which then slides out left as the new card
            // slides in.
            showNextCard();

            slideOutCard();
        }


    }

    @Override
    public void draw() {
        super.draw();

        // Tweens advance by the frame delta only while the navigator is not paused, so check marks
        // freeze with the game.
        if (!navigator.isPaused() && tweens != null) {
            tweens.update(Gdx.graphics.getDeltaTime());
        }

    }

    /**
     * A wrong answer still moves to a new card but leaves questionCount unchanged, so the round
     * lasts until maxQuestions correct answers.
     */
    void handleWrong() {

        if (currentType == 2) fadeEquation();

        createCheckMark(false);
        SoundManager.getInstance().playWrong(SoundCategory.GAME);

        showNextCard();

        slideOutCard();

    }

    void showNextCard() {


        // Counts every card shown, whether the answer was right or wrong.
        roundCounter += 1;


        currentCard = new ImageButton(new SpriteDrawable(world.model.loadImage("speed_match_imgs/whiteCard.png")));
        world.assets.applySize(currentCard, "speed_match_imgs/whiteCard.png");
        // Starts one card width past the right edge, vertically centered at 55.5% of the height.
        // The slide keeps this y, so every card shares it.
        currentCard.setPosition(getWidth() + currentCard.getWidth(), getHeight() * 0.555f - currentCard.getHeight() / 2);



        cardGroup.addActor(currentCard);

        currentCard.getImage().setColor(ColorPalette.fromRgb(44, 32, 105));

        randomPosition();

        int category = randomCategory();

        int repeatCount = -1;
        int previousCategory = -1;

        if (choiceHistory.size() > 0) {

            repeatCount = choiceHistory.get(choiceHistory.size() - 1);

            if (choiceHistory.size() > 1) {

                previousCategory = choiceHistory.get(choiceHistory.size() - 2);
            }

        }


        // Rerolls while the pick matches either of the last two categories. With three categories
        // the second card differs from the first, and each later card must be the one the previous
        // two did not use. After two cards the order repeats in a fixed cycle: 2, 0 leads to 1, 2,
        // 0, 1 and so on.
        while (category == repeatCount || category == previousCategory) {

            category = randomCategory();
        }




        choiceHistory.add(category);



        int type = RandomUtil.nextInt(2);

        int repeatAnswer = -1;

        if (answerHistory.size() > 0) repeatAnswer = answerHistory.get(answerHistory.size() - 1);

        // If the last two answers match, the type is rerolled until it differs from the last, so
        // true or false never appears three times in a row. For example, history 0, 0 forces 1.
        if (isLastTwoSame()) {


            while (repeatAnswer == type) {
                type = RandomUtil.nextInt(2);

            }


        }


        answerHistory.add(type);


        // Type 0 means the statement shown will be true.
        if (type == 0) {
            answerIsTrue = true;
        } else {
            answerIsTrue = false;
        }


        // Set before the setup methods run; fadeEquation and the equation timer read it.
        currentType = category;

        if (category == 0) {

            setupColorCard();
        }
        if (category == 2) {

            setupInequalityCard();
        }
        if (category == 1) {

            setupDirectionCard();
        }


        com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f);

        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction moveAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getWidth() * 0.5f - currentCard.getWidth() / 2, currentCard.getY(), 0.25f);
        SequenceAction sequenceAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(moveAction, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act(float delta) {

                onCardArrived();
                return true;
            }
        });

        // The first card, with a history size of 1, is placed at the center without sliding and
        // opens input at once. Later cards slide for 0.25 seconds and call onCardArrived at the
        // end.
        if (choiceHistory.size() == 1) {

            currentCard.setPosition(getWidth() * 0.5f - currentCard.getWidth() / 2, currentCard.getY());

            onCardArrived();

        } else {

            currentCard.addAction(sequenceAction);
        }


        // The equation label starts transparent, and its fade-in is timed to match the 0.25 second
        // slide.
        if (currentType == 2)
            world.schedule(navigator.timer, new Timer.Task() {
                @Override
                public void run() {

                    fadeInEquation();
                }
            }, 0.25f);

        showInstruction();

    }

    /**
     * Picks the planet image 1..4 first, then draws the color type separately, so image and color
     * vary independently.
     */
    void setupColorCard() {

        int type = RandomUtil.nextInt(4) + 1;

        String scaledName = String.format(Locale.ENGLISH, "planet%d.png", type);

        ImageButton card = new ImageButton(new SpriteDrawable(world.model.loadImage(scaledName)));

        world.assets.applySize(card, scaledName);


        currentCard.addActorAt(2, card);

        card.setPosition(currentCard.getWidth() * 0.5f, currentCard.getHeight() * 0.54f, 1);


        com.badlogic.gdx.scenes.scene2d.Actor ring = new Image(world.model.getSprite(Assets.AssetNames.BAG_RING));
        world.assets.applySize(ring, Assets.AssetNames.BAG_RING);
        ring.setPosition(card.getWidth() * 0.5f, card.getHeight() * 0.5f, 1);
        ring.setVisible(false);
        ring.setName("kTagBagRing");
        card.addActor(ring);

        // One draw in three shows the ring, tinted by the same type that colors the planet.
        int r = RandomUtil.nextInt(3);
        type = randomType();
        if (r == 0) {
            ring.setVisible(true);
            if (type == 3) {
                ring.setColor(ColorPalette.fromRgb(179, 36, 36));
            } else if (type == 2) {
                ring.setColor(ColorPalette.fromRgb(25, 93, 169));
            } else if (type == 4) {
                ring.setColor(ColorPalette.fromRgb(174, 111, 21));
            } else if (type == 1) {
                ring.setColor(ColorPalette.fromRgb(37, 166, 31));
            }

        }


        com.badlogic.gdx.graphics.Color color = colorForType(type);
        card.getImage().setColor(color);


        String actualColor = colorName(type);

        String toShow = actualColor;

        // A false statement names one of the other three colors, because randomOtherNumber never
        // returns the real type.
        if (!answerIsTrue) {

            toShow = colorName(randomOtherNumber(type));
        }


        instruction = String.format("%s %s", context.getString(R.string.the_bags_color_is), toShow);


    }

    void setupInequalityCard() {

        // Drops the previous card's label so that only one equation exists at a time.
        if (equationLabel != null) {

            equationLabel.remove();
            equationLabel = null;
        }


        int type = RandomUtil.nextInt(2);

        // n2 falls in 5..44 and n1 is n2 plus 2..31, so n1 always exceeds n2 by at least 2. For
        // example, draws of 10 and 3 give n2 = 15 and n1 = 20.
        int n2 = RandomUtil.nextInt(40) + 5;
        int n1 = RandomUtil.nextInt(30) + 2 + n2;


        String biggerThanText = context.getString(R.string.bigger_than);
        String smallerThanText = context.getString(R.string.smaller_than);


        String formatString = "%d %s %d";


        String eqStr = "";
        // A true statement puts the larger number on the correct side of the relation, and a false
        // one swaps the operands. Type 0 with 20 and 15 gives 20 bigger_than 15 when true and 15
        // bigger_than 20 when false.
        if (type == 0) {

            if (answerIsTrue) {

                eqStr = String.format(Locale.ENGLISH, formatString, n1, biggerThanText, n2);
            } else {

                eqStr = String.format(Locale.ENGLISH, formatString, n2, biggerThanText, n1);
            }

        } else if (type == 1) {

            if (answerIsTrue) {

                eqStr = String.format(Locale.ENGLISH, formatString, n2, smallerThanText, n1);
            } else {

                eqStr = String.format(Locale.ENGLISH, formatString, n1, smallerThanText, n2);
            }

        }

        equationLabel = new Image(LabelFactory.getInstance().createLabel(eqStr, -3.0f, 0.6f, -1, "gameLabelBoldStyle"));
        // Alpha 0 keeps the label hidden until fadeInEquation runs.
        equationLabel.getColor().a = 0;
        equationLabel.setOrigin(1);
        equationLabel.setPosition(currentCard.getWidth() * 0.5f, currentCard.getHeight() * 0.5f, 1);
        currentCard.addActor(equationLabel);

        instruction = context.getString(R.string.this_equation_is_correct);
    }

    /**
     * The type sets orientation and text together: 1 unrotated with top, 2 flipped vertically with
     * bottom, 3 rotated -90 with right, 4 rotated 90 with left. A false statement names one of the
     * other three directions.
     */
    void setupDirectionCard() {

        com.badlogic.gdx.graphics.g2d.Sprite sprite = world.model.getSprite(Assets.AssetNames.PLANE);
        sprite.setOriginCenter();

        int type = RandomUtil.nextInt(4) + 1;

        com.badlogic.gdx.scenes.scene2d.Actor currentImage = null;

        String toShow = "";
        if (type == 2) {
            sprite.flip(false, true);

            currentImage = new Image(sprite);
            world.assets.applySize(currentImage, Assets.AssetNames.PLANE);
            if (!answerIsTrue) {
                toShow = randomDirectionText(type);
            } else {

                toShow = directionText(type);
            }
        } else if (type == 3) {

            currentImage = new Image(sprite);
            world.assets.applySize(currentImage, Assets.AssetNames.PLANE);
            // Align center as the origin makes the rotation turn the plane in place rather than
            // around its corner.
            currentImage.setOrigin(1);
            currentImage.setRotation(-90);

            if (!answerIsTrue) {
                toShow = randomDirectionText(type);
            } else {

                toShow = directionText(type);
            }
        } else if (type == 4) {

            currentImage = new Image(sprite);
            world.assets.applySize(currentImage, Assets.AssetNames.PLANE);
            currentImage.setOrigin(1);
            currentImage.setRotation(90);

            if (!answerIsTrue) {
                toShow = randomDirectionText(type);
            } else {

                toShow = directionText(type);
            }
        } else if (type == 1) {

            currentImage = new Image(sprite);

            world.assets.applySize(currentImage, Assets.AssetNames.PLANE);

            if (!answerIsTrue) {
                toShow = randomDirectionText(type);
            } else {

                toShow = directionText(type);
            }
        }

        // Type is always 1..4, so one branch above has set currentImage.
        currentCard.addActor(currentImage);

        currentImage.setPosition(currentCard.getWidth() * 0.5f, currentCard.getHeight() * 0.54f, 1);


        instruction = String.format(Locale.ENGLISH, "%s %s", context.getString(R.string.this_plane_is_facing), toShow);

    }

    /**
     * Moves pendingCard past the left edge in 0.2 seconds, then removes it. Callers must invoke it
     * while pendingCard still holds the answered card.
     */
    void slideOutCard() {

        playWhooshSound();

        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction moveAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(0 - pendingCard.getWidth(), pendingCard.getY(), 0.2f);
        SequenceAction sequenceAction2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(moveAction, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act(float delta) {

                pendingCard.remove();
                return true;
            }
        });
        pendingCard.addAction(sequenceAction2);

    }

    /**
     * Draws uniformly from 1..4 excluding exclude by rerolling. If exclude is outside 1..4, the
     * first draw is returned.
     */
    int randomOtherNumber(int exclude) {

        int newNumber = 0;

        newNumber = RandomUtil.nextInt(4);

        newNumber += 1;

        while (newNumber == exclude) {

            newNumber = RandomUtil.nextInt(4);

            newNumber += 1;
        }

        return newNumber;
    }

    /**
     * Uses the same numbering as colorName: 1 green, 2 blue, 3 red, 4 yellow. Any other value
     * falls back to the palette default.
     */
    com.badlogic.gdx.graphics.Color colorForType(int type) {

        com.badlogic.gdx.graphics.Color color = ColorPalette.defaultColor();

        if (type == 1) {

            color = ColorPalette.fromRgb(102, 209, 30);

        } else if (type == 2) {
            color = ColorPalette.fromRgb(45, 171, 237);
        } else if (type == 3) {
            color = ColorPalette.fromRgb(237, 45, 45);
        } else if (type == 4) {
            color = ColorPalette.fromRgb(255, 235, 36);
        }


        return color;

    }

    /**
     * Same reroll as randomOtherNumber, but returns the direction text for the drawn number.
     */
    String randomDirectionText(int exclude) {


        int newNumber = -1;

        newNumber = RandomUtil.nextInt(4);
        newNumber += 1;

        while (newNumber == exclude) {

            newNumber = RandomUtil.nextInt(4);
            newNumber += 1;
        }

        return directionText(newNumber);

    }

    String directionText(int type) {


        String toShow = "";

        if (type == 2) {

            toShow = context.getString(R.string.bottom);

        } else if (type == 3) {

            toShow = context.getString(R.string.right);
        } else if (type == 4) {

            toShow = context.getString(R.string.left);
        } else if (type == 1) {

            toShow = context.getString(R.string.top);
        }


        // Keeps the text non-empty for types outside 1..4 by falling back to top.
        if (toShow.length() == 0) toShow = context.getString(R.string.top);

        return toShow;
    }

    int randomType() {

        return RandomUtil.nextInt(4) + 1;
    }

    int randomPosition() {

        // Returns 0..100 inclusive.
        return RandomUtil.nextInt(100 + 1);
    }

    int randomCategory() {

        // Returns 0, 1 or 2, matching the three card categories.
        return RandomUtil.nextInt(3);
    }

    String colorName(int type) {

        // Any type outside 1..4 reads as black.
        String text = context.getString(R.string.black);

        if (type == 1) {
            text = context.getString(R.string.green);
        } else if (type == 2) {
            text = context.getString(R.string.blue);
        } else if (type == 3) {
            text = context.getString(R.string.red);
        } else if (type == 4) {
            text = context.getString(R.string.yellow);
        }
        return text;
    }

    void fadeEquation() {

        // Only inequality cards have equationLabel set, so other categories skip the fade.
        if (currentType == 2) {
            equationLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.1f));
        }
    }

    /**
     * Must run after world is set, because every card and button image loads through it.
     */
    public void setup() {


 
        cardGroup = new Group();
        cardGroup.setSize(getWidth(), getHeight());
        cardGroup.setPosition(0, 0);

        addActor(cardGroup);


        int maxLevel = PlayerManager.getInstance().getMaxLevel(16);

        // Max level 3 or less needs 3 correct answers, 4 to 7 needs 4, and 8 or more needs 5. For
        // example, level 6 gives 4.
        if (maxLevel <= 3) maxQuestions = 3;
        else if (maxLevel < 8) maxQuestions = 4;
        else
            maxQuestions = 5;



        randomCategory();

        choiceHistory = new ArrayList<>();
        answerHistory = new ArrayList<>();

        // Placeholder that is never added to the stage. The first showNextCard replaces it through
        // onCardArrived before any slide reads it.
        pendingCard = new ImageButton(new SpriteDrawable(world.model.loadImage("speed_match_imgs/whiteCard.png")));

        world.assets.applySize(pendingCard, "speed_match_imgs/whiteCard.png");
        pendingCard.getImage().setColor(ColorPalette.fromRgb(44, 32, 105));
        pendingCard.setPosition(screenWidth * 0.5f, screenHeight * 0.555f, 1);

        // Point at 75.5% of the screen height where check marks are centered.
        cardCenter = new PointF(screenWidth * 0.5f, screenHeight * 0.755f);

        // The buttons must exist before beginRound enables them and before animateButtonsIn moves
        // them.
        createButtons();


        beginRound();

        animateButtonsIn();


    }

    @Override
    public void dispose() {

        // Any failure from killAll is ignored, so dispose always returns normally.
        try {

            tweens.killAll();
        } catch (Exception e) {

        }


    }

    void onCardArrived() {

        awaitingAnswer = true;

        // From here on, slideOutCard and showInstruction work with this card.
        pendingCard = currentCard;

    }

    void onWrongClicked() {

        // Clearing the flag first blocks a second press before the next card arrives. Pressing
        // wrong counts as correct when the statement is false.
        if (!awaitingAnswer) return;
        awaitingAnswer = false;

        if (answerIsTrue) {

            handleWrong();
        } else {

            handleCorrect();
        }
    }

    void onCorrectClicked() {

        // Same guard as onWrongClicked. Pressing correct scores only when the statement is true.
        if (!awaitingAnswer) return;

        awaitingAnswer = false;

        if (answerIsTrue) {

            handleCorrect();
        } else {

            handleWrong();

        }
    }

    /**
     * Builds a square group one fifth of the screen width, centered on cardCenter. A right answer
     * gets a green filled circle and a checkmark at 65% of the size; a wrong answer gets red and a
     * cross at 55%.
     */
    void createCheckMark(boolean correct) {


        float dieCenterX = cardCenter.x;
        float dieCenterY = cardCenter.y;

        Group mark = new Group();

        mark.setName("checkGroup");

        mark.setSize(screenWidth / 5.0f, screenWidth / 5.0f);

        com.badlogic.gdx.graphics.g2d.Sprite sprite = new com.badlogic.gdx.graphics.g2d.Sprite(findRegion("controllerImages/circleFilledSmall.png"));
        sprite.setSize(mark.getWidth(), mark.getHeight());
 
        sprite.setColor(com.badlogic.gdx.graphics.Color.valueOf("#76D407"));

        com.badlogic.gdx.scenes.scene2d.Actor background;

        if (!correct) {

            sprite.setColor(com.badlogic.gdx.graphics.Color.valueOf("#D33A20"));

        }


        background = new Image(new SpriteDrawable(sprite));

        com.badlogic.gdx.scenes.scene2d.Actor checkSprite;

        com.badlogic.gdx.graphics.g2d.Sprite checkM = new com.badlogic.gdx.graphics.g2d.Sprite(findRegion("controllerImages/checkmarkRounded.png"));
        checkM.setSize(mark.getWidth() * 0.65f, mark.getHeight() * 0.65f);


        if (!correct) {

            checkM = new com.badlogic.gdx.graphics.g2d.Sprite(findRegion("controllerImages/crossRounded.png"));
            checkM.setSize(mark.getWidth() * 0.55f, mark.getHeight() * 0.55f);
        }

        mark.setPosition(dieCenterX, dieCenterY, 1);
        mark.setOrigin(mark.getWidth() / 2.0f, mark.getHeight() / 2.0f);



        checkSprite = new Image(new SpriteDrawable(checkM));


        background.setPosition(0, 0);

        checkSprite.setPosition(mark.getWidth() / 2.0f, mark.getHeight() / 2.0f, 1);

        mark.addActor(background);
        mark.addActor(checkSprite);




        addActor(mark);



        // After the scale is set to 0, the timeline tweens type 2 of the mark to 1,1 in 0.12
        // seconds, to 0.9,0.9 in 0.05 seconds, holds 0.25 seconds, and goes to 0,0 in 0.06
        // seconds, about 0.48 seconds in all. The callback then clears and removes the group.
        mark.setScale(0, 0);




        Tween s0 = Tween.to(mark, 2, 0.12f).target(1, 1).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        Tween s1 = Tween.to(mark, 2, 0.05f).target(0.9f, 0.9f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
        Tween delay = Tween.to(mark, -1, 0.25f);

        Tween s = Tween.to(mark, 2, 0.06f).target(0.0f, 0.0f);
        aurelienribon.tweenengine.Timeline.createSequence().push(s0).push(s1).push(delay).push(s).push(Tween.call(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {

                mark.clear();
                mark.remove();

            }
        })).start(tweens);


 


    }


    void fadeInEquation() {

        // Called by the timer that showNextCard schedules for inequality cards.
        equationLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1f));
    }

    void enableButtons() {


        // Full alpha and enabled touch; input is still gated by awaitingAnswer.
        correctButton.getImage().getColor().a = 1;
        wrongButton.getImage().getColor().a = 1;

        correctButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        wrongButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);


    }

    void showInstruction() {

        // Removes the previous hint so only one statement is visible.
        if (hintLabel != null) hintLabel.remove();

        hintLabel = new Image(LabelFactory.getInstance().createLabel(instruction, -2.0f, 1, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));

        // Placed 35% of a card height below pendingCard's y. During a swap this is still the
        // outgoing card, which shares the new card's y.
        float targetY = pendingCard.getY() - pendingCard.getHeight() * 0.35f;

        float targetX = screenWidth * 0.5f;

        hintLabel.setPosition(targetX, targetY, 1);

        fitToSize(hintLabel);

        hintLabel.setOrigin(1);

        addActor(hintLabel);

        hintLabel.clearActions();

        // A short pop: grows to 1.15 in 0.15 seconds, then returns to 1 in 0.2 seconds.
        hintLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.15f, 1.15f, 0.15f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.2f)));

    }

    /** The baggage screen that plays this mini-game (world), set before startGame. */
    public BaggageScreen parentScreen;

    /** Starts the airdrop for its baggage screen. */
    public void startGame() {
        // world must be assigned before setup, which loads every image through it.
        world = parentScreen;
        setup();
    }
}
