/*
 * Draws one letter on a tinted button and animates it for the letter games. The owner sets screen,
 * letter, mode, colorIndex, scale and the compact, blurred and tutorial flags, positions the tile,
 * then calls buildLetter to add the glyph, an optional blur shadow and a floating loop. Entrance,
 * bounce, shake and removal run as tween-engine timelines on screen.tweenManager, while the
 * floating loop is a scene2d action. ready becomes true only when the entrance finishes and turns
 * false again when a shake starts. dimTint and restoreTint switch the button and glyph between a
 * dimmed and a normal tint, and mode 40 gets its own label style, colour and layout.
 */
package app.game;

import android.graphics.PointF;

import app.analytics.RandomUtil;
import app.colormatch.FourLettersScreen;
import app.game5.GamePlayScreen;

import com.alrilin.android.R;

import com.badlogic.gdx.graphics.Color;

import fonts.FontFactory;
import fonts.FontManager;

import com.badlogic.gdx.math.Rectangle;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import questions.Assets.AssetNames;
import questions.ColorPalette;

/**
 * Word tile used in Four Letters mode
 */
public class WordTile extends ImageButton {


    /**
     * Either an Image (for raa) or a Container wrapping a Label; dimTint and restoreTint branch on
     * which one it is.
     */
    Actor letterActor;
    public String letter;

    /**
     * ready marks a finished entrance, and blurred adds the shadow and floating loop. compact
     * skips the tint and nudges the glyph down, and tutorial skips the loop and restarts the round
     * after a shake.
     */
    public boolean blurred, ready, compact, tutorial;
    public int colorIndex, index;
    public Color textColor;
    /**
     * Multiplier on the glyph and blur sizes, applied to the glyph only outside mode 40.
     */
    public float scale = 1;

    public GamePlayScreen screen;
    /**
     * Layout selector: 40 uses wordMemoryLabelStyle, textColor, a 0.6 image scale and no button
     * tint, while any other value uses the font layout.
     */
    public int mode;

    Image hintImage;


    /**
     * Starts with an empty style, so the button draws no image until a caller sets one.
     */
    public WordTile() {
        super(new ImageButton.ImageButtonStyle());
        setTouchable(Touchable.enabled);
    }

    /**
     * The button's alpha drops to about a third and the glyph takes the palette's dimmed colour;
     * restoreTint undoes both.
     */
    void dimTint() {
        getColor().a = 0.3137255f;

        if(letterActor!=null ){

            // Text glyphs are wrapped in a Container, so the tint goes to the inner Label.
            if( letterActor instanceof Container){
                ((Label)((Container)letterActor).getActor()).getColor().a = 0.54901963f;
                ((Label)((Container)letterActor).getActor()).setColor(ColorPalette.dimmedColor());

            }else {
                letterActor.getColor().a = 0.54901963f;
                letterActor.setColor(ColorPalette.dimmedColor());

            }

        }
    }

    public void setReady() {
        ready = true;
    }

