/*
 * Mutable pair of integer steps, dx and dy, with no behavior.
 */
package game.quiz;

public class GridOffset {

    public int dx;
    public int dy;
}
