package questions;

/**
 * common.SoundBank, the channel of the game being played, under the package and name that the
 * liner game (app.colormatch.LinerScreen) imports it by.
 */
public class SoundBank extends common.SoundBank {

    public static final long MAIN = current;
}
