package app.game;

import android.graphics.PointF;

import app.analytics.RandomUtil;
import app.colormatch.FourLettersScreen;
import app.game5.GamePlayScreen;

import com.alrilin.android.R;

import d4.Color;

import fonts.FontFactory;
import fonts.FontManager;

import g4.Rectangle;

import j3.BaseTween;
import j3.Timeline;
import j3.Tween;
import j3.TweenCallback;
import j3.TweenEquations;

import j4.Actor;
import j4.Touchable;

import k4.Actions;
import k4.MoveToAction;
import k4.RepeatAction;

import l4.Container;
import l4.Image;
import l4.Label;
import l4.h_2;

import questions.Assets.AssetNames;
import questions.ColorPalette;

/**
 * Word tile used in Four Letters mode
 */
public class WordTile extends h_2 {


    Actor letterActor;
    public String letter;

    public boolean blurred, ready, compact, tutorial;
    public int colorIndex, index;
    public Color textColor;
    public float scale = 1;

    public GamePlayScreen screen;
    public int mode;

    Image hintImage;


    public WordTile() {
        super(new h_2.a_2());
        D0(Touchable.enabled);
    }

    /**
     * Sets x().d to 80/255 on the tile and 140/255 on the letter; restoreTint() puts both back to
     * 1 and reapplies textColor.
     */
    void dimTint() {
        x().d = 0.3137255f;

        if(letterActor!=null ){

            // Text letters are a Container wrapping a Label, while the raa letter is a plain
            // Image, so both shapes are handled.
            if( letterActor instanceof Container){
                ((Label)((Container)letterActor).t1()).x().d = 0.54901963f;
                ((Label)((Container)letterActor).t1()).n0(ColorPalette.dimmedColor());

            }else {
                letterActor.x().d = 0.54901963f;
                letterActor.n0(ColorPalette.dimmedColor());

            }

        }
    }

    public void setReady() {
        ready = true;
    }

    public Rectangle getBounds() {

        return new Rectangle(O(), Q(), M(), z());
    }

    /**
     * Indices 0 to 9 each map to a fixed colour; any other index, including negatives, falls to
     * the default.
     */
    public Color getColorForIndex() {

        switch (colorIndex) {

            case 0:
                return Color.q("#b9d331");
            case 1:
                return Color.q("#49d7eb");
            case 2:
                return Color.q("#e7c429");
            case 3:
                return Color.q("#52a8ed");
            case 4:
                return Color.B.e();
            case 5:
                return Color.q("#4d6fee");
            case 6:
                return Color.q("#e65b47");
            case 7:
                return Color.q("#de4db1");

            case 8:
                return Color.q("#bf41d7");
            case 9:
                return Color.q("#4cd2ba");
            default:
                return Color.q("#F05F23");
        }
    }

    public void hideHint() {

        if (hintImage != null)
            hintImage.E0(false);
    }

