package questions;

import app.core.SoundManager;

/**
 * Loads a game's sounds into SoundManager under the name the number-sort game
 * (app.colormatch.NumberSortScene) uses; effectsChannel is the channel of the game being played
 * (AppName.GAME).
 */
public class AudioAssets {

    public static final long effectsChannel = AppName.GAME;

    private static AudioAssets instance;

    public static synchronized AudioAssets getInstance() {
        if (instance == null) {
            instance = new AudioAssets();
        }
        return instance;
    }

    public void preload(long channel, String... paths) {
        SoundManager.getInstance().loadSounds(channel, paths);
    }
}
