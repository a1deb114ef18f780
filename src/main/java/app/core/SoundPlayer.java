package app.core;

/**
 * The game sounds under the names the onboarding game calls them by; they hand on to
 * SoundManager.
 */
public class SoundPlayer {

    private static final SoundPlayer instance = new SoundPlayer();

    public static SoundPlayer instance() {
        return instance;
    }

    public void playBonus(long channel) {
        SoundManager.getInstance().playMultiplier(channel);
    }

    public void playCorrect(long channel) {
        SoundManager.getInstance().playCorrect(channel);
    }

    public void playWrong(long channel) {
        SoundManager.getInstance().playWrong(channel);
    }

    public void playMusic(long channel, float volume) {
        SoundManager.getInstance().playMusic(channel, volume);
    }
}
