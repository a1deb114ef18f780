/*
 * Runs a chalkboard comparison game in which two cards show a number or an arithmetic expression,
 * and the player taps the card whose value is bigger or the equal button when the values match.
 * For each round, chooseRoundType picks a builder by level. The builder fills the shared text
 * fields and the two numeric values that the three pick methods compare. A correct pick adds score
 * and advances a streak counter that raises the level when it stands at four; a wrong pick lowers
 * the streak and briefly reveals both values before the next round. The answerArmed flag gates
 * input so that taps count only after the card labels finish sliding in. loadLayoutAssets and
 * initLevelState must run before onPrepare, because building the UI reads the atlas styles, the
 * questionLabel texture and the backing images that they create.
 */
package app.colormatch;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.analytics.RandomUtil;
import app.game5.GamePlayScreen;

import app.core.SoundManager;

import canvas.GameCanvasImpl;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.AlrilinApplication;

import config.GameConfig;
import hud.Label;

import fonts.FontFactory;
import fonts.FontManager;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundLoader;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import ui.CardLabel;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Locale;

public class ChalkboardEquationScreen extends GamePlayScreen {
    /**
     * Text for the upper and lower cards. The round builders write it and generateAndShow copies
     * it into the labels.
     */
    String topEquationText;
    String bottomEquationText;
    /**
     * Numeric values of the upper and lower cards. The pick methods compare these values, and
     * showResultAndReset displays them after a wrong pick.
     */
    int topAnswer;
    int bottomAnswer;
    /**
     * Operands shared between a round builder and the rewrites that follow it. In add and subtract
     * rounds, baseValue and rightValue are the operands and midValue is the result. In multiply
     * rounds, baseValue and rightValue are the factors. In divide rounds, rightValue is the
     * dividend, baseValue the divisor and midValue the quotient. resultValue is the lower card's
     * candidate number.
     */
    int baseValue;
    int midValue;
    int rightValue;
    int resultValue;
    /**
     * Operation code of the last arithmetic round: 1 add, 2 subtract, 3 multiply, 4 divide.
     * buildCompareRound leaves it unchanged.
     */
    int operatorType;
    int roundVariant;
    /**
     * Set to 1 in initLevelState and raised by one at each streak multiplier. It selects the
     * builders, widens the number ranges from 5 up, and multiplies the score for each answer.
     */
    int level;
    /**
     * True only from the end of a label slide-in until the next pick, so each round is judged at
     * most once.
     */
    boolean answerArmed;
    /**
     * Recomputed at the start of every chooseRoundType. When it is set, buildDivisionRound skips
     * its quotient-minus-10 candidate.
     */
    public boolean harderModeFlag;
    Image questionLabel;
    Image bottomBackEquation;
    Image topBackEquation;
    CardLabel topAnswerLabel;
    CardLabel bottomAnswerLabel;
    Button topEquationButton;
    Button bottomEquationButton;
    Button equalButton;
    Label equalLabel;
    /**
     * Created on the first buildQuestionUi and reused afterwards. The normal style shows the
     * round; the highlight style shows the revealed values after a wrong pick.
     */
    CardLabel.Style normalLabelStyle;
    CardLabel.Style highlightLabelStyle;
    /**
     * Operation codes compared against operatorType by the equation builders.
     */
    final int stepOne = 1, stepTwo = 2, stepThree = 3, stepFive = 5;
    /**
     * Scale applied to the card images and backing images, but not to the equal button, which uses
     * unscaled loads.
     */
    float labelScale;
    public ChalkboardEquationScreen(Context context, GameConfig config, int index) {
        super(context, config, index);
        labelScale = 1.1f;
    }

    private void enableAnswering() {
        answerArmed = true;
    }


    /**
     * Copies the texts that chooseRoundType just produced into both labels. It runs once per
     * round: from the entrance Timeline callback for the first round, and from restartRound for
     * later ones.
     */
    private void generateAndShow() {
        chooseRoundType();
        topAnswerLabel.setText(topEquationText);
        bottomAnswerLabel.setText(bottomEquationText);
    }

