package questions;

import app.core.SoundManager;

/**
 * Sound channels under the names some game parts play on: effects is SoundManager's effects
 * channel; channel is the game's own (the army game's units), which the game screen stops when
 * the game ends.
 */
public class Sounds {

    public static final long effects = SoundManager.EFFECTS;
    public static final long channel = AppName.GAME;
}
