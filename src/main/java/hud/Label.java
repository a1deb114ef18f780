package hud;

import com.badlogic.gdx.scenes.scene2d.ui.Container;

import questions.Assets;

/**
 * A line of text in one of the named label styles, held in a container so that it can be scaled
 * and rotated about its centre.
 */
public class Label extends Container<com.badlogic.gdx.scenes.scene2d.ui.Label> {

    public Label(CharSequence text, String styleName) {
        this(text, styleName, 1f);
    }

    public Label(CharSequence text, String styleName, float scale) {
        super(new com.badlogic.gdx.scenes.scene2d.ui.Label(text, Assets.getInstance().getLabelStyle(styleName)));
        getActor().setFontScale(scale);
        getActor().pack();
        setSize(getActor().getWidth(), getActor().getHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Shows new text; numeric text keeps the label's alignment, other text is re-measured.
     */
    public void setText(CharSequence text, boolean animate, boolean numeric) {
        getActor().setText(text);
        if (!numeric) {
            getActor().pack();
            setSize(getActor().getWidth(), getActor().getHeight());
        }
    }

    // (typos: TyposScreen's labels)

    public void setText(CharSequence text) {
        setText(text, false, false);
    }

    // The names the reading-speed game (app.colormatch.ProcessingScreen) calls by in another version.

    /** A label whose text wraps, at the width setWrapWidth gives. */
    public Label(CharSequence text, String styleName, boolean wrap) {
        this(text, styleName, 1f);
        getActor().setWrap(wrap);
    }

    public com.badlogic.gdx.scenes.scene2d.ui.Label getLabel() {
        return getActor();
    }

    /** Stops the label's actions; its text stays (the typos game clears a label before animating it again). */
    @Override
    public void clear() {
        clearActions();
    }

    private float wrapWidth;

    /** Fits the container to its text after the text's scale, width or alignment changed; wrapped text keeps its wrap width. */
    public void updateSize() {
        if (wrapWidth > 0) {
            getActor().setWidth(wrapWidth);
            getActor().setHeight(getActor().getPrefHeight());
        } else {
            getActor().pack();
        }
        setSize(getActor().getWidth(), getActor().getHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    public void setWrapWidth(float width) {
        wrapWidth = width;
        updateSize();
    }

    public void v0(float x, float y, int alignment) {
        setPosition(x, y, alignment);
    }
}