    /**
     * Returns a new Rectangle on each call, in the parent's coordinates, so callers may change it
     * freely.
     */
    public Rectangle getBounds() {

        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Indices 0 to 9 map to fixed colours and any other index maps to the default. Each call
     * returns a new Color.
     */
    public Color getColorForIndex() {

        switch (colorIndex) {

            case 0:
                return Color.valueOf("#b9d331");
            case 1:
                return Color.valueOf("#49d7eb");
            case 2:
                return Color.valueOf("#e7c429");
            case 3:
                return Color.valueOf("#52a8ed");
            case 4:
                // cpy keeps callers from altering the shared Color.ORANGE constant.
                return Color.ORANGE.cpy();
            case 5:
                return Color.valueOf("#4d6fee");
            case 6:
                return Color.valueOf("#e65b47");
            case 7:
                return Color.valueOf("#de4db1");

            case 8:
                return Color.valueOf("#bf41d7");
            case 9:
                return Color.valueOf("#4cd2ba");
            default:
                return Color.valueOf("#F05F23");
        }
    }

    public void hideHint() {

        if (hintImage != null)
            hintImage.setVisible(false);
    }

    /**
     * Run it once, after screen, letter, mode, size and position are set, because every placement
     * is a fraction of the current width and height.
     */
    public void buildLetter() {

        setTransform(true);
        // Alignment 1 centres the origin, so later scale tweens grow from the middle.
        setOrigin(1);

        if (!compact&&mode!=40)
            setColor(getColorForIndex());


        String trimmedLetter = letter.trim();


        textColor=ColorPalette.fromRgb(36, 26, 117);


        // The raa letter is drawn from an image rather than the font. Outside mode 40 it sits at
        // 55% of the height, 52% when blurred and 50% when compact, and is scaled to 0.9 or 0.8
        // times scale.
        if (letter.equals(screen.context.getString(R.string.letter_raa))) {

            Image label = new Image(screen.sprites.createSprite("four_letters/ra2.png", 0.7f));
            screen.sprites.applySpriteSize(label, "four_letters/ra2.png", 0.7f);
            label.setOrigin(1);
            label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);

            if (mode != 40) {
                label.setPosition(getWidth() * 0.5f, blurred ? getHeight() * 0.52f : getHeight() * 0.55f, 1);

                if (compact)
                    label.setPosition( getWidth() * 0.5f,getHeight() * 0.5f, 1);

                label.setScale(blurred ? 0.8f * scale : 0.9f * scale);
            }

            if (mode == 40) {
                label.setColor(textColor);
                label.setScale(0.6f);
            }

            addActor(label);
            letterActor = label;
        } else {
            Container label;

            // Mode 40 takes the screen's wordMemoryLabelStyle; other modes build a style from
            // fourLettersFont in the palette's letter colour.
            if (mode == 40)
                label = new Container<>(new Label(trimmedLetter, screen.findTextureRegion("wordMemoryLabelStyle")));
            else
                label = new Container<>(new Label(trimmedLetter, FontFactory.getInstance().createLabelStyle(screen.getAtlas().getFont("fourLettersFont"), ColorPalette.letterColor())));

            // Packing the label first gives it its text size, so the centred origin and the
            // positions below use its real bounds.
            label.setTransform(true);
            ((Label) label.getActor()).pack();
            label.setOrigin(1);

            if (mode != 40)
                ((Label) label.getActor()).setFontScale((blurred ? 0.8f * scale : 0.9f * scale));

            if (mode == 40)
                ((Label) label.getActor()).setColor(textColor);

            // Placement rules run in order and the last match wins. The base is 57% or 67% of the
            // height, then the alef forms adjust it, then the listed letters go to 62%.
            // alternateLayout overrides all of these with 50% in mode 40 or 55% otherwise.
            if (isNotInChars())
                label.setPosition(getWidth() * 0.5f, getHeight() * 0.57f, 1);
            else
                label.setPosition(getWidth() * 0.5f, getHeight() * 0.67f, 1);


            if (letter.equals(screen.context.getString(R.string.letter_alef)) || letter.equals(screen.context.getString(R.string.letter_alef_layna)))
                label.setPosition(getWidth() * 0.5f, getHeight() * 0.45f, 1);

            if (letter.equals(screen.context.getString(R.string.letter_alef_o)))
                label.setPosition(getWidth() * 0.5f, getHeight() * 0.55f, 1);

            if (letter.equals(screen.context.getString(R.string.letter_yaa)) || letter.equals(screen.context.getString(R.string.letter_dhad))
                    || letter.equals(screen.context.getString(R.string.letter_sad))
                    || letter.equals(screen.context.getString(R.string.letter_ghen))
                    || letter.equals(screen.context.getString(R.string.letter_seen))
                    || letter.equals(screen.context.getString(R.string.letter_dhal))
                    || letter.equals(screen.context.getString(R.string.letter_wow))
                    || letter.equals(screen.context.getString(R.string.letter_baa))
                    || letter.equals(screen.context.getString(R.string.letter_raa)))
                label.setPosition(getWidth() * 0.5f, getHeight() * 0.62f, 1);

            if (FontManager.alternateLayout) {

                if (mode == 40)
                    label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
                else
                    label.setPosition(getWidth() * 0.5f, getHeight() * 0.55f, 1);
            }


            // Compact tiles drop by 5% of the height under alternateLayout and by 1.5% otherwise;
            // for a 100-pixel tile that is 5 or 1.5 pixels.
            if (compact) {
                label.setPosition(label.getX(), label.getY() - getHeight() * (FontManager.alternateLayout ? 0.05f : 0.015f));
            }

            screen.fitToSize(label);

            letterActor = label;

            addActor(label);
        }


        // The shadow goes to index 0 so it draws under the glyph.
        if (blurred) {
            Actor blurImage = new Image(screen.sprites.createSprite("four_letters/word_blur.png", scale * 0.8f));
            screen.sprites.applySpriteSize(blurImage, "four_letters/word_blur.png", scale * 0.8f);
            blurImage.getColor().a = 0.85f;
            blurImage.setPosition(getWidth() * 0.5f, getHeight() * 0.3f, 1);
            addActorAt(0, blurImage);

            // Floating uses absolute targets 15% of the height above and below the position at
            // build time, so the tile must already be placed. One cycle is 2 + 0.25 + 2 + 0.25 =
            // 4.5 s, and it repeats until the actions are cleared.
            PointF position = new PointF(getX(), getY());

            MoveToAction moveUp = Actions.moveTo(position.x, position.y + (getHeight() * 0.15f), 2),
                    moveDown = Actions.moveTo(position.x, position.y - (getHeight() * 0.15f), 2);

            RepeatAction repeatAction = Actions.forever(Actions.sequence(moveUp, Actions.delay(0.25f),
                    moveDown, Actions.delay(0.25f)));

            if (!tutorial)
                addAction(repeatAction);
        }
    }

