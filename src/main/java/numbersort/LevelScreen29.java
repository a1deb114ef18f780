package numbersort;

import android.content.Context;

import app.colormatch.TrailScreen;

import config.GameConfig;

/**
 * Game type 29: the trail game. Its tutorial flag (forceTutorialTrail, set for type 29 by the game
 * intro and the pause popup) is the one TrailScreen reads, TrailScreen starts the time tick that
 * GameScreen leaves to type 29, and its steps popup shows the continue label that GamePlayScreen
 * makes for type 29.
 */
public class LevelScreen29 extends TrailScreen {

    public LevelScreen29(Context context, GameConfig gameConfig, int gameType) {
        super(context, gameConfig, gameType);
    }
}
