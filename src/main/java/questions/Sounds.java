package questions;

/**
 * The channel the army game's units play their sounds on: the game's own, which the game screen
 * stops when the game ends.
 */
public class Sounds {

    public static final long channel = AppName.GAME;
}
