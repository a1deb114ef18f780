package service;

import com.badlogic.gdx.utils.Array;

/**
 * Combos of the Blox board: the strike count is the number of placements in a row that cleared
 * lines, and the combo level (0 to 5) grows with the lines cleared by one placement and the strike.
 */
public class ComboTracker {

    public static final int MAX_COMBO = 5;

    private static ComboTracker instance;

    private int strikeCount;
    private int comboLevel;
    private int lastPoints;
    private int score;
    private int wordCount;

    public static ComboTracker getInstance() {
        if (instance == null)
            instance = new ComboTracker();
        return instance;
    }

    public void init() {
        reset();
    }

    public void reset() {
        strikeCount = 0;
        comboLevel = 0;
        lastPoints = 0;
        score = 0;
        wordCount = 0;
    }

    /**
     * One placement: the lines it cleared, the points it gave and the score after it.
     */
    public void update(int clearedLines, int points, int totalScore) {
        if (clearedLines > 0) {
            strikeCount++;
            comboLevel = Math.min(MAX_COMBO, clearedLines + strikeCount - 1);
        } else {
            strikeCount = 0;
            comboLevel = 0;
        }
        lastPoints = points;
        score = totalScore;
    }

    public void addWords(Array<?> words) {
        wordCount += words.size;
    }

    public int getStrikeCount() {
        return strikeCount;
    }

    public int getComboLevel() {
        return comboLevel;
    }

    public int getLastPoints() {
        return lastPoints;
    }

    public int getScore() {
        return score;
    }

    public int getWordCount() {
        return wordCount;
    }
}
