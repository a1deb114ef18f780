package questions;

import app.core.SoundManager;

/**
 * Loads a game's sounds into SoundManager; globalGroup is the channel of the game being played
 * (AppName.GAME), stopped when the game pauses.
 */
public class SoundLibrary {

    public static final long globalGroup = AppName.GAME;

    private static SoundLibrary instance;

    public static synchronized SoundLibrary getInstance() {
        if (instance == null) {
            instance = new SoundLibrary();
        }
        return instance;
    }

    public void load(long channel, String... paths) {
        SoundManager.getInstance().loadSounds(channel, paths);
    }

    /** The brevity game's name for load. */
    public void loadSounds(long channel, String... paths) {
        load(channel, paths);
    }
}