    /**
     * Entrance for the first round. Each label fades in while it slides from 20% of its card's
     * width left of centre to the centre over 0.2 s. Only the top label's sequence arms answering;
     * both slides share that duration, so they finish together.
     */
    private void animateAnswersIn() {
        food();
        topAnswerLabel.addAction(Actions.fadeIn(0.2f));
        bottomAnswerLabel.addAction(Actions.fadeIn(0.2f));

        // The centre is recomputed here, after setText, rather than reusing the position set in
        // buildQuestionUi.
        topAnswerLabel.setPosition(screenWidth / 2f - topAnswerLabel.getWidth() / 2f - topEquationButton.getWidth() * 0.2f, topAnswerLabel.getY());
        roundPosition(topAnswerLabel);
        // The custom Action runs once after the move completes and returns true, so the sequence
        // ends right after arming.
        topAnswerLabel.addAction(Actions.sequence(
                Actions.moveTo(screenWidth / 2f - topAnswerLabel.getWidth() / 2f, topAnswerLabel.getY(), 0.2f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        enableAnswering();
                        return true;
                    }

                }
        ));
        bottomAnswerLabel.setPosition(screenWidth / 2f - bottomAnswerLabel.getWidth() / 2f - bottomEquationButton.getWidth() * 0.2f, bottomAnswerLabel.getY());
        roundPosition(bottomAnswerLabel);
        bottomAnswerLabel.addAction(
                Actions.moveTo(screenWidth / 2f - bottomAnswerLabel.getWidth() / 2f, bottomAnswerLabel.getY(), 0.2f)
        );
    }

    /**
     * Same effect as enableAnswering. It is reached at the end of the between-round slide in
     * animateAnswersOut.
     */
    private void enableAnsweringAfterFlip() {
        answerArmed = true;
    }

    /**
     * Handler for the equal button. Taps are ignored unless the model reports play and the round
     * is armed. Disarming before judging means repeated taps during the following animations do
     * nothing. Example: top "12 ÷ 2" and bottom "6" make this pick correct.
     */
    private void pickEqual() {
        if (model.isPlaying()) {
            if (!answerArmed) return;
            answerArmed = false;
            if (topAnswer == bottomAnswer) {
                onShowHook();
            } else {
                enterLevel();
            }
        }
    }

    /**
     * Bound to the lower card. That card wins when it holds the larger value, for example top 7
     * and bottom 9.
     */
    private void pickLess() {
        if (model.isPlaying()) {
            if (!answerArmed) return;
            answerArmed = false;
            if (topAnswer < bottomAnswer) {
                onShowHook();
            } else {
                enterLevel();
            }
        }
    }

    /**
     * Bound to the upper card. That card wins when its value exceeds the lower one, for example "4
     * x 5" = 20 against 18.
     */
    private void pickGreater() {
        if (model.isPlaying()) {
            if (!answerArmed) return;
            answerArmed = false;
            if (topAnswer > bottomAnswer) {
                onShowHook();
            } else {
                enterLevel();
            }
        }
    }

    /**
     * Builds the round's widgets off screen and tweens them in: the upper card from the left edge,
     * the lower card from the right, and the equal button from below. The first round is generated
     * only after the upper card's tween completes, through the Timeline callback. It reads
     * bottomBackEquation and topBackEquation from initLevelState and atlas entries registered in
     * loadLayoutAssets.
     */
    private void buildQuestionUi() {
        playWhooshSound();
        questionLabel = new Image(getRegion("questionLabel"));
        // Centred horizontally at 45% of the gap between the top edge of the upper backing image
        // and the navigator's y. Half the label's height is subtracted so that point becomes its
        // centre.
        questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2, bottomBackEquation.getY() + bottomBackEquation.getHeight() + (navigator.getY() - (bottomBackEquation.getY() + bottomBackEquation.getHeight())) * 0.45f - questionLabel.getHeight() / 2);

        roundPosition(questionLabel);
        // Starts fully transparent so the fadeIn below takes it from 0 to 1.
        questionLabel.getColor().a = 0;
        addActor(questionLabel);
        questionLabel.addAction(
                Actions.fadeIn(0.4f)
        );
        // One style object is shared by both card buttons, so any change to its drawables affects
        // both cards.
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new SpriteDrawable(model.loadImageScaled("chalkboard/recEquation.png", labelScale));
        buttonStyle.down = new SpriteDrawable(model.loadImageScaled("chalkboard/recEquationP.png", labelScale));

        topEquationButton = new Button(buttonStyle);
        topEquationButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pickGreater();
            }
        });
        model.placeImageScaled(topEquationButton, "chalkboard/recEquation.png", labelScale);
        // Starts just past the left edge (x = -width) at the upper backing image's y. The Timeline
        // tween below brings it to the centre.
        topEquationButton.setPosition(topEquationButton.getWidth() * -1, bottomBackEquation.getY());

        // Tinted shadow image inserted at child index 0, so it is drawn before any other child of
        // the button.
        Actor actor = new Image(model.loadImageScaled("chalkboard/recEquationShadow.png", labelScale));
        model.placeImageScaled(actor, "chalkboard/recEquationShadow.png", labelScale);
        // Align 1 is centre, which puts the shadow at half the width and 48% of the height,
        // slightly below the button's middle.
        actor.setPosition(topEquationButton.getWidth() * 0.5f, topEquationButton.getHeight() * 0.48f, 1);
        actor.setColor(ColorPalette.shadowColor());
        actor.getColor().a = 0.15686275F;
        topEquationButton.addActorAt(0, actor);//shadow

        //bottom
        bottomEquationButton = new Button(buttonStyle);
        bottomEquationButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pickLess();
            }
        });
        model.placeImageScaled(bottomEquationButton, "chalkboard/recEquation.png", labelScale);
        // Starts just past the right edge at the lower backing image's y.
        bottomEquationButton.setPosition(screenWidth, topBackEquation.getY());


        actor = new Image(model.loadImageScaled("chalkboard/recEquationShadow.png", labelScale));
        model.placeImageScaled(actor, "chalkboard/recEquationShadow.png", labelScale);
        actor.setPosition(bottomEquationButton.getWidth() * 0.5f, bottomEquationButton.getHeight() * 0.48f, 1);
        actor.setColor(ColorPalette.shadowColor());
        actor.getColor().a = 0.15686275F;
        bottomEquationButton.addActorAt(0, actor);//shadow

        addActor(topEquationButton);
        addActor(bottomEquationButton);

        Button.ButtonStyle equalButtonStyle = new Button.ButtonStyle();
        equalButtonStyle.up = new SpriteDrawable(model.loadImage("chalkboard/equalFlatBtn.png"));
        equalButtonStyle.down = new SpriteDrawable(model.loadImage("chalkboard/equalFlatBtnP.png"));

        equalButton = new Button(equalButtonStyle);
        equalButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pickEqual();
            }
        });
        model.placeImage(equalButton, "chalkboard/equalBtn.png");
        // Starts entirely below the screen's bottom edge.
        equalButton.setPosition(screenWidth / 2f - equalButton.getWidth() / 2f, equalButton.getHeight() * -1);
        addActor(equalButton);
        // The label is a separate stage actor rather than a child of the button, so it needs its
        // own tween. Disabling touch lets taps on the text fall through to the button beneath.
        equalLabel = new Label(context.getString(com.alrilin.android.R.string.equal), "chalkboardQuestionLabelStyle");
        equalLabel.setPosition(screenWidth * 0.5f, -equalButton.getHeight() * 0.40f, 1);
        equalLabel.setColor(ColorPalette.labelColor());
        equalLabel.setTouchable(Touchable.disabled);
        addActor(equalLabel);
        //shadow
        actor = new Image(model.loadImage("chalkboard/equalBtnShadow.png"));
        model.placeImage(actor, "chalkboard/equalBtnShadow.png");
        actor.setPosition(equalButton.getWidth() * 0.5f, equalButton.getHeight() * 0.45f, 1);
        actor.setColor(ColorPalette.shadowColor());
        actor.getColor().a = 0.15686275F;
        equalButton.addActorAt(0, actor);
        // The upper card slides to the centre over 0.2 s with cubic ease-out, and the callback
        // then generates the first round and animates its labels. The other three tweens run in
        // parallel on the same popupClock.
        Tween tween = Tween.to(topEquationButton, 1, 0.2f).target(screenWidth / 2f - topEquationButton.getWidth() / 2f, topEquationButton.getY()).ease(TweenEquations.easeOutCubic);
        Timeline.createSequence().push(
                tween
        ).push(
                Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, aurelienribon.tweenengine.BaseTween<?> tweenEvent) {
                        generateAndShow();
                        animateAnswersIn();
                    }
                })
        ).start(popupClock);
        Tween.to(bottomEquationButton, 1, 0.2f).target(screenWidth / 2f - bottomEquationButton.getWidth() / 2f, bottomEquationButton.getY()).ease(TweenEquations.easeOutCubic).start(popupClock);
        Tween.to(equalButton, 1, 0.2f).target(equalButton.getX(), screenHeight * 0.05F).ease(TweenEquations.easeOutCubic).start(popupClock);
        // The target y centres the label on the button's final position: the button's bottom at 5%
        // of screen height, plus half the button's height, minus half the label's height.
        Tween.to(equalLabel, 1, 0.2f).target(equalLabel.getX(), screenHeight * 0.05F + equalButton.getHeight() / 2f  - equalLabel.getHeight()/2f).ease(TweenEquations.easeOutCubic).start(popupClock);

        // Built only once, so rebuilding this UI reuses the same style objects. The highlight
        // style differs from the normal one only in its fixed colour.
        if (normalLabelStyle == null) {
            normalLabelStyle = FontFactory.get().withColor(getAtlas().get("cardLabelStyle"), ColorPalette.defaultColor);
            highlightLabelStyle = FontFactory.get().withColor(getAtlas().get("cardLabelStyle"), ColorPalette.rgb(252.0F, 184.0F, 19.0F));
        }
        // Begins with placeholder text and alpha 0; generateAndShow replaces the text before the
        // label fades in. The y centres the label on the upper card, 0.49 of the label's height
        // below the card's middle.
        topAnswerLabel = new CardLabel("(435234532515)", normalLabelStyle);
        topAnswerLabel.setTouchable(Touchable.disabled);
        topAnswerLabel.setPosition(screenWidth / 2f - topAnswerLabel.getWidth() / 2f, topEquationButton.getY() + (topEquationButton.getHeight() / 2f) - topAnswerLabel.getHeight() * 0.49F);
        roundPosition(topAnswerLabel);
        topAnswerLabel.getColor().a = 0;
        addActor(topAnswerLabel);

        bottomAnswerLabel = new CardLabel("(234213423416)", normalLabelStyle);
        bottomAnswerLabel.setTouchable(Touchable.disabled);
        bottomAnswerLabel.setPosition(screenWidth / 2f - bottomAnswerLabel.getWidth() / 2f, bottomEquationButton.getY() + (bottomEquationButton.getHeight() / 2f) - bottomAnswerLabel.getHeight() * 0.49F);
        roundPosition(bottomAnswerLabel);
        bottomAnswerLabel.getColor().a = 0;
        addActor(bottomAnswerLabel);
    }

    @Override
    public void onPrepare() {
        buildQuestionUi();
    }


    @Override
    public void onShowHook() {
        unusedCounterO++;

        if (chainIndex == 4) {
            chainIndex++;
            level++;
            SoundManager.get().playMultiplier(index);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", level));

        } else if (chainIndex < 4) {
            chainIndex++;
            showAnswerMark(true);
            SoundManager.get().playCorrect(index);
        }
        // The score uses the level after any increment, so the answer that raises level 1 to 2
        // earns 200.
        model.addScore(100 * level);
        ((GameCanvasImpl) model).setExtraPoints(((GameCanvasImpl) model).getExtraPoints() + 1);
        // After a correct answer the next round starts at once, with no reveal step.
        restartRound();
    }

    /**
     * Rewrites the upper text so that baseValue appears as a sum in parentheses, leaving the value
     * and topAnswer unchanged. The split is 1..6, or 1..baseValue-1 when baseValue is below 7, so
     * the left term stays at least 1. The builders for codes 1..3 produce baseValue of at least 2,
     * which keeps the nextInt bound positive. Example: baseValue 3, split 2, "x", rightValue 6
     * gives "(1 + 2) x 6", still 18.
     */
    void buildChainedEquation() {
        String operator = "";
        if (operatorType == stepOne) {
            operator = "+";
        }
        if (operatorType == stepTwo) {
            operator = "-";
        }
        if (operatorType == stepThree) {
            operator = "x";
        }
        int splitUnused = RandomUtil.nextInt(6) + 1;
        if (baseValue < 7) {
            splitUnused = RandomUtil.nextInt(baseValue - 1) + 1;
        }
        int leftA = baseValue - splitUnused;
        topEquationText = String.format(Locale.ENGLISH, "(%d %s %d) %s %d", leftA, "+", splitUnused, operator, rightValue);
    }


    @Override
    public void enterLevel() {
        unusedCounterL++;
        if (chainIndex != 0) chainIndex--;

        showAnswerMark(false);
        SoundManager.get().playWrong(index);
        showResultAndReset();
    }


    /**
     * Writes baseValue as its double halved, keeping the value unchanged. Example: baseValue 9,
     * "+", rightValue 4 gives "(18 ÷ 2) + 4" = 13. buildMixedEquation reaches it only when
     * baseValue is at most 15, so the dividend stays at most 30.
     */
    void buildHalvingEquation() {
        String operator = "";
        if (operatorType == stepThree) {
            operator = "x";
        }
        if (operatorType == stepTwo) {
            operator = "-";
        }
        if (operatorType == stepOne) {
            operator = "+";
        }
        int leftA = baseValue * 2;
        topEquationText = String.format(Locale.ENGLISH, "(%d %s %d) %s %d", leftA, "÷", 2, operator, rightValue);
    }

    /**
     * Writes baseValue as a larger number minus an offset taken from {1, 2, 3, 4, 5, 10}. Example:
     * baseValue 12, offset 10, "-", rightValue 5 gives "(22 - 10) - 5" = 7, the same as "12 - 5".
     */
    void buildOffsetEquation() {
        String operator = "";
        if (operatorType == stepThree) {
            operator = "x";
        }
        if (operatorType == stepTwo) {
            operator = "-";
        }
        if (operatorType == stepOne) {
            operator = "+";
        }
        int[] addPool = {1, 2, 3, 4, 5, 10};
        int splitUnused = addPool[RandomUtil.nextInt(6)];
        int leftA = baseValue + splitUnused;
        topEquationText = String.format(Locale.ENGLISH, "(%d %s %d) %s %d", leftA, "-", splitUnused, operator, rightValue);
    }

    /**
     * Runs only for operation codes 1..3, so division rounds keep their plain text. nextInt(3)
     * gives equal odds to the chained (0), offset (1) and halving (2) rewrites. When baseValue is
     * above 15, the halving choice is re-rolled between chained and offset. Only topEquationText
     * changes; topAnswer keeps the builder's value.
     */
    void buildMixedEquation() {
        if (operatorType == 1 || operatorType == 2 || operatorType == 3) {

        } else {
            return;
        }
        int kindUnused = RandomUtil.nextInt(3);
        if (kindUnused == 0) {
            buildChainedEquation();
            return;
        }
        if (kindUnused == 1) {
            buildOffsetEquation();
            return;
        }
        if (baseValue > 15) {
            if (RandomUtil.nextInt(2) == 0) {
                buildChainedEquation();
                return;
            } else {
                buildOffsetEquation();
                return;
            }
        }
        buildHalvingEquation();
    }

    @Override
    public void refreshTutorialPosition() {
        if (SoundManager.get().isCorrectStreak(index)) {
            ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).getTimeLimit() * 0.7));
        } else if (SoundManager.get().isWrongStreak(index)) {
            ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).getTimeLimit() * 0.83));
        }
    }

    /**
     * Brings the new round's labels in after restartRound. It first resets the highlight style
     * that showResultAndReset may have set. The labels then fade in, jump to 20% of a card's width
     * left of centre and slide back over 0.1 s, half the first-round time. The top label's
     * sequence re-arms answering when it ends.
     */
    void animateAnswersOut() {
        topAnswerLabel.setStyle(normalLabelStyle);
        bottomAnswerLabel.setStyle(normalLabelStyle);
        topAnswerLabel.addAction(Actions.fadeIn(0.1f));
        bottomAnswerLabel.addAction(Actions.fadeIn(0.1f));
        topAnswerLabel.setPosition(screenWidth / 2f - topAnswerLabel.getWidth() / 2f - topEquationButton.getWidth() * 0.2f, topAnswerLabel.getY());
        roundPosition(topAnswerLabel);
        bottomAnswerLabel.setPosition(screenWidth / 2f - bottomAnswerLabel.getWidth() / 2f - bottomEquationButton.getWidth() * 0.2f, bottomAnswerLabel.getY());
        roundPosition(bottomAnswerLabel);
        topAnswerLabel.addAction(Actions.sequence(
                Actions.moveTo(screenWidth / 2f - topAnswerLabel.getWidth() / 2f, topAnswerLabel.getY(), 0.1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        enableAnsweringAfterFlip();
                        return true;
                    }
                }
        ));
        bottomAnswerLabel.addAction(
                Actions.moveTo(screenWidth / 2f - bottomAnswerLabel.getWidth() / 2f, bottomAnswerLabel.getY(), 0.1f)
        );
    }

    /**
     * First half of a round change. The labels fade out while sliding 20% of a card's width right
     * of centre over 0.1 s. When the top slide ends, the next round is generated and
     * animateAnswersOut brings it in from the left. answerArmed stays false meanwhile, because the
     * pick that led here cleared it.
     */
    void restartRound() {
        topAnswerLabel.addAction(Actions.fadeOut(0.1f));
        bottomAnswerLabel.addAction(Actions.fadeOut(0.1f));
        topAnswerLabel.addAction(Actions.sequence(
                Actions.moveTo(screenWidth / 2f - topAnswerLabel.getWidth() / 2f + topEquationButton.getWidth() * 0.2f, topAnswerLabel.getY(), 0.1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        generateAndShow();
                        animateAnswersOut();
                        return true;
                    }
                }
        ));
        bottomAnswerLabel.addAction(
                Actions.moveTo(screenWidth / 2f - bottomAnswerLabel.getWidth() / 2f + bottomEquationButton.getWidth() * 0.2f, bottomAnswerLabel.getY(), 0.1f)
        );
    }

    /**
     * Builds a "base op right" sum or difference for the upper card and a plain number for the
     * lower one. topAnswer is the true result (midValue), and bottomAnswer is the candidate
     * resultValue. The whole body runs only when getRandomIndex returns at most 100.
     */
    void buildAddSubtractRound() {
        int progress = getRandomIndex();
        if (progress <= 100) {
            // baseValue is 6..30, or 10..30 from level 5.
            baseValue = RandomUtil.nextInt(25) + 6;
            resultValue = 1;
            rightValue = 0;
            midValue = 0;
            if (level >= 5) {
                baseValue = RandomUtil.nextInt(21) + 10;
            }
            String operator = "";
            int kindUnused = RandomUtil.nextInt(2);
            if (kindUnused == 0) {
                operatorType = stepOne;
                operator = "+";
                if (level < 5) {
                    // The larger baseValue is, the smaller the added amount: 1..9 up to 20, 1..6
                    // up to 25, 1..4 up to 30. This keeps the sum at most 34 below level 5. From
                    // level 5 the amount is 7..14.
                    if (baseValue <= 20) {
                        rightValue = RandomUtil.nextInt(9) + 1;
                        midValue = baseValue + rightValue;
                    } else if (baseValue <= 25) {
                        rightValue = RandomUtil.nextInt(6) + 1;
                        midValue = baseValue + rightValue;
                    } else if (baseValue <= 30) {
                        rightValue = RandomUtil.nextInt(4) + 1;
                        midValue = baseValue + rightValue;
                    }
                } else {
                    rightValue = RandomUtil.nextInt(8) + 7;
                    midValue = baseValue + rightValue;
                }
                progress = getRandomIndex();

                // Choice of lower value: a roll of at most 10 gives an equal pair; 11..13 gives
                // baseValue, smaller than the sum; anything else gives a near miss 1..3 above the
                // base or above the sum. Example: "18 + 5" = 23 with the above-sum branch and a
                // draw of 2 gives 26, so the lower card wins.
                if (progress <= 10) {
                    resultValue = midValue;
                } else if (progress <= 13) {
                    resultValue = baseValue;
                } else {
                    kindUnused = RandomUtil.nextInt(2);
                    // From level 5 the candidate is always just above the sum, by 1..2.
                    if (level >= 5) kindUnused = 1;
                    if (kindUnused == 0) {
                        resultValue = baseValue + RandomUtil.nextInt(3) + 1;
                    } else {
                        resultValue = midValue + RandomUtil.nextInt(3) + 1;
                        if (level >= 5) {
                            resultValue = midValue + RandomUtil.nextInt(2) + 1;
                        }
                    }
                }
            } else {
                operatorType = stepTwo;
                // Subtraction rolls its own baseValue, 10..30 or 15..33 from level 5, replacing
                // the earlier roll.
                baseValue = RandomUtil.nextInt(21) + 10;
                if (level >= 5) {
                    baseValue = RandomUtil.nextInt(19) + 15;
                }

                operator = "-";

                if (level < 5) {
                    // The amount taken away depends on baseValue (1..5, 1..6, 1..7), so the
                    // difference is at least 5 below level 5.
                    if (baseValue <= 20) {
                        rightValue = RandomUtil.nextInt(5) + 1;
                        midValue = baseValue - rightValue;
                    } else if (baseValue <= 25) {
                        rightValue = RandomUtil.nextInt(6) + 1;
                        midValue = baseValue - rightValue;
                    } else if (baseValue <= 30) {
                        rightValue = RandomUtil.nextInt(7) + 1;
                        midValue = baseValue - rightValue;
                    }
                } else {
                    RandomUtil.nextInt(7);
                    // From level 5 the subtrahend is fixed at 11, so the difference is 4..22.
                    rightValue = 11;
                    midValue = baseValue - 11;
                }
                progress = getRandomIndex();
                if (progress <= 10) {
                    resultValue = midValue;
                } else if (progress <= 13) {
                    resultValue = baseValue;
                } else {
                    kindUnused = RandomUtil.nextInt(2);
                    if (level >= 5) kindUnused = 1;
                    // The candidate is 1..2 below base or 1..2 below the difference. With
                    // rightValue 1 the first branch can still produce an equal pair: "14 - 1"
                    // against 13.
                    if (kindUnused == 0) {
                        resultValue = baseValue - (RandomUtil.nextInt(2) + 1);
                    } else {
                        resultValue = midValue - (RandomUtil.nextInt(2) + 1);
                        if (level >= 5) {
                            resultValue = midValue - (RandomUtil.nextInt(2) + 1);
                        }
                    }
                }
            }

            RandomUtil.nextInt(2);

            String eq = String.format(Locale.ENGLISH, "%d %s %d", baseValue, operator, rightValue);
            String val = String.format(Locale.ENGLISH, "%d", resultValue);
            // In this builder the upper card always carries the true result and the lower card the
            // candidate.
            int correctAnswer = midValue;
            int wrongAnswer = resultValue;

            topEquationText = eq;
            bottomEquationText = val;
            topAnswer = correctAnswer;
            bottomAnswer = wrongAnswer;
        }
    }

    /**
     * Upper card shows "dividend ÷ divisor" with a whole quotient. The dividend is built as
     * quotient times divisor, so no remainder occurs. Code 4 keeps buildMixedEquation from
     * rewriting it.
     */
    void buildDivisionRound() {
        operatorType = 4;
        baseValue = 0;
        resultValue = 0;
        rightValue = 0;
        midValue = 0;
        // Below level 5 the divisor is 2 (roll at most 85) or 4, with quotients 7..12 or 4..6.
        // Example: quotient 9 gives "18 ÷ 2".
        if (getRandomIndex() <= 85) {
            baseValue = 2;
        } else {
            baseValue = 4;
        }
        if (level >= 5) {
            baseValue = RandomUtil.nextInt(6) + 2;
        }
        if (baseValue == 2) {
            midValue = RandomUtil.nextInt(6) + 7;
            rightValue = midValue * 2;
        } else if (baseValue == 4) {
            midValue = RandomUtil.nextInt(3) + 4;
            rightValue = midValue * 4;
        }
        // From level 5 the divisor is 2..7, and each divisor has its own quotient range that is
        // then multiplied back. Example: divisor 6 has quotients 4..7, giving dividends 24..42.
        if (level >= 5) {
            if (baseValue == 2) {
                rightValue = RandomUtil.nextInt(16 - 7) + 7;
            }
            if (baseValue == 3) {
                rightValue = RandomUtil.nextInt(12 - 6) + 6;
            }
            if (baseValue == 4) {
                rightValue = RandomUtil.nextInt(11 - 4) + 4;
            }
            if (baseValue == 5) {
                rightValue = RandomUtil.nextInt(11 - 5) + 5;
            }
            if (baseValue == 6) {
                rightValue = RandomUtil.nextInt(8 - 4) + 4;
            }
            if (baseValue == 7) {
                rightValue = RandomUtil.nextInt(7 - 4) + 4;
            }
            midValue = rightValue;
            rightValue *= baseValue;
        }
        int progress = getRandomIndex();
        // The candidate equals the quotient on rolls of at most 8. Otherwise it is 1..4 above or
        // below the quotient. Below is limited to 1..2 for divisor 4 or from level 5, and above is
        // limited to 1..2 from level 5.
        if (progress <= 8) {
            resultValue = midValue;
        } else {
            int kindUnused = RandomUtil.nextInt(2);
            if (kindUnused == 0) {
                resultValue = midValue + RandomUtil.nextInt(5 - 1) + 1;
                if (level >= 5) {
                    resultValue = midValue + RandomUtil.nextInt(3 - 1) + 1;
                }
            } else {
                resultValue = midValue - (RandomUtil.nextInt(5 - 1) + 1);
                if (baseValue == 4) {
                    resultValue = midValue - (RandomUtil.nextInt(3 - 1) + 1);
                }
                if (level >= 5) {
                    resultValue = midValue - (RandomUtil.nextInt(3 - 1) + 1);
                }
            }
            // With a quotient above 11, a roll of at most 5 uses the quotient minus 10 as the
            // candidate, for example 12 becomes 2. harderModeFlag, set earlier in chooseRoundType,
            // turns this off.
            if (midValue > (11) && getRandomIndex() <= 5 && !harderModeFlag) {
                resultValue = midValue - 10;
            }
        }
        RandomUtil.nextInt(2);

        String eq = String.format(Locale.ENGLISH, "%d %s %d", rightValue, "÷", baseValue);
        String val = String.format(Locale.ENGLISH, "%d", resultValue);
        int correctAnswer = midValue;
        int wrongAnswer = resultValue;
        topEquationText = eq;
        bottomEquationText = val;
        topAnswer = correctAnswer;
        bottomAnswer = wrongAnswer;
    }

    /**
     * Level 1 round of two plain numbers that always differ, because resultValue is baseValue plus
     * at least 1. The equal button is therefore never correct here. baseValue is 6..30 one time in
     * three, otherwise 6..25. The gap is 1..11 up to 20, 1..6 up to 25 and 1..4 up to 30. Example:
     * 14 and gap 5 give 14 and 19, placed in random order below.
     */
    void buildCompareRound() {
        int kindUnused = RandomUtil.nextInt(3);
        baseValue = 0;
        if (kindUnused == 0) {
            baseValue = RandomUtil.nextInt(25) + 6;
        } else {
            baseValue = RandomUtil.nextInt(20) + 6;
        }
        resultValue = 1;
        if (baseValue <= 20) {
            resultValue = baseValue + (RandomUtil.nextInt(12 - 1) + 1);
        } else if (baseValue <= 25) {
            resultValue = baseValue + (RandomUtil.nextInt(7 - 1) + 1);
        } else if (baseValue <= 30) {
            resultValue = baseValue + (RandomUtil.nextInt(5 - 1) + 1);
        }
        kindUnused = RandomUtil.nextInt(2);
        int correctValue, wrongValue;
        if (kindUnused == 0) {
            correctValue = baseValue;
            wrongValue = resultValue;
        } else {
            correctValue = resultValue;
            wrongValue = baseValue;
        }
        String val = String.format(Locale.ENGLISH, "%d", correctValue);
        topEquationText = val;
        bottomEquationText = String.format(Locale.ENGLISH, "%d", wrongValue);
        topAnswer = correctValue;
        bottomAnswer = wrongValue;
    }


    /**
     * Rewrites the lower card's plain number as a two-term expression, sometimes changing
     * bottomAnswer. It runs after an arithmetic builder and reads the bottomAnswer, topAnswer,
     * baseValue, rightValue and operatorType that builder left. topAnswer is never changed here.
     */
    void buildMixedRound() {
        String operator = "";
        roundVariant = -1;
        // Re-rolls until a variant fits. Variant 1 has no condition, so any roll of at most 40
        // ends the loop. The multiply variant needs bottomAnswer of at least 10, and the halving
        // variant at most 15.
        while (roundVariant == -1) {
            int progress = getRandomIndex();
            if (progress <= 40) {
                roundVariant = 1;
            } else if (progress <= 40) {
                roundVariant = 2;
            } else if (progress <= 90) {
                if (bottomAnswer >= 10) {
                    roundVariant = 3;
                } else {
                    roundVariant = -1;
                }
            } else {
                if (bottomAnswer <= 15) {
                    roundVariant = 4;
                } else {
                    roundVariant = -1;
                }
            }
        }
        int splitUnused;
        int shown;
        // Shows bottomAnswer as a sum, with the split chosen as in buildChainedEquation. In
        // addition rounds, a roll of at most 10 starts with the upper card's baseValue instead and
        // moves bottomAnswer to baseValue plus split. Example: "18 + 5" against "18 + 3", with
        // bottom 21.
        if (roundVariant == 1) {
            operator = "+";
            splitUnused = RandomUtil.nextInt(6) + 1;
            if (bottomAnswer < 7) {
                splitUnused = RandomUtil.nextInt(bottomAnswer - 1) + 1;
            }
            shown = bottomAnswer - splitUnused;
            if (operatorType == 1 && getRandomIndex() <= 10) {
                shown = baseValue;
                bottomAnswer = shown + splitUnused;
            }
        } else if (roundVariant == 2) {
            operator = "-";
            int[] addPool = {1, 2, 3, 4, 5, 10};
            splitUnused = addPool[RandomUtil.nextInt(6)];
            shown = bottomAnswer + splitUnused;
            if (operatorType == 2 && getRandomIndex() <= 10 && bottomAnswer > 12) {
                shown = baseValue;
                bottomAnswer = shown - splitUnused;
            }
        } else if (roundVariant == 3) {
            operator = "x";
            splitUnused = bottomAnswer;
            if (splitUnused % 2 == 0) {
                shown = splitUnused / 2;
            } else {
                shown = bottomAnswer + 1;
                bottomAnswer = shown;
                shown /= 2;
            }
            if (operatorType == 3 && getRandomIndex() <= 10) {
                bottomAnswer = topAnswer;
                shown = rightValue;
                splitUnused = baseValue;
            } else {
                splitUnused = 2;
            }
        } else if (roundVariant == 4) {
            operator = "÷";
            shown = bottomAnswer * 2;
            splitUnused = 2;
        } else {
            splitUnused = 0;
            shown = 0;
            operator = "";
        }

        String val = String.format(Locale.ENGLISH, "%d %s %d", shown, operator, splitUnused);
        bottomEquationText = val;

    }

    /**
     * Upper card shows "factor x factor" and the lower card a candidate product. The structure
     * matches buildDivisionRound, with midValue as the product.
     */
    void buildMultiplicationRound() {
        operatorType = 3;
        baseValue = 0;
        resultValue = 0;
        rightValue = 0;
        midValue = 0;
        int progress = getRandomIndex();
        // Below level 5 the first factor is 2 on rolls of at most 70, 3 on rolls up to 85, and 4
        // otherwise.
        if (progress <= 70) {
            baseValue = 2;
        } else if (progress <= 85) {
            baseValue = 3;
        } else {
            baseValue = 4;
        }

        // From level 5 the same roll is reused: 2 up to 30, 3 up to 50, otherwise 4..7.
        if (level >= 5) {
            if (progress <= 30) {
                baseValue = 2;
            } else if (progress <= 50) {
                baseValue = 3;
            } else {
                baseValue = RandomUtil.nextInt(8 - 4) + 4;
            }
        }
        // Below level 5 the second factor ranges are 2×6..12, 3×3..10 and 4×3..6, so products stay
        // at most 30. From level 5 they widen to 2×6..16, 3×3..10, 4×3..10 and 5..7×3..7.
        if (level < 5) {
            if (baseValue == 2) {
                rightValue = RandomUtil.nextInt(13 - 6) + 6;
                midValue = baseValue * rightValue;
            } else if (baseValue == 3) {
                rightValue = RandomUtil.nextInt(11 - 3) + 3;
                midValue = baseValue * rightValue;
            } else if (baseValue == 4) {
                rightValue = RandomUtil.nextInt(7 - 3) + 3;
                midValue = baseValue * rightValue;
            }
        } else {
            if (baseValue == 2) {
                rightValue = RandomUtil.nextInt(17 - 6) + 6;
                midValue = baseValue * rightValue;
            } else if (baseValue == 3) {
                rightValue = RandomUtil.nextInt(11 - 3) + 3;
                midValue = baseValue * rightValue;
            } else if (baseValue == 4) {
                rightValue = RandomUtil.nextInt(11 - 3) + 3;
                midValue = baseValue * rightValue;
            } else {
                rightValue = RandomUtil.nextInt(8 - 3) + 3;
                midValue = baseValue * rightValue;
            }
        }

        progress = getRandomIndex();
        if (progress <= 8) {
            resultValue = midValue;
        } else {
            int kindUnused = RandomUtil.nextInt(2);
            if (kindUnused == 0) {
                resultValue = midValue + RandomUtil.nextInt(5 - 1) + 1;
                if (level >= 5) {
                    resultValue = midValue + RandomUtil.nextInt(3 - 1) + 1;
                }
            } else {
                resultValue = midValue - (RandomUtil.nextInt(5 - 1) + 1);
                if (level >= 5) {
                    resultValue = midValue - (RandomUtil.nextInt(3 - 1) + 1);
                }
            }
            // The rare "minus 10" candidate applies to products above 15 and, unlike division,
            // ignores harderModeFlag. Example: "4 x 5" = 20 can be paired with 10.
            if (midValue > 15 && getRandomIndex() <= 5) {
                resultValue = midValue - 10;
            }
        }
        RandomUtil.nextInt(2);

        String eq = String.format(Locale.ENGLISH, "%d %s %d", baseValue, "x", rightValue);
        String val = String.format(Locale.ENGLISH, "%d", resultValue);
        int correctAnswer = midValue;
        int wrongAnswer = resultValue;
        topEquationText = eq;
        bottomEquationText = val;
        topAnswer = correctAnswer;
        bottomAnswer = wrongAnswer;
    }


    /**
     * Picks the round builder by level and then layers rewrites on its output. harderModeFlag is
     * cleared first and set again before the builders run, so buildDivisionRound reads this
     * round's value. Debuggable builds pin level to 7, so they always take the level 4+ paths.
     */
    void chooseRoundType() {
        int progress;
        harderModeFlag = false;
        if (AlrilinApplication.isDebuggable()) level = 7;
        // Level 1 compares plain numbers only. Level 2 uses add or subtract on rolls of at most
        // 80, multiplication up to 90, and division otherwise.
        if (level == 1) {
            buildCompareRound();
        } else if (level == 2) {
            progress = getRandomIndex();
            if (progress <= 80) {
                buildAddSubtractRound();
            } else if (progress <= 90) {
                buildMultiplicationRound();
            } else {
                buildDivisionRound();
            }
        } else if (level >= 3) {
            progress = getRandomIndex();

            if (level == 3 && chainIndex % 2 != 0) {
                harderModeFlag = true;
            }
            if (level >= 4) harderModeFlag = true;

            // From level 3 the split is add or subtract up to 50, multiplication up to 75, and
            // division otherwise.
            if (progress <= 50) {
                buildAddSubtractRound();
            } else if (progress <= 75) {
                buildMultiplicationRound();
            } else {
                buildDivisionRound();
            }

            // The rewrites run after the builder, so they see its fields. The upper text is
            // rewritten at level 5 on odd streak values, and at level 6 or more on rolls of at
            // most 90. The lower card is rewritten at level 3 on odd streak values and in every
            // round from level 4.
            if (level == 5 && (chainIndex % 2 != 0)) {
                buildMixedEquation();
            }
            if (level>=6){
               if (getRandomIndex()<=90) buildMixedEquation();
            }
            if (level == 3 && (chainIndex % 2 != 0)) {
                buildMixedRound();
            }

            if (level >= 4) {
                buildMixedRound();
            }
        }
    }

    /**
     * After a wrong pick, replaces both expressions with their numeric values in the highlight
     * style. It then calls restartRound after 0.8 s on the navigator's timer; animateAnswersOut
     * later restores the normal style.
     */
    void showResultAndReset() {
        topAnswerLabel.setStyle(highlightLabelStyle);
        bottomAnswerLabel.setStyle(highlightLabelStyle);

        topAnswerLabel.setText(String.format(Locale.ENGLISH, "%d", topAnswer));
        bottomAnswerLabel.setText(String.format(Locale.ENGLISH, "%d", bottomAnswer));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                restartRound();
            }
        }, 0.8f);
    }

    @Override
    public void loadLayoutAssets() {
        super.loadLayoutAssets();
        SoundLoader.get().load(index,
                "soundFX/whoosh_big.mp3",
                "soundFX/whosh.mp3",
                "soundFX/correct6.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3"
        );
        loadLayout("chalkboard/" + model.getScreen().layoutFile);
        registerTexture("questionLabel", LabelFactory.get().create(
                context.getString(com.alrilin.android.R.string.which_number_is_bigger),
                -2f,
                1.1f,
                ContextCompat.getColor(context, com.alrilin.android.R.color.colorWhite),
                "gameLabelStyle"
        ));
        // Uses the bundled OTF file when FontManager.proximaEnabled is set, otherwise the
        // gameLabelBoldStyle entry.
        String questionLabelFontPath = FontManager.proximaEnabled ? "fonts/ProximaNova-Bold.otf" : "gameLabelBoldStyle";
        getAtlas().add("chalkboardQuestionLabelStyle",
                FontFactory.get().createLabelStyle(FontFactory.get().loadFont(questionLabelFontPath, -3, 0.85F), ColorPalette.labelColor()));
        // The character list covers the digits, operator signs and parentheses that the equation
        // builders write. A builder that emits another symbol would need it added here.
        getAtlas().add("cardLabelStyle",
                FontFactory.get().loadFontChars("fonts/ProximaNova-Semibold.otf", -4, 0.95F, "0123456789+-x÷()"));

    }

    @Override
    public void initLevelState() {
        super.initLevelState();
        level = 1;
        bottomBackEquation = new Image(model.loadImageScaled("chalkboard/backEquation.png", labelScale));
        model.placeImageScaled(bottomBackEquation, "chalkboard/backEquation.png", labelScale);
        // Align 4 is bottom, so this image's bottom edge sits 10% of its height above mid-screen
        // and it lies above topBackEquation. The upper card is placed at its y.
        bottomBackEquation.setPosition(screenWidth / 2f, screenHeight * 0.5F + bottomBackEquation.getHeight() * 0.1f, 4);
        topBackEquation = new Image(model.loadImageScaled("chalkboard/backEquation.png", labelScale));
        model.placeImageScaled(topBackEquation, "chalkboard/backEquation.png", labelScale);
        // Align 2 is top, so this image hangs with its top edge below mid-screen and carries the
        // lower card.
        topBackEquation.setPosition(screenWidth / 2f, screenHeight * 0.5F - topBackEquation.getHeight() * 0.1f, 2);
    }


    @Override
    public void playWhooshSound() {
        SoundManager.get().play(SoundLoader.WHOOSH,
                "soundFX/whoosh_big.mp3",
                0.8f
        );
    }
}
