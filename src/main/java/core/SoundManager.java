package core;

/**
 * The games' sounds and catalogue (app.core.SoundManager) under the package some games import it
 * from.
 */
public class SoundManager extends app.core.SoundManager {
}
