package app.game;

import com.badlogic.gdx.utils.Timer;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;

import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.graphics.Color;

import app.analytics.RandomUtil;
import colormatch.NumberSortScene;
import app.game5.BaseScene;
import questions.ColorPalette;

/**
 * Kinds 1 to 10 choose the asset names through foodName. Any other kind uses the "pizza" assets,
 * the same as kind 10.
 */
public class FaceMatchLevel
  extends ImageButton {

    public int kind;
    public NumberSortScene cm;
    public Image mouthImg;
    public Image eyesImg;
    public boolean locked;
    public ImageButton rulesImg;
    public int count;
    public ImageButton grid;
    public boolean animating;
    Label scoreLabel;
    public int tries;
    public int miss;
    public int slot;
    public int order;

    public FaceMatchLevel() {
        super(new ImageButton.ImageButtonStyle());
        setTransform(true);
        setOrigin(1);
    }

    /**
     * Every call queues another loop on rulesImg. For kinds other than 6, 7 and 8 it also starts
     * another self-repeating blink chain.
     */
    public void startIdleLoop() {
        RepeatAction loop = Actions.forever(Actions.sequence(Actions.scaleTo(0.95f, 1.07f, 0.7f), Actions.scaleTo(1.07f, 0.95f, 0.7f)));
        rulesImg.addAction(loop);
        if (this.kind == 7 || this.kind == 8 || this.kind == 6) {
            return;
        }
        this.blinkEyes();
    }

    /**
     * The final action of each sequence calls blinkEyes again, so one call keeps the eyes
     * animating for as long as eyesImg runs its actions. Each new cycle rolls its pause and style
     * again.
     */
    public void blinkEyes() {
        float pause;
        // pauseRoll 0 gives 1.3, 1 gives 1.7, and any other value gives 0.9.
        int pauseRoll = RandomUtil.nextInt(3);
        if (pauseRoll == 0) {
            pause = 1.3f;
        } else if (pauseRoll == 1) {
            pause = 1.7f;
        } else pause = 0.9f;
        int style = RandomUtil.nextInt(2);
        DelayAction firstDelay = Actions.delay(pause);
        DelayAction secondDelay = Actions.delay(pause);
        DelayAction gap = Actions.delay(0.2f);
        Action close = Actions.scaleTo(1.0f, 0.0f, 0.15f);
        Action open = Actions.scaleTo(1.0f, 1.0f, 0.15f);
        // these faces also move their eyes while blinking
        if (this.kind == 9 || this.kind == 3 || this.kind == 4 || this.kind == 2 || this.kind == 1 || this.kind == 10) {
            // Each close offset is matched by an equal and opposite open offset, so the eyes
            // return to their start after every blink. With eyesImg.z() at 50, kind 9 moves +5
            // then -5, and kind 2 moves +10 then -10.
            MoveByAction up = Actions.moveBy(0.0f, this.eyesImg.getHeight() * 0.1f, 0.15f);
            MoveByAction down = Actions.moveBy(0.0f, -this.eyesImg.getHeight() * 0.1f, 0.15f);
            MoveByAction downOnClose = Actions.moveBy(0.0f, -this.eyesImg.getHeight() * 0.1f, 0.15f);
            MoveByAction upOnOpen = Actions.moveBy(0.0f, this.eyesImg.getHeight() * 0.1f, 0.15f);
            if (this.kind == 9) {
                close = Actions.parallel(close, up);
                open = Actions.parallel(open, down);
            } else if (this.kind == 2) {
                MoveByAction farUp = Actions.moveBy(0.0f, this.eyesImg.getHeight() * 0.2f, 0.15f);
                MoveByAction farDown = Actions.moveBy(0.0f, -this.eyesImg.getHeight() * 0.2f, 0.15f);
                close = Actions.parallel(close, farUp);
                open = Actions.parallel(open, farDown);
            } else {
                close = Actions.parallel(close, downOnClose);
                open = Actions.parallel(open, upOnOpen);
            }
        }

        SequenceAction blink;
        if (style == 0) {
            blink = Actions.sequence(firstDelay, close, open, secondDelay, new Action() {

                @Override
                public boolean act(float delta) {
                    FaceMatchLevel.this.blinkEyes();
                    return true;
                }
            });
        } else {
            blink = Actions.sequence(secondDelay, Actions.repeat(2, Actions.sequence(close, open, gap)), secondDelay, new Action() {

                @Override
                public boolean act(float delta) {
                    FaceMatchLevel.this.blinkEyes();
                    return true;
                }
            });
        }

        this.eyesImg.addAction(blink);
    }

    public void markDone() {
        this.animating = true;
    }

    void notifyFinished() {
        this.cm.levelFinished(this);
    }

    /**
     * Kinds outside 1 to 10, including 0, fall back to "pizza".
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

    public void buildFaceParts() {
        String fileName = String.format("rules_%s.png", new Object[]{this.foodName()});
        ImageButton body = new ImageButton(new TextureRegionDrawable(this.cm.assets.region(fileName)));
        this.rulesImg = body;
        this.cm.assets.track(body, fileName);
        this.rulesImg.setOrigin(1);
        this.rulesImg.setTransform(true);
        this.rulesImg.v0(this.M() * 0.5F, this.z() * 0.5F, 1);
        this.O0(this.rulesImg);
        String partName;
        // Kinds 6 and 7 share the candy eyes and mouth, and kind 4 reuses the apple ones. So kind
        // 4 loads "rules_gapple.png" but "eyes_apple.png".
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
        this.eyesImg.setPosition(this.rulesImg.getWidth() * 0.5F, this.rulesImg.getHeight() * 0.5F, 1);
        this.eyesImg.setOrigin(1);
        this.rulesImg.addActor(this.eyesImg);
        // This repeats the eyes selection above and must stay in step with it, or the mouth and
        // eyes come from different foods.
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
        // The same file name and scale go to scaledRegion and trackScaled. Every load in this
        // class is paired this way.
        Image mouth = new Image(this.cm.assets.scaledRegion(fileName, 1.0f));
        this.mouthImg = mouth;
        this.cm.assets.trackScaled(mouth, fileName, 1.0f);
        this.mouthImg.setOrigin(1);
        this.mouthImg.setPosition(this.rulesImg.getWidth() * 0.5f, this.rulesImg.getHeight() * 0.5f, 1);
        this.rulesImg.addActor(this.mouthImg);
        this.startIdleLoop();
    }

    public void buildPanel() {
        this.animating = false;
        ImageButton panel = new ImageButton(new TextureRegionDrawable(this.cm.assets.scaledRegion("rules/rules_grid.png", 1.1f)));
        this.grid = panel;
        this.cm.assets.trackScaled(panel, "rules/rules_grid.png", 1.1f);
        this.grid.setOrigin(1);
        this.grid.setTransform(true);
        this.grid.v0(this.M() * 0.5f, this.z() * 0.5f, 1);
        this.grid.getImage().setColor(ColorPalette.fromRgb(95.0f, 33.0f, 122.0f));
        this.O0(this.grid);
        // Each override tests only its own kind, so the order of the checks does not matter. Kinds
        // 3 and 4 use 0.32, 5 uses 0.3, 2 uses 0.36, 9 uses 0.35, 6 and 7 use 0.425, and 8 uses
        // 0.44. Kinds 1 and 10 keep 0.4.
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
        this.rulesImg.setOrigin(1);
        this.rulesImg.setTransform(true);
        this.rulesImg.setPosition(this.grid.getWidth() * 0.6f, this.grid.getHeight() * 0.45f, 1);
        this.grid.addActor(this.rulesImg);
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
        this.eyesImg.setOrigin(1);
        this.eyesImg.setPosition(this.rulesImg.getWidth() * 0.5f, this.rulesImg.getHeight() * 0.5f, 1);
        this.rulesImg.addActor(this.eyesImg);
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
        // Multiplying by 1.0 keeps the mouth at the same scale as the body and eyes.
        scale *= 1.0f;
        Image mouth = new Image(this.cm.assets.scaledRegion(fileName, scale));
        this.mouthImg = mouth;
        this.cm.assets.trackScaled(mouth, fileName, scale);
        this.mouthImg.setPosition(this.rulesImg.getWidth() * 0.5f, this.rulesImg.getHeight() * 0.5f, 1);
        this.mouthImg.setOrigin(1);
        this.rulesImg.addActor(this.mouthImg);
        // Locale.ENGLISH keeps the digits ASCII on every device locale.
        fileName = String.format(Locale.ENGLISH, "%d", new Object[]{Integer.valueOf(this.count)});
        Label label = new Label(fileName, this.cm.findTextureRegion("rulesNumberStyle"));
        this.scoreLabel = label;
        label.T0().b = ColorPalette.highlightColor();
        this.scoreLabel.setFontScale(1.0f);
        this.scoreLabel.setAlignment(8);
        float labelX;
        // Text of two or more characters, such as a count of 12 or -1, sits at 0.23 of grid.M(). A
        // single digit sits at 0.18.
        if (fileName.length() > 1) {
            labelX = 0.23f;
        } else {
            labelX = 0.18f;
        }

        this.scoreLabel.setPosition(this.grid.getWidth() * labelX, this.grid.getHeight() * 0.77f, 1);
        this.grid.addActor(this.scoreLabel);
        this.grid.setScale(0.0F);
    }

    /**
     * The intro plays at once or after 0.2, each on a 50/50 roll. Roll values 0, 1 and 2 schedule
     * startIdleLoop after 0.2, 0.4 or 0.6. Any other value schedules nothing.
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
     * animating becomes true only when the timeline reaches its last callback.
     */
    public void playIntro() {
        TweenEquation ease = TweenEquations.easeOutCubic;
        Tween grow = Tween.to(this.grid, 2, 0.14f).target(1.1f, 1.1f).ease(ease);
        TweenEquation settleEase = TweenEquations.easeOutCubic;
        Tween shrink = Tween.to(this.grid, 2, 0.07f).target(0.9f, 0.9f);
        Tween settle = Tween.to(this.grid, 2, 0.1f).target(1.0f, 1.0f).ease(settleEase);
        Tween done = Tween.call(new TweenCallback() {

            @Override
            public void a(int type, BaseTween<?> source) {
                FaceMatchLevel.this.markDone();
            }
        });
        Timeline.createSequence().push(grow).push(shrink).push(settle).push(done).y(this.cm.tweens);
    }

    /**
     * This override and x() both go through Z1() when it is not null. Change them together so the
     * color that is set and the color that is read stay the same.
     */
    @Override
    public void n0(Color color) {
        super.n0(color);
        if (this.Z1() != null) {
            this.Z1().n0(color);
        }

    }

    /**
     * notifyFinished runs immediately, before any tween or action started here has finished.
     */
    public void playCorrectAnimation() {
        Tween shrink = Tween.to(this.grid, 2, 0.15f).target(0.9f, 0.9f);
        TweenEquation ease = TweenEquations.easeOutCubic;
        shrink.ease(ease);
        Tween grow = Tween.to(this.grid, 2, 0.25f).target(1.1f, 1.1f).ease(ease);
        Tween vanish = Tween.to(this.grid, 2, 0.1f).target(0.0f, 0.0f).ease(ease);
        Timeline.createSequence().push(grow).push(vanish).y(this.cm.tweens);
        this.grid.getImage().addAction(Actions.delay(0.15f, Actions.fadeOut(0.2f)));
        this.rulesImg.getScaleX();
        this.scoreLabel.getScaleX();
        this.rulesImg.clearActions();
        this.cm.tweens.c(this.rulesImg);
        Tween.to(this.rulesImg, 2, 0.4f).target(1.4f, 1.4f).ease(ease).y(this.cm.tweens);
        this.notifyFinished();
    }

    /**
     * animating is false from the start until the move sequence ends. Every offset is undone. With
     * M() at 100 the moves are -6, then +12/-12 pairs, then +6, so the button ends where it began.
     */
    public void playWrongShake() {
        this.animating = false;
        RepeatAction shake = Actions.D(3, Actions.M(Actions.o(this.M() * 0.12f, 0.0f, 0.04f), Actions.o(-this.M() * 0.12f, 0.0f, 0.04f)));
        MoveByAction start = Actions.o(-this.M() * 0.06f, 0.0f, 0.03f);
        MoveByAction back = Actions.o(this.M() * 0.06f, 0.0f, 0.03f);
        this.k(Actions.sequence(start, shake, back, new Action() {

            @Override
            public boolean act(float delta) {
                FaceMatchLevel.this.markDone();
                return true;
            }
        }));
        SequenceAction flash = Actions.sequence(Actions.fadeOut(0.1f), Actions.delay(0.075f), Actions.fadeIn(0.175f));
        this.grid.getImage().addAction(flash);
    }

    @Override
    public Color x() {
        return this.Z1() != null ? this.Z1().x() : super.x();
    }
}
