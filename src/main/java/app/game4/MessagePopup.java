/*
 * Builds a message popup from a chosen PopupSize and plays one of three timed step sequences on
 * it. The setters store text, font scale, label style, text color and tint in fields. buildView
 * reads those fields once to create the optional shadow, the background Image and the TextLabel,
 * then takes the slide distance from LayoutMetrics. setFontScale and setLabelStyle therefore
 * matter only before buildView, while the text, color and tint setters also update widgets that
 * already exist. The animate methods read slideDistance when they are called, so they use the
 * LayoutMetrics value only after buildView has run.
 */
package app.game4;

import d4.Color;
import questions.Assets;
import ff.FontManager;
import g4.Vector2;
import i5.LayoutMetrics;
import j4.Group;
import k4.Actions;
import k4.RunnableAction;
import l4.Image;
import p5.GameHost;
import sf.TextLabel;

public class MessagePopup extends Group
{
    /**
     * Fixed at construction; buildView uses it to pick the asset names, the shadow, the scale and
     * the label offset.
     */
    private final PopupSize size;
    private String message;
    private TextLabel messageLabel;
    private float fontScale = 1f;
    private Color textColor;
    private String labelStyle;
    private Image background;
    private Color tint;
    /**
     * Starts at 60 and is replaced in buildView by LayoutMetrics.getSlideDistance, so an animation
     * started before buildView offsets by 60.
     */
    private float slideDistance = 60;

    /**
     * Gives text color, label style and tint defaults so buildView works without any setter calls,
     * and ends with E0(false), the same call the animation callbacks make.
     */
    public MessagePopup(PopupSize size)
    {
        this.size = size;
        this.textColor = Color.e.e();
        this.labelStyle = Assets.AssetNames.POPUP_FONT;
        this.tint = Color.k.e();
        E0(false);
    }

    /**
     * Runs the same four preparation calls as the other animate methods, then queues one Actions.Q
     * sequence: the caller's delay in Actions.h, two Actions.J steps (1.1f, then 1), an Actions.r
     * step, Actions.h(1.1f), Actions.k(0.6f) and a closing callback.
     */
    public void animateIn(float delay)
    {
        o();
        x().d = 1;
        x0(0);
        E0(true);
        // origin is read once, before the sequence is queued, so the closing callback receives the
        // values from call time no matter what the steps in between change.
        final Vector2 origin = new Vector2(O(), Q());
        // The Actions.r step gets origin.b plus slideDistance; for example origin.b of 500 and
        // slideDistance of 60 give 560.
        k(Actions.Q
                (
                    Actions.h(delay),
                    Actions.J(1.1f, 1.1f, 0.15f),
                    Actions.J(1, 1, 0.15f),
                    Actions.r(origin.a, origin.b
                            + slideDistance, 0.45f),
                    Actions.h(1.1f),
                    Actions.k(0.6f),
                    new RunnableAction()
                    {
                        @Override
                        public void h()
                        {
                            // Hands the captured origin back to u0, then calls E0(false), so the
                            // popup ends each run as the constructor left it.
                            MessagePopup.this.u0(origin.a, origin.b);
                            MessagePopup.this.E0(false);
                        }
                    }
                ));
    }

    /**
     * Same structure as animateIn, but with 1.2f in the first Actions.J, a shorter 0.4f hold,
     * Actions.k(0.3f), and an extra e0() call in the callback.
     */
    public void animateAndFinish(float delay)
    {
        o();
        x().d = 1;
        x0(0);
        E0(true);
        final Vector2 origin = new Vector2(O(), Q());
        k(Actions.Q
                (
                        Actions.h(delay),
                        Actions.J(1.2f, 1.2f, 0.15f),
                        Actions.J(1, 1, 0.15f),
                        Actions.r(origin.a, origin.b + slideDistance, 0.45f),
                        Actions.h(0.4f),
                        Actions.k(0.3f),
                        new RunnableAction()
                        {
                            @Override
                            public void h()
                            {
                                MessagePopup.this.u0(origin.a, origin.b);
                                MessagePopup.this.E0(false);
                                MessagePopup.this.e0();
                            }
                        }
                ));
    }

    /**
     * Shares the opening steps with animateAndFinish, but replaces the Actions.k tail with
     * Actions.J(1.3f, 1.3f) followed by Actions.J(0, 0). Its callback has no e0() call.
     */
    public void animateFlyOut(float delay)
    {
        o();
        x().d = 1;
        x0(0);
        E0(true);
        final Vector2 origin = new Vector2(O(), Q());
        k(Actions.Q
                (
                        Actions.h(delay),
                        Actions.J(1.2f, 1.2f, 0.15f),
                        Actions.J(1, 1, 0.15f),
                        Actions.r(origin.a, origin.b + slideDistance, 0.45f),
                        Actions.h(0.4f),
                        Actions.J(1.3f, 1.3f, 0.15f),
                        Actions.J(0, 0, 0.15f),
                        new RunnableAction()
                        {
                            @Override
                            public void h()
                            {
                                MessagePopup.this.u0(origin.a, origin.b);
                                MessagePopup.this.E0(false);
                            }
                        }
                ));
    }

