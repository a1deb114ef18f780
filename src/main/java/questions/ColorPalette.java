package questions;

import com.badlogic.gdx.graphics.Color;

/**
 * The games' colours, given as 0-255 channels.
 */
public class ColorPalette {

    /** Hex codes of the base and accent colours. */
    public static final String BASE_HEX = "#00364A", ACCENT_HEX = "#F05F23";

    public static final Color defaultColor = rgb(0f, 54f, 69f);
    public static final Color shadowColor = rgba(0f, 0f, 0f, 80f);
    public static final Color noteColor = rgb(127f, 133f, 155f);
    public static final Color glowColor = rgba(255f, 240f, 160f, 200f);
    public static final Color frameColor = rgb(200f, 200f, 210f);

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

    public static Color fromRgb(float r, float g, float b) {
        return rgb(r, g, b);
    }

    /** The games' text colour under other names. */
    public static Color text() {
        return defaultColor();
    }

    public static Color getTextColor() {
        return defaultColor();
    }

    public static Color defaultTextColor() {
        return defaultColor();
    }

    public static Color defaultText() {
        return defaultColor();
    }

    public static Color labelColor() {
        return defaultColor();
    }

    public static Color letterColor() {
        return defaultColor();
    }

    public static Color headerColor() {
        return defaultColor();
    }

    public static Color dark() {
        return defaultColor();
    }

    /** The games' base colour under other names. */
    public static Color base() {
        return themeColor();
    }

    public static Color baseColor() {
        return themeColor();
    }

    public static Color getBaseColor() {
        return themeColor();
    }

    public static Color getDefault() {
        return themeColor();
    }

    public static Color getDefaultColor() {
        return themeColor();
    }

    public static Color neutral() {
        return themeColor();
    }

    public static Color neutralColor() {
        return themeColor();
    }

    public static Color panelColor() {
        return themeColor();
    }

    public static Color getCardColor() {
        return themeColor();
    }

    public static Color backgroundColor() {
        return themeColor();
    }

    public static Color getBackground() {
        return themeColor();
    }

    /** The games' accent colour under other names. */
    public static Color highlightColor() {
        return primary();
    }

    public static Color getAccentColor() {
        return primary();
    }

    public static Color accentColor() {
        return primary();
    }

    public static Color effectColor() {
        return primary();
    }

    /** Translucent black for shadows and dimming. */
    public static Color shadowColor() {
        return rgba(0f, 0f, 0f, 80f);
    }

    public static Color dimmedColor() {
        return rgba(0f, 0f, 0f, 80f);
    }

    public static Color overlay() {
        return rgba(0f, 0f, 0f, 80f);
    }

    public static Color overlayColor() {
        return rgba(0f, 0f, 0f, 80f);
    }

    // Names the workout scenes call (migration: the birds' tint, the art's own colours).

    public static Color getInstance() {
        return white();
    }
}
