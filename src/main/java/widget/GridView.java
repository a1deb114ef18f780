/*
 * Holds the board as a grid of colour indices per column and row (-1 for empty) plus an optional
 * target item per cell, and draws it as tinted squares. A move is checked with canPlace or
 * hasRoomFor, then made with place, which fills the cells, empties every full row and column,
 * updates the score and returns the freed items with their stage positions. Letter items freed in
 * one move are joined into a word kept in completedWords. save and load handle the score and every
 * cell in one fixed order.
 */
package widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import geom.FrameSet;

/**
 * The Blox board: SIZE x SIZE cells that pieces are placed on. A full row or column clears; each
 * placed block gives a point and each cleared line ten points per line cleared at once.
 */
public class GridView extends Group {

    public static final int SIZE = 8;
    /**
     * Indexed by a piece's colour; draw only indexes it for cells that hold a colour, never for
     * -1.
     */
    static final Color[] BLOCK_COLORS = {
            Color.valueOf("e8534aff"), Color.valueOf("f5a623ff"), Color.valueOf("f8e71cff"),
            Color.valueOf("7ed321ff"), Color.valueOf("4a90e2ff"), Color.valueOf("9b59b6ff")};

    /** The outcome of one placement: the score after it and the target items its lines freed. */
    public static class ClearResult {
        /**
         * count is the total score after the move, not a number of cells; lines is how many rows
         * and columns cleared.
         */
        public int count;
        public int lines;
        public final Array<BloxTargetItem> items = new Array<>();
        public final Array<Vector2> itemPositions = new Array<>();
    }

    private final int[][] colors = new int[SIZE][SIZE];
    private final BloxTargetItem[][] items = new BloxTargetItem[SIZE][SIZE];
    private final Array<String> completedWords = new Array<>();
    private final Vector2 comboPosition = new Vector2();
    public final FrameSet frames = new FrameSet();
    /**
     * The score just before the latest place; load sets it equal to the loaded score.
     */
    public int previousScore;
    private int score;
    private int clearedLines;
    private Texture pixel;
    private Color emptyColor = new Color(1f, 1f, 1f, 0.12f);

    public GridView() {
        reset();
    }

    public void reset() {
        for (int c = 0; c < SIZE; c++) {
            for (int r = 0; r < SIZE; r++) {
                colors[c][r] = -1;
                items[c][r] = null;
            }
        }
        score = 0;
        previousScore = 0;
        clearedLines = 0;
        completedWords.clear();
    }

    public float getCellSize() {
        return getWidth() / SIZE;
    }

    public int getScore() {
        return score;
    }

    public void setTheme(int themeType) {
        emptyColor = themeType == 1 ? new Color(1f, 1f, 1f, 0.08f) : new Color(1f, 1f, 1f, 0.12f);
    }

    /**
     * (col, row) is where the piece's (0, 0) offset lands on the board.
     */
    public boolean canPlace(Piece piece, int col, int row) {
        for (int[] cell : piece.cells()) {
            int c = col + cell[0], r = row + cell[1];
            if (c < 0 || r < 0 || c >= SIZE || r >= SIZE || colors[c][r] >= 0)
                return false;
        }
        return true;
    }

    /**
     * Tries each of the 64 origins and stops at the first fit; false means the piece cannot be
     * played anywhere.
     */
    public boolean hasRoomFor(Piece piece) {
        for (int c = 0; c < SIZE; c++) {
            for (int r = 0; r < SIZE; r++) {
                if (canPlace(piece, c, r))
                    return true;
            }
        }
        return false;
    }

    /** The cell under a stage point, or null off the board. */
    public int[] cellAt(float stageX, float stageY) {
        Vector2 local = stageToLocalCoordinates(new Vector2(stageX, stageY));
        // floor rather than a cast, so a point just left of or below the board gives -1, not 0,
        // and is rejected.
        int c = (int) Math.floor(local.x / getCellSize()), r = (int) Math.floor(local.y / getCellSize());
        return c < 0 || r < 0 || c >= SIZE || r >= SIZE ? null : new int[]{c, r};
    }

