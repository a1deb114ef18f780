package settings;

/**
 * The Blox colour theme in use (theme.ThemeManager) as the Blox game screens name it.
 */
public interface Settings {

    int getThemeType();

    void setThemeType(int themeType);

    default void changeSetting(int themeType) {
        setThemeType(themeType);
    }
}
