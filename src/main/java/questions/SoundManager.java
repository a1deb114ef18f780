package questions;

/**
 * The games' sounds and catalogue (app.core.SoundManager) under the package some scenes import it
 * from.
 */
public class SoundManager extends app.core.SoundManager {
}
