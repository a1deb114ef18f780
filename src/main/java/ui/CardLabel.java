package ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A line of text on a game card (the chalkboard's equations): a libGDX label, with its style
 * under the card's name.
 */
public class CardLabel extends Label {

    public CardLabel(CharSequence text, Style style) {
        super(text, style);
    }

    public static class Style extends LabelStyle {

        public Style(LabelStyle style) {
            super(style);
        }
    }
}
