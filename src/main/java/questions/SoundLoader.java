package questions;

import app.core.SoundManager;

/**
 * Loads a game's sounds into SoundManager under the game's channel, ahead of play (the name some
 * games give SoundLibrary's loading).
 */
public class SoundLoader {

    private static SoundLoader instance;

    public static synchronized SoundLoader getInstance() {
        if (instance == null) {
            instance = new SoundLoader();
        }
        return instance;
    }

    public void preload(long channel, String... paths) {
        SoundManager.getInstance().loadSounds(channel, paths);
    }

    /** The channel of the game host's sounds, and preload, under the names the brain-shift cards use. */
    public static final long defaultChannel = AppName.GAME;

    public void loadSounds(long channel, String... paths) {
        preload(channel, paths);
    }

    // Names the workout scenes call (chalkboard equations).

    /** The channel of the whoosh a scene plays as it comes in. */
    public static final long WHOOSH = SoundManager.EFFECTS;

    public static SoundLoader get() {
        return getInstance();
    }

    public void load(long channel, String... paths) {
        preload(channel, paths);
    }

    /** The rain-drops game's water music (RainDropScene). */
    public void loadMusic(long channel, String path) {
        SoundManager.getInstance().loadMusic(channel, path);
    }
}
