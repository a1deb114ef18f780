package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;

import questions.ColorPalette;

import j4.i_2;

import k4.o_2;
import k4.t_2;

import l4.g_2;
import l4.h_2;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;

import host.GameCanvasImpl;

import config.GameConfig;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sorting game. Shapes reach the front of a vertical row, and each must be sent to the side whose
 * box holds its type. typeA and typeC belong to the right, typeB and typeD to the left. The third
 * and fourth types join partway through.
 */
public class MustSortScene extends GamePlayScreen implements InputProcessor {

    private final int STATE_ONE = 1;
    private final int STATE_ZERO = 0;
    private final String overlayTagName = "overlayTag";
    private final int MAX_TYPE = 7;

    ArrayList<h_2> shapeRow;
    ArrayList<Integer> shapeTypes;

    private final int TYPE_ONE = 1;
    private final int TYPE_TWO = 2;
    private final int TYPE_THREE = 3;
    private final int TYPE_FOUR = 4;
    private final int TYPE_FIVE = 5;

    g_2 spriteA, spriteB, spriteC, spriteD, leftButton, rightButton, pandaSprite;
    ArrayList<PointF> shapePositions;
    ArrayList<Float> shapeOffsets, shapeScales;

    int animPhase, typeA, typeB, typeC, typeD, slotCount,
            currentType, targetType, repeatsLeft, switchCountdown, level,
            stepIndex, firstPhaseLength, secondPhaseLength;
    boolean inputEnabled;
    d4.b_2 savedTint;

    public MustSortScene(Context context, GameConfig gameConfig,
                         int gameState) {
        super(context, gameConfig, gameState);
    }

