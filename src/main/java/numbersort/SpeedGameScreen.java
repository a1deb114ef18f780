package numbersort;

import android.content.Context;

import app.game.GridBoard;
import app.game.MemoryCard;
import app.game5.GamePlayScreen;
import config.GameConfig;

/**
 * The game screen that app.game.GridBoard's speed board (buildSpeedBoard, speed_pack art) is
 * made for: an enabled board hands every tap on one of its cells to it. No case of the game
 * screen (app.gamescreen.GameScreen) creates it, and no file says what a tap on a cell does, so
 * it holds only that step.
 */
public class SpeedGameScreen extends GamePlayScreen
{
    public SpeedGameScreen(Context context, GameConfig gameConfig, int gameType)
    {
        super(context, gameConfig, gameType);
    }

    /** A tap on a cell of the board, while the board is enabled. */
    public void onCellTapped(MemoryCard cell, GridBoard board)
    {
    }
}
