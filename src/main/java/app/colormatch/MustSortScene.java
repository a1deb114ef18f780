/*
 * Runs a two-sided sorting round: a vertical queue of animal shapes sits in the middle of the
 * screen, and the player taps the left or right half to send the front shape to the matching box.
 * onPrepare builds the two starting boxes, two side button images and seven queued shapes, and
 * records each slot's position, scale and overlay alpha. nextShapeType decides every shape's type
 * from run lengths and a step counter, and at fixed steps chooseNewTarget slides in a third and
 * then a fourth box. A correct tap scores through onShowHook, flies the front shape into its box
 * with animateCorrectMove, and shifts the queue with advanceRow, which appends one new shape. A
 * wrong tap goes through onEnter, which locks input and shakes the front shape until
 * playWrongShake unlocks it.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;

import questions.ColorPalette;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;

import canvas.GameCanvasImpl;

import config.GameConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class MustSortScene extends GamePlayScreen implements InputProcessor {

    private final int STATE_ONE = 1;
    private final int STATE_ZERO = 0;
    private final String overlayTagName = "overlayTag";
    /**
     * Length of the shape queue: onPrepare builds exactly this many shapes, and each correct sort
     * removes the front one and appends one, so the queue keeps this size.
     */
    private final int MAX_TYPE = 7;

    /**
     * Parallel lists: shapeRow.get(i) is the queued button and shapeTypes.get(i) is its type, with
     * index 0 the front shape the player must sort next; every add or remove must touch both so
     * the indices stay aligned.
     */
    ArrayList<Button> shapeRow;
    ArrayList<Integer> shapeTypes;

    private final int TYPE_ONE = 1;
    private final int TYPE_TWO = 2;
    private final int TYPE_THREE = 3;
    private final int TYPE_FOUR = 4;
    private final int TYPE_FIVE = 5;

    Image spriteA, spriteB, spriteC, spriteD, leftButton, rightButton, pandaSprite;
    /**
     * Per-slot layout recorded once in onPrepare and indexed by queue position rather than by
     * shape: the slot's center point, the alpha of its outline overlay (kept in shapeOffsets) and
     * its scale. advanceRow and addShapeToRow read these to place whichever shape currently
     * occupies slot i.
     */
    ArrayList<PointF> shapePositions;
    ArrayList<Float> shapeOffsets, shapeScales;

    /**
     * typeA and typeB are the starting box types; typeC and typeD stay -1 until chooseNewTarget
     * adds them. targetType is the front shape's type, currentType the type nextShapeType is
     * repeating, repeatsLeft how many more shapes repeat it, switchCountdown how many repeats
     * remain before a same-side swap, and stepIndex how many shapes have been generated so far.
     */
    int animPhase, typeA, typeB, typeC, typeD, slotCount,
            currentType, targetType, repeatsLeft, switchCountdown, level,
            stepIndex, firstPhaseLength, secondPhaseLength;
    /**
     * False until 0.35 s after onPrepare, and again from a wrong tap until its shake finishes;
     * onLeftTap and onRightTap ignore taps while it is false.
     */
    boolean inputEnabled;
    com.badlogic.gdx.graphics.Color savedTint;

    public MustSortScene(Context context, GameConfig gameConfig,
                         int gameState) {
        super(context, gameConfig, gameState);
    }

    /**
     * Splits the screen at half its width: the left half goes to onRightTap, which accepts typeB
     * and typeD, whose boxes are built on the left, and the right half goes to onLeftTap, which
     * accepts typeA and typeC. A tap exactly on the midline does nothing. Returning false leaves
     * the event unconsumed.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        if (x < screenWidth / 2.0f) {
            onRightTap();

            // Touch y grows downward, so it is flipped with getHeight() - y before testing the
            // button's stage bounds; only a touch that lands on the button swaps in the pressed
            // texture.
            if (leftButton != null && new com.badlogic.gdx.math.Rectangle(leftButton.getX(), leftButton.getY(), leftButton.getWidth(), leftButton.getHeight()).contains(new com.badlogic.gdx.math.Vector2(x, getHeight() - y)))
                leftButton.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(model.getTexture("must_sort/rightSideP.png")));
        } else if (x > screenWidth / 2.0f) {
            onLeftTap();

            if (rightButton != null && new com.badlogic.gdx.math.Rectangle(rightButton.getX(), rightButton.getY(), rightButton.getWidth(), rightButton.getHeight()).contains(new com.badlogic.gdx.math.Vector2(x, getHeight() - y)))
                rightButton.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(model.getTexture("must_sort/rightSideP.png")));
        }

        return false;
    }

    /**
     * Restores both button images to the normal texture on any release, whichever one was pressed.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (leftButton != null && rightButton != null) {
            leftButton.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(model.getTexture("must_sort/rightSide.png")));
            rightButton.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(model.getTexture("must_sort/rightSide.png")));
        }
        return false;
    }

    /**
     * Preloads the scene's sound effects under nameHash, then loads the layout file named by the
     * current screen configuration from the must_sort folder.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        questions.SoundManager.getInstance().preload(nameHash, "soundFX/correct6.mp3",
                "soundFX/whosh.mp3", "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3", "soundFX/pop0.mp3",
                "soundFX/Whoosh_quick1.mp3", "soundFX/Whoosh_quick2.mp3",
                "soundFX/Whoosh_quick3.mp3", "soundFX/Whoosh_quick4.mp3",
                "soundFX/Whoosh_quick5.mp3");
        loadLayout("must_sort/" + model.getScreen().layoutFile);
    }

    /**
     * Resets per-round state: level starts at 1 and the queue and slot lists are recreated empty,
     * so onPrepare must run after this to fill them. The two phase lengths are step counts read by
     * nextShapeType: steps below 80 use only typeA and typeB, and the extra boxes are introduced
     * at steps 78 and 178.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();
        level = 1;
        shapeRow = new ArrayList<Button>();
        shapeTypes = new ArrayList<Integer>();
        shapePositions = new ArrayList<PointF>();
        shapeOffsets = new ArrayList<Float>();
        shapeScales = new ArrayList<Float>();
        firstPhaseLength = 80;
        secondPhaseLength = 180;
    }

    /**
     * Builds the round: picks two different starting types, slides their boxes in from opposite
     * screen edges, fades in the two side buttons and stacks MAX_TYPE shapes upward from 42% of
     * the screen height. Input stays disabled until a delayed task fires after 0.35 s, just after
     * the 0.3 s slide-in moves have ended.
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

        // The two starting box types must differ, so typeB is redrawn until it does.
        while (typeA == typeB)
            typeB = randomShapeIndex();

        // currentType is set to the type that should not come first: the first nextShapeType call
        // has no repeats pending, so it switches currentType before returning it. For example,
        // choosing typeB here makes the front shape a typeA.
        if (RandomUtil.nextInt(2 + 1) == 0)
            currentType = typeB;
        else
            currentType = typeA;

        // The right-hand box for typeA, centered at 85% width and 80% height; align value 1 is
        // libGDX's center alignment.
        com.badlogic.gdx.scenes.scene2d.Actor shapeRectangle = new Image(model.getTexture("must_sort/shapeRec.png"));
        model.placeImage(shapeRectangle, "must_sort/shapeRec.png");
        shapeRectangle.getColor().a = 0.5882353f;
        shapeRectangle.setPosition(screenWidth * 0.85f, screenHeight * 0.80f, 1);
        getRoot().addActorAt(0, shapeRectangle);

        // The centered position is saved as the box's final spot, then the box is parked just past
        // the right edge so the moveTo below slides it back in over 0.3 s.
        PointF snapShapeRec = new PointF(shapeRectangle.getX(), shapeRectangle.getY());
        shapeRectangle.setPosition(screenWidth + shapeRectangle.getWidth(), shapeRectangle.getY());

        spriteA = new Image(model.loadImageScaled(getShapeImagePath(typeA), 0.4f));
        model.placeImageScaled(spriteA, getShapeImagePath(typeA), 0.4f);
        // Placed after the box was parked off-screen, so the sprite starts centered on the parked
        // box and travels with it to the saved spot.
        spriteA.setPosition(shapeRectangle.getX() + shapeRectangle.getWidth() / 2.0f, shapeRectangle.getY() + shapeRectangle.getHeight() / 2.0f, 1);
        getRoot().addActorAt(1, spriteA);
        spriteA.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(snapShapeRec.x + shapeRectangle.getWidth() / 2.0f - spriteA.getWidth() / 2.0f, snapShapeRec.y + shapeRectangle.getHeight() / 2.0f - spriteA.getHeight() / 2.0f, 0.3f));


        shapeRectangle.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(snapShapeRec.x, snapShapeRec.y, 0.3f));

        com.badlogic.gdx.scenes.scene2d.Actor shapeRectangle2 = new Image(model.getTexture("must_sort/shapeRec.png"));
        model.placeImage(shapeRectangle2, "must_sort/shapeRec.png");
        shapeRectangle2.getColor().a = 0.5882353f;
        // The left box for typeB mirrors the right one: centered on 15% width by subtracting half
        // its size, then parked at minus its width, fully past the left edge.
        shapeRectangle2.setPosition(screenWidth * 0.15f - shapeRectangle2.getWidth() / 2.0f, screenHeight * 0.80f - shapeRectangle2.getHeight() / 2.0f);
        getRoot().addActorAt(0, shapeRectangle2);

        PointF snapShapeRec2 = new PointF(shapeRectangle2.getX(), shapeRectangle2.getY());
        shapeRectangle2.setPosition(-shapeRectangle2.getWidth(), shapeRectangle2.getY());

        spriteB = new Image(model.loadImageScaled(getShapeImagePath(typeB), 0.4f));
        model.placeImageScaled(spriteB, getShapeImagePath(typeB), 0.4f);
        spriteB.setPosition(shapeRectangle2.getX() + shapeRectangle2.getWidth() / 2.0f - spriteB.getWidth() / 2.0f, shapeRectangle2.getY() + shapeRectangle2.getHeight() / 2.0f - spriteB.getHeight() / 2.0f);
        getRoot().addActorAt(1, spriteB);

        spriteB.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(snapShapeRec2.x + shapeRectangle2.getWidth() / 2.0f - spriteB.getWidth() / 2.0f, snapShapeRec2.y + shapeRectangle2.getHeight() / 2.0f - spriteB.getHeight() / 2.0f, 0.3f));
        shapeRectangle2.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(snapShapeRec2.x, snapShapeRec2.y, 0.3f));

        pandaSprite = new Image(model.getTexture("must_sort/shapePanda.png"));
        model.placeImage(pandaSprite, "must_sort/shapePanda.png");

        // Both side buttons start transparent and fade in over 0.5 s; taps are decided by screen
        // half in touchDown, not by hitting these images.
        rightButton = new Image(model.getTexture("must_sort/rightSide.png"));
        model.placeImage(rightButton, "must_sort/rightSide.png");
        rightButton.getColor().a = 0.0f;
        rightButton.setPosition(screenWidth * 0.75f, screenHeight * (0.16f) + 0.0f, 1);
        addActor(rightButton);


        leftButton = new Image(model.getTexture("must_sort/rightSide.png"));
        model.placeImage(leftButton, "must_sort/rightSide.png");
        // The left button reuses the right-side texture, rotated 180 degrees about its center
        // (align 1) so it faces the other way.
        leftButton.setOrigin(1);
        leftButton.setRotation(-180.0f);
        leftButton.getColor().a = 0.0f;
        leftButton.setPosition(screenWidth * 0.25f, screenHeight * (0.16f) + 0.0f, 1);



        addActor(leftButton);

        rightButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f));
        leftButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f));

        // Layout cursor for the queue: y climbs for each shape, while scale shrinks and overlay
        // alpha grows with distance from the front.
        float shapeY = screenHeight * 0.42f;
        float shapeScale = 1.0f;
        float shapeAlpha = 0.0f;
        slotCount = getActors().size;

        // Traced slot values: scales 1.0, 0.80, 0.76, 0.72, 0.68, 0.64, 0.60 and overlay alphas 0,
        // 0.02, 0.04 up to 0.12, because scale is forced to 0.80 after the first shape and then
        // drops 0.04 per step while alpha rises 0.02.
        for (int i = 0; i < MAX_TYPE; i++) {
            int shapeType = nextShapeType();
            // The front shape's type is the first one the player must sort.
            if (i == 0)
                targetType = shapeType;
            // Row button
            Button shapeButton = new Button(new Button.ButtonStyle());
            shapeButton.setTransform(true);
            // Queue shapes never take touches themselves; taps are read through touchDown.
            shapeButton.setTouchable(Touchable.disabled);
            shapeButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(model.getTexture(getShapeImagePath(shapeType)));
            model.placeImage(shapeButton, getShapeImagePath(shapeType));
            shapeButton.setOrigin(shapeButton.getWidth() / 2.0f, shapeButton.getHeight() / 2.0f);
            shapeButton.setScale(shapeScale);
            shapeButton.setPosition(screenWidth * 0.50f, shapeY, 1);
            // Inserting at size - i puts each new shape just below the previous one in draw order,
            // so farther shapes are drawn behind nearer ones. For i = 1 the index is that of shape
            // 0, which moves up one place.
            getRoot().addActorAt(getActors().size - i, shapeButton);

            // Each shape fades in over 0.3 s while its overlay tweens from 0 to the slot's alpha.
            shapeButton.getColor().a = 0.0f;
            shapeButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f));

            // The outline overlay is a child of the button named with overlayTagName, so
            // findOverlayImage can fetch it later for slot fades and the red wrong-tap tint.
            com.badlogic.gdx.scenes.scene2d.Actor overlayActor = new Image(model.getTexture(getShapeOutlinePath(shapeType)));
            model.placeImage(overlayActor, getShapeOutlinePath(shapeType));
            overlayActor.setOrigin(overlayActor.getWidth() / 2.0f, overlayActor.getHeight() / 2.0f);
            overlayActor.setPosition(shapeButton.getWidth() * 0.5f, shapeButton.getHeight() * 0.5f, 1);
            overlayActor.setName(overlayTagName);
            overlayActor.setColor(ColorPalette.defaultColor());
            overlayActor.getColor().a = 0.0f;
            shapeButton.add(overlayActor);
            overlayActor.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(shapeAlpha, 0.3f));
            shapeRow.add(shapeButton);
            shapeTypes.add(shapeType);

            // The stored y is the shape's y plus half its scaled height; advanceRow subtracts the
            // same amount to turn it back into a y position.
            shapePositions.add(new PointF(screenWidth / 2.0f, shapeButton.getY() + shapeButton.getHeight() * shapeScale / 2.0f));
            shapeOffsets.add(shapeAlpha);
            shapeScales.add(shapeScale);

            shapeAlpha += 0.02f;
            shapeScale -= 0.04f;

            // The gap after the front shape is 0.80 * 0.45 of its height; later gaps use 0.65 of
            // the already reduced scale, so spacing tightens as shapes shrink.
            if (i == 0) {
                shapeY += (shapeButton.getHeight() * 0.80f) * 0.45f;
                shapeScale = 0.80f;

            } else {
                shapeY += shapeButton.getHeight() * shapeScale * 0.65f;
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

    /**
     * Reached from the 0.35 s start-up task and from the end of the wrong-tap shake.
     */
    void enableInput6() {
        inputEnabled = true;
    }

    /**
     * Flies the front shape into the sprite of the box matching targetType: a parallel 0.2 s tween
     * toward that sprite's x and y and its width and height, then a pulse on that box, then
     * removal from the stage. It reads shapeRow.get(0) and targetType, so callers must run it
     * before advanceRow changes both; the button leaves shapeRow at once but stays on stage until
     * the timeline's last callback.
     */
    void animateCorrectMove() {
        if (shapeRow.size() > 0) {
            // Final so the removal callback can still reach the button after advanceRow has
            // dropped it from shapeRow.
            final Button movingShape = shapeRow.get(0);
            aurelienribon.tweenengine.Tween onComplete = null;
            final com.badlogic.gdx.scenes.scene2d.Actor targetActor;
            // typeA and typeC, whose boxes are on the right, set animPhase to 3; typeB and typeD
            // on the left set 4. Each branch also picks the matching pulse callback.
            if (targetType == typeA) {
                animPhase = 3;
                targetActor = spriteA;
                onComplete = aurelienribon.tweenengine.Tween.call(new aurelienribon.tweenengine.TweenCallback() {
                    @Override
                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                        pulseFirstShape();
                    }
                });

            } else if (targetType == typeC) {
                animPhase = 3;
                targetActor = spriteC;
                onComplete = aurelienribon.tweenengine.Tween.call(new aurelienribon.tweenengine.TweenCallback() {
                    @Override
                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                        pulseThirdShape();
                    }
                });
            } else if (targetType == typeB) {
                animPhase = 4;
                targetActor = spriteB;
                onComplete = aurelienribon.tweenengine.Tween.call(new aurelienribon.tweenengine.TweenCallback() {
                    @Override
                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                        pulseRightShape();
                    }
                });

            } else if (targetType == typeD) {
                animPhase = 4;
                targetActor = spriteD;
                onComplete = aurelienribon.tweenengine.Tween.call(new aurelienribon.tweenengine.TweenCallback() {
                    @Override
                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                        pulseFourthShape();
                    }
                });
            } else {
                targetActor = null;
            }

            // animate to the value position

            savedTint = movingShape.getColor();
            aurelienribon.tweenengine.Tween animationTween = aurelienribon.tweenengine.Tween.to(movingShape, 1, 0.2f)
                    .target(targetActor.getX(), targetActor.getY())
                    .ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);

            aurelienribon.tweenengine.Tween anotherAnimationTween = aurelienribon.tweenengine.Tween
                    .to(movingShape, 4, 0.2f)
                    .target(targetActor.getWidth(), targetActor.getHeight())
                    .ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);


            aurelienribon.tweenengine.Timeline moveAndResize = aurelienribon.tweenengine.Timeline.createParallel()
                    .push(animationTween)
                    .push(anotherAnimationTween);

            // Drops the shape from the stage's actor array, matching with equals, and from its
            // parent.
            aurelienribon.tweenengine.Tween removeShape = aurelienribon.tweenengine.Tween.call(new aurelienribon.tweenengine.TweenCallback() {
                @Override
                public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                    getActors().removeValue(movingShape, false);
                    movingShape.remove();
                }
            });

            // Steps run in order: move and resize together, then the pulse, then removal; the
            // whoosh plays at once rather than after the tween.
            aurelienribon.tweenengine.Timeline.createSequence().push(moveAndResize).push(onComplete).push(removeShape).start(popupClock);
            playWhooshSound3();
        }
    }

    /**
     * Drops the front shape, makes the new front's type the target, and tweens every remaining
     * shape to the slot one nearer the front using that slot's recorded center, scale and overlay
     * alpha. The freed last slot is filled by addShapeToRow, which places its shape directly
     * without animation.
     */
    void advanceRow() {
        if (shapeRow.size() > 0) {
            // Remove front shape from the row
            shapeRow.remove(0);
            shapeTypes.remove(0);

            // Reads the new front; at this point the queue holds one fewer than MAX_TYPE shapes.
            targetType = shapeTypes.get(0);

            for (int i = 0; i < shapeRow.size(); i++) {
                final Button row = shapeRow.get(i);
                row.setTransform(true);

                com.badlogic.gdx.scenes.scene2d.Actor overlayActor = findOverlayImage(overlayTagName, row.getChildren());

                PointF pos = shapePositions.get(i);
                float alpha = shapeOffsets.get(i);
                float scale = shapeScales.get(i);

                // Targets the horizontal center and the stored center line minus half the scaled
                // height, mirroring how onPrepare stored the y.
                aurelienribon.tweenengine.BaseTween move = aurelienribon.tweenengine.Tween.to(row, 1, 0.2f).target(screenWidth / 2.0f - row.getWidth() / 2.0f, pos.y - row.getHeight() * scale / 2.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
                row.setOrigin(row.getWidth() / 2.0f, row.getHeight() / 2.0f);
                aurelienribon.tweenengine.BaseTween scaleTo = aurelienribon.tweenengine.Tween.to(row, 2, 0.2f).target(scale, scale).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
                com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaTween = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(alpha, 0.2f);

                // Clearing actions first stops a running fade-in or wrong-tap shake on a shape
                // that is moving forward, and alpha is forced to 1 in case a fade-in was cut
                // short.
                row.clearActions();
                overlayActor.clearActions();
                row.getColor().a = 1.0f;

                move.start(popupClock);
                scaleTo.start(popupClock);
                overlayActor.addAction(alphaTween);
            }
        }

        // Called even when the guard fails, so a new shape is appended in either case.
        addShapeToRow();
    }

    /**
     * Maps the draw plus one to one of five quick whoosh files; any other value falls back to the
     * first file. It plays at 0.4 volume under the shared sound key rather than nameHash.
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
     * Handles right-half taps, which touchDown routes here: correct when the front shape is typeA
     * or typeC, whose boxes are on the right; any other target is a wrong tap through onEnter.
     * Order matters: scoring first, then animateCorrectMove reads the current front and target,
     * then advanceRow replaces them. Nothing happens unless the model reports play and input is
     * enabled.
     */
    void onLeftTap() {
        if (model.isPlaying() && inputEnabled) {
            // Do we respond to this tap
            if (targetType == typeA || targetType == typeC) {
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
     * Mirror of onLeftTap for left-half taps, accepting typeB and typeD, whose boxes are on the
     * left.
     */
    void onRightTap() {
        if (model.isPlaying() && inputEnabled) {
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
     * Marks the arrival of the typeD box: plays the multiplier sound, pops spriteD to 1.2 scale
     * and back over 0.4 s, and flashes a box outline over it that fades in for 0.1 s, out for 0.5
     * s and then removes itself. chooseNewTarget calls it when that box finishes sliding in, so
     * spriteD is set by then.
     */
    void playMultiplierLeft() {
        app.core.SoundManager.getInstance().playSound(nameHash,
                "soundFX/multiplier3.mp3", 0.9f);

        spriteD.setOrigin(spriteD.getWidth() / 2.0f, spriteD.getHeight() / 2.0f);
        aurelienribon.tweenengine.Tween growTween = aurelienribon.tweenengine.Tween.to(spriteD, 2, 0.2f).target(1.2f, 1.2f)
                .ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);

        aurelienribon.tweenengine.Tween shrinkTween = aurelienribon.tweenengine.Tween.to(spriteD, 2, 0.2f).target(1.0f, 1.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);


        aurelienribon.tweenengine.Timeline
                .createSequence()
                .push(growTween)
                .push(shrinkTween)
                .start(popupClock);

        final Image sign = new Image(model.getTexture("must_sort/shapeRecO.png"));
        model.placeImage(sign, "must_sort/shapeRecO.png");
        sign.setPosition(spriteD.getX() + spriteD.getWidth() / 2.0f - sign.getWidth() / 2.0f,
                spriteD.getY() + spriteD.getHeight() / 2.0f - sign.getHeight() / 2.0f);
        sign.getColor().a = 0.0f;

        addActor(sign);
        // The final custom action returns true, so it runs once, removes the flash and completes
        // the sequence.
        sign.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.5f),
                new com.badlogic.gdx.scenes.scene2d.Action() {

                    @Override
                    public boolean act(float delta) {
                        sign.remove();
                        return true;
                    }
                }));
    }

    /**
     * Same effect as playMultiplierLeft, applied to spriteC when the typeC box finishes arriving.
     */
    void playMultiplierRight() {

        app.core.SoundManager.getInstance().playSound(nameHash,
                "soundFX/multiplier3.mp3", 0.9f);

        spriteC.setOrigin(spriteC.getWidth() / 2.0f, spriteC.getHeight() / 2.0f);
        aurelienribon.tweenengine.Tween growTween = aurelienribon.tweenengine.Tween.to(spriteC, 2, 0.2f).target(1.2f, 1.2f)
                .ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);

        aurelienribon.tweenengine.Tween shrinkTween = aurelienribon.tweenengine.Tween.to(spriteC, 2, 0.2f).target(1.0f, 1.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);


        aurelienribon.tweenengine.Timeline
                .createSequence()
                .push(growTween)
                .push(shrinkTween)
                .start(popupClock);


        final Image sign2 = new Image(model.getTexture("must_sort/shapeRecO.png"));
        model.placeImage(sign2, "must_sort/shapeRecO.png");
        sign2.setPosition(spriteC.getX() + spriteC.getWidth() / 2.0f - sign2.getWidth() / 2.0f,
                spriteC.getY() + spriteC.getHeight() / 2.0f - sign2.getHeight() / 2.0f);
        sign2.getColor().a = 0.0f;

        addActor(sign2);
        sign2.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.5f),
                new com.badlogic.gdx.scenes.scene2d.Action() {

                    @Override
                    public boolean act(float delta) {
                        sign2.remove();
                        return true;
                    }
                }));
    }

    /**
     * Marks the front shape as wrong: its overlay turns red at 0.7 alpha, the shape shakes
     * sideways and a wrong-circle popup scales up over it. The shake sequence lasts 0.03 + 7 ×
     * 0.06 + 0.1 = 0.55 s, calls showWrongFeedback after the swings and re-enables input only at
     * the very end, so taps stay blocked for that span.
     */
    void playWrongShake() {
        // shake + alpha
        final Button firstShape = shapeRow.get(0);
        com.badlogic.gdx.scenes.scene2d.Actor overlay = findOverlayImage(overlayTagName, firstShape.getChildren());
        // Clearing first stops any alpha tween left on the overlay by advanceRow, which would
        // otherwise keep changing the alpha set below.
        overlay.clearActions();
        overlay.setColor(com.badlogic.gdx.graphics.Color.RED.cpy());
        overlay.getColor().a = 0.70f;

        // Saved before the shake so the sequence can snap back to the exact start, undoing the 2%
        // lead-in offset.
        final PointF referencePos = new PointF(firstShape.getX(), firstShape.getY());
        RepeatAction shaking = com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(
                7,
                com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(firstShape.getWidth() * 0.05f, 0.0f, 0.03f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-firstShape.getWidth() * 0.05f, 0.0f, 0.03f)));
        // A 2% shift left first, then seven right-left swings of 5% of the width, 0.03 s each way.
        firstShape.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-firstShape.getWidth() * 0.02f, 0.0f, 0.03f),
                shaking,
                new com.badlogic.gdx.scenes.scene2d.Action() {
                    @Override
                    public boolean act(float delta) {

                        showWrongFeedback();
                        return true;
                    }
                },
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(referencePos.x, referencePos.y, 0.1f),
                new com.badlogic.gdx.scenes.scene2d.Action() {
                    @Override
                    public boolean act(float delta) {
                        enableInput6();
                        return true;
                    }
                }));

        final Image correctPopup = new Image(
                model.getTexture("controllerImages/" + "circleWrong" + ".png"));
        model.placeImage(correctPopup,
                "controllerImages/" + "circleWrong" + ".png");
        correctPopup.setOrigin(correctPopup.getWidth() / 2.0f,
                correctPopup.getHeight() / 2.0f);
        correctPopup.setPosition(firstShape.getX() + firstShape.getWidth() / 2.0f
                        - correctPopup.getWidth() / 2.0f,
                firstShape.getY() + firstShape.getHeight() / 2.0f
                        - correctPopup.getWidth() / 2.0f);
        // The popup starts at zero scale, grows to 0.7 in 0.12 s, settles to 0.6 in 0.05 s, then
        // after a 0.35 s step shrinks to zero in 0.06 s and removes itself.
        correctPopup.setScale(0.0f);
        addActor(correctPopup);
        aurelienribon.tweenengine.Timeline
                .createSequence()
                .push(aurelienribon.tweenengine.Tween.to(correctPopup, 2, 0.12f).target(0.7f, 0.7f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic))
                .push(aurelienribon.tweenengine.Tween.to(correctPopup, 2, 0.05f).target(0.6f, 0.6f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic))
                .push(aurelienribon.tweenengine.Tween.to(correctPopup, -1, 0.35f))
                .push(aurelienribon.tweenengine.Tween.to(correctPopup, 2, 0.06f).target(0.0f, 0.0f))
                .push(aurelienribon.tweenengine.Tween.call(new aurelienribon.tweenengine.TweenCallback() {

                    @Override
                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                        correctPopup.remove();

                    }
                })).start(popupClock);

    }

    /**
     * Returns the first child whose name is the same String instance as tag, cast to Image, or
     * null when none matches; the == test holds here because every overlay is named from
     * overlayTagName.
     */
    Image findOverlayImage(String tag, com.badlogic.gdx.utils.SnapshotArray<com.badlogic.gdx.scenes.scene2d.Actor> row) {
        Iterator<com.badlogic.gdx.scenes.scene2d.Actor> i = row.iterator();

        while (i.hasNext()) {
            com.badlogic.gdx.scenes.scene2d.Actor next = i.next();
            if (next.getName() == tag)
                return (Image) next;
        }

        return null;
    }

    /**
     * Decides the type of each newly queued shape and advances stepIndex by one per call. Below
     * firstPhaseLength it alternates runs of typeA and typeB; from then on it alternates runs
     * between the right group (A, C) and the left group (B, D), swapping within a group mid-run.
     * The first extra box arrives at step 78, two steps before phase two, the only phase that can
     * produce it; the second arrives at step 178.
     */
    int nextShapeType() {

        if (stepIndex == 14) {
            onLevelMilestone();
        }

        // Shapes are generated MAX_TYPE places ahead of the front, so step 78 is generated during
        // the 72nd correct sort, since the first seven steps fill the initial queue.
        if (stepIndex == firstPhaseLength - 2) {

            chooseNewTarget();
            model.notifyRuleChange();

        }

        if (stepIndex == secondPhaseLength - 2) {

            chooseNewTarget();
            model.notifyRuleChange();

        }

        // Phase one: a pending repeat returns currentType unchanged.
        if (stepIndex < firstPhaseLength) {

            if (repeatsLeft > 0) {
                repeatsLeft--;
                stepIndex++;
                return currentType;
            }

            // With no repeats pending, the getRandomIndex draw sets the next run: 16 or below
            // gives a single shape; otherwise repeatsLeft is one less than the run length, because
            // this call returns the run's first shape. For example, rndRepeat = 3 sets repeatsLeft
            // to 2, giving three shapes of the new type in a row. The very first run uses its own
            // draw.
            if (getRandomIndex() <= 16) {
                // single occurrence
                repeatsLeft = 1 - 1;
            } else {
                final int rndRepeat = RandomUtil.nextInt(4) + 2;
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
            // Phase two: during a run each shape lowers switchCountdown, and when it reaches zero
            // the type swaps to its same-side partner (A with C, B with D) if that partner exists
            // and the countdown is redrawn. The run keeps sending shapes to the same screen half
            // while the target box can change.
            if (repeatsLeft > 0) {
                repeatsLeft--;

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
                // A run has ended. Unlike phase one, repeatsLeft takes the whole draw, so a draw
                // of 3 yields four shapes: this one and three repeats. A getRandomIndex draw of 25
                // or less gives a single shape.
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
                    // The run crosses to the left side: typeB, or typeB or typeD at random once
                    // typeD exists.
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

                // The run crosses to the right side: typeA, or typeA or typeC at random once typeC
                // exists; every branch redraws switchCountdown for the next run.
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
     * Adds one extra box with a type distinct from all types in use. The first call picks typeC or
     * typeD at random; the next fills whichever is still -1. A typeC box (mode 3) goes below
     * spriteA and slides in from the right edge; a typeD box (mode 4) goes below spriteB and
     * slides in from the left, each followed by its sprite and, on arrival, the matching
     * multiplier effect.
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
            // Redraws until the type matches neither starting box.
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
        com.badlogic.gdx.scenes.scene2d.Actor shapeRectangle = new Image(model.getTexture("must_sort/shapeRec.png"));
        model.placeImage(shapeRectangle, "must_sort/shapeRec.png");

        // The box sits 1.5 box heights below the existing sprite and 15% of a box width to its
        // left; recPosB is the off-screen start on the same row, at the right edge for mode 3 and
        // fully past the left edge for mode 4.
        if (mode == 3) {
            recPosA = new PointF(spriteA.getX() - shapeRectangle.getWidth() * 0.15f,
                    spriteA.getY() - shapeRectangle.getHeight() * 1.50f);
            recPosB = new PointF(screenWidth, recPosA.y);
        } else if (mode == 4) {
            recPosA = new PointF(spriteB.getX() - shapeRectangle.getWidth() * 0.15f,
                    spriteB.getY() - shapeRectangle.getHeight() * 1.50f);
            recPosB = new PointF(-shapeRectangle.getWidth(), recPosA.y);
        }

        shapeRectangle.getColor().a = 0.5882353f;
        shapeRectangle.setPosition(recPosB.x, recPosB.y);
        // Index 0 keeps the box behind every other actor; its sprite goes at index 1, just above
        // it.
        getRoot().addActorAt(0, shapeRectangle);

        final com.badlogic.gdx.scenes.scene2d.Action onComplete;
        com.badlogic.gdx.scenes.scene2d.Actor targetActor = null;

        if (mode == 3) {
            spriteC = new Image(model.loadImageScaled(getShapeImagePath(typeC), 0.4f));
            model.placeImageScaled(spriteC, getShapeImagePath(typeC), 0.4f);
            spriteC.setPosition(recPosB.x, recPosB.y);
            getRoot().addActorAt(1, spriteC);
            onComplete = new com.badlogic.gdx.scenes.scene2d.Action() {
                @Override
                public boolean act(float delta) {
                    playMultiplierRight();
                    return true;
                }
            };
            targetActor = spriteC;
        } else if (mode == 4) {
            spriteD = new Image(model.loadImageScaled(getShapeImagePath(typeD), 0.4f));
            model.placeImageScaled(spriteD, getShapeImagePath(typeD), 0.4f);
            spriteD.setPosition(recPosB.x, recPosB.y);
            getRoot().addActorAt(1, spriteD);
            onComplete = new com.badlogic.gdx.scenes.scene2d.Action() {
                @Override
                public boolean act(float delta) {
                    playMultiplierLeft();
                    return true;
                }
            };
            targetActor = spriteD;
        } else {
            onComplete = null;
        }

        // Sprite and box both travel for 0.3 s, the sprite to the box's final center, so they
        // arrive together and the multiplier action fires when the box's move ends.
        targetActor.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(
                recPosA.x + shapeRectangle.getWidth() / 2.0f - targetActor.getWidth()
                        / 2.0f, recPosA.y + shapeRectangle.getHeight() / 2.0f
                        - targetActor.getHeight() / 2.0f, 0.3f));
        shapeRectangle.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(recPosA.x, recPosA.y, 0.3f),
                onComplete));
    }

    /**
     * Fixed-type wrappers used as tween callbacks in animateCorrectMove.
     */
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
     * Flashes the outline of the box sprite for type: one outline copy fades in for 0.1 s and out
     * for 0.25 s, another scales from its center to 1.45 while fading out over 0.4 s, and each
     * removes itself when done. Both sit at the sprite's x and y and load at the same 0.4 scale as
     * the sprite.
     */
    void pulseShape(int type) {
        com.badlogic.gdx.scenes.scene2d.Actor targetActor = null;

        if (type == typeA)
            targetActor = spriteA;
        else if (type == typeC)
            targetActor = spriteC;
        else if (type == typeB)
            targetActor = spriteB;
        else if (type == typeD)
            targetActor = spriteD;

        final Image sign2 = new Image(model.loadImageScaled(getShapeOutlinePath(type), 0.4f));
        model.placeImageScaled(sign2, getShapeOutlinePath(type), 0.4f);
        sign2.setPosition(targetActor.getX(), targetActor.getY());

        addActor(sign2);
        sign2.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.25f),
                new com.badlogic.gdx.scenes.scene2d.Action() {

                    @Override
                    public boolean act(float delta) {
                        sign2.remove();
                        return true;
                    }
                }));

        final Image sign3 = new Image(model.loadImageScaled(getShapeOutlinePath(type), 0.4f));
        model.placeImageScaled(sign3, getShapeOutlinePath(type), 0.4f);
        sign3.setPosition(targetActor.getX(), targetActor.getY());
        addActor(sign3);

        final SequenceAction pulseAction = com.badlogic.gdx.scenes.scene2d.actions.Actions
                .sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.45f, 1.45f, 0.4f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.4f)), new com.badlogic.gdx.scenes.scene2d.Action() {

                    @Override
                    public boolean act(float delta) {
                        sign3.remove();
                        return true;
                    }
                });

        sign3.setOrigin(sign3.getWidth() / 2.0f, sign3.getHeight() / 2.0f);
        sign3.addAction(pulseAction);

    }

    /**
     * Empty hook, reached from nextShapeType when step 14 is generated.
     */
    void onLevelMilestone() {
    }

    /**
     * Appends one shape at the last slot, taking that slot's recorded scale and overlay alpha and
     * placing it without animation. Its type comes from nextShapeType, so every call also advances
     * the step counter and can bring in a new box.
     */
    void addShapeToRow() {
        slotCount = getActors().size;
        // Only the last entries of the slot lists are read; those lists keep the size set in
        // onPrepare, while the shape lists regain it here.
        final PointF lastShapePos = shapePositions.get(shapePositions.size() - 1);
        final float lastShapeAlpha = shapeOffsets.get(shapeOffsets.size() - 1);
        final float lastShapeScale = shapeScales.get(shapeScales.size() - 1);
        final int shapeType = nextShapeType();

        // Row button
        Button shapeButton = new Button(new Button.ButtonStyle());
        shapeButton.setTransform(true);
        shapeButton.setTouchable(Touchable.disabled);

        com.badlogic.gdx.graphics.g2d.Sprite backSprite = new com.badlogic.gdx.graphics.g2d.Sprite(model.getTexture(getShapeImagePath(shapeType)));
        shapeButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(backSprite);
        model.placeImage(shapeButton, getShapeImagePath(shapeType));
        shapeButton.setOrigin(shapeButton.getWidth() / 2.0f, shapeButton.getHeight() / 2.0f);
        shapeButton.setScale(lastShapeScale);
        shapeButton.setPosition(screenWidth / 2.0f, lastShapePos.y + shapeButton.getHeight() * lastShapeScale / 2.0f, 1);
        getRoot().addActorAt(6, shapeButton);

        com.badlogic.gdx.scenes.scene2d.Actor overlayActor = new Image(model.getTexture(getShapeOutlinePath(shapeType)));
        model.placeImage(overlayActor, getShapeOutlinePath(shapeType));
        overlayActor.setOrigin(overlayActor.getWidth() / 2.0f, overlayActor.getHeight() / 2.0f);
        overlayActor.setPosition(shapeButton.getWidth() * 0.5f - overlayActor.getWidth() / 2.0f, shapeButton.getHeight() * 0.5f - overlayActor.getHeight() / 2.0f);
        overlayActor.setName(overlayTagName);
        overlayActor.setColor(ColorPalette.defaultColor());
        // The overlay starts at the last slot's alpha directly, where onPrepare tweened its
        // overlays up from 0.
        overlayActor.getColor().a = lastShapeAlpha;
        shapeButton.add(overlayActor);

        shapeRow.add(shapeButton);
        shapeTypes.add(shapeType);
    }

    /**
     * Maps a shape type to its image; any value other than 2 to 5, including -1, falls through to
     * the panda image because default shares case 1.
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
     * Same mapping as getShapeImagePath, for the outline textures used as overlays and pulses.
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
                return "must_sort/shapeFoxO.png";
        }
    }

    /**
     * Fades the front shape's red overlay out over 0.5 s; called from the middle of the wrong-tap
     * shake.
     */
    void showWrongFeedback() {
        final Button firstShape = shapeRow.get(0);
        com.badlogic.gdx.scenes.scene2d.Actor overlay = findOverlayImage(overlayTagName, firstShape.getChildren());
        overlay.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.5f));
    }

    /**
     * Wrong-tap handler: counts the miss, lowers a nonzero streak by one rather than resetting it,
     * plays the wrong sound and locks input before starting the shake, which unlocks it when done.
     */
    @Override
    public void onEnter() {
        // Play error shake sequence
        unusedCounterL++;
        if (streak != 0)
            streak--;

        app.core.SoundManager.getInstance().playWrongSound(nameHash);
        inputEnabled = false;
        playWrongShake();

    }

    /**
     * Correct-tap handler. streak counts 0 to 3; the tap that finds it at 3 resets it and raises
     * level before scoring, so from a fresh start taps one to three score 5 each and the fourth
     * scores 10. Each correct tap also adds one extra point.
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
        model.addScore(level * 5);
        ((GameCanvasImpl) model).setExtraPoints(((GameCanvasImpl) model).getExtraPoints() + 1);
    }

    /**
     * Shortens the time limit by game mode: to 64% on hard and 75% on medium, truncated by the int
     * cast, so a limit of 60 becomes 38 or 45. Each call scales the current limit again.
     */
    @Override
    public void refreshTutorialPosition() {
        if (app.core.SoundManager.getInstance().isHardMode(gameMode))
            ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).getTimeLimit() * 0.64));
        else if (app.core.SoundManager.getInstance().isMediumMode(gameMode))
            ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).getTimeLimit() * 0.75));
    }

    /**
     * Draw used for every box type; its result indexes getShapeImagePath and getShapeOutlinePath.
     */
    int randomShapeIndex() {
        return RandomUtil.nextInt(5) + 1;
    }
}
