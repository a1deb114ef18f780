package numbersort;

import android.content.Context;

import app.colormatch.BrainShiftScene;

import config.GameConfig;

/**
 * Game type 0: the brain-shift cards (is the number even, is the face smiling), the one
 * unreferenced scene answered with the yes/no buttons that GamePlayScreen drops in for type 0.
 */
public class WordMatchScreen extends BrainShiftScene {

    public WordMatchScreen(Context context, GameConfig gameConfig, int gameType) {
        super(context, gameConfig, gameType);
        gameKey = gameType;
    }
}
