package questions;

import com.badlogic.gdx.graphics.Color;

/**
 * The games' colours under the names the square-numbers game (app.colormatch.SquareNumbersScreen)
 * reads them by: ColorPalette's primary and accent colours.
 */
public class Analytics {

    public static Color primaryColor() {
        return ColorPalette.primary();
    }

    public static Color accentColor() {
        return ColorPalette.accentColor();
    }
}
