package common;

import questions.AppName;

/**
 * The sound channel of the game being played: its sounds stop with the game's (AppName.GAME).
 */
public class SoundBank {

    public static final long current = AppName.GAME;
}
