package questions;

/**
 * The games' sounds and catalogue (app.core.SoundManager) under the package some scenes import it
 * from.
 */
public class SoundManager extends app.core.SoundManager {

    /** The channel of the sounds the games share (must sort's whooshes). */
    public static final long sharedKey = SFX_GROUP;

    /** The effects channel, as the match-pairs game plays its whooshes on it. */
    public static final long effects = EFFECTS;
}
