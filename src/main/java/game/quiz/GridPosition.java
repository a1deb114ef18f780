/*
 * Row and column of a grid cell; isSameAs compares both values because equals is not overridden.
 */
package game.quiz;

public class GridPosition {
    public int row;
    public int column;

    public GridPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public boolean isSameAs(GridPosition targetPosition) {
        return row == targetPosition.row && column == targetPosition.column;
    }
}
