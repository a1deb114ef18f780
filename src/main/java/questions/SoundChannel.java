package questions;

import app.core.SoundManager;

/**
 * Sound channels by name (the word games' name for SoundCategory): the effects channel of
 * SoundManager.
 */
public class SoundChannel {

    public static final long EFFECTS = SoundManager.EFFECTS;
}
