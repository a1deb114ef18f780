package core;

/**
 * The right and wrong answer sounds, played on a channel of the games' sounds
 * (app.core.SoundManager).
 */
public class FeedbackPlayer {

    private static FeedbackPlayer instance;

    public static synchronized FeedbackPlayer getInstance() {
        if (instance == null) {
            instance = new FeedbackPlayer();
        }
        return instance;
    }

    public void playCorrect(long channel) {
        SoundManager.getInstance().playCorrect(channel);
    }

    public void playWrong(long channel) {
        SoundManager.getInstance().playWrong(channel);
    }
}
