/*
 * Public score and answer counters, each starting at zero, with no logic.
 */
package game.quiz;

public class Stats {

    public int score;
    public int correct;
    public int wrong;
    public int total;
    public int streak;
    public int bestStreak;
}
