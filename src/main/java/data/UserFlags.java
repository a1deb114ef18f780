package data;

import com.badlogic.gdx.Gdx;

/**
 * Flags about what the player has done in the Blox game, kept across launches.
 */
public class UserFlags {

    private static UserFlags instance;

    public static UserFlags getInstance() {
        if (instance == null)
            instance = new UserFlags();
        return instance;
    }

    /** The player changed the theme at least once. */
    public boolean isSettingChanged() {
        return Gdx.app.getPreferences("blox_game").getBoolean("settingChanged", false);
    }

    public void setSettingChanged(boolean changed) {
        Gdx.app.getPreferences("blox_game").putBoolean("settingChanged", changed).flush();
    }
}
