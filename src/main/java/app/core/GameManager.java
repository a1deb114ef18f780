package app.core;

/**
 * The games' sounds and the player's standing (managers.GameManager) under the package and names
 * the match-pairs game (app.colormatch.MatchPairsScene) uses: a hard level is its expert mode and
 * cuts its clock to 55 %, a medium level to 80 % (as the chalkboard's).
 */
public class GameManager extends managers.GameManager {

    private static GameManager instance;

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public boolean isExpertMode(int game) {
        return SoundManager.getInstance().isHardLevel(game);
    }

    public boolean isShortTimerMode(int game) {
        return SoundManager.getInstance().isHardLevel(game);
    }

    public boolean isMediumTimerMode(int game) {
        return SoundManager.getInstance().isMediumLevel(game);
    }

    public void playMatchSound(long channel) {
        playCorrectSound(channel);
    }

    public void playLevelCompleteSound(long channel) {
        playBonusSound(channel);
    }
}
