/*
 * Plain holder for a left and a right string.
 */
package game.quiz;

public class StringPair {

    public String left;
    public String right;
}
