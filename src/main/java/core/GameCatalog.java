package core;

import app.core.SoundManager;

/**
 * The game catalogue under the name some screens use: it hands on to SoundManager, which holds
 * the games' names, areas and art.
 */
public class GameCatalog {

    public static SoundManager getInstance() {
        return SoundManager.getInstance();
    }
}
