package platform;

import app.game2.LevelHost;

/**
 * The Blox game screen as its levels see it (app.game2.LevelHost), under the name the level
 * classes use.
 */
public interface GameHost extends LevelHost {
}
