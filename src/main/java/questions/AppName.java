package questions;

/**
 * Sound channels shared by every game: a game's own sounds play on its scene's name hash, the
 * sounds of the game host (countdown, score, stars) on GAME.
 */
public class AppName {

    public static final long GAME = 0L;
}
