package questions;

import app.core.SoundManager;

/**
 * The sound channel of the game being played (AppName.GAME), and the sound manager its sounds are
 * loaded and played through.
 */
public class SoundBank {

    public static final long gameSounds = AppName.GAME;

    public static SoundManager getInstance() {
        return SoundManager.getInstance();
    }
}
