package numbersort;

import android.content.Context;

import app.colormatch.WordPairsScreen;

import config.GameConfig;

/**
 * Game type 41: word pairs. GameScreen gives it the WordPairScene background (word_pairs/ art),
 * hands its time-out to the scene and opens its content report; its cards are app.game.WordPairCard,
 * whose screen is app.colormatch.WordPairsScreen.
 */
public class LevelScreen41 extends WordPairsScreen {

    public LevelScreen41(Context context, GameConfig gameConfig, int gameType) {
        super(context, gameConfig, gameType);
    }
}
