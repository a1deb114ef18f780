package assets;

import com.badlogic.gdx.graphics.Color;

/**
 * The games' colours (questions.ColorPalette) under the name the color-match game reads them by,
 * with the black its cards and word labels are tinted with.
 */
public class GameColors extends questions.ColorPalette {

    public static Color black() {
        return new Color(Color.BLACK);
    }
}
