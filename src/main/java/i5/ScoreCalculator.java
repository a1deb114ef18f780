package i5;

/**
 * Points of a Blox clear: 10 per cleared line times the feedback level (1 one line, 2 several,
 * 3 and 4 in a streak), plus diff.
 */
public class ScoreCalculator {

    public static int calculate(int feedback, int count, int diff) {
        return count * 10 * feedback + diff;
    }
}
