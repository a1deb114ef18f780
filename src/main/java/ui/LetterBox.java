package ui;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A letter of the word search's grid (app.colormatch.WordSearchScreen): a box holding the letter
 * in one of the game's named label styles, which the game sizes, scales and tints.
 */
public class LetterBox extends Container<Label> {

    public LetterBox(String letter, String styleName) {
        super(new TextLabel(letter, styleName));
    }
}
