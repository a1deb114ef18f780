/*
 * Runs one pinball board inside a scene2d Group: buildPins turns the template grid into positioned
 * pin actors, and launchBall sends a ball in straight MoveByAction runs of one board span. Each
 * frame, act tests the ball against every pin. It turns the ball at side 4 and 5 bumpers, lights
 * other pins, and stops it on a non-flashing side 3 ring pin. The direction, locked, predicting,
 * pointerActive and tutorial state is shared by act, showPointers and many delayed timer tasks. A
 * round goes startRound, showPointers, then a preview or a tap, then the stop handling,
 * scheduleFlashes and scheduleTargetFlash.
 */
package app.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import com.alrilin.android.R;

import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;

import fonts.FontManager;

import app.core.SoundManager;

import app.colormatch.Game;

/**
 * Pins are direct children placed in local coordinates, with row index 0 at the bottom because y
 * grows with the row index.
 */
public class PinballTable extends Group {
    /**
     * Inner board size; the size and span getters add 2 for the border ring, and rows also picks
     * the ball's travel time in applyGravity.
     */
    public int rows;
    public int cols;
    /**
     * Sprite scale passed to every asset lookup for pins, ball and pointer; the no-argument
     * constructor uses 1.
     */
    public float scale;
    /**
     * Gates the ring pins' tap listener: a tap reaches game.onPinTapped only while this is true
     * and that pin's launchPending is set.
     */
    public boolean pointerActive;
    /**
     * True while a hidden, half-speed ball traces the path; act then shows the launch arrow
     * instead of judging the stop as a hit or miss.
     */
    public boolean predicting;
    /**
     * When set, startRound shows the bumpers only briefly before endRoundEffects hides them, and
     * launchBall restores their scale before the ball moves.
     */
    public boolean wallHint;
    public boolean tutorial;
    public boolean unusedFlag;
    /**
     * Tutorial stage: 0 runs the note and an automatic preview, 1 runs the preview sooner, 2 shows
     * the tap hint; only steps above 1 show rings at full alpha in the tutorial.
     */
    public int tutorialStep;
    /**
     * Null when no arrow is shown; clearLaunchArrow relies on that to act only once.
     */
    public Image launchArrow;
    public Game game;
    public Button note;
    public Container<Label> startLabel;

    /**
     * True while the ball moves; act runs collision checks only then, and a stop on a non-flashing
     * ring pin clears it.
     */
    public boolean ballInPlay;
    /**
     * Set by scheduleTargetFlash; act clears it and re-enables input once every target pin is both
     * done and spawned.
     */
    public boolean finishPending;

    Image ball;
    /**
     * Built pins by row, index 0 being the bottom row; same shape as grid.
     */
    Array<Array<PinballTarget>> pinRows;
    /**
     * buildPins adds one empty list per row here.
     */
    Array<Array<Image>> pinPointerRows;
    /**
     * Ball heading as applyGravity maps it: 0 moves +x, 1 moves -x, 2 moves -y, 3 moves +y;
     * launchBall takes it from the pointer pin's bonusTier.
     */
    int direction;
    /**
     * The pin the ball must stop on for a round to count; act compares lastHitPin with it, and
     * scheduleTargetFlash starts the flash order just after it.
     */
    PinballTarget startPin;
    PinballTarget lastHitPin;
    /**
     * Ends as the last pin built; the board size getters read its width and height, so they need
     * buildPins to have run.
     */
    public PinballTarget referencePin;
    /**
     * The flashing ring pin picked by showPointers; the ball launches from its center and the note
     * sits above it.
     */
    public PinballTarget pointerPin;
    /**
     * Non-flashing border ring pins in the order buildTargets walks them.
     */
    Array<PinballTarget> targetPins;
    /**
     * Template pins read by buildPins; only their side, bumper and flag values are copied, not
     * their positions.
     */
    public Array<Array<PinballTarget>> grid = new Array<>();
    /**
     * Scratch rectangles rebuilt for each pin in act and set to null at the end of each frame.
     */
    Rectangle ballBounds, pinBounds;
    PinballTarget hitPin;

