package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Blox board's rules: a full row or column clears, a block scores a point, lines cleared at once score 10 x lines². */
public class GridViewTest {

    private static final int SINGLE = 0, BAR_OF_FOUR = 6, SQUARE = 14;

    @Test
    public void fullRowClearsAndScoresTenMore() {
        GridView board = new GridView();
        board.place(new Piece(BAR_OF_FOUR, 0), 0, 0);
        GridView.ClearResult result = board.place(new Piece(BAR_OF_FOUR, 1), 4, 0);

        assertEquals(1, result.lines);
        assertEquals(4 + 4 + 10, result.count);
        // The row is empty again: a bar fits where it was.
        assertTrue(board.canPlace(new Piece(BAR_OF_FOUR, 0), 0, 0));
    }

    @Test
    public void rowAndColumnClearedByOneBlockScoreFortyMore() {
        GridView board = new GridView();
        // Row 0 and column 0 full but for the cell (0,0)
        board.place(new Piece(BAR_OF_FOUR, 0), 1, 0);
        board.place(new Piece(3, 0), 5, 0);
        board.place(new Piece(7, 0), 0, 1);
        board.place(new Piece(4, 0), 0, 5);
        GridView.ClearResult result = board.place(new Piece(SINGLE, 2), 0, 0);

        assertEquals(2, result.lines);
        assertEquals(4 + 3 + 4 + 3 + 1 + 40, result.count);
    }

    @Test
    public void pieceOverAFilledCellOrOffTheBoardDoesNotFit() {
        GridView board = new GridView();
        board.place(new Piece(SQUARE, 0), 0, 0);

        assertFalse(board.canPlace(new Piece(SINGLE, 0), 2, 2));
        assertFalse(board.canPlace(new Piece(SQUARE, 0), 6, 0));
        assertTrue(board.canPlace(new Piece(SQUARE, 0), 3, 0));
    }
}
