package app.game4;

import com.badlogic.gdx.graphics.Color;
import questions.Assets;
import fonts.FontManager;
import com.badlogic.gdx.math.Vector2;
import i5.LayoutMetrics;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import host.GameHost;
import sf.TextLabel;

/**
 * Text bubble popup. Font scale and label style set through the setters apply only when buildView
 * next runs.
 */
public class MessagePopup extends Group
{
    private final PopupSize size;
    private String message;
    private TextLabel messageLabel;
    private float fontScale = 1f;
    private Color textColor;
    private String labelStyle;
    private Image background;
    private Color tint;
    /**
     * Replaced by LayoutMetrics.getSlideDistance in buildView. The value 60 is used only if an
     * animation starts before buildView.
     */
    private float slideDistance = 60;

    public MessagePopup(PopupSize size)
    {
        this.size = size;
        this.textColor = Color.e.e();
        this.labelStyle = Assets.AssetNames.POPUP_FONT;
        this.tint = Color.k.e();
        setVisible(false);
    }

    public void animateIn(float delay)
    {
        clearActions();
        getColor().a = 1;
        setScale(0);
        setVisible(true);
        // The start position is captured so the final runnable can restore it and hide the popup,
        // letting the same popup play again from the same place.
        final Vector2 origin = new Vector2(getX(), getY());
        addAction(Actions.sequence
                (
                    Actions.delay(delay),
                    Actions.scaleTo(1.1f, 1.1f, 0.15f),
                    Actions.scaleTo(1, 1, 0.15f),
                    Actions.moveTo(origin.x, origin.y
                            + slideDistance, 0.45f),
                    Actions.delay(1.1f),
                    Actions.fadeOut(0.6f),
                    new RunnableAction()
                    {
                        @Override
                        public void h()
                        {
                            MessagePopup.this.u0(origin.x, origin.y);
                            MessagePopup.this.E0(false);
                        }
                    }
                ));
    }

    public void animateAndFinish(float delay)
    {
        clearActions();
        getColor().a = 1;
        setScale(0);
        setVisible(true);
        final Vector2 origin = new Vector2(getX(), getY());
        addAction(Actions.sequence
                (
                        Actions.delay(delay),
                        Actions.scaleTo(1.2f, 1.2f, 0.15f),
                        Actions.scaleTo(1, 1, 0.15f),
                        Actions.moveTo(origin.x, origin.y + slideDistance, 0.45f),
                        Actions.delay(0.4f),
                        Actions.fadeOut(0.3f),
                        new RunnableAction()
                        {
                            @Override
                            public void h()
                            {
                                MessagePopup.this.u0(origin.x, origin.y);
                                MessagePopup.this.E0(false);
                                // Unlike the other two animations, this one also calls e0() after
                                // hiding.
                                MessagePopup.this.e0();
                            }
                        }
                ));
    }

    public void animateFlyOut(float delay)
    {
        clearActions();
        getColor().a = 1;
        setScale(0);
        setVisible(true);
        final Vector2 origin = new Vector2(getX(), getY());
        addAction(Actions.sequence
                (
                        Actions.delay(delay),
                        Actions.scaleTo(1.2f, 1.2f, 0.15f),
                        Actions.scaleTo(1, 1, 0.15f),
                        Actions.moveTo(origin.x, origin.y + slideDistance, 0.45f),
                        Actions.delay(0.4f),
                        Actions.scaleTo(1.3f, 1.3f, 0.15f),
                        Actions.scaleTo(0, 0, 0.15f),
                        new RunnableAction()
                        {
                            @Override
                            public void h()
                            {
                                MessagePopup.this.u0(origin.x, origin.y);
                                MessagePopup.this.E0(false);
                            }
                        }
                ));
    }

    public void show(GameHost gameScreen)
    {
        buildView(gameScreen, false);
    }

    public void buildView(GameHost gameScreen, boolean wrapText)
    {
        String backgroundPath = Assets.AssetNames.BUBBLE_NORMAL;
        String shadowPath = Assets.AssetNames.BUBBLE_NORMAL_SHADOW;
        float backgroundScale = 0.65f;
        float labelOffset = 0;
        boolean addShadow = false;

        // A switch on a null size throws NullPointerException, so size must be set. The defaults
        // above match NORMAL except for the shadow flag.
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

        // The 2.4 label offset applies only to NORMAL and WIDE bubbles, and only when the
        // alternate font is off.
        if(!FontManager.alternateFont && (size ==  PopupSize.NORMAL
                || size == PopupSize.WIDE) ) labelOffset = 2.4f;

        // Only NORMAL and WIDE get a shadow, and it goes through O0 before the background.
        if (addShadow)
        {
            Image shadow = new Image(gameScreen.getAssets().getRegion
                    (
                            shadowPath,
                            backgroundScale
                    ));
            gameScreen.getAssets().applySize
                    (
                            shadow,
                            shadowPath,
                            backgroundScale
                    );
            shadow.setPosition(0, 0, 1);
            shadow.setOrigin(1);
            addActor(shadow);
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
        background.setPosition(0, 0, 1);
        background.setOrigin(1);
        background.setColor(tint);

        // message holds whatever setText last stored; it is null if setText was never called.
        messageLabel = new TextLabel
                (
                    message,
                    labelStyle,
                    false,
                    fontScale,
                    wrapText
                );
        messageLabel.t1().Z0(fontScale);
        messageLabel.v0(0,  labelOffset, 1);
        messageLabel.s0(1);
        messageLabel.n0(textColor);

        slideDistance = LayoutMetrics.getSlideDistance(gameScreen);

        addActor(background);
        O0(messageLabel);
    }

    /**
     * Only stored here. An existing label keeps its scale until buildView runs again.
     */
    public void setFontScale(float fontScale)
    {
        this.fontScale = fontScale;
    }

    public void setText(String text)
    {
        setTextAnimated(text, false);
    }

    public void setTextAnimated(String text, boolean animate)
    {
        this.message = text;

        // Before buildView, the text is only stored and is picked up when the label is built.
        if (messageLabel != null)
        {
            messageLabel.updateText(text, false, animate);
        }
    }

    public void setTextColor(Color color)
    {
        this.textColor = color;
        if (messageLabel != null)
            messageLabel.n0(color);
    }

    /**
     * Like setFontScale, this takes effect only on the next buildView.
     */
    public void setLabelStyle(String style)
    {
        this.labelStyle = style;
    }

    public void setBackgroundTint(Color tint)
    {
        this.tint = tint;
        if (background != null)
            background.setColor(tint);
    }

    public enum PopupSize
    {
        SMALL,
        NORMAL,
        WIDE
    }
}
