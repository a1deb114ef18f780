package widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import screens.BaseGameScreen;

/**
 * A block of text on a game screen, hung from its position (the top left of its text); the
 * screen holds the styles its text is drawn with.
 */
public class BaseTextBox extends Group {

    /** The text's alignment in its box (com.badlogic.gdx.utils.Align). */
    public int alignment;
    public BaseGameScreen screen;

    public void fadeIn(float duration) {
        getColor().a = 0;
        addAction(Actions.fadeIn(duration));
    }
}
