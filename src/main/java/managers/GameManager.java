package managers;

import app.core.PlayerManager;
import app.core.SoundManager;

/**
 * The word-connect game's sounds (played on the channel given, from the clips the game loads)
 * and the player's standing in a game, read from PlayerManager: a best score in the stats'
 * advanced band (1000 and up) makes an advanced player, the genius band (1700 and up) a second
 * extra round and long words.
 */
public class GameManager {

    private static final int ADVANCED_SCORE = 1000;
    private static final int GENIUS_SCORE = 1700;

    private static GameManager instance;

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void playSound(long channel, String path, float volume) {
        SoundManager.getInstance().play(channel, path, volume);
    }

    public void playClickSound(long channel) {
        playSound(channel, "soundFX/pop.mp3", 0.5f);
    }

    public void playCorrectSound(long channel) {
        playSound(channel, "soundFX/correct6.mp3", 1f);
    }

    public void playWrongSound(long channel) {
        playSound(channel, "soundFX/wrong4.mp3", 1f);
    }

    public void playComboSound(long channel) {
        playSound(channel, "soundFX/multiplier3.mp3", 1f);
    }

    public void playBonusSound(long channel) {
        playSound(channel, "soundFX/multiplier4.mp3", 1f);
    }

    public boolean isAdvancedPlayer(int game) {
        return PlayerManager.getInstance().getBestScore(game) >= ADVANCED_SCORE;
    }

    /** Extra rounds of words: one for an advanced player, two for a genius. */
    public int getExtraWordCount(int game) {
        int best = PlayerManager.getInstance().getBestScore(game);
        extraLong = best >= GENIUS_SCORE;
        return best >= GENIUS_SCORE ? 2 : best >= ADVANCED_SCORE ? 1 : 0;
    }

    /** Long words come with the genius band of the game last asked for by getExtraWordCount. */
    public boolean isExtraLongEnabled() {
        return extraLong;
    }

    private boolean extraLong;

    // The names the color-match game (app.colormatch.ColorMatchScreen) calls: its multiplier's
    // sound, and whether a player who hasn't paid gets the game's score cut at its end.

    public void playMultiplierSound(long channel) {
        playComboSound(channel);
    }

    public boolean isSubscribed() {
        return PlayerManager.getInstance().isSubscribed();
    }

    /** The config locks the score of a player who hasn't paid (PlayerManager.isScoreUnlocked). */
    public boolean isNonPaymentDiscounted(int game) {
        return !PlayerManager.getInstance().isScoreUnlocked();
    }

    /** The game's first levels, before its level bonus (SoundManager.hasLevelBonus). */
    public boolean isFirstLevelsDiscounted(int game) {
        return !SoundManager.getInstance().hasLevelBonus(game, PlayerManager.getInstance().getMaxLevel(game));
    }
}
