package model;

import com.badlogic.gdx.math.Vector2;

/**
 * A cell of the slicer's board grid: its centre, its row and column, and whether a cut has taken it
 * off the board.
 */
public class GridCell {
    public Vector2 position;
    public int row;
    public int column;
    public boolean removed;
}