    /**
     * The left half of the screen answers for typeB and typeD, whose box (spriteB) sits at 15% of
     * the width. The right half answers for typeA and typeC, boxed at 85%. A touch exactly on the
     * midline does nothing.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        if (x < screenWidth / 2.0f) {
            onRightTap();

            // The pressed texture is shown only when the touch also lands inside that button,
            // tested with the y value taken as Z() - y.
            if (leftButton != null && new g4.j_2(leftButton.O(), leftButton.Q(), leftButton.M(), leftButton.z()).b(new g4.k_2(x, Z() - y)))
                leftButton.S0(new m4.j_2(host.getTexture("must_sort/rightSideP.png")));
        } else if (x > screenWidth / 2.0f) {
            onLeftTap();

            if (rightButton != null && new g4.j_2(rightButton.O(), rightButton.Q(), rightButton.M(), rightButton.z()).b(new g4.k_2(x, Z() - y)))
                rightButton.S0(new m4.j_2(host.getTexture("must_sort/rightSideP.png")));
        }

        // Returning false leaves the touch unconsumed, so other input processors still receive it.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Any release puts both buttons back to the unpressed texture, whichever one was pressed.
        if (leftButton != null && rightButton != null) {
            leftButton.S0(new m4.j_2(host.getTexture("must_sort/rightSide.png")));
            rightButton.S0(new m4.j_2(host.getTexture("must_sort/rightSide.png")));
        }
        return false;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        questions.SoundManager.getInstance().preload(nameHash, "soundFX/correct6.mp3",
                "soundFX/whosh.mp3", "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3", "soundFX/pop0.mp3",
                "soundFX/Whoosh_quick1.mp3", "soundFX/Whoosh_quick2.mp3",
                "soundFX/Whoosh_quick3.mp3", "soundFX/Whoosh_quick4.mp3",
                "soundFX/Whoosh_quick5.mp3");
        loadLayout("must_sort/" + host.getSettings().layoutFile);
    }

    /**
     * Resets the level and the per-slot lists. The phases switch at 80 and 180 generated shapes.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();
        level = 1;
        shapeRow = new ArrayList<h_2>();
        shapeTypes = new ArrayList<Integer>();
        shapePositions = new ArrayList<PointF>();
        shapeOffsets = new ArrayList<Float>();
        shapeScales = new ArrayList<Float>();
        firstPhaseLength = 80;
        secondPhaseLength = 180;
    }

    /**
     * Picks two distinct types and slides their boxes in from opposite sides over 0.3 s. Then it
     * builds the row of MAX_TYPE shapes and enables input after 0.35 s, once those slides are
     * done.
     */
    @Override
    public void onPrepare() {
        z0();

        // Define Shape Types
        // TYPE 1 Panda
        // TYPE 2 Fox
        // TYPE 3 Squirrel
        // TYPE 4 Bear
        // TYPE 5 Koala
        typeA = randomShapeIndex();
        typeB = randomShapeIndex();
        typeC = -1;
        typeD = -1;

        while (typeA == typeB)
            typeB = randomShapeIndex();

        // currentType starts as typeB on one of three outcomes and typeA otherwise. nextShapeType
        // flips it on its first call.
        if (RandomUtil.nextInt(2 + 1) == 0)
            currentType = typeB;
        else
            currentType = typeA;

        j4.b_2 shapeRectangle = new g_2(host.getTexture("must_sort/shapeRec.png"));
        host.applyAssetSize(shapeRectangle, "must_sort/shapeRec.png");
        shapeRectangle.x().d = 0.5882353f;
        shapeRectangle.v0(screenWidth * 0.85f, screenHeight * 0.80f, 1);
        b0().Q0(0, shapeRectangle);

        PointF snapShapeRec = new PointF(shapeRectangle.O(), shapeRectangle.Q());
        // The box is placed at its final spot first so snapShapeRec can be recorded. It is then
        // moved beyond screenWidth so it can slide back.
        shapeRectangle.u0(screenWidth + shapeRectangle.M(), shapeRectangle.Q());

        spriteA = new g_2(host.getScaledTexture(getShapeImagePath(typeA), 0.4f));
        host.applyScaledAssetSize(spriteA, getShapeImagePath(typeA), 0.4f);
        spriteA.v0(shapeRectangle.O() + shapeRectangle.M() / 2.0f, shapeRectangle.Q() + shapeRectangle.z() / 2.0f, 1);
        b0().Q0(1, spriteA);
        spriteA.k(k4.a_2.r(snapShapeRec.x + shapeRectangle.M() / 2.0f - spriteA.M() / 2.0f, snapShapeRec.y + shapeRectangle.z() / 2.0f - spriteA.z() / 2.0f, 0.3f));


        shapeRectangle.k(k4.a_2.r(snapShapeRec.x, snapShapeRec.y, 0.3f));

        j4.b_2 shapeRectangle2 = new g_2(host.getTexture("must_sort/shapeRec.png"));
        host.applyAssetSize(shapeRectangle2, "must_sort/shapeRec.png");
        shapeRectangle2.x().d = 0.5882353f;
        shapeRectangle2.u0(screenWidth * 0.15f - shapeRectangle2.M() / 2.0f, screenHeight * 0.80f - shapeRectangle2.z() / 2.0f);
        b0().Q0(0, shapeRectangle2);

        PointF snapShapeRec2 = new PointF(shapeRectangle2.O(), shapeRectangle2.Q());
        // Same for the left box, moved to minus its own M() so it can slide back in.
        shapeRectangle2.u0(-shapeRectangle2.M(), shapeRectangle2.Q());

        spriteB = new g_2(host.getScaledTexture(getShapeImagePath(typeB), 0.4f));
        host.applyScaledAssetSize(spriteB, getShapeImagePath(typeB), 0.4f);
        spriteB.u0(shapeRectangle2.O() + shapeRectangle2.M() / 2.0f - spriteB.M() / 2.0f, shapeRectangle2.Q() + shapeRectangle2.z() / 2.0f - spriteB.z() / 2.0f);
        b0().Q0(1, spriteB);

        spriteB.k(k4.a_2.r(snapShapeRec2.x + shapeRectangle2.M() / 2.0f - spriteB.M() / 2.0f, snapShapeRec2.y + shapeRectangle2.z() / 2.0f - spriteB.z() / 2.0f, 0.3f));
        shapeRectangle2.k(k4.a_2.r(snapShapeRec2.x, snapShapeRec2.y, 0.3f));

        pandaSprite = new g_2(host.getTexture("must_sort/shapePanda.png"));
        host.applyAssetSize(pandaSprite, "must_sort/shapePanda.png");

        rightButton = new g_2(host.getTexture("must_sort/rightSide.png"));
        host.applyAssetSize(rightButton, "must_sort/rightSide.png");
        rightButton.x().d = 0.0f;
        rightButton.v0(screenWidth * 0.75f, screenHeight * (0.16f) + 0.0f, 1);
        i(rightButton);


        leftButton = new g_2(host.getTexture("must_sort/rightSide.png"));
        host.applyAssetSize(leftButton, "must_sort/rightSide.png");
        leftButton.s0(1);
        leftButton.w0(-180.0f);
        leftButton.x().d = 0.0f;
        leftButton.v0(screenWidth * 0.25f, screenHeight * (0.16f) + 0.0f, 1);



        i(leftButton);

        rightButton.k(k4.a_2.j(0.5f));
        leftButton.k(k4.a_2.j(0.5f));

        float shapeY = screenHeight * 0.42f;
        float shapeScale = 1.0f;
        float shapeAlpha = 0.0f;
        slotCount = V().b;

        // Row index 0 is the front. Scales come out as 1.0, 0.80, 0.76, 0.72, 0.68, 0.64, 0.60,
        // and overlay alphas as 0, 0.02, …, 0.12. advanceRow and addShapeToRow reuse these
        // per-slot values.
        for (int i = 0; i < MAX_TYPE; i++) {
            int shapeType = nextShapeType();
            // The first generated shape is the first answer.
            if (i == 0)
                targetType = shapeType;
            // Row button
            h_2 shapeButton = new h_2(new h_2.a_2());
            shapeButton.k1(true);
            shapeButton.D0(i_2.disabled);
            shapeButton.Q1().a = new m4.j_2(host.getTexture(getShapeImagePath(shapeType)));
            host.applyAssetSize(shapeButton, getShapeImagePath(shapeType));
            shapeButton.r0(shapeButton.M() / 2.0f, shapeButton.z() / 2.0f);
            shapeButton.x0(shapeScale);
            shapeButton.v0(screenWidth * 0.50f, shapeY, 1);
            b0().Q0(V().b - i, shapeButton);

            shapeButton.x().d = 0.0f;
            shapeButton.k(k4.a_2.j(0.3f));

            j4.b_2 overlayActor = new g_2(host.getTexture(getShapeOutlinePath(shapeType)));
            host.applyAssetSize(overlayActor, getShapeOutlinePath(shapeType));
            overlayActor.r0(overlayActor.M() / 2.0f, overlayActor.z() / 2.0f);
            overlayActor.v0(shapeButton.M() * 0.5f, shapeButton.z() * 0.5f, 1);
            overlayActor.q0(overlayTagName);
            overlayActor.n0(ColorPalette.defaultColor());
            overlayActor.x().d = 0.0f;
            shapeButton.r1(overlayActor);
            overlayActor.k(k4.a_2.c(shapeAlpha, 0.3f));
            shapeRow.add(shapeButton);
            shapeTypes.add(shapeType);

            shapePositions.add(new PointF(screenWidth / 2.0f, shapeButton.Q() + shapeButton.z() * shapeScale / 2.0f));
            shapeOffsets.add(shapeAlpha);
            shapeScales.add(shapeScale);

            shapeAlpha += 0.02f;
            shapeScale -= 0.04f;

            // After the front shape, the scale is set straight to 0.80 instead of 0.96. Each later
            // gap uses the following shape's scale, so spacing tightens toward the back.
            if (i == 0) {
                shapeY += (shapeButton.z() * 0.80f) * 0.45f;
                shapeScale = 0.80f;

            } else {
                shapeY += shapeButton.z() * shapeScale * 0.65f;
            }
        }

        // Enable input
        addDelayedTask(navigator.scheduler, new Timer.Task() {
            @Override
            public void run() {
                enableInput6();
            }
        }, 0.35f);
    }

