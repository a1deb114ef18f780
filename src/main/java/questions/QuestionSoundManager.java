package questions;

/**
 * Loads a game's sounds into SoundManager and names the channel its effects play on (the name
 * NBackScreen gives SoundLoader's loading).
 */
public class QuestionSoundManager {

    public static final long EFFECT_CHANNEL = SoundManager.EFFECT_CHANNEL;

    private static QuestionSoundManager instance;

    public static synchronized QuestionSoundManager getInstance() {
        if (instance == null) {
            instance = new QuestionSoundManager();
        }
        return instance;
    }

    public void loadSounds(long channel, String... paths) {
        SoundManager.getInstance().loadSounds(channel, paths);
    }
}
