/*
 * Mutable row and column pair with no behavior or equality override.
 */
package game.quiz;

public class GridPoint {

    public int row;
    public int column;
}
