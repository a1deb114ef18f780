package managers;

import app.core.SoundManager;

/**
 * The slicer's sounds and the player's standing in a game, handed on to GameManager, SoundManager
 * and PlayerManager: a medium level adds a bonus round, which the bonus scoring upgrades; the
 * boost is the bonus scoring. This version keeps no game left unfinished: a game starts from its
 * first round, so there is no saved progress to restore.
 */
public class GameStateManager extends GameManager {

    private static GameStateManager instance;

    public static synchronized GameStateManager getInstance() {
        if (instance == null) {
            instance = new GameStateManager();
        }
        return instance;
    }

    public void playWinSound(long channel) {
        playSound(channel, "soundFX/chime2.mp3", 1f);
    }

    public void playHitSound(long channel) {
        playSound(channel, "soundFX/wrong4.mp3", 1f);
    }

    public int getBonusRoundCount(int game) {
        return SoundManager.getInstance().getExtraTime(game);
    }

    public boolean isBonusUpgraded() {
        return SoundManager.getInstance().isBonusEnabled();
    }

    public boolean isBoosted(int game) {
        return SoundManager.getInstance().isBoostMode();
    }

    public boolean hasSavedProgress(int game) {
        return false;
    }

    public int getSavedProgress(int game) {
        return 0;
    }
}
