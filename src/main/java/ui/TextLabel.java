package ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import questions.Assets;

/**
 * A text on the stage in one of the game's named label styles.
 */
public class TextLabel extends Label {

    public TextLabel(CharSequence text, String styleName) {
        super(text, Assets.getInstance().getLabelStyle(styleName));
    }

    /** The slicer's form: the text in the style, aligned (Align) within the label. */
    public TextLabel(CharSequence text, String styleName, int alignment) {
        this(text, styleName);
        setAlignment(alignment);
    }

    public void setLabelText(CharSequence text) {
        setText(text);
        pack();
    }

    /** The width the text takes. */
    public float getTextWidth() {
        return getPrefWidth();
    }
}