    void enableInput6() {
        inputEnabled = true;
    }

    /**
     * Flies the front shape onto the sprite of its type, then pulses that sprite, then drops the
     * shape. Types A and C set animPhase 3; B and D set 4. This must run before advanceRow, which
     * removes this shape from shapeRow and replaces targetType.
     */
    void animateCorrectMove() {
        if (shapeRow.size() > 0) {
            final h_2 movingShape = shapeRow.get(0);
            j3.d_2 onComplete = null;
            final j4.b_2 targetActor;
            if (targetType == typeA) {
                animPhase = 3;
                targetActor = spriteA;
                onComplete = j3.d_2.F(new j3.f_2() {
                    @Override
                    public void a(int type, j3.a_2<?> source) {
                        pulseFirstShape();
                    }
                });

            } else if (targetType == typeC) {
                animPhase = 3;
                targetActor = spriteC;
                onComplete = j3.d_2.F(new j3.f_2() {
                    @Override
                    public void a(int type, j3.a_2<?> source) {
                        pulseThirdShape();
                    }
                });
            } else if (targetType == typeB) {
                animPhase = 4;
                targetActor = spriteB;
                onComplete = j3.d_2.F(new j3.f_2() {
                    @Override
                    public void a(int type, j3.a_2<?> source) {
                        pulseRightShape();
                    }
                });

            } else if (targetType == typeD) {
                animPhase = 4;
                targetActor = spriteD;
                onComplete = j3.d_2.F(new j3.f_2() {
                    @Override
                    public void a(int type, j3.a_2<?> source) {
                        pulseFourthShape();
                    }
                });
            } else {
                targetActor = null;
            }

            // animate to the value position

            savedTint = movingShape.x();
            // Move and resize run together over 0.2 s. The pulse and the removal start only after
            // both end.
            j3.d_2 animationTween = j3.d_2.S(movingShape, 1, 0.2f)
                    .O(targetActor.O(), targetActor.Q())
                    .G(j3.h_2.f);

            j3.d_2 anotherAnimationTween = j3.d_2
                    .S(movingShape, 4, 0.2f)
                    .O(targetActor.M(), targetActor.z())
                    .G(j3.h_2.f);


            j3.c_2 moveAndResize = j3.c_2.F()
                    .I(animationTween)
                    .I(anotherAnimationTween);

            j3.d_2 removeShape = j3.d_2.F(new j3.f_2() {
                @Override
                public void a(int type, j3.a_2<?> source) {
                    V().r(movingShape, false);
                    movingShape.e0();
                }
            });

            j3.c_2.G().H(moveAndResize).I(onComplete).I(removeShape).y(tweenManager);
            playWhooshSound3();
        }
    }