    /**
     * Needs game and grid set. Each template pin becomes a new PinballTarget on a cell grid whose
     * cell size is the gridPin sprite size cut to whole pixels, so a 37.6 by 37.6 sprite gives
     * 37-pixel cells and puts row 2, column 3 at (111, 74).
     */
    public void buildPins() {
        pinRows = new Array<Array<PinballTarget>>();
        pinPointerRows = new Array<Array<Image>>();

        String line;
        Sprite s = game.assets.sprite("pinball/gridPin.png", scale);
        // Only the width and height of this rectangle are read below; positions are relative to
        // this group, not to getX and getY.
        Rectangle rect = new Rectangle(getX(), getY(), (int) s.getWidth(), (int) s.getHeight());

        for (int i = 0; i < grid.size; i++) {
            Array<PinballTarget> pins = new Array<>();
            Array<Image> pointers = new Array<>();
            Array<PinballTarget> row = grid.get(i);

            for (int j = 0; j < row.size; j++) {
                PinballTarget ot = row.get(j);

                //initial sprite
                if (ot.side == 2 || ot.side == 3) line = "pinball/gridPinBack.png";
                else line = "pinball/gridPin.png";

                //bottom corners
                if (i == 1 && j == 1) line = "pinball/gridPinBottomLeft.png";
                else if (i == 1 && j == row.size - 2) line = "pinball/gridPinBottomRight.png";
                    //top corners
                else if (i == grid.size - 2 && j == 1) line = "pinball/gridPinTopLeft.png";
                else if (i == grid.size - 2 && j == row.size - 2) line = "pinball/gridPinTopRight.png";

                //create pin sprite
                PinballTarget pin = new PinballTarget(scale);
                // Side 2 and 3 pins use the back art, the rest the plain pin, and the four pins
                // one cell in from each grid corner take corner art instead; row 1 is the second
                // row from the bottom.
                pin.getStyle().imageUp = new TextureRegionDrawable(game.assets.sprite(line, scale));
                game.assets.applyTexture(pin, line, scale);
                // Sizes are cut to whole pixels to match the cell spacing.
                pin.setSize((int) pin.getWidth(), (int) pin.getHeight());
                pin.setOrigin(0, 0);
                // Copy the template's values so the built pin behaves like it; the template itself
                // is not added to the group here.
                pin.bumperValue = ot.bumperValue;
                pin.bumperLevel = ot.bumperLevel;
                pin.flashing = ot.flashing;
                pin.bonusTier = ot.bonusTier;
                pin.enabled = ot.enabled;
                pin.active = ot.active;
                pin.armed = ot.armed;
                pin.side = ot.side;
                pin.table = this;
                // Cleared so no ring pin accepts taps until showPointers sets it.
                pin.launchPending = false;

                //fade pin color for non-board pins
                if (ot.side != 2 && ot.side != 3) pin.getColor().a = 0.39215687f;
                else {
                    // Side 2 and 3 pins start fully transparent in the primary color, while all
                    // others show at low alpha, about 0.39.
                    pin.setColor(ColorPalette.primary());
                    pin.getColor().a = 0;
                }
                addActor(pin);

                //position pin on grid
                pin.setPosition(rect.width * j, rect.height * i);
                referencePin = pin;

                //pin target with ring
                if (pin.side == 3) {
                    //launch pin point
                    Image pinCircle = new Image(game.assets.sprite("pinball/pinCircle.png", scale));
                    game.assets.applyTexture(pinCircle, "pinball/pinCircle.png", scale);

                    //add start circle
                    pinCircle.setOrigin(pinCircle.getWidth() / 2f, pinCircle.getHeight() / 2f);
                    // The ring is a child of the pin, so it moves with it; showPointers,
                    // resetPinGlow and the stop handling in act change its alpha and color later.
                    pin.ringSprite = pinCircle;
                    pinCircle.getColor().a = 0.4f;
                    pin.addActor(pin.ringSprite);
                    pinCircle.setPosition(pin.getWidth() * 0.5f, pin.getHeight() * 0.5f, Align.center);

                    //listener
                    pin.addListener(new ClickListener() {
                                        @Override
                                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                            super.touchUp(event, x, y, pointer, button);

                                            // Taps count only on a launch candidate while the
                                            // board accepts input; showPointers and markDrainReady
                                            // set pointerActive.
                                            if (pin.launchPending && pointerActive) {
                                                game.onPinTapped(pin);
                                            }
                                        }
                                    }
                    );
                }

                //double bumper
                if (pin.side == 4 || pin.side == 5) {
                    String res;
                    if (pin.side == 5) res = "pinball/pinRight.png";
                    else res = "pinball/pinLeft.png";

                    Image pinImage = new Image(game.assets.sprite(res, scale));
                    game.assets.applyTexture(pinImage, res, scale);

                    //add pin sprite
                    pinImage.setOrigin(pinImage.getWidth() / 2f, pinImage.getHeight() / 2f);
                    // Bumper art starts at scale 0, so it stays hidden until startRound grows it.
                    pinImage.setScale(0f);
                    pin.baseSprite = pinImage;
                    pin.addActor(pin.baseSprite);
                    pinImage.setPosition(pin.getWidth() * 0.5f, pin.getHeight() * 0.5f, Align.center);
                }

                pin.reset();
                pins.add(pin);
            }

            pinRows.add(pins);
            pinPointerRows.add(pointers);
        }
    }

    /**
     * Plays a one-off particle burst in a fixed yellow at the pin's center; it is added to this
     * group, so it uses the board's local coordinates.
     */
    public void showPointsAt(PinballTarget t) {
        //add particles
        ExplosionEffect ef = new ExplosionEffect(game.assets);
        ef.setPosition(t.getX(Align.center), t.getY(Align.center), Align.center);
        ef.color = ColorPalette.rgb(255, 199, 7);
        ef.shapeType = 1;
        ef.skipCircle = true;
        ef.size = 1;
        addActor(ef);
        ef.playExplosion();
    }

    /**
     * Runs after a successful stop: the start ring turns green after 0.1 s, and the target flash
     * sequence begins at 0.5 s.
     */
    public void scheduleFlashes() {
        game.clearOverlay();
        game.addDelayedTask(game.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showStartGlow();
            }
        }, 0.1f);

        game.addDelayedTask(game.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                scheduleTargetFlash();
            }
        }, 0.5f);
    }

    /**
     * Does nothing when no arrow is shown, so a second call does not move to category one again.
     */
    public void clearLaunchArrow() {
        if (launchArrow != null) {
            game.removeActor(launchArrow);
            launchArrow = null;
            game.chooseCategoryOne();
        }
    }

    /**
     * Opens a round: bumpers pop to 1.1 and settle at 1 over 0.35 s, then wallHint and tutorial
     * choose what runs next and after what delay.
     */
    public void startRound() {
        SoundManager.instance().playSound(game.nameHash, "soundFX/card.wav", 0.5f);

        //grow double bumpers
        for (int r = 0; r < pinRows.size; r++) {
            Array<PinballTarget> row = pinRows.get(r);
            for (int p = 0; p < row.size; p++) {
                PinballTarget t = row.get(p);
                if (t.side == 4 || t.side == 5) {
                    // Tween type 2 on the bumper art; endRoundEffects uses the same type to send
                    // it back to 0.
                    Tween grow = Tween.to(t.baseSprite, 2, 0.2f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
                    Tween shrink = Tween.to(t.baseSprite, 2, 0.15f).target(1f, 1f).ease(TweenEquations.easeInCubic);

                    Timeline.createSequence().push(grow).push(shrink).start(game.tweenManager);
                }
            }
        }

        // In wall mode the bumpers stay visible only until endRoundEffects hides them: 3.5 s in
        // the tutorial, which also shows a reminder, and 2.25 s otherwise.
        if (wallHint) {
            if (tutorial) {
                game.showMessage(game.context.getString(R.string.remember_the_wall));

                game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        endRoundEffects();
                    }
                }, 3.5f);
            } else {
                game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        endRoundEffects();
                    }
                }, 2.25f);
            }
        } else {
            // Without wall mode the pointers appear directly: after 1 s on tutorial step 0, 2.5 s
            // on later steps, and 0.35 s outside the tutorial.
            if (tutorial) {
                if (tutorialStep == 0) {
                    game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            showPointers();
                        }
                    }, 1f);
                } else {
                    game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            showPointers();
                        }
                    }, 2.5f);
                }

                if (tutorialStep == 1) {
                    game.showMessage(game.context.getString(R.string.note_the_walls));
                }
            } else {
                game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        showPointers();
                    }
                }, 0.35f);
            }
        }
    }

    /**
     * Hides the bumpers by tweening them to 0 over 0.2 s, then shows the pointers 0.2 s later, so
     * the player chooses with the bumpers out of sight.
     */
    public void endRoundEffects() {
        SoundManager.instance().playSound(game.nameHash, "soundFX/card.wav", 0.5f);

        //shrink double bumpers
        for (int r = 0; r < pinRows.size; r++) {
            Array<PinballTarget> row = pinRows.get(r);
            for (int p = 0; p < row.size; p++) {
                PinballTarget t = row.get(p);
                if (t.side == 4 || t.side == 5) {
                    Tween fade = Tween.to(t.baseSprite, 2, 0.2f).target(0, 0).ease(TweenEquations.easeInCubic);
                    Timeline.createSequence().push(fade).start(game.tweenManager);
                }
            }
        }

        // Tutorial step 2 only.
        if (tutorial && tutorialStep == 2) game.chooseCategoryOne();

        //run round after delay
        game.addDelayedTask(game.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showPointers();
            }
        }, 0.2f);
    }

    /**
     * Sets lit on every built pin; startPrediction calls it before the hidden ball runs.
     */
    public void resetPinHits() {
        for (int r = 0; r < pinRows.size; r++) {
            Array<PinballTarget> row = pinRows.get(r);
            for (int p = 0; p < row.size; p++) {
                PinballTarget t = row.get(p);
                t.lit = true;
            }
        }
    }

    public void showTapEndPointHint() {
        game.showMessage(game.context.getString(R.string.tap_the_end_point));
    }

    /**
     * The arrow's anchor is the point 22% across and 90% up its image. It starts with that point
     * half a pin right of and half a pin below the ball's center. Both timelines then wait 0.35 s,
     * fade it in over 0.3 s and slide it over 1 s so the anchor lands on the pin's center.
     */
    public void showLaunchArrow(PinballTarget t) {
        //show launch arrow
        launchArrow = new Image(game.assets.sprite(Assets.AssetNames.LAUNCH_ARROW, 0.55f));
        game.assets.applyTexture(launchArrow, Assets.AssetNames.LAUNCH_ARROW, 0.55f);
        launchArrow.setOrigin(0.22f, 0.9f);
        launchArrow.setPosition(ball.getX(Align.center) + t.getWidth() / 2f - launchArrow.getWidth() * 0.22f, (ball.getY(Align.center) - t.getHeight() * 0.5f) - (launchArrow.getHeight() * 0.9f));

        //start arrow hidden
        launchArrow.getColor().a = 0f;
        launchArrow.setTouchable(Touchable.disabled);
        addActor(launchArrow);

        Tween fadeIn = Tween.to(launchArrow, 3, 0.3f).target(1f, 1f);
        // Each sequence opens with a 0.35-second tween of type -1 that sets no target, so the fade
        // and the move begin after it.
        BaseTween<Timeline> a = Timeline.createSequence().push(Tween.to(launchArrow, -1, 0.35f)).push(fadeIn);

        //move arrow to pin
        Tween move = Tween.to(launchArrow, 1, 1).target(t.getX(Align.center) - (launchArrow.getWidth() * 0.22f), t.getY(Align.center) - (launchArrow.getHeight() * 0.9f)).ease(TweenEquations.easeOutCubic);
        BaseTween<Timeline> b = Timeline.createSequence().push(Tween.to(launchArrow, -1, 0.35f)).push(move);

        // Both timelines start at once, so the fade and the slide run in parallel.
        a.start(game.tweenManager);
        b.start(game.tweenManager);
    }

    /**
     * Starts the preview run: taps stay off while the hidden, half-speed ball travels, and act
     * clears predicting when it stops.
     */
    public void startPrediction() {
        predicting = true;
        pointerActive = false;
        resetPinHits();
        launchBall();
    }

    /**
     * Needs pointerPin from showPointers: the note's bottom edge sits half its own height above
     * that pin's center. Note and label fade in over 0.2 s while the note scales to 0.9, then
     * settles at 0.7.
     */
    public void showNoteUp() {
        //create note
        note = new Button(new TextureRegionDrawable(game.assets.sprite("pinball/noteUp.png", 1.3f)));
        game.assets.applyTexture(note, "pinball/noteUp.png", 1.3f);
        note.setPosition(pointerPin.getX(Align.center), pointerPin.getY(Align.center) + note.getHeight() * 0.5f, Align.bottom);
        note.getColor().a = 0f;
        note.setTransform(true);
        note.setOrigin(Align.center);
        addActor(note);

        //create start label
        startLabel = new Container<Label>(new Label(FontManager.instance().font(game.context.getString(R.string.start_point)), game.findTextureRegion("pinballTextStyle")));
        // Transform must be on for the container's scale and origin to take effect when drawn.
        startLabel.setTransform(true);
        startLabel.setOrigin(Align.center);
        startLabel.getActor().setColor(ColorPalette.primary());
        startLabel.getActor().getColor().a = 0f;

        //add start label to note
        startLabel.setPosition(note.getWidth() / 2f, note.getHeight() * 0.6f, Align.center);
        note.addActor(startLabel);

        note.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.15f), Actions.scaleTo(0.70f, 0.70f, 0.20f)));
        note.addAction(Actions.alpha(1f, 0.2f));
        startLabel.getActor().addAction(Actions.alpha(1f, 0.2f));
    }

    /**
     * Sets every bumper's art back to scale 1 at once, undoing the shrink from endRoundEffects
     * without a tween.
     */
    public void resetFlipperScale() {
        for (int r = 0; r < pinRows.size; r++) {
            Array<PinballTarget> row = pinRows.get(r);
            for (int p = 0; p < row.size; p++) {
                PinballTarget t = row.get(p);
                if (t.side == 4 || t.side == 5) {
                    t.baseSprite.setScale(1f);
                }
            }
        }
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    /**
     * checking ball hits*/
    @Override
    public void act(float delta) {
        // Actions run first, so the checks below see the ball where this frame's move left it.
        super.act(delta);

        // Input returns only when the list is non-empty and each target is both done and spawned;
        // a single unfinished pin keeps it off.
        if(finishPending) {
            boolean closeable = targetPins != null && targetPins.size != 0;
            for (int i = 0; targetPins != null && i < targetPins.size; i++) {
                PinballTarget t = targetPins.get(i);
                if (t.done && t.spawned) {
                } else {
                    closeable = false;
                }
            }

            if(closeable) {
                finishPending = false;
                enableControls();
            }
        }

        //if ball is active
        if(ballInPlay && pinRows != null) {
            //check collisions
            for(int i = 0; i < pinRows.size; i++) {
                // Every pin is tested every frame; a bumper hit changes the heading and position
                // used for the pins tested after it in the same frame.
                Array<PinballTarget> row = pinRows.get(i);

                for(int j = 0; j < row.size; j++) {
                    // Bounds are rebuilt per pin because a bumper hit earlier in this loop can
                    // move the ball.
                    ballBounds = new Rectangle(ball.getX(), ball.getY(), ball.getWidth(), ball.getHeight());
                    hitPin = row.get(j);
                    pinBounds = new Rectangle(hitPin.getX(), hitPin.getY(), hitPin.getWidth(), hitPin.getHeight());

                    //adjust hit size for each pin
                    if(hitPin.side == 3) {
                        // Ring pins keep the facing 60% of each rectangle. Moving up, the ball's
                        // bottom 60% (y to y+0.6h) meets the pin's top 60% (py+0.4h to py+h) only
                        // when y > py - 0.2h, so the stop fires when the ball's center is within
                        // 0.2 of a pin height of the ring's center.
                        if(direction == 3) {
                            ballBounds = new Rectangle(ballBounds.x, ballBounds.y, ballBounds.width, ballBounds.height * 0.60f);
                            pinBounds = new Rectangle(pinBounds.x, pinBounds.y + pinBounds.height * 0.40f, pinBounds.width, pinBounds.height * 0.60f);
                        } else if(direction == 2) {
                            ballBounds = new Rectangle(ballBounds.x, ballBounds.y + ballBounds.height * 0.40f, ballBounds.width, ballBounds.height * 0.60f);
                            pinBounds = new Rectangle(pinBounds.x, pinBounds.y, pinBounds.width, pinBounds.height * 0.60f);
                        } else if(direction == 1) {
                            ballBounds = new Rectangle(ballBounds.x + ballBounds.width * 0.40f, ballBounds.y, ballBounds.width * 0.60f, ballBounds.height);
                            pinBounds = new Rectangle(pinBounds.x, pinBounds.y, pinBounds.width * 0.60f, pinBounds.height);
                        } else if(direction == 0) {
                            ballBounds = new Rectangle(ballBounds.x, ballBounds.y, ballBounds.width * 0.60f, ballBounds.height);
                            pinBounds = new Rectangle(pinBounds.x + pinBounds.width * 0.40f, pinBounds.y, pinBounds.width * 0.60f, pinBounds.height);
                        }
                    } else {
                        // Other pins keep facing halves. Moving right with equal sizes, the ball's
                        // left half from x to x+w/2 meets the pin's right half from px+w/2 only
                        // when x > px, so contact needs the ball's center to pass the pin's
                        // center.
                        if(direction == 3) {
                            ballBounds = new Rectangle(ballBounds.x, ballBounds.y, ballBounds.width, ballBounds.height * 0.5f);
                            pinBounds = new Rectangle(pinBounds.x, pinBounds.y + pinBounds.height * 0.5f, pinBounds.width, pinBounds.height * 0.5f);
                        } else if(direction == 2) {
                            ballBounds = new Rectangle(ballBounds.x, ballBounds.y + ballBounds.height / 2f, ballBounds.width, ballBounds.height * 0.5f);
                            pinBounds = new Rectangle(pinBounds.x, pinBounds.y, pinBounds.width, pinBounds.height * 0.5f);
                        } else if(direction == 1) {
                            ballBounds = new Rectangle(ballBounds.x + ballBounds.width / 2f, ballBounds.y, ballBounds.width * 0.5f, ballBounds.height);
                            pinBounds = new Rectangle(pinBounds.x, pinBounds.y, pinBounds.width * 0.5f, pinBounds.height);
                        } else if(direction == 0) {
                            ballBounds = new Rectangle(ballBounds.x, ballBounds.y, ballBounds.width * 0.5f, ballBounds.height);
                            pinBounds = new Rectangle(pinBounds.x + pinBounds.width * 0.5f, pinBounds.y, pinBounds.width * 0.5f, pinBounds.height);
                        }
                    }

                    if(ballBounds.overlaps(pinBounds)) {
                        // locked keeps a pin from firing again on the following frames while the
                        // ball is still over it.
                        if(!hitPin.locked) {
                            if(hitPin.side == 3) {
                                // Locked before the flashing check, so the launch pin under the
                                // ball is locked on first contact and the ball keeps going.
                                hitPin.locked = true;

                                if(!hitPin.flashing) {
                                    //stop ball
                                    ballInPlay = false;
                                    // The ball snaps to the ring's center and its move is
                                    // cancelled.
                                    lastHitPin = hitPin;
                                    ball.clearActions();
                                    ball.setPosition(hitPin.getX() + hitPin.getWidth() * 0.5f, hitPin.getY() + hitPin.getHeight() * 0.5f, Align.center);

                                    //handle prediction mode
                                    if(predicting) {
                                        // Preview stop: the hidden ball marks the answer with the
                                        // arrow and a full-alpha ring, the hint comes at 0.4 s,
                                        // and taps open at 1.4 s.
                                        predicting = false;

                                        //show launch arrow
                                        showLaunchArrow(hitPin);

                                        game.chooseCategoryOne();

                                        //leave glow
                                        hitPin.ringSprite.getColor().a = 1f;

                                        //allow taps after delay
                                        game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                                            @Override
                                            public void run() {
                                                markDrainReady();
                                            }
                                        }, 1.4f);

                                        //show tap hint
                                        game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                                            @Override
                                            public void run() {
                                                showTapEndPointHint();
                                            }
                                        }, 0.4f);
                                    } else {
                                        //check start pin
                                        if (lastHitPin == startPin) {
                                            //handle tutorial
                                            if (tutorial) {
                                                // Stopping on startPin is the success path; the
                                                // tutorial moves on before the ball shrinks.
                                                game.chooseCategoryOne();
                                            }

                                            //shrink ball, then replay flashes
                                            ball.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.3f), new Action() {
                                                @Override
                                                public boolean act(float delta) {
                                                    // The action returns true, so scheduleFlashes runs
                                                    // once, right after the 0.3 s shrink.
                                                    scheduleFlashes();
                                                    return true;
                                                }
                                            }));
                                        } else {
                                            //handle tutorial
                                            if (tutorial) {
                                                game.chooseCategoryOne();
                                            }

                                            //ball ended away from start
                                            startPin.ringSprite.setColor(ColorPalette.rgb(255, 74, 60));
                                            // Any other stop is a miss: the start ring has just
                                            // turned red, cards hide, and input switches off after
                                            // 0.95 s.
                                            game.hideCards();

                                            game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                                                @Override
                                                public void run() {
                                                    disableControls();
                                                }
                                            }, 0.95f);
                                        }
                                    }
                                }
                            } else {
                                //reset hits and lock
                                clearHitFlags();
                                // clearHitFlags unlocks every pin, ring pins included, before this
                                // one is locked, so a pin can fire again only after another
                                // non-ring pin has been hit.
                                hitPin.locked = true;

                                //right flipper
                                if(hitPin.side == 5) {
                                    // Right bumper turns the heading: up becomes right, down
                                    // becomes left, left becomes down and right becomes up (3 to
                                    // 0, 2 to 1, 1 to 2, 0 to 3).
                                    hitPin.spawnPinLightsByLevel(direction, hitPin.side);

                                    //adjust direction
                                    if(direction == 3) {
                                        direction = 0;
                                    } else if(direction == 2) {
                                        direction = 1;
                                    } else if(direction == 1) {
                                        direction = 2;
                                    } else if(direction == 0) {
                                        direction = 3;
                                    }

                                    //move ball contact
                                    ball.setPosition(hitPin.getX() + hitPin.getWidth() * 0.5f, hitPin.getY() + hitPin.getHeight() * 0.5f, Align.center);

                                    //flipper animate
                                    hitPin.spawnFlipper();

                                    //go to new direction
                                    ball.clearActions();
                                    // The ball restarts from the bumper's center with a fresh move
                                    // of one full board span in the new heading.
                                    applyGravity();

                                    // The preview stays silent.
                                    if(!predicting) SoundManager.instance().playSound(game.nameHash, "soundFX/pinwall_hit.mp3", 1f);
                                } else if(hitPin.side == 4) {
                                    //left flipper
                                    hitPin.spawnPinLightsByLevel(direction, hitPin.side);

                                    //adjust direction
                                    if(direction == 3) {
                                        direction = 1;
                                    } else if(direction == 2) {
                                        direction = 0;
                                    } else if(direction == 1) {
                                        direction = 3;
                                    } else if(direction == 0) {
                                        direction = 2;
                                    }

                                    //move ball contact
                                    ball.setPosition(hitPin.getX() + hitPin.getWidth() * 0.5f, hitPin.getY() + hitPin.getHeight() * 0.5f, Align.center);

                                    //flipper animate
                                    hitPin.spawnFlipper();

                                    //go to new direction
                                    ball.clearActions();
                                    // Left bumper: up turns left, down right, left up and right
                                    // down (3 to 1, 2 to 0, 1 to 3, 0 to 2), then the same restart
                                    // as the right bumper.
                                    applyGravity();

                                    if(!predicting) SoundManager.instance().playSound(game.nameHash, "soundFX/pinwall_hit.mp3", 1f);
                                } else {
                                    // Other pins only light up; the ball keeps its heading and its
                                    // current move.
                                    hitPin.spawnPinLights(direction);
                                }
                            }
                        }
                    }
                }
            }
        }

        //clear overlap refs
        ballBounds = null;
        // Scratch bounds are dropped each frame, whether or not the ball was in play.
        pinBounds = null;
    }

    /**
     * Makes every ring pin a tap candidate and turns the flashing one into the launch pointer. Its
     * ring is replaced by an arrow image oriented by bonusTier: 0 as drawn, 1 mirrored, 2 turned
     * -90 degrees and 3 turned 90. If several ring pins flash, the last one visited becomes
     * pointerPin.
     */
    public void showPointers() {
        pointerActive = true;

        for(int i = 0; i < pinRows.size; i++) {
            Array<PinballTarget> row = pinRows.get(i);

            for(int j = 0; j < row.size; j++) {
                PinballTarget t = row.get(j);

                //show start pointers over board
                if(t.side == 3) {
                    //figure visibility by tutorial step
                    if(!tutorial || tutorialStep > 1) {
                        // Tutorial steps 0 and 1 keep rings at their current alpha.
                        t.ringSprite.getColor().a = 1f;
                    }
                    t.launchPending = true;
                    if(t.flashing) {
                        // The launch pin itself cannot be tapped as an end point.
                        t.launchPending = false;
                        pointerPin = t;

                        t.ringSprite.setVisible(false);

                        Image pointer = new Image(game.assets.sprite("pinball/pinPointer.png", scale));
                        game.assets.applyTexture(pointer, "pinball/pinPointer.png", scale);
                        t.glowSprite = pointer;
                        pointer.setOrigin(pointer.getWidth() / 2f, t.glowSprite.getHeight() / 2f);
                        t.addActor(t.glowSprite);

                        //rotations
                        if(t.bonusTier == 1) t.glowSprite.setScaleX(-1f);
                        if(t.bonusTier == 2) t.glowSprite.setRotation(-90f);
                        if(t.bonusTier == 3) t.glowSprite.setRotation(90f);

                        pointer.setPosition(t.getWidth() * 0.5f, t.getHeight() * 0.5f, Align.center);
                    }
                }
            }
        }

        // Steps 0 and 1 take taps away again and run the preview themselves: step 0 after the note
        // and a message, waiting 2.3 s, step 1 after 0.3 s.
        if(tutorial && tutorialStep <= 1) {
            //cancel active
            pointerActive = false;

            //hand note display and prediction
            if(tutorialStep == 0) {
                showNoteUp();
                game.showMessage(game.context.getString(R.string.predict_the_ball));

                //launch ball to prediction
                game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        startPrediction();
                    }
                }, 2.3f);
            } else {
                game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        startPrediction();
                    }
                }, 0.3f);
            }
        }

        //show play hint
        if(tutorial && tutorialStep == 2) {
            //show tap hint after ring shows on pin
            game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    showTapEndPointHint();
                }
            }, 0.2f);
        }
    }

    /**
     * Clears each pin before the group, then drops every reference, grid included, so buildPins
     * needs a new grid before it can run again.
     */
    @Override
    public void clear() {
        if(pinRows != null) {
            for (int i = 0; i < pinRows.size; i++) {
                for (int j = 0; j < pinRows.get(i).size; j++) {
                    pinRows.get(i).get(j).clear();
                }
            }
        }
        super.clear();
        ball = null;
        pinRows = null;
        pinPointerRows = null;
        targetPins = null;
        grid = null;
        startPin = null;
        lastHitPin = null;
        referencePin = null;
        pointerPin = null;
        pinBounds = null;
        ballBounds = null;
        hitPin = null;
    }

    /**
     * Uses sprite scale 1.
     */
    public PinballTable() {
        this(1f);
    }

    public PinballTable(float scale) {
        this.scale = scale;
        // Transform is on so the group's scale reaches its children; getBoardHeight and
        // getBoardWidth multiply by getScaleY.
        setTransform(true);
    }
    
    /**
     * Needs pointerPin from showPointers. A real launch empties the pointer image and, in wall
     * mode, restores the bumpers to full size. The new ball starts at the pointer's center,
     * heading along its bonusTier, hidden during a preview.
     */
    public void launchBall() {
        //handle prediction visibility
        if(!predicting) {
            //wall shrink
            if(wallHint) resetFlipperScale();

            //set empty pointer
            pointerPin.glowSprite.setDrawable(new TextureRegionDrawable(game.assets.textureRegion("pinball/pinPointerEmpty.png")));
            game.assets.refreshTexture(pointerPin.glowSprite, "pinball/pinPointerEmpty.png");

            //set low alpha to empty
            pointerPin.glowSprite.getColor().a = 0.39215687f;
        }

        //create ball
        ball = new Image(game.assets.sprite("pinball/pinBall.png", scale));
        game.assets.applyTexture(ball, "pinball/pinBall.png", scale);
        ball.setOrigin(ball.getWidth() / 2f, ball.getHeight() / 2f);
        ball.setPosition(pointerPin.getX() + pointerPin.getWidth() * 0.5f, pointerPin.getY() + pointerPin.getHeight() * 0.5f, Align.center);
        direction = pointerPin.bonusTier;

        //handle prediction mode
        if(predicting) ball.setVisible(false);

        addActor(ball);
        // Collision checks in act begin on the next frame.
        ballInPlay = true;

        applyGravity();
    }

    /**
     * Time for one board span depends on rows (5: 0.6 s, 4: 0.52 s, 3: 0.47 s, otherwise 0.55 s).
     * It is divided by the font scale and doubled in a preview, so rows 4 with a font scale of 1.3
     * gives 0.52 / 1.3 x 2 = 0.8 s.
     */
    public void applyGravity() {
        float duration = rows == 5 ? 0.6f : rows == 4 ? 0.52f : rows == 3 ? 0.47f : 0.55f;

        //direction
        MoveByAction a = null;
        float scalar = LabelFactory.instance().fontScale(1f);
        duration = duration / scalar;

        //handle prediction
        if(predicting) duration *= 2f;

        // The move is in local units, so getBoardSpan leaves out the group's scale; it is added
        // next to any actions the ball still has, which is why callers clear actions first.
        if(direction == 0) a = Actions.moveBy(getBoardSpan(), 0, duration);
        else if(direction == 1) a = Actions.moveBy(-getBoardSpan(), 0, duration);
        else if(direction == 2) a = Actions.moveBy(0, -getBoardSpan(), duration);
        else if(direction == 3) a = Actions.moveBy(0, getBoardSpan(), duration);

        //animate
        ball.addAction(a);
    }

    /**
     * Marks startPin done and spawned, then spawns the other targets in ring order, starting just
     * after it and wrapping round. Pins after the start are spaced 0.023 s apart, pins before it
     * 0.034 s apart. With five targets and startPin at index 2, indices 3 and 4 spawn at 0 and
     * 0.023 s, then 0 and 1 at 0.046 and 0.080 s.
     */
    public void scheduleTargetFlash() {
        buildTargets();
        // act watches the targets until all report done and spawned, then gives input back.
        finishPending = true;
        SoundManager.instance().stopSounds(game.nameHash);

        //spawn delay
        float delay = 0f;

        //find start and spawn sequence
        int index = 0;
        for(int i = 0; i < targetPins.size; i++) {
            PinballTarget t = targetPins.get(i);
            if(t == startPin) {
                t.spawned = true;
                t.done = true;
                // The last match wins; if startPin is absent, index stays 0 and the first loop
                // begins at element 1.
                index = i;
            }
        }

        //spawn pins after start first
        for(int i = index + 1; i < targetPins.size; i++) {
            PinballTarget t = targetPins.get(i);
            // spawned is set now, ahead of the delayed spawnBumper call, so act's check then waits
            // only on done.
            t.spawned = true;
            game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    t.spawnBumper();
                }
            }, delay);

            //delay
            delay = (float) (delay + 0.023);
        }

        //then pins before start
        for(int i = 0; i < index; i++) {
            PinballTarget t = targetPins.get(i);
            t.spawned = true;
            game.addDelayedTask(game.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    t.spawnBumper();
                }
            }, delay);

            //delay
            delay = (float) (delay + 0.034);
        }
    }

    /**
     * Turns the start ring green; act turns it red on a miss.
     */
    public void showStartGlow() {
        startPin.ringSprite.setColor(ColorPalette.rgb(127, 255, 14));
    }

    /**
     * Unlocks every pin; act calls it on each non-ring hit.
     */
    public void clearHitFlags() {
        for(int i = 0; i < pinRows.size; i++) {
            Array<PinballTarget> row = pinRows.get(i);

            for(int j = 0; j < row.size; j++) {
                PinballTarget t = row.get(j);
                t.locked = false;
            }
        }
    }

    /**
     * Called from act once the target flash finishes.
     */
    public void enableControls() {
        game.setInputEnabled(true);
    }

    /**
     * Runs 0.95 s after a miss.
     */
    public void disableControls() {
        game.setInputEnabled(false);
    }

    /**
     * Collects non-flashing ring pins clockwise from the top-left: the top row left to right, the
     * right column downward, the bottom row right to left, then the left column upward. The column
     * loops skip the top and bottom rows already walked, and the bottom-left pin at row 0, index 0
     * is not visited.
     */
    public void buildTargets() {
        targetPins = new Array<>();

        //top row
        Array<PinballTarget> row = pinRows.get(pinRows.size - 1);
        for(int i = 0; i < row.size; i++) {
            PinballTarget t = row.get(i);

            //ring pins that are not the start pointer
            if(t.side == 3 && !t.flashing) {
                targetPins.add(t);
            }
        }

        //right side
        for(int i = pinRows.size - 2; i >= 1; i--) {
            row = pinRows.get(i);

            PinballTarget t = row.get(row.size - 1);
            if (t.side == 3 && !t.flashing) {
                targetPins.add(t);
            }
        }

        //bottom row
        row = pinRows.get(0);
        for(int i = row.size - 1; i >= 1; i--) {
            PinballTarget t = row.get(i);

            //ring pins that are not the start pointer
            if(t.side == 3 && !t.flashing) {
                targetPins.add(t);
            }
        }

        //left side
        for(int i = 1; i <= pinRows.size - 2; i++) {
            row = pinRows.get(i);

            PinballTarget t = row.get(0);
            if (t.side == 3 && !t.flashing) {
                targetPins.add(t);
            }
        }
    }

    /**
     * Dims the rings of tap candidates back to 0.4 alpha, the level buildPins gives them.
     */
    public void resetPinGlow() {
        //dim tappable ring pins
        for(int i = 0; i < pinRows.size; i++) {
            Array<PinballTarget> row = pinRows.get(i);
            for(int j = 0; j < row.size; j++) {
                PinballTarget t = row.get(j);

                if (t.side == 3 && t.launchPending) {
                    t.ringSprite.getColor().a = 0.4f;
                }
            }
        }
    }

    /**
     * Opens ring pins to taps; runs 1.4 s after a preview stop.
     */
    public void markDrainReady() {
        pointerActive = true;
    }

    /**
     * Board height in parent units: pin height times the group's y scale times rows plus the two
     * border rows, so 40-pixel pins at scale 0.5 with 5 rows give 40 x 0.5 x 7 = 140.
     */
    public float getBoardHeight() {
        return referencePin.getHeight() * getScaleY() * (rows + 2);
    }

    /**
     * Uses getScaleY as well, so the width follows the group's vertical scale.
     */
    public float getBoardWidth() {
        return referencePin.getWidth() * getScaleY() * (cols + 2);
    }

    /**
     * Unscaled board width in local units, the distance one ball move covers; 40-pixel pins with 5
     * columns give 40 x 7 = 280.
     */
    public float getBoardSpan() {
        return referencePin.getWidth() * (cols + 2);
    }
}
