package questions;

/**
 * common.SoundBank, the channel of the game being played (AppName.GAME) and the sound manager its
 * sounds are loaded and played through, under the package and names that the liner
 * (app.colormatch.LinerScreen) and missing-shape (ShapeMemoryScene) games import it by.
 */
public class SoundBank extends common.SoundBank {

    public static final long MAIN = current;
    public static final long gameSounds = AppName.GAME;

    /** The effects channel, under the typos game's name. */
    public static final long CHANNEL_FX = SoundManager.EFFECTS;
    /** The reading-speed game's (app.colormatch.ProcessingScreen) name for the channel. */
    public static final long sounds = AppName.GAME;
    /** The effects channel, under the four-letters game's name. */
    public static final long EFFECTS = SoundManager.EFFECTS;
}