    /**
     * Keeps the row at MAX_TYPE shapes. The front is removed, and the other six slide into the
     * slot of their new index with that slot's scale and overlay alpha. addShapeToRow then refills
     * the last slot.
     */
    void advanceRow() {
        if (shapeRow.size() > 0) {
            // Remove front shape from the row
            shapeRow.remove(0);
            shapeTypes.remove(0);

            // The new front type is the answer the next tap is checked against.
            targetType = shapeTypes.get(0);

            for (int i = 0; i < shapeRow.size(); i++) {
                final h_2 row = shapeRow.get(i);
                row.k1(true);

                j4.b_2 overlayActor = findOverlayImage(overlayTagName, row.c1());

                PointF pos = shapePositions.get(i);
                float alpha = shapeOffsets.get(i);
                float scale = shapeScales.get(i);

                j3.a_2 move = j3.d_2.S(row, 1, 0.2f).O(screenWidth / 2.0f - row.M() / 2.0f, pos.y - row.z() * scale / 2.0f).G(j3.h_2.f);
                // The pivot is reset before the scale tween so each shape grows or shrinks about
                // its center.
                row.r0(row.M() / 2.0f, row.z() / 2.0f);
                j3.a_2 scaleTo = j3.d_2.S(row, 2, 0.2f).O(scale, scale).G(j3.h_2.f);
                k4.c_2 alphaTween = k4.a_2.c(alpha, 0.2f);

                row.o();
                overlayActor.o();
                row.x().d = 1.0f;

                move.y(tweenManager);
                scaleTo.y(tweenManager);
                overlayActor.k(alphaTween);
            }
        }

        // Called even when the row was empty. It reads the last entries of the slot lists, which
        // are filled in onPrepare and never shrink.
        addShapeToRow();
    }

    /**
     * Picks one of the five whoosh sounds preloaded in loadAssets. The last else only covers
     * values outside 1..5.
     */
    void playWhooshSound3() {
        String path = "";
        int rI = RandomUtil.nextInt(5) + 1;
        if (rI == 1)
            path = "soundFX/Whoosh_quick1.mp3";
        else if (rI == 2)
            path = "soundFX/Whoosh_quick2.mp3";
        else if (rI == 3)
            path = "soundFX/Whoosh_quick3.mp3";
        else if (rI == 4)
            path = "soundFX/Whoosh_quick4.mp3";
        else if (rI == 5)
            path = "soundFX/Whoosh_quick5.mp3";
        else
            path = "soundFX/Whoosh_quick1.mp3";

        app.core.SoundManager.getInstance().playSound(
                questions.SoundManager.sharedKey,
                path, 0.4f);
    }

    /**
     * Reacts only while the host runs and input is enabled. A wrong tap turns input off until
     * playWrongShake ends. A correct tap leaves it on, so taps can follow during the 0.2 s
     * animations.
     */
    void onLeftTap() {
        if (host.isRunning() && inputEnabled) {
            // Do we respond to this tap
            if (targetType == typeA || targetType == typeC) {
                onShowHook();
                // Order matters: animateCorrectMove reads the front shape and targetType before
                // advanceRow replaces them.
                animateCorrectMove();
                advanceRow();
            } else {
                // incorrect answer!
                onEnter();
            }
        }
    }

    void onRightTap() {
        if (host.isRunning() && inputEnabled) {
            // Do we respond to this tap
            if (targetType == typeB || targetType == typeD) {
                onShowHook();
                animateCorrectMove();
                advanceRow();
            } else {
                // incorrect answer!
                onEnter();
            }
        }
    }

    /**
     * Pulses spriteD, the left-side extra box, and flashes an outline over it. Runs once that box
     * has slid in.
     */
    void playMultiplierLeft() {
        app.core.SoundManager.getInstance().playSound(nameHash,
                "soundFX/multiplier3.mp3", 0.9f);

        // The pivot moves to the center first so the 1.2 grow stays in place.
        spriteD.r0(spriteD.M() / 2.0f, spriteD.z() / 2.0f);
        j3.d_2 growTween = j3.d_2.S(spriteD, 2, 0.2f).O(1.2f, 1.2f)
                .G(j3.h_2.f);

        j3.d_2 shrinkTween = j3.d_2.S(spriteD, 2, 0.2f).O(1.0f, 1.0f).G(j3.h_2.f);


        j3.c_2
                .G()
                .I(growTween)
                .I(shrinkTween)
                .y(tweenManager);

        final g_2 sign = new g_2(host.getTexture("must_sort/shapeRecO.png"));
        host.applyAssetSize(sign, "must_sort/shapeRecO.png");
        sign.u0(spriteD.O() + spriteD.M() / 2.0f - sign.M() / 2.0f,
                spriteD.Q() + spriteD.z() / 2.0f - sign.z() / 2.0f);
        sign.x().d = 0.0f;

        i(sign);
        sign.k(k4.a_2.N(k4.a_2.j(0.1f),
                k4.a_2.k(0.5f),
                new j4.a_2() {

                    @Override
                    public boolean a(float delta) {
                        sign.e0();
                        return true;
                    }
                }));
    }

