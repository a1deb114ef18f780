package questions;

import app.core.SoundManager;

/**
 * Sound channels by kind: the effects channel of SoundManager.
 */
public class SoundCategory {

    public static final long EFFECTS = SoundManager.EFFECTS;

    /** The game's channel (the baggage game's airdrop plays its answers on it). */
    public static final long GAME = AppName.GAME;
}
