package questions;

import app.core.SoundManager;

/**
 * Loads a game's sounds into SoundManager (the name some games give SoundLibrary's loading);
 * shared is the channel of the game being played (AppName.GAME).
 */
public class SoundEffects {

    public static final long shared = AppName.GAME;

    private static SoundEffects instance;

    public static synchronized SoundEffects getInstance() {
        if (instance == null) {
            instance = new SoundEffects();
        }
        return instance;
    }

    public void load(long channel, String... paths) {
        SoundManager.getInstance().loadSounds(channel, paths);
    }
}