    /**
     * Same pulse for spriteC on the right side.
     */
    void playMultiplierRight() {

        app.core.SoundManager.getInstance().playSound(nameHash,
                "soundFX/multiplier3.mp3", 0.9f);

        spriteC.r0(spriteC.M() / 2.0f, spriteC.z() / 2.0f);
        j3.d_2 growTween = j3.d_2.S(spriteC, 2, 0.2f).O(1.2f, 1.2f)
                .G(j3.h_2.f);

        j3.d_2 shrinkTween = j3.d_2.S(spriteC, 2, 0.2f).O(1.0f, 1.0f).G(j3.h_2.f);


        j3.c_2
                .G()
                .I(growTween)
                .I(shrinkTween)
                .y(tweenManager);


        final g_2 sign2 = new g_2(host.getTexture("must_sort/shapeRecO.png"));
        host.applyAssetSize(sign2, "must_sort/shapeRecO.png");
        sign2.u0(spriteC.O() + spriteC.M() / 2.0f - sign2.M() / 2.0f,
                spriteC.Q() + spriteC.z() / 2.0f - sign2.z() / 2.0f);
        sign2.x().d = 0.0f;

        i(sign2);
        sign2.k(k4.a_2.N(k4.a_2.j(0.1f),
                k4.a_2.k(0.5f),
                new j4.a_2() {

                    @Override
                    public boolean a(float delta) {
                        sign2.e0();
                        return true;
                    }
                }));
    }

    /**
     * Tints the front shape's overlay, shakes the shape, returns it to referencePos, and
     * re-enables input as the final step. A wrong-answer circle pops over the shape at the same
     * time. Expects a non-empty row whose front shape carries a tagged overlay.
     */
    void playWrongShake() {
        // shake + alpha
        final h_2 firstShape = shapeRow.get(0);
        j4.b_2 overlay = findOverlayImage(overlayTagName, firstShape.c1());
        overlay.o();
        overlay.n0(d4.b_2.F.e());
        overlay.x().d = 0.70f;

        final PointF referencePos = new PointF(firstShape.O(), firstShape.Q());
        o_2 shaking = k4.a_2.D(
                7,
                k4.a_2.M(k4.a_2.o(firstShape.M() * 0.05f, 0.0f, 0.03f),
                        k4.a_2.o(-firstShape.M() * 0.05f, 0.0f, 0.03f)));
        firstShape.k(k4.a_2.P(
                k4.a_2.o(-firstShape.M() * 0.02f, 0.0f, 0.03f),
                shaking,
                new j4.a_2() {
                    @Override
                    public boolean a(float delta) {

                        showWrongFeedback();
                        return true;
                    }
                },
                k4.a_2.r(referencePos.x, referencePos.y, 0.1f),
                new j4.a_2() {
                    @Override
                    public boolean a(float delta) {
                        enableInput6();
                        return true;
                    }
                }));

        final g_2 correctPopup = new g_2(
                host.getTexture("controllerImages/" + "circleWrong" + ".png"));
        host.applyAssetSize(correctPopup,
                "controllerImages/" + "circleWrong" + ".png");
        correctPopup.r0(correctPopup.M() / 2.0f,
                correctPopup.z() / 2.0f);
        correctPopup.u0(firstShape.O() + firstShape.M() / 2.0f
                        - correctPopup.M() / 2.0f,
                firstShape.Q() + firstShape.z() / 2.0f
                        - correctPopup.M() / 2.0f);
        correctPopup.x0(0.0f);
        i(correctPopup);
        j3.c_2
                .G()
                .I(j3.d_2.S(correctPopup, 2, 0.12f).O(0.7f, 0.7f).G(j3.h_2.f))
                .I(j3.d_2.S(correctPopup, 2, 0.05f).O(0.6f, 0.6f).G(j3.h_2.e))
                .I(j3.d_2.S(correctPopup, -1, 0.35f))
                .I(j3.d_2.S(correctPopup, 2, 0.06f).O(0.0f, 0.0f))
                .I(j3.d_2.F(new j3.f_2() {

                    @Override
                    public void a(int type, j3.a_2<?> source) {
                        correctPopup.e0();

                    }
                })).y(tweenManager);

    }

    /**
     * Returns the first child whose tag is the same String instance (==, not equals). Callers pass
     * overlayTagName, the same field given to q0 on each overlay. Returns null when none match.
     */
    g_2 findOverlayImage(String tag, com.badlogic.gdx.utils.k0_2<j4.b_2> row) {
        Iterator<j4.b_2> i = row.iterator();

        while (i.hasNext()) {
            j4.b_2 next = i.next();
            if (next.A() == tag)
                return (g_2) next;
        }

        return null;
    }

