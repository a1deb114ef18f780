package game.quiz;

/**
 * A word in US spelling and the same word in UK spelling, read from game/us_uk.json.
 */
public class UsUkPair {

    public String us;
    public String uk;
}