    /**
     * Requires letter and screen to be set. Each call adds a new letter actor and replaces
     * letterActor. The tile colour is skipped when compact or in mode 40.
     */
    public void buildLetter() {

        k1(true);
        s0(1);

        if (!compact&&mode!=40)
            n0(getColorForIndex());


        String trimmedLetter = letter.trim();


        textColor=ColorPalette.fromRgb(36, 26, 117);


        // The untrimmed letter is compared here, and raa is drawn from a sprite instead of a font
        // glyph.
        if (letter.equals(screen.context.getString(R.string.letter_raa))) {

            Image label = new Image(screen.sprites.createSprite("four_letters/ra2.png", 0.7f));
            screen.sprites.applySpriteSize(label, "four_letters/ra2.png", 0.7f);
            label.s0(1);
            label.v0(M() * 0.5f, z() * 0.5f, 1);

            if (mode != 40) {
                // When not compact, the vertical spot depends on blurred: 0.52 or 0.55 of the
                // height. Compact resets it to 0.5.
                label.v0(M() * 0.5f, blurred ? z() * 0.52f : z() * 0.55f, 1);

                if (compact)
                    label.v0( M() * 0.5f,z() * 0.5f, 1);

                label.x0(blurred ? 0.8f * scale : 0.9f * scale);
            }

            if (mode == 40) {
                label.n0(textColor);
                label.x0(0.6f);
            }

            O0(label);
            letterActor = label;
        } else {
            Container label;

            if (mode == 40)
                label = new Container<>(new Label(trimmedLetter, screen.findTextureRegion("wordMemoryLabelStyle")));
            else
                label = new Container<>(new Label(trimmedLetter, FontFactory.getInstance().createLabelStyle(screen.getAtlas().k("fourLettersFont"), ColorPalette.letterColor())));

            label.k1(true);
            ((Label) label.t1()).P0();
            label.s0(1);

            if (mode != 40)
                ((Label) label.t1()).Z0((blurred ? 0.8f * scale : 0.9f * scale));

            if (mode == 40)
                ((Label) label.t1()).n0(textColor);

            // These placements run in order and the last match wins. For example, an alef first
            // gets 0.57 or 0.67, then 0.45, and alternateLayout overrides every earlier choice.
            if (isNotInChars())
                label.v0(M() * 0.5f, z() * 0.57f, 1);
            else
                label.v0(M() * 0.5f, z() * 0.67f, 1);


            if (letter.equals(screen.context.getString(R.string.letter_alef)) || letter.equals(screen.context.getString(R.string.letter_alef_layna)))
                label.v0(M() * 0.5f, z() * 0.45f, 1);

            if (letter.equals(screen.context.getString(R.string.letter_alef_o)))
                label.v0(M() * 0.5f, z() * 0.55f, 1);

            if (letter.equals(screen.context.getString(R.string.letter_yaa)) || letter.equals(screen.context.getString(R.string.letter_dhad))
                    || letter.equals(screen.context.getString(R.string.letter_sad))
                    || letter.equals(screen.context.getString(R.string.letter_ghen))
                    || letter.equals(screen.context.getString(R.string.letter_seen))
                    || letter.equals(screen.context.getString(R.string.letter_dhal))
                    || letter.equals(screen.context.getString(R.string.letter_wow))
                    || letter.equals(screen.context.getString(R.string.letter_baa))
                    || letter.equals(screen.context.getString(R.string.letter_raa)))
                label.v0(M() * 0.5f, z() * 0.62f, 1);

            if (FontManager.alternateLayout) {

                if (mode == 40)
                    label.v0(M() * 0.5f, z() * 0.5f, 1);
                else
                    label.v0(M() * 0.5f, z() * 0.55f, 1);
            }


            if (compact) {
                // The compact offset is subtracted from whichever position won above: 5% of the
                // tile height under alternateLayout, otherwise 1.5%.
                label.u0(label.O(), label.Q() - z() * (FontManager.alternateLayout ? 0.05f : 0.015f));
            }

            // Runs after all positioning, on the final placement.
            screen.fitToSize(label);

            letterActor = label;

            O0(label);
        }


        if (blurred) {
            Actor blurImage = new Image(screen.sprites.createSprite("four_letters/word_blur.png", scale * 0.8f));
            screen.sprites.applySpriteSize(blurImage, "four_letters/word_blur.png", scale * 0.8f);
            blurImage.x().d = 0.85f;
            blurImage.v0(M() * 0.5f, z() * 0.3f, 1);
            // The blur image goes in at index 0, behind the letter.
            Q0(0, blurImage);

            // The start point is captured once, so every loop targets the same two points, 15% of
            // the height above and below it. Tutorial tiles get no loop.
            PointF position = new PointF(O(), Q());

            MoveToAction moveUp = Actions.r(position.x, position.y + (z() * 0.15f), 2),
                    moveDown = Actions.r(position.x, position.y - (z() * 0.15f), 2);

            RepeatAction repeatAction = Actions.m(Actions.O(moveUp, Actions.h(0.25f),
                    moveDown, Actions.h(0.25f)));

            if (!tutorial)
                k(repeatAction);
        }
    }

    @Override
    public void n0(Color colr) {
        super.n0(colr);


        // The colour is also passed to Z1() when it is present.
        if (Z1() != null )
        {
            Z1().n0(colr);
        }


    }


