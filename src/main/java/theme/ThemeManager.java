package theme;

import settings.Settings;

/**
 * The Blox colour theme in use: 0 day, 1 night, 2 wood.
 */
public class ThemeManager implements Settings {

    private int themeType;

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }
}
