package numbersort;

import android.content.Context;

import app.colormatch.MigrationScene;
import config.GameConfig;

/**
 * Game type 4 under the name the game screen (app.gamescreen.GameScreen) creates it by: the
 * migration game of app.colormatch.MigrationScene.
 */
public class MigrationGameScreen extends MigrationScene
{
    public MigrationGameScreen(Context context, GameConfig gameConfig, int gameType)
    {
        super(context, gameConfig, gameType);
    }
}