    /**
     * Reloads the resource array on every call. This is an exact match on the untrimmed letter;
     * true means no entry matched.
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

        // nextInt(50) / 100 × 0.55 staggers tiles. For example, 40 gives 0.4 × 0.55 = 0.22 s.
        float delay = ((RandomUtil.nextInt(50) / 100f)) * 0.55f;

        screen.addDelayedTask(screen.navigator.scheduler,
                new com.badlogic.gdx.utils.Timer.Task () {
                    @Override
                    public void run() {
                        animateEntrance();
                    }
                }, delay);


    }

    public void animateEntrance() {

        Tween tween1 = Tween.S(WordTile.this, 2, 0.14f)
                .O(1.10f, 1.10f).G(TweenEquations.f),
                tween2 = Tween.S(WordTile.this, 2, 0.15f)
                        .O(1, 1).G(TweenEquations.e);


        // ready becomes true only after both tweens finish: out to 1.10, then back to 1.
        Timeline.G()
                .I(tween1)
                .I(tween2)
                .I(Tween.F(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> tweenEvent) {
                        setReady();
                    }
                })).y(screen.tweenManager);
    }


    public void animateRemove() {
        Tween tween2 = Tween.S(WordTile.this, 2, 0.15f)
                .O(0, 0).G(TweenEquations.e);

        Timeline.G()
                .I(tween2)
                .I(Tween.F((type, tweenEvent) -> removeAfterAnim())).y(screen.tweenManager);
    }

    public void removeAfterAnim() {

        n();
        e0();
    }

    public void restoreTint() {

        x().d = 1;

        if(letterActor!=null ){

            if( letterActor instanceof Container){
                ((Label)((Container)letterActor).t1()).x().d = 1;
                ((Label)((Container)letterActor).t1()).n0(textColor);

            }else {
                letterActor.x().d = 1;
                letterActor.n0(textColor);

            }
        }

    }

    public void animateBounce() {

        Tween tween1 = Tween.S(WordTile.this, 2, 0.1f)
                .O(1.1f, 1.1f).G(TweenEquations.f),
                tween2 = Tween.S(WordTile.this, 2, 0.1f)
                        .O(0.9f, 0.9f).G(TweenEquations.e),
                tween3 = Tween.S(WordTile.this, 2, 0.1f)
                        .O(1, 1).G(TweenEquations.f);

        Tween dimAction = Tween.F((type, tweenEvent) -> dimTint());
        Timeline timeline = Timeline.G()
                .I(tween1)
                .I(dimAction)
                .I(tween2)
                .I(tween3);
        timeline.y(screen.tweenManager);

    }


    public void animateShake() {

        k1(true);

        o();
        // ready is cleared here and not restored by this method.
        ready = false;

        // Both targets are computed from the current O() and width at call time: 5% to each side.
        Tween tween1 = Tween.S(WordTile.this, 1, 0.05f)
                .O(O() + (M() * 0.05f), Q()),
                tween2 = Tween.S(WordTile.this, 1, 0.05f)
                        .O(O() - (M() * 0.05f), Q());

        Timeline timeline2 = Timeline.G()
                .I(tween1)
                .I(tween2)
                .t(2, 0);


        Tween tween2x = Tween.S(this, 2, 0.15f)
                .O(0, 0)
                .G(TweenEquations.e);

        Timeline timeline = Timeline.G().I(Tween.S(WordTile.this, 1, 0.04f)
                .O(O() - (M() * 0.04f), Q()))
                .H(timeline2)
                .I(tween2x);

        // A tutorial shake restarts the round, but only when the screen is a FourLettersScreen.
        if (tutorial)
            timeline.I(
                    Tween.F((type, tweenEvent) ->
                    {

                        if (screen instanceof FourLettersScreen)
                            ((FourLettersScreen) screen).restartRound();

                    }));

        timeline.y(screen.tweenManager);

    }


    public void showHint() {

        // The hint image is created once and reused; its colour and the E0 flag are reapplied on
        // every call.
        if (hintImage == null) {

            hintImage = new Image(screen.sprites.createSprite(AssetNames.hintMarker, 0.42f));
            screen.sprites.applySpriteSize(hintImage, AssetNames.hintMarker, 0.42f);
            hintImage.v0(M() * 0.5f, z() * 0.445f, 1);
            O0(hintImage);
        }

        hintImage.n0(getColorForIndex());
        hintImage.E0(true);
    }


}
