package helpers;

import questions.AudioAssets;

/**
 * The games' sound loading (questions.AudioAssets) under the package and names the word search
 * (app.colormatch.WordSearchScreen) uses: effectsChannel, and load for AudioAssets' preload.
 */
public class SoundAssets extends AudioAssets {

    private static SoundAssets instance;

    public static synchronized SoundAssets getInstance() {
        if (instance == null) {
            instance = new SoundAssets();
        }
        return instance;
    }

    public void load(long channel, String... paths) {
        preload(channel, paths);
    }

    /** The channel of the game's effects under the word memory game's name. */
    public static final long GROUP_EFFECTS = effectsChannel;
}
