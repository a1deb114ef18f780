package assets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.HashMap;

/**
 * The label styles a game screen keeps for its text boxes, by the style of text they draw.
 */
public class TextStyles extends HashMap<TextStyles.Style, Label.LabelStyle> {

    public enum Style {
        REGULAR
    }
}