    /**
     * Produces the type of the next shape fed into the row. stepIndex counts every shape produced,
     * including the seven built in onPrepare. Before firstPhaseLength (80), only typeA and typeB
     * alternate, in runs. From then on each run crosses to the other side, and inside a run the
     * type may flip to the other type of the same side.
     */
    int nextShapeType() {

        if (stepIndex == 14) {
            onLevelMilestone();
        }

        // Fires at steps 78 and 178, two shapes before each phase boundary. Each call to
        // chooseNewTarget adds typeC or typeD once, and there is never a third call.
        if (stepIndex == firstPhaseLength - 2) {

            chooseNewTarget();
            host.notifyRuleChange();

        }

        if (stepIndex == secondPhaseLength - 2) {

            chooseNewTarget();
            host.notifyRuleChange();

        }

        if (stepIndex < firstPhaseLength) {

            if (repeatsLeft > 0) {
                repeatsLeft--;
                stepIndex++;
                return currentType;
            }

            // Picks the run length for the next type. A getRandomIndex() of 16 or less gives a
            // single shape. Otherwise repeatsLeft holds the extra copies after this one.
            if (getRandomIndex() <= 16) {
                // single occurrence
                repeatsLeft = 1 - 1;
            } else {
                final int rndRepeat = RandomUtil.nextInt(4) + 2;
                // The very first run uses its own range. Both branches store "length minus one"
                // because the current call already returns one copy.
                repeatsLeft = stepIndex == 0 ? (2 + RandomUtil.nextInt(2 + 1)) - 1
                        : rndRepeat - 1;
            }

            // Switch type
            if (currentType == typeA)
                currentType = typeB;
            else if (currentType == typeB)
                currentType = typeA;

            stepIndex++;
            return currentType;
        } else {
            if (repeatsLeft > 0) {
                repeatsLeft--;

                // switchCountdown counts shapes inside a run. When it runs out, the type swaps
                // within its side (A with C, B with D), but only if that partner type already
                // exists.
                if (--switchCountdown <= 0) {

                    if (currentType == typeA && typeC != -1)
                        currentType = typeC;
                    else if (currentType == typeC)
                        currentType = typeA;
                    else if (currentType == typeB && typeD != -1)
                        currentType = typeD;
                    else if (currentType == typeD)
                        currentType = typeB;

                    switchCountdown = RandomUtil.nextInt(5);
                }

                stepIndex++;
                return currentType;
            } else {
                // A finished run always crosses to the other side. Once both types on that side
                // exist, it picks between them at random. A typeC or typeD of -1 is never chosen.
                switchCountdown = 0;

                if (getRandomIndex() <= 25) {
                    // single occurrence
                    repeatsLeft = 1 - 1;
                } else {
                    final int rndRepeat = RandomUtil.nextInt(5) + 1;
                    repeatsLeft = rndRepeat;
                }

                // switch between groups
                if (currentType == typeA || currentType == typeC) {
                    if (typeD == -1)
                        currentType = typeB;
                    else if (RandomUtil.nextInt(2) == 0)
                        currentType = typeB;
                    else
                        currentType = typeD;

                    switchCountdown = RandomUtil.nextInt(5);
                    stepIndex++;
                    return currentType;
                }

                if (currentType == typeB || currentType == typeD) {
                    if (typeC == -1) {
                        currentType = typeA;
                        switchCountdown = RandomUtil.nextInt(5);
                        stepIndex++;
                        return currentType;
                    } else if (RandomUtil.nextInt(2) == 0)
                        currentType = typeA;
                    else
                        currentType = typeC;

                    switchCountdown = RandomUtil.nextInt(5);
                    stepIndex++;
                    return currentType;
                }

                // General
                switchCountdown = RandomUtil.nextInt(5);
                stepIndex++;
                return currentType;
            }
        }
    }