    /**
     * Expects canPlace to have passed for (col, row), since an off-board cell would throw here.
     * Only the piece's first cell takes its target item.
     */
    public ClearResult place(Piece piece, int col, int row) {
        previousScore = score;
        int[][] cells = piece.cells();
        for (int i = 0; i < cells.length; i++) {
            colors[col + cells[i][0]][row + cells[i][1]] = piece.color;
            if (i == 0 && piece.item != null)
                items[col + cells[i][0]][row + cells[i][1]] = piece.item;
        }
        score += cells.length;
        float size = getCellSize();
        comboPosition.set(getX() + (col + piece.width() / 2f) * size, getY() + (row + piece.height() / 2f) * size);

        boolean[] fullCols = new boolean[SIZE], fullRows = new boolean[SIZE];
        clearedLines = 0;
        // Column i and row i are tested in the same pass: colors[i][j] walks column i, and
        // colors[j][i] walks row i.
        for (int i = 0; i < SIZE; i++) {
            fullCols[i] = fullRows[i] = true;
            for (int j = 0; j < SIZE; j++) {
                if (colors[i][j] < 0) fullCols[i] = false;
                if (colors[j][i] < 0) fullRows[i] = false;
            }
            if (fullCols[i]) clearedLines++;
            if (fullRows[i]) clearedLines++;
        }
        ClearResult result = new ClearResult();
        StringBuilder word = new StringBuilder();
        for (int c = 0; c < SIZE; c++) {
            for (int r = 0; r < SIZE; r++) {
                // A cell is emptied if its column or its row is full; a cell where a full row
                // meets a full column is emptied once but counts toward both lines.
                if (!fullCols[c] && !fullRows[r])
                    continue;
                colors[c][r] = -1;
                BloxTargetItem item = items[c][r];
                if (item != null) {
                    result.items.add(item);
                    result.itemPositions.add(localToStageCoordinates(new Vector2((c + 0.5f) * size, (r + 0.5f) * size)));
                    // Letter items (type 2) of the cleared lines spell the words of the move
                    if (item.getType() == 2) word.append((char) ('A' + item.getTexture() % 26));
                    items[c][r] = null;
                }
            }
        }
        // Letters are appended column by column, so each move that frees letters adds one word; a
        // letter item with texture 27 adds 'B', as 27 % 26 is 1.
        if (word.length() > 0) completedWords.add(word.toString());
        // The bonus grows with the square of the lines cleared together: one line gives 10, two
        // give 40; a three-cell piece completing two lines gains 3 + 40 = 43.
        score += clearedLines * clearedLines * 10;
        result.count = score;
        result.lines = clearedLines;
        return result;
    }

    /** Empties count rows from first up (a revive makes room this way). */
    public void clearRows(int first, int count) {
        // Rows first to first + count - 1 must lie on the board; the score is unchanged and the
        // items emptied here are not reported.
        for (int c = 0; c < SIZE; c++) {
            for (int r = first; r < first + count; r++) {
                colors[c][r] = -1;
                items[c][r] = null;
            }
        }
    }

    public int getClearedLineCount() {
        return clearedLines;
    }

    public float getClearDuration() {
        return 0.3f;
    }

    /**
     * Set by place to the centre of the placed piece's bounding box, in the board's parent
     * coordinates; the same vector is reused on every move.
     */
    public Vector2 getComboPosition() {
        return comboPosition;
    }

    public Vector2 getCenter() {
        return localToStageCoordinates(new Vector2(getWidth() / 2f, getHeight() / 2f));
    }

    /**
     * The live list, not a copy; it grows across moves until clearCompletedWords or reset empties
     * it.
     */
    public Array<String> getCompletedWords() {
        return completedWords;
    }

    public void clearCompletedWords() {
        completedWords.clear();
    }

    @Override
    protected void positionChanged() {
        // Keeps frames, the board's stage-space rectangle, in step with its position and size.
        updateFrames();
    }

    @Override
    protected void sizeChanged() {
        updateFrames();
    }

    private void updateFrames() {
        Vector2 origin = localToStageCoordinates(new Vector2());
        frames.set(origin.x, origin.y, getWidth(), getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (pixel == null) {
            pixel = WhitePixel.create();
        }
        // Each cell is inset by 6% of its size on every side, leaving a gap between squares.
        float size = getCellSize(), gap = size * 0.06f;
        Color old = batch.getColor().cpy();
        for (int c = 0; c < SIZE; c++) {
            for (int r = 0; r < SIZE; r++) {
                batch.setColor(colors[c][r] < 0 ? emptyColor : BLOCK_COLORS[colors[c][r]]);
                batch.draw(pixel, getX() + c * size + gap, getY() + r * size + gap, size - 2 * gap, size - 2 * gap);
            }
        }
        // Restores the batch tint before children draw, so actors on the board are not tinted with
        // the last cell's colour.
        batch.setColor(old);
        super.draw(batch, parentAlpha);
    }

    /**
     * Per cell, column by column: the colour as a signed byte, so -1 reads back as -1, a has-item
     * flag, then the item's type, texture and colour; load reads in exactly this order.
     */
    public void save(DataOutputStream out) throws IOException {
        out.writeInt(score);
        for (int c = 0; c < SIZE; c++) {
            for (int r = 0; r < SIZE; r++) {
                out.writeByte(colors[c][r]);
                BloxTargetItem item = items[c][r];
                out.writeBoolean(item != null);
                if (item != null) {
                    out.writeInt(item.getType());
                    out.writeInt(item.getTexture());
                    out.writeInt(item.getColor());
                }
            }
        }
    }

    public void load(DataInputStream in) throws IOException {
        // clearedLines and completedWords are not read back and keep their current values.
        score = previousScore = in.readInt();
        for (int c = 0; c < SIZE; c++) {
            for (int r = 0; r < SIZE; r++) {
                colors[c][r] = in.readByte();
                items[c][r] = null;
                if (in.readBoolean()) {
                    BloxTargetItem item = new BloxTargetItem();
                    item.setType(in.readInt());
                    item.setTexture(in.readInt());
                    item.setColor(in.readInt());
                    items[c][r] = item;
                }
            }
        }
    }

    public static Color blockColor(int color) {
        return BLOCK_COLORS[color];
    }
}
