/*
 * Builds and animates one food-face level button for a NumberSortScene, where kind (1 to 10 in the
 * branches here) picks the food art by name and which animation variants run. Either
 * buildFaceParts or buildPanel must run first: they load body, eyes and mouth images from the
 * scene's assets into rulesImg, eyesImg and mouthImg, and buildPanel also creates grid and
 * scoreLabel. The animation methods then act on those fields. startIdleLoop starts a RepeatAction
 * on rulesImg and, for most kinds, a self-rescheduling blink on eyesImg. playIntro,
 * playCorrectAnimation and playWrongShake hand tweens to cm.tweens or actions to the widgets,
 * markDone sets animating when the intro or shake ends, and playCorrectAnimation reports back
 * through levelFinished.
 */
package app.game;

import com.badlogic.gdx.utils.Timer;

import java.util.Locale;

import k4.Actions;
import k4.DelayAction;
import k4.MoveByAction;
import k4.RepeatAction;
import k4.SequenceAction;

import j3.BaseTween;
import j3.Timeline;
import j3.Tween;
import j3.TweenCallback;
import j3.TweenEquations;

import j4.Action;

import k3.d_2;

import l4.Image;
import l4.ImageButton;
import l4.Label;

import m4.TextureRegionDrawable;

import d4.Color;

import app.analytics.RandomUtil;
import colormatch.NumberSortScene;
import app.game5.BaseScene;
import questions.ColorPalette;

