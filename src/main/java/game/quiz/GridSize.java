/*
 * Mutable width and height pair, both starting at zero.
 */
package game.quiz;

public class GridSize {
    public int width;
    public int height;
}
