package questions;

import app.core.SoundManager;

/**
 * Sound channels under the names some game parts play on: effects is SoundManager's effects
 * channel.
 */
public class Sounds {

    public static final long effects = SoundManager.EFFECTS;
}
