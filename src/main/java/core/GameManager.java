package core;

import app.core.SoundManager;

/**
 * The games catalogue and its sounds under the names the board game (app.colormatch.GameBoardScreen)
 * calls them by; each hands on to SoundManager.
 */
public class GameManager {

    private static final GameManager instance = new GameManager();

    public static GameManager getInstance() {
        return instance;
    }

    public void playSound(long channel, String path, float volume) {
        SoundManager.getInstance().playSound(channel, path, volume);
    }

    public void stopGroup(long channel) {
        SoundManager.getInstance().stopSound(channel);
    }

    public void startGroup(long channel) {
        SoundManager.getInstance().resumeSound(channel);
    }

    /** A game played at a hard level: its boards get the harder counts. */
    public boolean isBonusGame(int game) {
        return SoundManager.getInstance().isRepeatEnabled(game);
    }

    public int getLevelCount(int game) {
        return SoundManager.getInstance().countLevels(game);
    }

    public boolean hasBonusRound() {
        return SoundManager.getInstance().isBonusEnabled();
    }

    public boolean isTimed(int game) {
        return SoundManager.getInstance().hasTimeLimit(game);
    }
}