    /**
     * Adds the third or fourth shape type and slides its box in. On the first call, with neither
     * present, a coin flip picks typeC (beside spriteA) or typeD (beside spriteB). The second call
     * adds whichever one is still -1.
     */
    void chooseNewTarget() {

        int mode = 0;

        PointF recPosA = new PointF(0.0f, 0.0f);
        PointF recPosB = new PointF(0.0f, 0.0f);

        if (typeD == -1 && typeC == -1) {
            // Randomly add one
            final int rndWrongSingle = RandomUtil.nextInt(1 + 1);
            // randomly add one of the abstract ones

            int rI = randomShapeIndex();
            // At most three of the five type numbers are excluded here, so these loops always find
            // a free type and all types stay distinct.
            while (rI == typeA || rI == typeB)
                rI = randomShapeIndex();
            if (rndWrongSingle == 0) {
                // Shape C
                typeC = rI;
                mode = 3;
            } else {
                typeD = rI;

                // Shape D
                mode = 4;
            }
        } else {

            if (typeD == -1) {
                // Shape D
                int rI = randomShapeIndex();
                while (rI == typeA || rI == typeB || rI == typeC)
                    rI = randomShapeIndex();
                typeD = rI;
                mode = 4;
            } else if (typeC == -1) {
                int rI = randomShapeIndex();
                while (rI == typeA || rI == typeB || rI == typeD)
                    rI = randomShapeIndex();

                typeC = rI;
                // Shape C
                mode = 3;
            }
        }

        // Get positions for the shapes
        j4.b_2 shapeRectangle = new g_2(host.getTexture("must_sort/shapeRec.png"));
        host.applyAssetSize(shapeRectangle, "must_sort/shapeRec.png");

        // The new box is offset from the existing sprite on the same side by 0.15 of the box's M()
        // and 1.50 of its z(). It starts at x = screenWidth for typeC, or left of x = 0 for typeD,
        // at the same height, and travels to recPosA.
        if (mode == 3) {
            recPosA = new PointF(spriteA.O() - shapeRectangle.M() * 0.15f,
                    spriteA.Q() - shapeRectangle.z() * 1.50f);
            recPosB = new PointF(screenWidth, recPosA.y);
        } else if (mode == 4) {
            recPosA = new PointF(spriteB.O() - shapeRectangle.M() * 0.15f,
                    spriteB.Q() - shapeRectangle.z() * 1.50f);
            recPosB = new PointF(-shapeRectangle.M(), recPosA.y);
        }

        shapeRectangle.x().d = 0.5882353f;
        shapeRectangle.u0(recPosB.x, recPosB.y);
        b0().Q0(0, shapeRectangle);

        final j4.a_2 onComplete;
        j4.b_2 targetActor = null;

        if (mode == 3) {
            spriteC = new g_2(host.getScaledTexture(getShapeImagePath(typeC), 0.4f));
            host.applyScaledAssetSize(spriteC, getShapeImagePath(typeC), 0.4f);
            spriteC.u0(recPosB.x, recPosB.y);
            b0().Q0(1, spriteC);
            onComplete = new j4.a_2() {
                @Override
                public boolean a(float delta) {
                    playMultiplierRight();
                    return true;
                }
            };
            targetActor = spriteC;
        } else if (mode == 4) {
            spriteD = new g_2(host.getScaledTexture(getShapeImagePath(typeD), 0.4f));
            host.applyScaledAssetSize(spriteD, getShapeImagePath(typeD), 0.4f);
            spriteD.u0(recPosB.x, recPosB.y);
            b0().Q0(1, spriteD);
            onComplete = new j4.a_2() {
                @Override
                public boolean a(float delta) {
                    playMultiplierLeft();
                    return true;
                }
            };
            targetActor = spriteD;
        } else {
            onComplete = null;
        }

        targetActor.k(k4.a_2.r(
                recPosA.x + shapeRectangle.M() / 2.0f - targetActor.M()
                        / 2.0f, recPosA.y + shapeRectangle.z() / 2.0f
                        - targetActor.z() / 2.0f, 0.3f));
        // onComplete runs only after the box arrives, so the multiplier pulse plays on the new
        // sprite once it is in place.
        shapeRectangle.k(k4.a_2.M(k4.a_2.r(recPosA.x, recPosA.y, 0.3f),
                onComplete));
    }

    void pulseFirstShape() {

        pulseShape(typeA);
    }

    void pulseThirdShape() {

        pulseShape(typeC);
    }

    void pulseFourthShape() {

        pulseShape(typeD);
    }

    void pulseRightShape() {

        pulseShape(typeB);
    }

    /**
     * Types are distinct, so each type maps to one sprite. A typeC or typeD of -1 never matches a
     * real type.
     */
    void pulseShape(int type) {
        j4.b_2 targetActor = null;

        if (type == typeA)
            targetActor = spriteA;
        else if (type == typeC)
            targetActor = spriteC;
        else if (type == typeB)
            targetActor = spriteB;
        else if (type == typeD)
            targetActor = spriteD;

        final g_2 sign2 = new g_2(host.getScaledTexture(getShapeOutlinePath(type), 0.4f));
        host.applyScaledAssetSize(sign2, getShapeOutlinePath(type), 0.4f);
        sign2.u0(targetActor.O(), targetActor.Q());

        i(sign2);
        sign2.k(k4.a_2.N(k4.a_2.j(0.1f), k4.a_2.k(0.25f),
                new j4.a_2() {

                    @Override
                    public boolean a(float delta) {
                        sign2.e0();
                        return true;
                    }
                }));

        final g_2 sign3 = new g_2(host.getScaledTexture(getShapeOutlinePath(type), 0.4f));
        host.applyScaledAssetSize(sign3, getShapeOutlinePath(type), 0.4f);
        sign3.u0(targetActor.O(), targetActor.Q());
        i(sign3);

        final t_2 pulseAction = k4.a_2
                .M(k4.a_2.w(k4.a_2.J(1.45f, 1.45f, 0.4f),
                        k4.a_2.k(0.4f)), new j4.a_2() {

                    @Override
                    public boolean a(float delta) {
                        sign3.e0();
                        return true;
                    }
                });

        sign3.r0(sign3.M() / 2.0f, sign3.z() / 2.0f);
        sign3.k(pulseAction);

    }

    void onLevelMilestone() {
    }

