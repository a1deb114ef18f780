package data;

/**
 * The player's progress in the running Blox level: the share of the level's target reached, or -1
 * before a level has started.
 */
public class PlayerData {

    private static PlayerData instance;

    private int progress = -1;

    public static PlayerData getInstance() {
        if (instance == null)
            instance = new PlayerData();
        return instance;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
