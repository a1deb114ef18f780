package managers;

import app.core.PlayerManager;

/**
 * The player's level and plays in a game, under the names the word-connect game asks for them;
 * PlayerManager keeps them.
 */
public class ProgressStore {

    private static ProgressStore instance;

    public static synchronized ProgressStore getInstance() {
        if (instance == null) {
            instance = new ProgressStore();
        }
        return instance;
    }

    public void saveLevel(int level, int game) {
        PlayerManager.getInstance().storeBestLevel(level, game);
    }

    public int getPlayCount(int game) {
        return PlayerManager.getInstance().countScoresOfType(game);
    }
}