    /**
     * Appends one shape in the last slot, using that slot's scale and overlay alpha, so it matches
     * the back shape before the row advanced. The nextShapeType call here may also trigger
     * chooseNewTarget.
     */
    void addShapeToRow() {
        slotCount = V().b;
        final PointF lastShapePos = shapePositions.get(shapePositions.size() - 1);
        final float lastShapeAlpha = shapeOffsets.get(shapeOffsets.size() - 1);
        final float lastShapeScale = shapeScales.get(shapeScales.size() - 1);
        final int shapeType = nextShapeType();

        // Row button
        h_2 shapeButton = new h_2(new h_2.a_2());
        shapeButton.k1(true);
        shapeButton.D0(i_2.disabled);

        e4.j_2 backSprite = new e4.j_2(host.getTexture(getShapeImagePath(shapeType)));
        shapeButton.Q1().a = new m4.j_2(backSprite);
        host.applyAssetSize(shapeButton, getShapeImagePath(shapeType));
        shapeButton.r0(shapeButton.M() / 2.0f, shapeButton.z() / 2.0f);
        shapeButton.x0(lastShapeScale);
        shapeButton.v0(screenWidth / 2.0f, lastShapePos.y + shapeButton.z() * lastShapeScale / 2.0f, 1);
        b0().Q0(6, shapeButton);

        j4.b_2 overlayActor = new g_2(host.getTexture(getShapeOutlinePath(shapeType)));
        host.applyAssetSize(overlayActor, getShapeOutlinePath(shapeType));
        overlayActor.r0(overlayActor.M() / 2.0f, overlayActor.z() / 2.0f);
        overlayActor.u0(shapeButton.M() * 0.5f - overlayActor.M() / 2.0f, shapeButton.z() * 0.5f - overlayActor.z() / 2.0f);
        overlayActor.q0(overlayTagName);
        overlayActor.n0(ColorPalette.defaultColor());
        overlayActor.x().d = lastShapeAlpha;
        shapeButton.r1(overlayActor);

        shapeRow.add(shapeButton);
        shapeTypes.add(shapeType);
    }

    /**
     * Values outside 2..5, including -1, fall through to the panda image because default shares
     * case 1.
     */
    String getShapeImagePath(int shapeIndex) {
        switch (shapeIndex) {
            // Panda
            default:
            case 1:
                return "must_sort/shapePanda.png";
            // Koala
            case 5:
                return "must_sort/shapeKoala.png";
            case 4:
                return "must_sort/shapeBear.png";
            case 3:
                return "must_sort/shapeSquirrel.png";
            case 2:
                return "must_sort/shapeFox.png";
        }
    }

    /**
     * Uses the same fallback as getShapeImagePath.
     */
    String getShapeOutlinePath(int shapeIndex) {
        switch (shapeIndex) {
            // Panda
            default:
            case 1:
                return "must_sort/shapePandaO.png";
            // Koala
            case 5:
                return "must_sort/shapeKoalaO.png";
            case 4:
                return "must_sort/shapeBearO.png";
            case 3:
                return "must_sort/shapeSquirrelO.png";
            case 2:
                return "must_sort/shapeFox.png";
        }
    }

    /**
     * Runs partway through playWrongShake, after the shake, on the same front shape.
     */
    void showWrongFeedback() {
        final h_2 firstShape = shapeRow.get(0);
        j4.b_2 overlay = findOverlayImage(overlayTagName, firstShape.c1());
        overlay.k(k4.a_2.k(0.5f));
    }

    /**
     * A wrong tap lowers streak by one unless it is zero, so each miss costs one more correct tap
     * before the level step. level itself never drops.
     */
    @Override
    public void onEnter() {
        // Play error shake sequence
        unusedCounterL++;
        if (streak != 0)
            streak--;

        app.core.SoundManager.getInstance().playWrongSound(nameHash);
        // Input stays off until the last step of playWrongShake turns it back on.
        inputEnabled = false;
        playWrongShake();

    }

    /**
     * streak runs from 0 to 3. The fourth correct tap in a row resets it and raises level before
     * scoring, so starting at level 1 the taps score 5, 5, 5, then 10.
     */
    @Override
    public void onShowHook() {
        unusedCounterO++;
        if (streak == 3) {
            streak = 0;

            level++;
        } else
            streak++;

        // Play success sound
        app.core.SoundManager.getInstance().playSound(nameHash,
                ("soundFX/pop0" + ".mp3"), 0.5f);
        host.addScore(level * 5);
        ((GameCanvasImpl) host).setCorrectCount(((GameCanvasImpl) host).getCorrectCount() + 1);
    }

    /**
     * Scales the time limit by 0.64 in hard mode or 0.75 in medium, truncated to int; for example,
     * 60 becomes 38 or 45. The factor applies to the current limit, so each call shortens it
     * again.
     */
    @Override
    public void refreshTutorialPosition() {
        if (app.core.SoundManager.getInstance().isHardMode(gameMode))
            ((GameCanvasImpl) host).setTimeLimit((int) (((GameCanvasImpl) host).getTimeLimit() * 0.64));
        else if (app.core.SoundManager.getInstance().isMediumMode(gameMode))
            ((GameCanvasImpl) host).setTimeLimit((int) (((GameCanvasImpl) host).getTimeLimit() * 0.75));
    }

    int randomShapeIndex() {
        return RandomUtil.nextInt(5) + 1;
    }
}
