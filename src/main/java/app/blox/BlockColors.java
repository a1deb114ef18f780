/*
 * Every colour getter hands pick its day, night and wood strings in libGDX's RRGGBBAA hex form and
 * gets back a newly parsed Color on each call; toColorString goes the other way. The class holds
 * no state.
 */
package app.blox;

import com.badlogic.gdx.graphics.Color;

/**
 * Colours of the Blox screens for each theme: 0 day, 1 night, 2 wood. An unknown theme takes the
 * day colours.
 */
public final class BlockColors {

    private BlockColors() {
    }

    private static Color pick(int themeType, String day, String night, String wood) {
        switch (themeType) {
            case 1:
                return Color.valueOf(night);
            case 2:
                return Color.valueOf(wood);
            default:
                return Color.valueOf(day);
        }
    }

    /**
     * The colour as Android's Color.parseColor reads it: "#AARRGGBB".
     */
    public static String toColorString(Color color) {
        // argb8888 moves alpha to the front, so the day banner "2c6fb7ff" comes out as
        // "#ff2c6fb7"; %08x keeps leading zeros and prints a negative int as unsigned hex.
        return String.format("#%08x", Color.argb8888(color));
    }

    public static Color bannerBackgroundColor(int themeType) {
        return pick(themeType, "2c6fb7ff", "14182aff", "5b3a1eff");
    }

    public static Color overlayColor(int themeType) {
        return pick(themeType, "1c3d66ff", "0a0c16ff", "3a230fff");
    }

    public static Color dimOverlayColor(int themeType) {
        return pick(themeType, "000000ff", "000000ff", "1e1208ff");
    }

    public static Color splashBackgroundColor(int themeType) {
        return pick(themeType, "3a86d4ff", "1d2238ff", "7a5230ff");
    }

    public static Color progressColor(int themeType) {
        return pick(themeType, "ffffffff", "8fa3ffff", "f2d29bff");
    }
}
