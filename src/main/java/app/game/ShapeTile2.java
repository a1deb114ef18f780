/*
 * Builds a tinted picture tile, optionally topped with a shape overlay, and over it draws a faint
 * shadow and a black border chosen by shapeIndex and filled. buildTile must run first, once game
 * and the public fields are set, because setColor writes to the picture image it creates.
 * schedulePop starts a pop animation after a random delay. The animation's end sets popPending,
 * which handleTap requires before it accepts a tap. A tap clears that flag, shrinks the tile and,
 * between its two tweens, calls finishRound on the scene when finalStep is set and continueRound
 * otherwise.
 */
package app.game;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Timer.Task;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;

import questions.ColorPalette;
import questions.Sounds;

import app.core.SoundManager;

import app.analytics.RandomUtil;

import app.colormatch.ShapeMemoryScene;

public class ShapeTile2 extends Button {

    public int colorIndex;
    public int level;
    public int shapeIndex;
    public int variant;
    public float scale = 1.0f;
    public boolean finalStep, popPending,filled;
    Image shapeImage, borderImage,shadowImage, pictureImage;
    public ShapeMemoryScene game;
    String texturePath;

    public ShapeTile2(String texturePathx) {
        super(new ButtonStyle());
        texturePath = texturePathx;
        setTransform(true);
    }

    /**
     * Indices 0 to 10 map to fixed colours, and any other index falls back to the palette default.
     */
    private Color baseColor() {
        switch (colorIndex) {
            case 0:
                return Color.valueOf("#f7603f");
            case 1:
                return Color.valueOf("#fbbf00");
            case 2:
                return Color.valueOf("#aeefbd");
            case 3:
                return Color.valueOf("#78ee31");
            case 4:
                return Color.valueOf("#31abfc");
            case 5:
                return Color.valueOf("#f5fc31");
            case 6:
                return Color.valueOf("#31fc82");
            case 7:
                return Color.valueOf("#40e9f3");
            case 8:
                return Color.valueOf("#f7803f");
            case 9:
                return Color.valueOf("#19e2ff");
            case 10:
                return Color.valueOf("#c1fc31");
            default:
                return ColorPalette.defaultColor();
        }
    }

    public void addShadowAndBorder() {
        String sShadowName = shadowShapePath();

        shadowImage = new Image(game.assets.getRegion(sShadowName, scale));
        game.assets.applySize(shadowImage, sShadowName, scale);
        shadowImage.setColor(ColorPalette.shadowColor);
        // An alpha of 35/255 (about 0.14) keeps the shadow faint. The shadow is centred at 45% of
        // the height, slightly below the tile centre, and sits at child index 0 beneath the other
        // images.
        shadowImage.getColor().a = (float) (35.0f / 255.0f);
        shadowImage.setPosition(getWidth() * 0.5f, getHeight() * 0.45f, 1);
        addActorAt(0, shadowImage);

        String sShapeName = borderShapePath();

        // The border asset is loaded at scale + 0.005, just larger than the shape.
        borderImage = new Image(game.assets.getRegion(sShapeName, scale + 0.005f));
        game.assets.applySize(borderImage, sShapeName, scale + 0.005f);
        borderImage.setColor(Color.valueOf("#000000"));
        borderImage.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(borderImage);
    }

    public void addShapeImage() {
        String sShapeName = shapeFileName();

        shapeImage = new Image(game.assets.getRegion(sShapeName, scale));
        game.assets.applySize(shapeImage, sShapeName, scale);
        // The shape overlay is drawn at about 63% opacity (160/255) so the tinted picture shows
        // through.
        shapeImage.getColor().a = (float) (160.0f / 255.0f);
        shapeImage.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(shapeImage);
    }

    public  void markPopPending() {
        popPending = true;
    }

    /**
     * Each overlay is null-checked because the shape image exists only when variant is non-zero,
     * and the other two only after buildTile.
     */
    public void bounceShapes() {
        if (shapeImage != null)
            shapeImage.addAction(Actions.alpha(0f, 0.19f));

        if (borderImage != null)
            borderImage.addAction(Actions.fadeOut(0.19f));


        if (shadowImage != null)
            shadowImage.addAction(Actions.fadeOut(0.19f));


    }

    /**
     * Only direct children are searched, and unnamed ones are skipped. It returns null when no
     * name matches.
     */
    public Actor findActor(String name) {
        for (Actor actor : getChildren()) {
            if (actor == null || actor.getName() == null) continue;
            if (actor.getName().equals(name)) {
                return actor;
            }
        }
        return null;
    }


    /**
     * Covers indices 0 to 4 only, so higher indices get the palette default. For example, index 3
     * yields #be59c6 here instead of #78ee31.
     */
    public Color secondaryColor() {
        switch (this.colorIndex) {
            case 0:
                return Color.valueOf("#f7603f");
            case 1:
                return Color.valueOf("#fbbf00");
            case 2:
                return Color.valueOf("#40e9f3");
            case 3:
                return Color.valueOf("#be59c6");
            case 4:
                return Color.valueOf("#02b0db");
            default:
                return ColorPalette.defaultColor();
        }

    }

