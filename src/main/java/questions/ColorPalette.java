package questions;

import com.badlogic.gdx.graphics.Color;

/**
 * The games' colours, given as 0-255 channels.
 */
public class ColorPalette {

    /** Dark text on light panels. */
    public static final Color darkColor = rgb(0f, 9f, 61f);

    /** Red of a running-out timer. */
    public static final Color alertColor = rgb(232f, 56f, 56f);

    public static Color rgb(float r, float g, float b) {
        return new Color(r / 255f, g / 255f, b / 255f, 1f);
    }

    public static Color rgba(float r, float g, float b, float a) {
        return new Color(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    public static Color white() {
        return new Color(Color.WHITE);
    }

    /** Dark blue of the game texts and panels. */
    public static Color defaultColor() {
        return rgb(0f, 54f, 69f);
    }

    /** Orange of the answer buttons. */
    public static Color primary() {
        return rgb(240f, 95f, 35f);
    }

    public static Color textColor() {
        return rgb(70f, 70f, 70f);
    }

    /** Blue of the game backgrounds. */
    public static Color themeColor() {
        return rgb(6f, 18f, 57f);
    }
}
