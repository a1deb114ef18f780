package questions;

import app.core.SoundManager;

/**
 * Sound channels by kind: the effects channel of SoundManager.
 */
public class SoundCategory {

    public static final long EFFECTS = SoundManager.EFFECTS;
}
