package t5;

/**
 * Score counters of a Blox game: the total score, points of the last clear, lines cleared by it,
 * the chain and streak of clears, and the feedback level shown for the last move.
 */
public class ScoreState {

    public int lastPoints;
    public int cleared;
    public int score;
    public int chain;
    public int feedback;
    public int streak;

    public void reset() {
        lastPoints = 0;
        cleared = 0;
        score = 0;
        chain = 0;
        feedback = 0;
        streak = 0;
    }
}
