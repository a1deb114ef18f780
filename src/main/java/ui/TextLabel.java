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
}