    /**
     * Tints the inner image with the same colour so the button face follows getColor.
     */
    @Override
    public void setColor(Color colr) {
        super.setColor(colr);


        if (getImage() != null )
        {
            getImage().setColor(colr);
        }


    }


    /**
     * Returns true when the letter is not in the chars array; in buildLetter this picks the 57%
     * base height rather than 67%.
     */
    public boolean isNotInChars() {

        String[] chars = screen.context.getResources().getStringArray(R.array.chars);

        for (String s2 : chars) {

            if (s2.equals(letter))
                return false;
        }
        return true;
    }


    public void scheduleEntrance() {

        // Same spread as the board pop-in, up to about 0.27 s, so the tiles arrive staggered.
        float delay = ((RandomUtil.nextInt(50) / 100f)) * 0.55f;

        screen.addDelayedTask(screen.navigator.scheduler,
                new com.badlogic.gdx.utils.Timer.Task () {
                    @Override
                    public void run() {
                        animateEntrance();
                    }
                }, delay);


    }

    /**
     * Overshoots to 1.10 in 0.14 s, settles to 1 in 0.15 s, then sets ready, so ready stays false
     * for the whole 0.29 s entrance.
     */
    public void animateEntrance() {

        Tween tween1 = Tween.to(WordTile.this, 2, 0.14f)
                .target(1.10f, 1.10f).ease(TweenEquations.easeOutCubic),
                tween2 = Tween.to(WordTile.this, 2, 0.15f)
                        .target(1, 1).ease(TweenEquations.easeInCubic);


        Timeline.createSequence()
                .push(tween1)
                .push(tween2)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> tweenEvent) {
                        setReady();
                    }
                })).start(screen.tweenManager);
    }


    public void animateRemove() {
        Tween tween2 = Tween.to(WordTile.this, 2, 0.15f)
                .target(0, 0).ease(TweenEquations.easeInCubic);

        Timeline.createSequence()
                .push(tween2)
                .push(Tween.call((type, tweenEvent) -> removeAfterAnim())).start(screen.tweenManager);
    }

    /**
     * clear drops the children, actions and listeners before detaching, so the floating loop and
     * the hint marker go with it.
     */
    public void removeAfterAnim() {

        clear();
        remove();
    }

    /**
     * Uses textColor, which buildLetter sets, so call it only after buildLetter.
     */
    public void restoreTint() {

        getColor().a = 1;

        if(letterActor!=null ){

            if( letterActor instanceof Container){
                ((Label)((Container)letterActor).getActor()).getColor().a = 1;
                ((Label)((Container)letterActor).getActor()).setColor(textColor);

            }else {
                letterActor.getColor().a = 1;
                letterActor.setColor(textColor);

            }
        }

    }

    /**
     * Three 0.1 s steps go to 1.1, then 0.9, then 1. The dim fires at the peak, so the tile
     * shrinks back already dimmed.
     */
    public void animateBounce() {

        Tween tween1 = Tween.to(WordTile.this, 2, 0.1f)
                .target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic),
                tween2 = Tween.to(WordTile.this, 2, 0.1f)
                        .target(0.9f, 0.9f).ease(TweenEquations.easeInCubic),
                tween3 = Tween.to(WordTile.this, 2, 0.1f)
                        .target(1, 1).ease(TweenEquations.easeOutCubic);

        Tween dimAction = Tween.call((type, tweenEvent) -> dimTint());
        Timeline timeline = Timeline.createSequence()
                .push(tween1)
                .push(dimAction)
                .push(tween2)
                .push(tween3);
        timeline.start(screen.tweenManager);

    }


    public void animateShake() {

        setTransform(true);

        // Stops the floating loop so it cannot move the tile during the shake; ready stays false
        // until setReady runs again.
        clearActions();
        ready = false;

        // The targets are fixed from the position at call time. With x at 100 and width 200, the
        // tile nudges to 92, then swings to 110 and 90, each swing taking 0.05 s.
        Tween tween1 = Tween.to(WordTile.this, 1, 0.05f)
                .target(getX() + (getWidth() * 0.05f), getY()),
                tween2 = Tween.to(WordTile.this, 1, 0.05f)
                        .target(getX() - (getWidth() * 0.05f), getY());

        // repeat(2, 0) plays the pair two more times with no pause, three swings in all.
        Timeline timeline2 = Timeline.createSequence()
                .push(tween1)
                .push(tween2)
                .repeat(2, 0);


        // The shake ends by collapsing the type-2 values to 0 in 0.15 s; unlike animateRemove, the
        // tile stays in its parent.
        Tween tween2x = Tween.to(this, 2, 0.15f)
                .target(0, 0)
                .ease(TweenEquations.easeInCubic);

        Timeline timeline = Timeline.createSequence().push(Tween.to(WordTile.this, 1, 0.04f)
                .target(getX() - (getWidth() * 0.04f), getY()))
                .push(timeline2)
                .push(tween2x);

        // In a tutorial the round restarts once the collapse ends, but only when the screen is a
        // FourLettersScreen.
        if (tutorial)
            timeline.push(
                    Tween.call((type, tweenEvent) ->
                    {

                        if (screen instanceof FourLettersScreen)
                            ((FourLettersScreen) screen).restartRound();

                    }));

        timeline.start(screen.tweenManager);

    }


    /**
     * Creates the marker once and reuses it; each call recolours it to the tile's current colour
     * index.
     */
    public void showHint() {

        if (hintImage == null) {

            hintImage = new Image(screen.sprites.createSprite(AssetNames.hintMarker, 0.42f));
            screen.sprites.applySpriteSize(hintImage, AssetNames.hintMarker, 0.42f);
            hintImage.setPosition(getWidth() * 0.5f, getHeight() * 0.445f, 1);
            addActor(hintImage);
        }

        hintImage.setColor(getColorForIndex());
        hintImage.setVisible(true);
    }


    /** The tile's own colour holder: the screen hides a new tile by its alpha until it fades in. */
    public Actor getLetterLabel() {
        return this;
    }

    public void shake() {
        animateShake();
    }


    // The word memory game's (app.colormatch.WordMemoryScreen) names: the tile's style, whether it
    // takes touches, and the point it scales about.

    public ImageButtonStyle getButtonStyle() {
        return getStyle();
    }

    /**
     * Overload that takes a flag, for callers that do not use the Touchable enum.
     */
    public void setTouchable(boolean touchable) {
        setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * The alignment becomes the origin, so scaling pivots at that edge or corner.
     */
    public void setAlignment(int alignment) {
        setOrigin(alignment);
    }
}
