package app.core;

/**
 * Another version's name for the games catalogue (SoundManager). The one catalogue instance is of
 * this class, so both names reach the same object.
 */
public class GameCatalog extends SoundManager {

    public static GameCatalog getInstance() {
        return (GameCatalog) SoundManager.getInstance();
    }
}
