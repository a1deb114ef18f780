package numbersort;

import android.content.Context;

import app.colormatch.Game;

import config.GameConfig;

/**
 * Game type 6: the pinball. Its tutorial flag (forceTutorialPinball, set for type 6 by the game
 * intro and the pause popup) is the one Game reads, and its parts are app.game.PinballTable and
 * PinballTarget (pinball/ art).
 */
public class LevelScreen6 extends Game {

    public LevelScreen6(Context context, GameConfig gameConfig, int gameType) {
        super(context, gameConfig, gameType);
    }
}