    /**
     * Shortcut for buildView with text wrapping turned off.
     */
    public void show(GameHost gameScreen)
    {
        buildView(gameScreen, false);
    }

    /**
     * Reads message, labelStyle, fontScale, textColor and tint as they are at call time, so the
     * setters for these fields must come first to take part in the build.
     */
    public void buildView(GameHost gameScreen, boolean wrapText)
    {
        String backgroundPath = Assets.AssetNames.BUBBLE_NORMAL;
        String shadowPath = Assets.AssetNames.BUBBLE_NORMAL_SHADOW;
        float backgroundScale = 0.65f;
        float labelOffset = 0;
        boolean addShadow = false;

        // The defaults above match NORMAL except that addShadow is false. WIDE is the only size
        // that changes the scale, from 0.65f to 0.66f.
        switch(size)
        {
            case SMALL:
                backgroundPath = Assets.AssetNames.BUBBLE_SMALL;
                shadowPath = Assets.AssetNames.BUBBLE_SMALL_SHADOW;
                addShadow = false;
                break;
            case NORMAL:
                backgroundPath = Assets.AssetNames.BUBBLE_NORMAL;
                shadowPath = Assets.AssetNames.BUBBLE_NORMAL_SHADOW;
                addShadow = true;
                break;
            case WIDE:
                backgroundPath = Assets.AssetNames.BUBBLE_WIDE;
                shadowPath = Assets.AssetNames.BUBBLE_WIDE_SHADOW;
                addShadow = true;
                backgroundScale = 0.66f;
                break;
        }

        // The 2.4f label offset applies only when FontManager.alternateFont is false and the size
        // is NORMAL or WIDE; SMALL always keeps 0.
        if(!FontManager.alternateFont && (size ==  PopupSize.NORMAL
                || size == PopupSize.WIDE) ) labelOffset = 2.4f;

        // The shadow is built before the background so that O0 receives it first; the order of the
        // O0 calls is shadow, background, label.
        if (addShadow)
        {
            Image shadow = new Image(gameScreen.getAssets().getRegion
                    (
                            shadowPath,
                            backgroundScale
                    ));
            // getRegion and applySize receive the same path and scale, so the region and the size
            // come from one asset entry.
            gameScreen.getAssets().applySize
                    (
                            shadow,
                            shadowPath,
                            backgroundScale
                    );
            shadow.v0(0, 0, 1);
            shadow.s0(1);
            O0(shadow);
        }

        background = new Image(gameScreen.getAssets().getRegion
                (
                    backgroundPath,
                    backgroundScale
                ));
        gameScreen.getAssets().applySize
                (
                    background,
                    backgroundPath,
                    backgroundScale
                );
        background.v0(0, 0, 1);
        background.s0(1);
        // The tint is applied at build time; setBackgroundTint reapplies it later through the
        // stored background reference.
        background.n0(tint);

        // The label text comes from the message stored by setText; later text changes go through
        // updateText instead of rebuilding the label.
        messageLabel = new TextLabel
                (
                    message,
                    labelStyle,
                    false,
                    fontScale,
                    wrapText
                );
        // fontScale is passed both to the label constructor and to t1().Z0.
        messageLabel.t1().Z0(fontScale);
        messageLabel.v0(0,  labelOffset, 1);
        messageLabel.s0(1);
        messageLabel.n0(textColor);

        slideDistance = LayoutMetrics.getSlideDistance(gameScreen);

        O0(background);
        O0(messageLabel);
    }

    /**
     * Read only by buildView, so a call after the build has no visible effect.
     */
    public void setFontScale(float fontScale)
    {
        this.fontScale = fontScale;
    }

    public void setText(String text)
    {
        setTextAnimated(text, false);
    }

    /**
     * Stores the text so that a later buildView uses it, and forwards it with the animate flag
     * once the label exists; setText always passes false.
     */
    public void setTextAnimated(String text, boolean animate)
    {
        this.message = text;

        if (messageLabel != null)
        {
            messageLabel.updateText(text, false, animate);
        }
    }

    /**
     * Stores the color for buildView and applies it at once when the label already exists.
     */
    public void setTextColor(Color color)
    {
        this.textColor = color;
        if (messageLabel != null)
            messageLabel.n0(color);
    }

    /**
     * Read only by buildView, like fontScale.
     */
    public void setLabelStyle(String style)
    {
        this.labelStyle = style;
    }

    /**
     * Stores the tint for buildView and reapplies it when the background already exists.
     */
    public void setBackgroundTint(Color tint)
    {
        this.tint = tint;
        if (background != null)
            background.n0(tint);
    }

    /**
     * Chooses the bubble assets, whether a shadow is added, the 0.66f scale for WIDE, and whether
     * the label offset applies.
     */
    public enum PopupSize
    {
        SMALL,
        NORMAL,
        WIDE
    }
}
