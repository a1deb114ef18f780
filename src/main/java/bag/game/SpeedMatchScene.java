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
import com.badlogic.gdx.n_2;
import com.badlogic.gdx.utils.q0_2;
import com.alrilin.android.R;

import j3.d_2;
import j3.i_2;

import j4.e_2;
import j4.f_2;

import k4.t_2;

import widgets.CardActor;

import l4.g_2;
import l4.h_2;

import m4.j_2;

import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundCategory;

import java.util.ArrayList;
import java.util.Locale;

public class SpeedMatchScene extends BaseScene implements n_2 {
    int currentType;
    h_2 correctButton;
    PointF cardCenter;
    h_2 currentCard;
    boolean awaitingAnswer;
    ArrayList<Integer> answerHistory;
    int maxQuestions;
    h_2 pendingCard;
    ArrayList<Integer> choiceHistory;
    boolean answerIsTrue;
    g_2 equationLabel;
    g_2 hintLabel;
    int questionCount;
    int roundCounter;
    e_2 cardGroup;
    String instruction;

    h_2 wrongButton;
    public BaggageScreen world;
    public i_2 tweens;

    public SpeedMatchScene(Context context, GameConfig config) {
        super(context, config);
        tweens = new i_2();

    }

    void startRound() {

        enableButtons();

        showNextCard();

    }

    void beginRound() {
        startRound();
    }

    void createButtons() {

        float buttonsMargin = screenHeight * 0.05f;

        correctButton = new CardActor();
        correctButton.Q1().a = new j_2(world.assets.getScaledSprite("controllerImages/gameBlueBtn.png", 0.9f));
        correctButton.Q1().b = new j_2(world.assets.getScaledSprite("controllerImages/gameBlueBtnP.png", 0.9f));


        world.assets.applyScaledSize(correctButton, "controllerImages/gameBlueBtn.png", 0.9f);
        correctButton.r0(0, 0);
 
        correctButton.m(new m4.a_2() {
            @Override
            public void h(f_2 event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);

                onCorrectClicked();


            }
        });

        correctButton.u0(screenWidth * 0.5f + correctButton.M() * 0.04f, buttonsMargin + 0);
        correctButton.Q1().p = new j_2(new e4.j_2(findRegion("correct")));
        i(correctButton);


        wrongButton = new CardActor();
        wrongButton.Q1().a = new j_2(world.assets.getScaledSprite("controllerImages/gameBlueBtn.png", 0.9f));
        wrongButton.Q1().b = new j_2(world.assets.getScaledSprite("controllerImages/gameBlueBtnP.png", 0.9f));

        world.assets.applyScaledSize(wrongButton, "controllerImages/gameBlueBtn.png", 0.9f);
        wrongButton.r0(1, 0);
        wrongButton.v0(screenWidth * 0.5f - wrongButton.M() * 0.04f, buttonsMargin + 0, 20);

