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

    // The baggage game's (app.colormatch.BaggageScreen) names: each sound plays when the sound
    // setting it is given is on; a game is unlocked for its higher levels by an advanced player's
    // best score.

    public void playClick(boolean on) {
        if (on) playClickSound(questions.AppName.GAME);
    }

    public void playCorrect(boolean on) {
        if (on) playCorrectSound(questions.AppName.GAME);
    }

    public void playWrong(boolean on) {
        if (on) playWrongSound(questions.AppName.GAME);
    }

    public void playTick(boolean on) {
        if (on) playSound(questions.AppName.GAME, "soundFX/tick2a.mp3", 1f);
    }

    public void playSound(boolean on, String path, float volume) {
        if (on) playSound(questions.AppName.GAME, path, volume);
    }

    public void playMusic(String path, float volume) {
        SoundManager.getInstance().playMusic(path, volume);
    }

    public boolean isUnlocked(int game) {
        return isAdvancedPlayer(game);
    }
}
