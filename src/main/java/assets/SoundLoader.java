package assets;

/**
 * The games' sound loading (questions.SoundLoader) under the package the color-match game imports
 * it from, with the channel of the sounds the game host shares between games.
 */
public class SoundLoader extends questions.SoundLoader {

    public static final long SHARED_GROUP = questions.AppName.GAME;
}
