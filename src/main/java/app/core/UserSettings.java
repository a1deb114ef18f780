package app.core;

/**
 * The player's in-game settings as the score overlay reads them: whether sound is on (the
 * setting SoundManager plays by).
 */
public class UserSettings {

    private static UserSettings instance;

    public static synchronized UserSettings getInstance() {
        if (instance == null) {
            instance = new UserSettings();
        }
        return instance;
    }

    public boolean isSoundOn() {
        return SoundManager.soundOn;
    }

    /**
     * The games drawn on a plain colour layer (33, 35, 36, 9 and 14, see EvteLorScene), whose
     * score boxes take the theme colour.
     */
    public boolean hasThemedBackground(int level) {
        return level == 33 || level == 35 || level == 36 || level == 9 || level == 14;
    }
}
