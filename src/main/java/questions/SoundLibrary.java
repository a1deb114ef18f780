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

    // (trail: TrailScreen) the pool its shared sounds play on, and its sounds and music loaded under its channel

    public static final long sharedPool = globalGroup;
    /** globalGroup and load under the names the memory grid game uses. */
    public static final long DEFAULT_GROUP = globalGroup;

    public void loadSounds(long channel, String... paths) {
        load(channel, paths);
    }

    public void loadMusic(long channel, String path) {
        SoundManager.getInstance().loadMusic(channel, path);
    }

    /** The channel of the game being played, as the square-numbers game names it. */
    public static final long GAME_SOUNDS = globalGroup;

    public void preload(long channel, String... paths) {
        load(channel, paths);
    }

    /** The effects channel (Sounds.effects) that the type-26 match pairs plays its sounds on. */
    public static final long effects = Sounds.effects;
}