        wrongButton.Q1().p = new j_2(new e4.j_2(findRegion("wrong")));
        wrongButton.m(new m4.a_2() {
            @Override
            public void h(f_2 event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);


                onWrongClicked();


            }
        });

 
        i(wrongButton);


    }

    void animateButtonsIn() {

        correctButton.H0(-correctButton.z() * 2);
        wrongButton.H0(-wrongButton.z() * 2);



        correctButton.E0(true);
        wrongButton.E0(true);


        // This must equal the margin used in createButtons (5% of screenHeight) so the buttons end
        // where they were laid out.
        float buttonsMargin = screenHeight * 0.05f;

        k4.j_2 action = k4.a_2.r(correctButton.O(), buttonsMargin, 0.45f);
        correctButton.k(action);

        k4.j_2 action1 = k4.a_2.r(wrongButton.O(), buttonsMargin, 0.45f);
        wrongButton.k(action1);
    }

    /**
     * With fewer than two answers there is nothing to compare, so this returns false.
     */
    boolean isLastTwoSame() {

        if (answerHistory.size() < 2) return false;

        return (answerHistory.get(answerHistory.size() - 1) == answerHistory.get(answerHistory.size() - 2));


    }

    /**
     * currentType 2 is the inequality card, and its equation is handled before the card leaves.
     */
    void handleCorrect() {

        if (currentType == 2) fadeEquation();

        questionCount += 1;

        createCheckMark(true);
        SoundManager.getInstance().playCorrect(SoundCategory.GAME);

        // Only correct answers count toward maxQuestions. Wrong answers just bring another card,
        // so the round ends after maxQuestions correct answers however many mistakes come between.
        // The 0.4 s delay lets the 0.2 s slide-out finish first.
        if (questionCount >= maxQuestions) {

            slideOutCard();
            hintLabel.k(k4.a_2.k(0.2f));
            world.schedule(navigator.timer, new q0_2.a_2() {
                @Override
                public void run() {

                    world.finishGame();
                }
            }, 0.4f);


        } else {

            // showNextCard must run before slideOutCard. slideOutCard moves pendingCard, which at
            // this point is still the card just answered because the new card has not arrived yet.
            showNextCard();

            slideOutCard();
        }


    }

    @Override
    public void O() {
        super.O();

        // Check-mark timelines run on this manager, so they stop while the game is paused.
        if (!navigator.isPaused() && tweens != null) {
            tweens.f(Gdx.graphics.getDeltaTime());
        }

    }

    void handleWrong() {

        if (currentType == 2) fadeEquation();

        createCheckMark(false);
        SoundManager.getInstance().playWrong(SoundCategory.GAME);

        showNextCard();

        slideOutCard();

    }

    void showNextCard() {


        roundCounter += 1;


        currentCard = new h_2(new j_2(world.assets.getSprite("speed_match_imgs/whiteCard.png")));
        world.assets.applySize(currentCard, "speed_match_imgs/whiteCard.png");
        currentCard.u0(d0() + currentCard.M(), Z() * 0.555f - currentCard.z() / 2);



        cardGroup.O0(currentCard);

        currentCard.Z1().n0(ColorPalette.fromRgb(44, 32, 105));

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


        // Rerolls until the category differs from both of the two previous ones. With only three
        // categories, the first two cards fix the order and every later card repeats that
        // rotation, e.g. 2, 0, 1, 2, 0, 1.
        while (category == repeatCount || category == previousCategory) {

            category = randomCategory();
        }




        choiceHistory.add(category);



        int type = RandomUtil.nextInt(2);

        int repeatAnswer = -1;

        if (answerHistory.size() > 0) repeatAnswer = answerHistory.get(answerHistory.size() - 1);

        // After two equal answers in a row the next one is forced to differ, so the same
        // true/false answer never comes three times running. Type 0 means the statement shown is
        // true.
        if (isLastTwoSame()) {


            while (repeatAnswer == type) {
                type = RandomUtil.nextInt(2);

            }


        }


        answerHistory.add(type);


        if (type == 0) {
            answerIsTrue = true;
        } else {
            answerIsTrue = false;
        }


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


        k4.a_2.h(0.15f);

        k4.j_2 moveAction = k4.a_2.r(d0() * 0.5f - currentCard.M() / 2, currentCard.Q(), 0.25f);
        t_2 sequenceAction = k4.a_2.M(moveAction, new j4.a_2() {
            @Override
            public boolean a(float delta) {

                onCardArrived();
                return true;
            }
        });

        // Only the first card is placed directly and marked arrived at once. Later cards call
        // onCardArrived when their 0.25 s move ends, so pendingCard still refers to the previous
        // card until then.
        if (choiceHistory.size() == 1) {

            currentCard.u0(d0() * 0.5f - currentCard.M() / 2, currentCard.Q());

            onCardArrived();

        } else {

            currentCard.k(sequenceAction);
        }


        // The 0.25 s delay matches the card's slide-in time, so fadeInEquation runs once the card
        // is in place.
        if (currentType == 2)
            world.schedule(navigator.timer, new q0_2.a_2() {
                @Override
                public void run() {

                    fadeInEquation();
                }
            }, 0.25f);

        showInstruction();

    }

    void setupColorCard() {

        int type = RandomUtil.nextInt(4) + 1;

        String scaledName = String.format(Locale.ENGLISH, "planet%d.png", type);

        h_2 card = new h_2(new j_2(world.assets.getSprite(scaledName)));

        world.assets.applySize(card, scaledName);


        currentCard.Q0(2, card);

        card.v0(currentCard.M() * 0.5f, currentCard.z() * 0.54f, 1);


        j4.b_2 ring = new g_2(world.assets.getSprite(Assets.AssetNames.BAG_RING));
        world.assets.applySize(ring, Assets.AssetNames.BAG_RING);
        ring.v0(card.M() * 0.5f, card.z() * 0.5f, 1);
        ring.E0(false);
        ring.q0("kTagBagRing");
        card.O0(ring);

        // The ring is shown on about one draw in three, tinted to match the bag's color type. The
        // planet image number drawn above is independent of that type.
        int r = RandomUtil.nextInt(3);
        type = randomType();
        if (r == 0) {
            ring.E0(true);
            if (type == 3) {
                ring.n0(ColorPalette.fromRgb(179, 36, 36));
            } else if (type == 2) {
                ring.n0(ColorPalette.fromRgb(25, 93, 169));
            } else if (type == 4) {
                ring.n0(ColorPalette.fromRgb(174, 111, 21));
            } else if (type == 1) {
                ring.n0(ColorPalette.fromRgb(37, 166, 31));
            }

        }


        d4.b_2 color = colorForType(type);
        card.Z1().n0(color);


        String actualColor = colorName(type);

        String toShow = actualColor;

        // randomOtherNumber never returns the excluded type, so a false statement always names a
        // color other than the bag's.
        if (!answerIsTrue) {

            toShow = colorName(randomOtherNumber(type));
        }


        instruction = String.format("%s %s", context.getString(R.string.the_bags_color_is), toShow);


    }

    void setupInequalityCard() {

        // Any label left from an earlier inequality card is let go first, so equationLabel always
        // refers to the current card's equation.
        if (equationLabel != null) {

            equationLabel.e0();
            equationLabel = null;
        }


        int type = RandomUtil.nextInt(2);

        // n2 is 5..44 and n1 is n2 plus 2..31, so n1 is always larger. For example, n2 = 10 and a
        // draw of 3 give n1 = 15. True statements read "15 bigger than 10" or "10 smaller than
        // 15", and false ones swap the operands.
        int n2 = RandomUtil.nextInt(40) + 5;
        int n1 = RandomUtil.nextInt(30) + 2 + n2;


        String biggerThanText = context.getString(R.string.bigger_than);
        String smallerThanText = context.getString(R.string.smaller_than);


        // Formatting with Locale.ENGLISH keeps the numbers in ASCII digits whatever the device
        // locale is.
        String formatString = "%d %s %d";


        String eqStr = "";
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

        equationLabel = new g_2(LabelFactory.getInstance().createLabel(eqStr, -3.0f, 0.6f, -1, "gameLabelBoldStyle"));
        equationLabel.x().d = 0;
        equationLabel.s0(1);
        equationLabel.v0(currentCard.M() * 0.5f, currentCard.z() * 0.5f, 1);
        currentCard.O0(equationLabel);

        instruction = context.getString(R.string.this_equation_is_correct);
    }

    void setupDirectionCard() {

        e4.j_2 sprite = world.assets.getSprite(Assets.AssetNames.PLANE);
        sprite.F();

        int type = RandomUtil.nextInt(4) + 1;

        j4.b_2 currentImage = null;

        String toShow = "";
        // Each branch pairs a sprite setup with directionText of the same type (1 top, 2 bottom, 3
        // right, 4 left). Changing one without the other makes true statements name the wrong
        // direction.
        if (type == 2) {
            sprite.a(false, true);

            currentImage = new g_2(sprite);
            world.assets.applySize(currentImage, Assets.AssetNames.PLANE);
            if (!answerIsTrue) {
                toShow = randomDirectionText(type);
            } else {

                toShow = directionText(type);
            }
        } else if (type == 3) {

            currentImage = new g_2(sprite);
            world.assets.applySize(currentImage, Assets.AssetNames.PLANE);
            currentImage.s0(1);
            currentImage.w0(-90);

            if (!answerIsTrue) {
                toShow = randomDirectionText(type);
            } else {

                toShow = directionText(type);
            }
        } else if (type == 4) {

            currentImage = new g_2(sprite);
            world.assets.applySize(currentImage, Assets.AssetNames.PLANE);
            currentImage.s0(1);
            currentImage.w0(90);

            if (!answerIsTrue) {
                toShow = randomDirectionText(type);
            } else {

                toShow = directionText(type);
            }
        } else if (type == 1) {

            currentImage = new g_2(sprite);

            world.assets.applySize(currentImage, Assets.AssetNames.PLANE);

            if (!answerIsTrue) {
                toShow = randomDirectionText(type);
            } else {

                toShow = directionText(type);
            }
        }

        currentCard.O0(currentImage);

        currentImage.v0(currentCard.M() * 0.5f, currentCard.z() * 0.54f, 1);


        instruction = String.format(Locale.ENGLISH, "%s %s", context.getString(R.string.this_plane_is_facing), toShow);

    }

    void slideOutCard() {

        playWhooshSound();

        k4.j_2 moveAction = k4.a_2.r(0 - pendingCard.M(), pendingCard.Q(), 0.2f);
        t_2 sequenceAction2 = k4.a_2.M(moveAction, new j4.a_2() {
            @Override
            public boolean a(float delta) {

                pendingCard.e0();
                return true;
            }
        });
        pendingCard.k(sequenceAction2);

    }

    /**
     * Returns a value in 1..4 other than exclude. If exclude is outside 1..4, any of the four can
     * come back.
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

    d4.b_2 colorForType(int type) {

        d4.b_2 color = ColorPalette.defaultColor();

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


        // An unknown type still yields the top text rather than an empty string.
        if (toShow.length() == 0) toShow = context.getString(R.string.top);

        return toShow;
    }

    int randomType() {

        return RandomUtil.nextInt(4) + 1;
    }

    int randomPosition() {

        return RandomUtil.nextInt(100 + 1);
    }

    int randomCategory() {

        return RandomUtil.nextInt(3);
    }

    String colorName(int type) {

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

        if (currentType == 2) {
            equationLabel.k(k4.a_2.k(0.1f));
        }
    }

    public void setup() {


 
        cardGroup = new e_2();
        cardGroup.B0(d0(), Z());
        cardGroup.u0(0, 0);

        i(cardGroup);


        int maxLevel = PlayerManager.getInstance().getMaxLevel(16);

        // A maxLevel up to 3 gives 3 questions, 4..7 gives 4, and 8 or above gives 5.
        if (maxLevel <= 3) maxQuestions = 3;
        else if (maxLevel < 8) maxQuestions = 4;
        else
            maxQuestions = 5;



        randomCategory();

        // The histories, the buttons and cardGroup must exist before beginRound, since
        // showNextCard and enableButtons use them.
        choiceHistory = new ArrayList<>();
        answerHistory = new ArrayList<>();

        pendingCard = new h_2(new j_2(world.assets.getSprite("speed_match_imgs/whiteCard.png")));

        world.assets.applySize(pendingCard, "speed_match_imgs/whiteCard.png");
        pendingCard.Z1().n0(ColorPalette.fromRgb(44, 32, 105));
        pendingCard.v0(screenWidth * 0.5f, screenHeight * 0.555f, 1);

        cardCenter = new PointF(screenWidth * 0.5f, screenHeight * 0.755f);

        createButtons();


        beginRound();

        animateButtonsIn();


    }

    @Override
    public void dispose() {

        // Failures while releasing tweens are ignored, so dispose never throws.
        try {

            tweens.b();
        } catch (Exception e) {

        }


    }

    /**
     * Answers are accepted only from here on, so taps while a card is still moving in are ignored.
     * pendingCard becomes the card that the next answer will slide out.
     */
    void onCardArrived() {

        awaitingAnswer = true;

        pendingCard = currentCard;

    }

    void onWrongClicked() {

        // Clearing the flag first makes a second tap before the next card arrives do nothing.
        // Pressing this button on a false statement counts as a correct answer.
        if (!awaitingAnswer) return;
        awaitingAnswer = false;

        if (answerIsTrue) {

            handleWrong();
        } else {

            handleCorrect();
        }
    }

    void onCorrectClicked() {

        if (!awaitingAnswer) return;

        awaitingAnswer = false;

        if (answerIsTrue) {

            handleCorrect();
        } else {

            handleWrong();

        }
    }

    void createCheckMark(boolean correct) {


        float dieCenterX = cardCenter.x;
        float dieCenterY = cardCenter.y;

        e_2 mark = new e_2();

        mark.q0("checkGroup");

        mark.B0(screenWidth / 5.0f, screenWidth / 5.0f);

        e4.j_2 sprite = new e4.j_2(findRegion("controllerImages/circleFilledSmall.png"));
        sprite.K(mark.M(), mark.z());
 
        sprite.D(d4.b_2.q("#76D407"));

        j4.b_2 background;

        if (!correct) {

            sprite.D(d4.b_2.q("#D33A20"));

        }


        background = new g_2(new j_2(sprite));

        j4.b_2 checkSprite;

        e4.j_2 checkM = new e4.j_2(findRegion("controllerImages/checkmarkRounded.png"));
        checkM.K(mark.M() * 0.65f, mark.z() * 0.65f);


        if (!correct) {

            checkM = new e4.j_2(findRegion("controllerImages/crossRounded.png"));
            checkM.K(mark.M() * 0.55f, mark.z() * 0.55f);
        }

        mark.v0(dieCenterX, dieCenterY, 1);
        mark.r0(mark.M() / 2.0f, mark.z() / 2.0f);



        checkSprite = new g_2(new j_2(checkM));


        background.u0(0, 0);

        checkSprite.v0(mark.M() / 2.0f, mark.z() / 2.0f, 1);

        mark.O0(background);
        mark.O0(checkSprite);




        i(mark);



        mark.y0(0, 0);




        // The timeline lasts 0.12 + 0.05 + 0.25 + 0.06 = 0.48 s before the closing callback runs.
        d_2 s0 = d_2.S(mark, 2, 0.12f).O(1, 1).G(j3.h_2.f);
        d_2 s1 = d_2.S(mark, 2, 0.05f).O(0.9f, 0.9f).G(j3.h_2.e);
        d_2 delay = d_2.S(mark, -1, 0.25f);

        d_2 s = d_2.S(mark, 2, 0.06f).O(0.0f, 0.0f);
        j3.c_2.G().I(s0).I(s1).I(delay).I(s).I(d_2.F(new j3.f_2() {
            @Override
            public void a(int type, j3.a_2<?> event) {

                mark.n();
                mark.e0();

            }
        })).y(tweens);


 


    }


    void fadeInEquation() {

        equationLabel.k(k4.a_2.j(0.1f));
    }

    void enableButtons() {


        correctButton.Z1().x().d = 1;
        wrongButton.Z1().x().d = 1;

        correctButton.D0(j4.i_2.enabled);
        wrongButton.D0(j4.i_2.enabled);


    }

    void showInstruction() {

        // Only one hint label is kept, and the previous one is handled before the new instruction
        // replaces it.
        if (hintLabel != null) hintLabel.e0();

        hintLabel = new g_2(LabelFactory.getInstance().createLabel(instruction, -2.0f, 1, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));

        float targetY = pendingCard.Q() - pendingCard.z() * 0.35f;

        float targetX = screenWidth * 0.5f;

        hintLabel.v0(targetX, targetY, 1);

        fitToSize(hintLabel);

        hintLabel.s0(1);

        i(hintLabel);

        hintLabel.o();

        hintLabel.k(k4.a_2.M(k4.a_2.J(1.15f, 1.15f, 0.15f), k4.a_2.J(1.0f, 1.0f, 0.2f)));

    }


}
