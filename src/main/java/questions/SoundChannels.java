package questions;

/**
 * Sound channels under the names the number tiles (app.game.NumberTile) play on: SHARED is the
 * channel of the game being played (AppName.GAME), stopped when the game pauses.
 */
public class SoundChannels {

    public static final long SHARED = AppName.GAME;
}
