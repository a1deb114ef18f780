package common;

import app.core.SoundManager;
import questions.AppName;

/**
 * The sound channel of the game being played: its sounds stop with the game's (AppName.GAME).
 */
public class SoundBank {

    public static final long current = AppName.GAME;

    /** The sound manager the channel's sounds are loaded and played through. */
    public static SoundManager getInstance() {
        return SoundManager.getInstance();
    }
}
