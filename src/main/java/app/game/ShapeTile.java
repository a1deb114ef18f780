package app.game;

import android.graphics.PointF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Locale;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.graphics.Color;

import app.analytics.RandomUtil;
import colormatch.ShapeScene;
import app.core.SoundManager;
import quiz.QuizShape;
import questions.ColorPalette;

/**
 * The image names come from shape.shapeIndex, flipped and borderKind, and the tint comes from
 * shape.colorIndex.
 */
public class ShapeTile
  extends ImageButton {

    float screenWidth;
    Image backgroundImage;
    Image labelImage;
    Image shapeImage;
    public ShapeScene board;
    public QuizShape shape;
    public boolean ready;
    float screenHeight;
    public boolean flipped;
    public boolean correct;
    Image mainImage;
    String imageName;

    /**
     * n0 dereferences mainImage, so it must not be called before layoutLayers assigns mainImage.
     */
    public ShapeTile(String imageName) {
        super(new ImageButton.ImageButtonStyle());
        this.imageName = imageName;
    }

    public void buildTopImage() {
        String fileName = this.shapeImageName();
        Image image = new Image(this.board.assets.region(fileName));
        this.backgroundImage = image;
        this.board.assets.track(image, fileName);
        this.backgroundImage.setColor(ColorPalette.frameColor);
        this.backgroundImage.getColor().a = 0.13725491F;
        this.backgroundImage.v0(this.M() * 0.5f, this.z() * 0.45f, 1);
        this.Q0(0, this.backgroundImage);
        fileName = this.borderedImageName();
        image = new Image(this.board.assets.region(fileName));
        this.labelImage = image;
        this.board.assets.track(image, fileName);
        this.labelImage.v0(this.M() * 0.5f, this.z() * 0.5f, 1);
        this.O0(this.labelImage);
    }

    public void buildCenterImage() {
        String fileName = this.uniqueImageName();
        Image image = new Image(this.board.assets.region(fileName));
        this.shapeImage = image;
        this.board.assets.track(image, this.uniqueImageName());
        this.shapeImage.setScaling(Scaling.contain);
        this.shapeImage.getColor().a = 0.6666667F;
        this.shapeImage.u0(this.M() * 0.5f - 0.5f * this.shapeImage.getWidth(), this.z() * 0.5f - this.shapeImage.getHeight() * 0.5f);
        this.O0(this.shapeImage);
    }

    public void markTouchable() {
        this.ready = true;
    }

    /**
     * colorIndex 0 to 4 map to fixed colors, and every other index uses
     * ColorPalette.defaultColor().
     */
    public Color pickColor() {
        int colorIndex = this.shape.colorIndex;
        if (colorIndex != 0) {
            if (colorIndex != 1) {
                if (colorIndex != 2) {
                    if (colorIndex != 3) {
                        return colorIndex != 4 ? ColorPalette.defaultColor() : Color.valueOf("#02b0db");
                    } else {
                        return Color.valueOf("#be59c6");
                    }
                } else {
                    return Color.valueOf("#aeefbd");
                }
            } else {
                return Color.valueOf("#fbbf00");
            }
        } else {
            return Color.valueOf("#f7603f");
        }
    }

    /**
     * shapeIndex 3 with flipped set gives "bordshape3f.png".
     */
    String borderedImageName() {
        String baseName = String.format(Locale.ENGLISH, "bordshape%d", new Object[]{this.shape.shapeIndex});
        String name = baseName;
        if (this.flipped) {
            name = String.format(Locale.ENGLISH, "%sf", new Object[]{baseName});
        }

        return name + ".png";
    }

    String shapeImageName() {
        String baseName = String.format(Locale.ENGLISH, "bshape%d", new Object[]{this.shape.shapeIndex});
        String name = baseName;
        if (this.flipped) {
            name = String.format("%sf", new Object[]{baseName});
        }

        return name + ".png";
    }

    /**
     * For example, shapeIndex 2, flipped, with borderKind 3 gives "unique/shape2fc.png". Kind 0,
     * or any kind without a listed suffix, adds nothing.
     */
    String uniqueImageName() {
        String baseName = String.format(Locale.ENGLISH, "unique/shape%d", new Object[]{this.shape.shapeIndex});
        String name = baseName;
        if (this.flipped) {
            name = baseName + "f";
        }

        int borderKind = this.shape.borderKind;
        String suffix;
        if (borderKind == 1) {
            suffix = "l";
        } else if (borderKind == 3) {
            suffix = "c";
        } else if (borderKind == 2) {
            suffix = "s";
        } else if (borderKind == 4) {
            suffix = "d";
        } else {
            suffix = "";
        }

        return name + suffix + ".png";
    }

    /**
     * The order matters here. mainImage must exist before n0 is called. B0 receives mainImage's
     * M() and z() before buildCenterImage and buildTopImage read this.M() and this.z().
     */
    public void layoutLayers() {
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = (float)Gdx.graphics.getHeight();
        Image image = new Image(new Sprite(this.board.assets.region(this.imageName)));
        this.mainImage = image;
        this.board.assets.track(image, this.imageName);
        this.mainImage.setScaling(Scaling.contain);
        this.mainImage.u0(this.M() / 2.0F - this.mainImage.getWidth() / 2.0F, this.z() / 2.0F - this.mainImage.getHeight() / 2.0F);
        this.r1(this.mainImage);
        this.B0(this.mainImage.getWidth(), this.mainImage.getHeight());
        // A center image is loaded only for a nonzero borderKind, which is also the case that
        // gives uniqueImageName a suffix.
        if (this.shape.borderKind != 0) {
            this.buildCenterImage();
        }

        if (this.shape.spin != 0) {
            this.playRotation();
        }

        // tilt 1 gives 30, and any other nonzero tilt gives -30.
        int tilt = this.shape.tilt;
        if (tilt != 0) {
            if (tilt == 1) {
                this.w0(30.0F);
            } else {
                this.w0(-30.0F);
            }
        }

        // This goes through the override, so mainImage gets the same color. backgroundImage
        // receives its own color afterwards in buildTopImage.
        this.n0(this.pickColor());
        this.buildTopImage();
    }

    public void playPopIn() {
        Tween grow = Tween.to(this, 2, 0.14f).target(1.25f, 1.25f).ease(TweenEquations.easeOutCubic);
        Tween settle = Tween.to(this, 2, 0.14f).target(0.98f, 0.98f).ease(TweenEquations.easeInCubic);
        Tween done = Tween.call(new TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                markTouchable();
            }
        });
        Timeline.createSequence().push(grow).push(settle).push(done).y(this.board.tweens);
    }

    @Override
    public void n0(Color color) {
        super.n0(color);
        this.mainImage.setColor(color);
    }

    public void scheduleReveal() {
        // For example, a roll of 40 gives 0.40 × 0.55 = 0.22. The largest delay, from a roll of
        // 49, is 0.2695.
        float delay = RandomUtil.nextInt(50) / 100.0F * 0.55F;
        this.board.addDelayedTask(this.board.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                playPopIn();
            }
        }, delay);
    }

    /**
     * Spin 1 and spin 2 loop 360 and -360 over 5.0. Other nonzero values start nothing.
     */
    public void playRotation() {
        int spin = this.shape.spin;
        if (spin == 1) {
            this.k(Actions.forever(Actions.rotateBy(360.0f, 5.0f)));
        } else if (spin == 2) {
            this.k(Actions.forever(Actions.rotateBy(-360.0f, 5.0f)));
        }

    }

    /**
     * ready is cleared first so that taps during the vanish are ignored.
     */
    public void playDismiss() {
        this.ready = false;
        Tween vanish = Tween.to(this, 2, 0.1f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        Tween remove = Tween.call(new TweenCallback() {
           @Override
           public void a(int type, BaseTween<?> source) {
               e0();
           }
       });
        Timeline.createSequence().push(vanish).push(remove).y(this.board.tweens);
    }

    public void playSelect(boolean doubleShake) {
        Tween grow = Tween.to(this, 2, 0.14f).target(1.4f, 1.4f).ease(TweenEquations.easeOutCubic);
        Tween settle = Tween.to(this, 2, 0.14f).target(1.3f, 1.3f);
        TweenEquation ease = TweenEquations.easeInCubic;
        Tween settleEased = settle.ease(ease);
        Tween shakeRight = Tween.to(this, 1, 0.04f).O(this.O() + this.M() * 0.08f, this.Q());
        Tween shakeLeft = Tween.to(this, 1, 0.04f).O(this.O() - this.M() * 0.08f, this.Q());
        Tween.to(this, 1, 0.02f).O(this.O() - this.M() * 0.04f, this.Q());
        Tween.to(this, 1, 0.02f).O(this.O() + this.M() * 0.04f, this.Q());
        Timeline shake = Timeline.createSequence().push(shakeRight).push(shakeLeft).repeat(2, 0.0f);
        Timeline longShake = Timeline.createSequence().push(shakeRight).push(shakeLeft).repeat(5, 0.0f);
        Tween vanish = Tween.to(this, 2, 0.15f).target(0.0f, 0.0f).ease(ease);
        Tween remove = Tween.call(new TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                e0();
            }
        });
        Tween hint = Tween.call(new TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                board.showHint();
            }
        });
        // tweens of type -1 only act as pauses
        Timeline single = Timeline.createSequence().push(grow).push(settleEased).push(shake).push(Tween.to(this, -1, 0.7f)).push(hint).push(Tween.to(this, -1, 0.1f)).push(vanish)
                .push(remove);
        Timeline sequence = doubleShake ? Timeline.createSequence().push(grow).push(settleEased).push(shake).push(shake).push(Tween.to(this, -1, 0.7f)).push(hint).push(Tween.to(this, -1, 0.1f)).push(vanish)
                .push(remove) : single;
        sequence.y(this.board.tweens);

        // The tile is highlighted immediately, and mainImage is then given an action toward
        // pickColor's color over 0.6.
        this.n0(ColorPalette.highlightColor());
        Color target = this.pickColor();
        this.mainImage.addAction(Actions.color(target, 0.6F));
    }

    /**
     * ready is set true only by markTouchable after the pop-in. Clearing it first makes any
     * further tap during this animation do nothing.
     */
    public void handleTap() {
        if (this.ready) {
            this.ready = false;
            this.board.resetSelection();
            this.board.tapPosition = new PointF(this.O() + this.M() / 2.0F, this.Q() + this.z() / 2.0F);
            SoundManager.instance().playSound(this.board.nameHash, "soundFX/pop0.mp3", 0.6F);
            // Wrong tiles are then recolored, so only correct tiles keep the highlight.
            this.n0(ColorPalette.highlightColor());
            if (!this.correct) {
                this.n0(Color.valueOf("#d33a20"));
            }

            Tween pop = Tween.to(this, 2, 0.1f).target(1.25f, 1.25f).ease(TweenEquations.easeOutCubic);
            Tween shrink = Tween.to(this, 2, 0.1f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
            // onTileCorrect runs before buildScene(this). In either outcome, e0() is the last step
            // of the timeline.
            Tween onCorrect = Tween.call(new TweenCallback() {
                @Override
                public void a(int type, BaseTween<?> source) {
                    board.onTileCorrect();
                    board.buildScene(ShapeTile.this);
                }
            });
            Tween outcome = !this.correct ? Tween.call(new TweenCallback() {
                @Override
                public void a(int type, BaseTween<?> source) {
                    board.onTileWrong();
                }
            }) : onCorrect;
            Tween remove = Tween.call(new TweenCallback() {
                @Override
                public void a(int type, BaseTween<?> source) {
                    e0();
                }
            });
            Timeline.createSequence().push(pop).push(shrink).push(outcome).push(remove).y(this.board.tweens);
        }
    }
}
