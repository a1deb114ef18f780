package gameplay;

/**
 * The game screen (canvas.GameCanvasImpl) as the type-26 match pairs (app.colormatch.MatchPairsScreen)
 * counts its solved pairs on it.
 */
public interface ScoredSession {

    int getSolvedCount();

    void setSolvedCount(int count);
}