    /**
     * shapeIndex 3 gives "bordshape3.png", or "bordshape3f.png" when filled.
     */
    String borderShapePath() {
        String sShapeName = String.format(Locale.ENGLISH, "bordshape%d", (shapeIndex));
        sShapeName = String.format(Locale.ENGLISH, "%s.png", filled ? String.format(Locale.ENGLISH, "%sf", sShapeName, sShapeName) : sShapeName);
        return sShapeName;
    }

    String shadowShapePath() {
        String sShapeName = String.format(Locale.ENGLISH, "bshape%d", shapeIndex);
        sShapeName = String.format(Locale.ENGLISH, "%s.png", filled ? String.format(Locale.ENGLISH, "%sf", sShapeName, sShapeName) : sShapeName);
        return sShapeName;
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        pictureImage.setColor(color);
    }

    /**
     * The suffix comes from variant (1 l, 2 s, 3 c, 4 d), and any other variant adds none. For
     * example, shapeIndex 3, filled and variant 2 give "shape3fs.png".
     */
    public String shapeFileName() {
        String sShapeName = String.format(Locale.ENGLISH, "shape%d", shapeIndex);
        sShapeName = filled ? String.format(Locale.ENGLISH, "%sf", sShapeName) : sShapeName;

        String sSuffix = "";
        if (variant == 1)
            sSuffix = "l";
        else if (variant == 3)
            sSuffix = "c";
        else if (variant == 2)
            sSuffix = "s";
        else if (variant == 4)
            sSuffix = "d";

        sShapeName = String.format(Locale.ENGLISH, "%s%s.png", sShapeName, sSuffix);
        return sShapeName;
    }

    public void buildTile() {
        pictureImage = new Image(game.assets.getRegion(texturePath, scale));
        game.assets.applySize(pictureImage, texturePath, scale);
        // The tile is resized to the picture, so the overlays added later centre on the picture's
        // bounds.
        pictureImage.setPosition(getWidth() / 2 - pictureImage.getWidth() / 2, getHeight() / 2 - pictureImage.getHeight() / 2);
        add(pictureImage);
        setSize(pictureImage.getWidth(), pictureImage.getHeight());

        setColor(baseColor());


        // From level 7 on, the secondary colour replaces the base colour set just above.
        if (level >= 7) {
            setColor(secondaryColor());
        }

        if (variant != 0) {
            addShapeImage();
        }

        addShadowAndBorder();


    }

    public void popAnimation() {
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Two 0.14 s tweens of type 2 move toward 1.1 and then 0.9, so the tile becomes tappable
        // about 0.28 s after the pop starts.
        Tween grow = Tween.to(this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween shrink = Tween.to(this, 2, 0.14f).target(0.9f, 0.9f).ease(TweenEquations.easeOutCubic);
        Tween end = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> event) {
                markPopPending();
            }
        });

        Timeline.createSequence().push(grow).push(shrink).push(end).start(game.tweenManager);
    }

    public void schedulePop() {
        // The delay matches revealTiles, e.g. nextInt gives 20, so 0.20 * 0.55 = 0.11 s.
        float j = (((float)RandomUtil.nextInt(50))/100);
        float fVariance= (float) (0.55f*j);
        game.addDelayedTask(game.app.timer, new Task() {
            @Override
            public void run() {
                popAnimation();
            }
        }, fVariance);
    }

    public void handleTap() {
        // Taps that arrive before the pop finishes, or a second tap after one has been accepted,
        // are ignored here.
        if (!popPending) return;

        popPending = false;

        // store the tile centre on the scene
        game.touchPoint = new PointF(getX() + getWidth() / 2, getY() + getHeight() / 2);

        SoundManager.getInstance().play(Sounds.effects, "soundFX/pop0.mp3", 0.6f);
        Tween move = Tween.to(this, 2, 0.1f)
                .target(0.65f, 0.65f)
                .ease(TweenEquations.easeOutCubic);
        Tween move2 = Tween.to(this, 2, 0.1f)
                .target(0.9f, 0.9f)
                .ease(TweenEquations.easeInCubic);
        Tween movetheSample2 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> tweenEvent) {
                game.finishRound();
            }
        });

        // Only the round callback differs by finalStep. Both choices run after the 0.1 s tween
        // toward 0.65 and before the tween back to 0.9.
        if (!this.finalStep) {
            movetheSample2 = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> tweenEvent) {
                    game.continueRound();
                }
            });

        }


        Tween movetheSample3 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> tweenEvent) {
                clearActions();
                remove();
            }
        });

        Timeline.createSequence()
                .push(move)
                .push(movetheSample2)
                .push(move2)
                .start(game.tweenManager);


    }


}
