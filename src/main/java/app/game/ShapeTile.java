/*
 * Shows one tile of a ShapeScene described by a QuizShape, and runs its reveal, tap and removal
 * animations. Once board and shape are set, layoutLayers loads the main image named in the
 * constructor, adds a center image when borderKind is nonzero, starts rotation for spin 1 or 2,
 * and applies a ±30 tilt. It then colors the tile from colorIndex and adds the top images.
 * scheduleReveal waits a random delay before playPopIn sets ready, and handleTap accepts a tap
 * only while ready, reporting correct or wrong to the board before the tile calls e0().
 */
package app.game;

import android.graphics.PointF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

import e4.j_2;

import java.util.Locale;

import j3.BaseTween;
import j3.Timeline;
import j3.Tween;
import j3.TweenCallback;
import j3.TweenEquations;

import k3.d_2;

import k4.Actions;

import l4.Image;
import l4.ImageButton;

import d4.Color;

import app.analytics.RandomUtil;
import colormatch.ShapeScene;
import app.core.SoundManager;
import quiz.QuizShape;
import questions.ColorPalette;

public class ShapeTile
  extends ImageButton {

    float screenWidth;
    Image backgroundImage;
    Image labelImage;
    Image shapeImage;
    public ShapeScene board;
    /**
     * Supplies shapeIndex, borderKind, colorIndex, spin and tilt; it must be set before
     * layoutLayers or any of the image-name methods.
     */
    public QuizShape shape;
    /**
     * Set by markTouchable at the end of playPopIn and cleared by an accepted tap or by
     * playDismiss; handleTap does nothing while it is false.
     */
    public boolean ready;
    float screenHeight;
    /**
     * Adds an f after the shape number in each of the three image names.
     */
    public boolean flipped;
    /**
     * Decides whether a tap reports onTileCorrect and buildScene, or onTileWrong.
     */
    public boolean correct;
    Image mainImage;
    /**
     * Asset name for mainImage, fixed at construction.
     */
    String imageName;

    public ShapeTile(String imageName) {
        super(new ImageButton.ImageButtonStyle());
        this.imageName = imageName;
    }

    /**
     * Called last in layoutLayers, after B0 has received mainImage's M() and z(), so the 0.5 and
     * 0.45 factors here apply to those values.
     */
    public void buildTopImage() {
        String fileName = this.shapeImageName();
        Image image = new Image(this.board.assets.region(fileName));
        this.backgroundImage = image;
        this.board.assets.track(image, fileName);
        this.backgroundImage.n0(ColorPalette.frameColor);
        this.backgroundImage.x().d = 0.13725491F;
        this.backgroundImage.v0(this.M() * 0.5f, this.z() * 0.45f, 1);
        this.Q0(0, this.backgroundImage);
        fileName = this.borderedImageName();
        image = new Image(this.board.assets.region(fileName));
        this.labelImage = image;
        this.board.assets.track(image, fileName);
        this.labelImage.v0(this.M() * 0.5f, this.z() * 0.5f, 1);
        this.O0(this.labelImage);
    }

    /**
     * Only built when borderKind is nonzero. uniqueImageName is computed twice, once to load and
     * once to track, and gives the same string both times because it depends only on shape and
     * flipped.
     */
    public void buildCenterImage() {
        String fileName = this.uniqueImageName();
        Image image = new Image(this.board.assets.region(fileName));
        this.shapeImage = image;
        this.board.assets.track(image, this.uniqueImageName());
        this.shapeImage.T0(Scaling.b);
        this.shapeImage.x().d = 0.6666667F;
        this.shapeImage.u0(this.M() * 0.5f - 0.5f * this.shapeImage.M(), this.z() * 0.5f - this.shapeImage.z() * 0.5f);
        this.O0(this.shapeImage);
    }

    public void markTouchable() {
        this.ready = true;
    }

    /**
     * colorIndex 0 to 4 each map to a fixed hex color; any other value falls back to
     * ColorPalette.defaultColor().
     */
    public Color pickColor() {
        int colorIndex = this.shape.colorIndex;
        if (colorIndex != 0) {
            if (colorIndex != 1) {
                if (colorIndex != 2) {
                    if (colorIndex != 3) {
                        return colorIndex != 4 ? ColorPalette.defaultColor() : Color.q("#02b0db");
                    } else {
                        return Color.q("#be59c6");
                    }
                } else {
                    return Color.q("#aeefbd");
                }
            } else {
                return Color.q("#fbbf00");
            }
        } else {
            return Color.q("#f7603f");
        }
    }

    /**
     * For example, shapeIndex 3 gives bordshape3.png, or bordshape3f.png when flipped.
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
     * borderKind 1, 2, 3 and 4 add l, s, c and d after the optional f, so shapeIndex 3, flipped,
     * with borderKind 2 gives unique/shape3fs.png; other values add nothing.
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
     * Needs board and shape set. Tilt 1 gives 30 and any other nonzero tilt gives -30. n0 is
     * called only after mainImage exists, because the override below calls mainImage.n0 and would
     * throw NullPointerException earlier.
     */
    public void layoutLayers() {
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = (float)Gdx.graphics.getHeight();
        Image image = new Image(new j_2(this.board.assets.region(this.imageName)));
        this.mainImage = image;
        this.board.assets.track(image, this.imageName);
        this.mainImage.T0(Scaling.b);
        this.mainImage.u0(this.M() / 2.0F - this.mainImage.M() / 2.0F, this.z() / 2.0F - this.mainImage.z() / 2.0F);
        this.r1(this.mainImage);
        this.B0(this.mainImage.M(), this.mainImage.z());
        if (this.shape.borderKind != 0) {
            this.buildCenterImage();
        }

        if (this.shape.spin != 0) {
            this.playRotation();
        }

        int tilt = this.shape.tilt;
        if (tilt != 0) {
            if (tilt == 1) {
                this.w0(30.0F);
            } else {
                this.w0(-30.0F);
            }
        }

        this.n0(this.pickColor());
        this.buildTopImage();
    }

    /**
     * Two tweens on this tile with targets 1.25 and 0.98, then markTouchable, so taps are accepted
     * only after the pop-in has finished.
     */
    public void playPopIn() {
        Tween grow = Tween.S(this, 2, 0.14f).O(1.25f, 1.25f).G(TweenEquations.f);
        Tween settle = Tween.S(this, 2, 0.14f).O(0.98f, 0.98f).G(TweenEquations.e);
        Tween done = Tween.F(new TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                markTouchable();
            }
        });
        Timeline.G().I(grow).I(settle).I(done).y(this.board.tweens);
    }

    /**
     * Also tints mainImage, so this needs layoutLayers to have run, since mainImage is null until
     * then.
     */
    @Override
    public void n0(Color color) {
        super.n0(color);
        this.mainImage.n0(color);
    }

    public void scheduleReveal() {
        // nextInt(50) / 100 gives 0.00 to 0.49, which is then multiplied by 0.55: a roll of 20
        // gives 0.11, and the largest roll, 49, gives about 0.27.
        float delay = RandomUtil.nextInt(50) / 100.0F * 0.55F;
        this.board.addDelayedTask(this.board.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                playPopIn();
            }
        }, delay);
    }

    /**
     * Spin 1 uses +360 and spin 2 uses -360, both with 5.0 and wrapped in Actions.m; any other
     * spin starts nothing.
     */
    public void playRotation() {
        int spin = this.shape.spin;
        if (spin == 1) {
            this.k(Actions.m(Actions.E(360.0f, 5.0f)));
        } else if (spin == 2) {
            this.k(Actions.m(Actions.E(-360.0f, 5.0f)));
        }

    }

    /**
     * Clears ready first so a tap during the vanish tween is ignored; e0() runs from the callback
     * after the tween.
     */
    public void playDismiss() {
        this.ready = false;
        Tween vanish = Tween.S(this, 2, 0.1f).O(0.0f, 0.0f).G(TweenEquations.e);
        Tween remove = Tween.F(new TweenCallback() {
           @Override
           public void a(int type, BaseTween<?> source) {
               e0();
           }
       });
        Timeline.G().I(vanish).I(remove).y(this.board.tweens);
    }

    /**
     * Sequence of 1.4 then 1.3, a shake of shakeRight and shakeLeft repeated with count 2 (or 5
     * when doubleShake), a pause, board.showHint, another pause, vanish to 0 and e0(). The shake
     * targets come from O(), M() and Q() at call time, not when the timeline reaches them. Both
     * timelines share the same shake tweens, but only one is started.
     */
    public void playSelect(boolean doubleShake) {
        Tween grow = Tween.S(this, 2, 0.14f).O(1.4f, 1.4f).G(TweenEquations.f);
        Tween settle = Tween.S(this, 2, 0.14f).O(1.3f, 1.3f);
        d_2 ease = TweenEquations.e;
        Tween settleEased = settle.G(ease);
        Tween shakeRight = Tween.S(this, 1, 0.04f).O(this.O() + this.M() * 0.08f, this.Q());
        Tween shakeLeft = Tween.S(this, 1, 0.04f).O(this.O() - this.M() * 0.08f, this.Q());
        Tween.S(this, 1, 0.02f).O(this.O() - this.M() * 0.04f, this.Q());
        Tween.S(this, 1, 0.02f).O(this.O() + this.M() * 0.04f, this.Q());
        Timeline shake = Timeline.G().I(shakeRight).I(shakeLeft).t(2, 0.0f);
        Timeline longShake = Timeline.G().I(shakeRight).I(shakeLeft).t(5, 0.0f);
        Tween vanish = Tween.S(this, 2, 0.15f).O(0.0f, 0.0f).G(ease);
        Tween remove = Tween.F(new TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                e0();
            }
        });
        Tween hint = Tween.F(new TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                board.showHint();
            }
        });
        // tweens of type -1 only act as pauses
        Timeline single = Timeline.G().I(grow).I(settleEased).H(shake).I(Tween.S(this, -1, 0.7f)).I(hint).I(Tween.S(this, -1, 0.1f)).I(vanish)
                .I(remove);
        Timeline sequence = doubleShake ? Timeline.G().I(grow).I(settleEased).H(longShake).I(Tween.S(this, -1, 0.7f)).I(hint).I(Tween.S(this, -1, 0.1f)).I(vanish)
                .I(remove) : single;
        sequence.y(this.board.tweens);

        // Color switches to highlightColor at once, while mainImage gets an action toward
        // pickColor() with 0.6 that runs alongside the tweens.
        this.n0(ColorPalette.highlightColor());
        Color target = this.pickColor();
        this.mainImage.k(Actions.f(target, 0.6F));
    }

    /**
     * Clearing ready first turns later taps into no-ops until markTouchable runs again.
     * resetSelection and tapPosition are done before the timeline starts, so both are in place
     * when the outcome callback runs.
     */
    public void handleTap() {
        if (this.ready) {
            this.ready = false;
            this.board.resetSelection();
            this.board.tapPosition = new PointF(this.O() + this.M() / 2.0F, this.Q() + this.z() / 2.0F);
            SoundManager.instance().playSound(this.board.nameHash, "soundFX/pop0.mp3", 0.6F);
            this.n0(ColorPalette.highlightColor());
            // A wrong tile replaces the highlight with #d33a20 straight away.
            if (!this.correct) {
                this.n0(Color.q("#d33a20"));
            }

            Tween pop = Tween.S(this, 2, 0.1f).O(1.25f, 1.25f).G(TweenEquations.f);
            Tween shrink = Tween.S(this, 2, 0.1f).O(0.0f, 0.0f).G(TweenEquations.e);
            Tween onCorrect = Tween.F(new TweenCallback() {
                @Override
                public void a(int type, BaseTween<?> source) {
                    board.onTileCorrect();
                    board.buildScene(ShapeTile.this);
                }
            });
            // Chosen when the tap is handled: correct tiles call onTileCorrect then
            // buildScene(this), wrong ones call onTileWrong, and e0() runs after either.
            Tween outcome = !this.correct ? Tween.F(new TweenCallback() {
                @Override
                public void a(int type, BaseTween<?> source) {
                    board.onTileWrong();
                }
            }) : onCorrect;
            Tween remove = Tween.F(new TweenCallback() {
                @Override
                public void a(int type, BaseTween<?> source) {
                    e0();
                }
            });
            Timeline.G().I(pop).I(shrink).I(outcome).I(remove).y(this.board.tweens);
        }
    }
}