public class FaceMatchLevel
  extends ImageButton {

    /**
     * Selects art and animation variants; foodName maps 1 to 10 to file-name parts, and 10 and
     * every unmatched value both give pizza.
     */
    public int kind;
    /**
     * Owning scene, which supplies assets, tweens and the navigator timer and receives
     * levelFinished; it must be set before any build method, since each one reads cm.assets.
     */
    public NumberSortScene cm;
    public Image mouthImg;
    public Image eyesImg;
    public boolean locked;
    public ImageButton rulesImg;
    /**
     * Number shown by scoreLabel; buildPanel turns it into text once, so later changes to count do
     * not alter the label created there.
     */
    public int count;
    public ImageButton grid;
    /**
     * Set false when buildPanel or playWrongShake starts, and set true by markDone once the intro
     * timeline or the shake sequence ends.
     */
    public boolean animating;
    Label scoreLabel;
    public int tries;
    public int miss;
    public int slot;
    public int order;

    public FaceMatchLevel() {
        // Starts with an empty button style; everything visible comes from the child widgets added
        // by buildFaceParts or buildPanel.
        super(new ImageButton.ImageButtonStyle());
        k1(true);
        s0(1);
    }

    /**
     * Needs rulesImg, and for blinking kinds eyesImg, already built, or these calls throw
     * NullPointerException. The loop alternates 0.95→1.07 and 1.07→0.95 with 0.7 each, so every
     * cycle ends on the values it started from.
     */
    public void startIdleLoop() {
        RepeatAction loop = Actions.m(Actions.M(Actions.J(0.95f, 1.07f, 0.7f), Actions.J(1.07f, 0.95f, 0.7f)));
        rulesImg.k(loop);
        // Kinds 6, 7 and 8 (the two candies and choco) get no blinking.
        if (this.kind == 7 || this.kind == 8 || this.kind == 6) {
            return;
        }
        this.blinkEyes();
    }

    public void blinkEyes() {
        float pause;
        // Pause before and after the blink: roll 0 gives 1.3, roll 1 gives 1.7 and any other roll
        // 0.9, and the same value is used for both delays.
        int pauseRoll = RandomUtil.nextInt(3);
        if (pauseRoll == 0) {
            pause = 1.3f;
        } else if (pauseRoll == 1) {
            pause = 1.7f;
        } else pause = 0.9f;
        // Style 0 gives a single close and open; style 1 repeats close, open and a 0.2 gap twice.
        int style = RandomUtil.nextInt(2);
        DelayAction firstDelay = Actions.h(pause);
        DelayAction secondDelay = Actions.h(pause);
        DelayAction gap = Actions.h(0.2f);
        Action close = Actions.J(1.0f, 0.0f, 0.15f);
        Action open = Actions.J(1.0f, 1.0f, 0.15f);
        // these faces also move their eyes while blinking
        if (this.kind == 9 || this.kind == 3 || this.kind == 4 || this.kind == 2 || this.kind == 1 || this.kind == 10) {
            // Offsets are 0.1 of eyesImg.z(), and each close/open pair gets equal and opposite
            // offsets so the eyes end where they began: kind 9 uses +0.1 then -0.1, kind 2 uses
            // +0.2 then -0.2, and kinds 1, 3, 4 and 10 take the negative offset first.
            MoveByAction up = Actions.o(0.0f, this.eyesImg.z() * 0.1f, 0.15f);
            MoveByAction down = Actions.o(0.0f, -this.eyesImg.z() * 0.1f, 0.15f);
            MoveByAction downOnClose = Actions.o(0.0f, -this.eyesImg.z() * 0.1f, 0.15f);
            MoveByAction upOnOpen = Actions.o(0.0f, this.eyesImg.z() * 0.1f, 0.15f);
            if (this.kind == 9) {
                close = Actions.w(close, up);
                open = Actions.w(open, down);
            } else if (this.kind == 2) {
                MoveByAction farUp = Actions.o(0.0f, this.eyesImg.z() * 0.2f, 0.15f);
                MoveByAction farDown = Actions.o(0.0f, -this.eyesImg.z() * 0.2f, 0.15f);
                close = Actions.w(close, farUp);
                open = Actions.w(open, farDown);
            } else {
                close = Actions.w(close, downOnClose);
                open = Actions.w(open, upOnOpen);
            }
        }

        SequenceAction blink;
        if (style == 0) {
            // The final action calls blinkEyes again, which rolls a new pause and style and queues
            // a fresh sequence on eyesImg, so each blink cycle schedules the next one with new
            // timing.
            blink = Actions.P(firstDelay, close, open, secondDelay, new Action() {

                @Override
                public boolean a(float delta) {
                    FaceMatchLevel.this.blinkEyes();
                    return true;
                }
            });
        } else {
            blink = Actions.O(firstDelay, Actions.D(2, Actions.N(close, open, gap)), secondDelay, new Action() {

                @Override
                public boolean a(float delta) {
                    FaceMatchLevel.this.blinkEyes();
                    return true;
                }
            });
        }

        this.eyesImg.k(blink);
    }

    public void markDone() {
        this.animating = true;
    }

    /**
     * Called from playCorrectAnimation right after it starts its tweens, so the scene hears of
     * completion before those animations have played.
     */
    void notifyFinished() {
        this.cm.levelFinished(this);
    }

    /**
     * Name part used in asset file names; kind 4 (gapple) has its own body image, but both build
     * methods load apple eyes and mouth for it.
     */
    public String foodName() {
        if (this.kind == 10) {
            return "pizza";
        } else if (this.kind == 9) {
            return "broc";
        } else if (this.kind == 8) {
            return "choco";
        } else if (this.kind == 7) {
            return "candyr";
        } else if (this.kind == 6) {
            return "candyg";
        } else if (this.kind == 5) {
            return "grapes";
        } else if (this.kind == 4) {
            return "gapple";
        } else if (this.kind == 3) {
            return "apple";
        } else if (this.kind == 2) {
            return "burger";
        } else {
            return this.kind == 1 ? "melon" : "pizza";
        }
    }

    /**
     * Full-size face whose eyes and mouth are attached to the body image rather than to this
     * button. The mouth is loaded through scaledRegion at 1.0, while the body and eyes use region.
     * Ends with startIdleLoop, so the idle motion begins as soon as the parts exist.
     */
    public void buildFaceParts() {
        String fileName = String.format("rules_%s.png", new Object[]{this.foodName()});
        ImageButton body = new ImageButton(new TextureRegionDrawable(this.cm.assets.region(fileName)));
        this.rulesImg = body;
        this.cm.assets.track(body, fileName);
        this.rulesImg.s0(1);
        this.rulesImg.k1(true);
        this.rulesImg.v0(this.M() * 0.5F, this.z() * 0.5F, 1);
        this.O0(this.rulesImg);
        String partName;
        // Candy kinds 6 and 7 share one set of eye and mouth art, and kind 4 borrows apple's.
        if (this.kind == 7 || this.kind == 6) {
            partName = "candy";
        } else if (this.kind == 4) {
            partName = "apple";
        } else {
            partName = this.foodName();
        }

        String eyesFile = String.format("eyes_%s.png", new Object[]{partName});
        Image eyes = new Image(this.cm.assets.region(eyesFile));
        this.eyesImg = eyes;
        this.cm.assets.track(eyes, eyesFile);
        this.eyesImg.v0(this.rulesImg.M() * 0.5F, this.rulesImg.z() * 0.5F, 1);
        this.eyesImg.s0(1);
        this.rulesImg.O0(this.eyesImg);
        // Same choice is made again for the mouth, so the eyes and mouth always come from the same
        // part name.
        int kindValue = this.kind;
        if (kindValue != 7 && kindValue != 6) {
            if (kindValue == 4) {
                partName = "apple";
            } else {
                partName = this.foodName();
            }
        } else {
            partName = "candy";
        }

        fileName = String.format("mouth_%s.png", new Object[]{partName});
        Image mouth = new Image(this.cm.assets.scaledRegion(fileName, 1.0f));
        this.mouthImg = mouth;
        this.cm.assets.trackScaled(mouth, fileName, 1.0f);
        this.mouthImg.s0(1);
        this.mouthImg.v0(this.rulesImg.M() * 0.5f, this.rulesImg.z() * 0.5f, 1);
        this.rulesImg.O0(this.mouthImg);
        this.startIdleLoop();
    }

    /**
     * Panel variant, in which a grid image tinted with ColorPalette.fromRgb(95, 33, 122) holds a
     * smaller body with its eyes and mouth, plus the count label. All three food images use one
     * shared scale so they stay in proportion. This method does not start the idle loop;
     * startRandomAnimations can do that.
     */
    public void buildPanel() {
        this.animating = false;
        ImageButton panel = new ImageButton(new TextureRegionDrawable(this.cm.assets.scaledRegion("rules/rules_grid.png", 1.1f)));
        this.grid = panel;
        this.cm.assets.trackScaled(panel, "rules/rules_grid.png", 1.1f);
        this.grid.s0(1);
        this.grid.k1(true);
        this.grid.v0(this.M() * 0.5f, this.z() * 0.5f, 1);
        this.grid.Z1().n0(ColorPalette.fromRgb(95.0f, 33.0f, 122.0f));
        this.O0(this.grid);
        // Per-kind scale chain in which each step overrides only one kind, giving 0.32 for kinds 3
        // and 4, 0.3 for 5, 0.36 for 2, 0.35 for 9, 0.425 for 6 and 7, 0.44 for 8 and 0.4 for the
        // rest. For example, kind 8 stays at 0.4 until the last step sets 0.44.
        float scale;
        if (this.kind == 3) {
            scale = 0.32f;
        } else {
            scale = 0.4f;
            if (this.kind == 4) {
                scale = 0.32f;
            }
        }

        float adjusted = scale;
        if (this.kind == 5) {
            adjusted = 0.3f;
        }

        scale = adjusted;
        if (this.kind == 2) {
            scale = 0.36f;
        }

        adjusted = scale;
        if (this.kind == 9) {
            adjusted = 0.35f;
        }

        scale = adjusted;
        if (this.kind == 6) {
            scale = 0.425f;
        }

        adjusted = scale;
        if (this.kind == 7) {
            adjusted = 0.425f;
        }

        scale = adjusted;
        if (this.kind == 8) {
            scale = 0.44f;
        }

        String fileName = String.format("rules_%s.png", new Object[]{this.foodName()});
        ImageButton body = new ImageButton(new TextureRegionDrawable(this.cm.assets.scaledRegion(fileName, scale)));
        this.rulesImg = body;
        this.cm.assets.trackScaled(body, fileName, scale);
        this.rulesImg.s0(1);
        this.rulesImg.k1(true);
        this.rulesImg.v0(this.grid.M() * 0.6f, this.grid.z() * 0.45f, 1);
        this.grid.O0(this.rulesImg);
        if (this.kind != 7 && this.kind != 6) {
            if (this.kind == 4) {
                fileName = "apple";
            } else {
                fileName = this.foodName();
            }
        } else {
            fileName = "candy";
        }

        fileName = String.format("eyes_%s.png", new Object[]{fileName});
        Image eyes = new Image(this.cm.assets.scaledRegion(fileName, scale));
        this.eyesImg = eyes;
        this.cm.assets.trackScaled(eyes, fileName, scale);
        this.eyesImg.s0(1);
        this.eyesImg.v0(this.rulesImg.M() * 0.5f, this.rulesImg.z() * 0.5f, 1);
        this.rulesImg.O0(this.eyesImg);
        int kindValue = this.kind;
        if (kindValue != 7 && kindValue != 6) {
            if (kindValue == 4) {
                fileName = "apple";
            } else {
                fileName = this.foodName();
            }
        } else {
            fileName = "candy";
        }

        fileName = String.format("mouth_%s.png", new Object[]{fileName});
        scale *= 1.0f;
        Image mouth = new Image(this.cm.assets.scaledRegion(fileName, scale));
        this.mouthImg = mouth;
        this.cm.assets.trackScaled(mouth, fileName, scale);
        this.mouthImg.v0(this.rulesImg.M() * 0.5f, this.rulesImg.z() * 0.5f, 1);
        this.mouthImg.s0(1);
        this.rulesImg.O0(this.mouthImg);
        // Label text is count in decimal with English digits; a text of two or more characters,
        // such as count 12 or -5, uses factor 0.23 of grid.M() instead of 0.18.
        fileName = String.format(Locale.ENGLISH, "%d", new Object[]{Integer.valueOf(this.count)});
        Label label = new Label(fileName, this.cm.findTextureRegion("rulesNumberStyle"));
        this.scoreLabel = label;
        label.T0().b = ColorPalette.highlightColor();
        this.scoreLabel.Z0(1.0f);
        this.scoreLabel.W0(8);
        float labelX;
        if (fileName.length() > 1) {
            labelX = 0.23f;
        } else {
            labelX = 0.18f;
        }

        this.scoreLabel.v0(this.grid.M() * labelX, this.grid.z() * 0.77f, 1);
        this.grid.O0(this.scoreLabel);
        this.grid.x0(0.0F);
    }

    /**
     * Staggers the starts: a coin flip runs playIntro now or after 0.2, and a three-way roll runs
     * startIdleLoop after 0.2, 0.4 or 0.6, so instances started at the same moment get different
     * offsets. Needs buildPanel first, because playIntro tweens grid.
     */
    public void startRandomAnimations() {
        if (RandomUtil.nextInt(2) == 0) {
            this.playIntro();
        } else {
            cm.addDelayedTask(this.cm.navigator.timer, new Timer.Task() {

                @Override
                public void run() {
                    FaceMatchLevel.this.playIntro();
                }
            }, 0.2f);
        }

        // The three branches differ only in delay; a roll outside 0 to 2 would start no idle loop.
        int roll = RandomUtil.nextInt(3);
        if (roll == 0) {
            BaseScene scene = this.cm;
            scene.addDelayedTask(scene.navigator.timer, new Timer.Task() {

                @Override
                public void run() {
                    FaceMatchLevel.this.startIdleLoop();
                }
            }, 0.2f);
        }

        if (roll == 1) {
            BaseScene scene = this.cm;
            scene.addDelayedTask(scene.navigator.timer, new Timer.Task() {

                @Override
                public void run() {
                    FaceMatchLevel.this.startIdleLoop();
                }
            }, 0.4f);
        }

        if (roll == 2) {
            BaseScene scene = this.cm;
            scene.addDelayedTask(scene.navigator.timer, new Timer.Task() {

                @Override
                public void run() {
                    FaceMatchLevel.this.startIdleLoop();
                }
            }, 0.6f);
        }

    }

    /**
     * Timeline of three grid tweens with targets 1.1, 0.9 and 1.0 and lengths 0.14, 0.07 and 0.1,
     * followed by a callback to markDone, so animating turns true only after all three tweens.
     */
    public void playIntro() {
        d_2 ease = TweenEquations.f;
        Tween grow = Tween.S(this.grid, 2, 0.14f).O(1.1f, 1.1f).G(ease);
        d_2 settleEase = TweenEquations.f;
        Tween shrink = Tween.S(this.grid, 2, 0.07f).O(0.9f, 0.9f);
        Tween settle = Tween.S(this.grid, 2, 0.1f).O(1.0f, 1.0f).G(settleEase);
        Tween done = Tween.F(new TweenCallback() {

            @Override
            public void a(int type, BaseTween<?> source) {
                FaceMatchLevel.this.markDone();
            }
        });
        Timeline.G().I(grow).I(shrink).I(settle).I(done).y(this.cm.tweens);
    }

    /**
     * Also forwards the color to Z1() when that returns non-null, matching the read in x() below.
     */
    @Override
    public void n0(Color color) {
        super.n0(color);
        if (this.Z1() != null) {
            this.Z1().n0(color);
        }

    }

    /**
     * Grid goes to 1.1 then 0.0 while rulesImg goes to 1.4 over 0.4; cm.tweens.c(rulesImg) is
     * called before the new rulesImg tween starts. notifyFinished runs at once rather than from a
     * tween callback.
     */
    public void playCorrectAnimation() {
        Tween shrink = Tween.S(this.grid, 2, 0.15f).O(0.9f, 0.9f);
        d_2 ease = TweenEquations.f;
        shrink.G(ease);
        Tween grow = Tween.S(this.grid, 2, 0.25f).O(1.1f, 1.1f).G(ease);
        Tween vanish = Tween.S(this.grid, 2, 0.1f).O(0.0f, 0.0f).G(ease);
        Timeline.G().I(grow).I(vanish).y(this.cm.tweens);
        this.grid.Z1().k(Actions.i(0.15f, Actions.k(0.2f)));
        this.rulesImg.G();
        this.scoreLabel.G();
        this.rulesImg.o();
        this.cm.tweens.c(this.rulesImg);
        Tween.S(this.rulesImg, 2, 0.4f).O(1.4f, 1.4f).G(ease).y(this.cm.tweens);
        this.notifyFinished();
    }

    /**
     * Offsets are fractions of M(): -0.06, then three repeats of +0.12 and -0.12, then +0.06.
     * These sum to zero, so the button ends at its starting offset, and the last action calls
     * markDone. The grid's Z1() gets its own sequence at the same time.
     */
    public void playWrongShake() {
        this.animating = false;
        RepeatAction shake = Actions.D(3, Actions.M(Actions.o(this.M() * 0.12f, 0.0f, 0.04f), Actions.o(-this.M() * 0.12f, 0.0f, 0.04f)));
        MoveByAction start = Actions.o(-this.M() * 0.06f, 0.0f, 0.03f);
        MoveByAction back = Actions.o(this.M() * 0.06f, 0.0f, 0.03f);
        this.k(Actions.O(start, shake, back, new Action() {

            @Override
            public boolean a(float delta) {
                FaceMatchLevel.this.markDone();
                return true;
            }
        }));
        SequenceAction flash = Actions.N(Actions.k(0.1f), Actions.h(0.075f), Actions.j(0.175f));
        this.grid.Z1().k(flash);
    }

    /**
     * Reads from Z1() when present, mirroring the n0 override above.
     */
    @Override
    public Color x() {
        return this.Z1() != null ? this.Z1().x() : super.x();
    }
}
