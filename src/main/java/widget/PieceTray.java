/*
 * Holds up to three pieces and three invisible slot actors that split the tray into equal thirds.
 * A drag runs startDrag, dragTo on each move and endDrag; while it lasts, draw lifts the dragged
 * piece above the touch point at full board cell size, and getDraggedOrigin gives the point the
 * caller maps to a board cell. hasMove and isEmpty report whether any piece still fits or all are
 * used, and save and load keep the pieces.
 */
package widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The three pieces offered under the board. A piece being dragged is drawn at the drag point in
 * board cell size; the others sit in their slots at half that size.
 */
public class PieceTray extends Group {

    public static final int SLOTS = 3;

    private final Piece[] pieces = new Piece[SLOTS];
    private float boardCellSize;
    /**
     * Slot of the piece being dragged, or -1 when none is.
     */
    private int dragged = -1;
    /**
     * In the tray's local coordinates.
     */
    private final Vector2 dragPoint = new Vector2();
    private Texture pixel;

    public PieceTray() {
        // The slots by name ("piece0"...), for a drag that starts on one
        for (int i = 0; i < SLOTS; i++) {
            Actor slot = new Actor();
            slot.setName("piece" + i);
            slot.setTouchable(Touchable.disabled);
            addActor(slot);
        }
    }

    @Override
    protected void sizeChanged() {
        // Relies on the three slots being the tray's first children. With a width of 600, each
        // slot is 200 wide, starting at x 0, 200 and 400.
        for (int i = 0; i < SLOTS; i++)
            getChildren().get(i).setBounds(getWidth() / SLOTS * i, 0, getWidth() / SLOTS, getHeight());
    }

    public void setBoardCellSize(float boardCellSize) {
        this.boardCellSize = boardCellSize;
    }

    public void refill() {
        // Replaces all three pieces with random ones, including any still unplayed.
        for (int i = 0; i < SLOTS; i++)
            pieces[i] = Piece.random();
    }

    public void set(int slot, Piece piece) {
        pieces[slot] = piece;
    }

    public Piece get(int slot) {
        return pieces[slot];
    }

    public boolean isEmpty() {
        for (Piece piece : pieces) {
            if (piece != null)
                return false;
        }
        return true;
    }

    public void clear() {
        for (int i = 0; i < SLOTS; i++)
            pieces[i] = null;
        dragged = -1;
    }

    /** Some piece of the tray fits somewhere on the board. */
    public boolean hasMove(GridView board) {
        for (Piece piece : pieces) {
            if (piece != null && board.hasRoomFor(piece))
                return true;
        }
        return false;
    }

    /** The slot under a stage point that holds a piece, or -1. */
    public int slotAt(float stageX, float stageY) {
        Vector2 local = stageToLocalCoordinates(new Vector2(stageX, stageY));
        if (local.y < 0 || local.y > getHeight() || local.x < 0 || local.x > getWidth())
            return -1;
        int slot = (int) (local.x / (getWidth() / SLOTS));
        // A point exactly on the right edge gives slot 3, which the SLOTS check rejects; an empty
        // slot also gives -1.
        return slot < SLOTS && pieces[slot] != null ? slot : -1;
    }

    public void startDrag(int slot, float stageX, float stageY) {
        dragged = slot;
        dragTo(stageX, stageY);
    }

    public void dragTo(float stageX, float stageY) {
        dragPoint.set(stageToLocalCoordinates(new Vector2(stageX, stageY)));
    }

    public void endDrag() {
        dragged = -1;
    }

    /** Stage point of the dragged piece's lower left cell centre: it is drawn above the finger. */
    public Vector2 getDraggedOrigin() {
        // Only valid during a drag: with dragged at -1 the index fails.
        Piece piece = pieces[dragged];
        // Matches draw: the piece's left edge sits half its width left of the touch and its bottom
        // one cell above it, so the first cell's centre lies half a cell further in; cell size 40,
        // width 3 and touch (100, 50) give (60, 110).
        Vector2 local = new Vector2(dragPoint.x - piece.width() * boardCellSize / 2f + boardCellSize / 2f,
                dragPoint.y + boardCellSize * 1.5f);
        return localToStageCoordinates(local);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (pixel == null) {
            pixel = WhitePixel.create();
        }
        Color old = batch.getColor().cpy();
        float slotWidth = getWidth() / SLOTS;
        for (int i = 0; i < SLOTS; i++) {
            Piece piece = pieces[i];
            if (piece == null)
                continue;
            // Pieces resting in their slots are drawn at half the board cell size, centred in
            // their third.
            float size = i == dragged ? boardCellSize : boardCellSize / 2f;
            float x0, y0;
            if (i == dragged) {
                // Adding getX and getY turns local points into the parent coordinates the batch
                // draws in.
                x0 = getX() + dragPoint.x - piece.width() * size / 2f;
                y0 = getY() + dragPoint.y + size;
            } else {
                x0 = getX() + slotWidth * i + (slotWidth - piece.width() * size) / 2f;
                y0 = getY() + (getHeight() - piece.height() * size) / 2f;
            }
            batch.setColor(GridView.blockColor(piece.color));
            for (int[] cell : piece.cells())
                batch.draw(pixel, x0 + cell[0] * size + size * 0.06f, y0 + cell[1] * size + size * 0.06f, size * 0.88f, size * 0.88f);
        }
        batch.setColor(old);
        super.draw(batch, parentAlpha);
    }

    /**
     * Writes a presence flag per slot, then shape and colour; a piece's target item is not
     * written.
     */
    public void save(DataOutputStream out) throws IOException {
        for (Piece piece : pieces) {
            out.writeBoolean(piece != null);
            if (piece != null) {
                out.writeInt(piece.shape);
                out.writeInt(piece.color);
            }
        }
    }

    public void load(DataInputStream in) throws IOException {
        for (int i = 0; i < SLOTS; i++)
            pieces[i] = in.readBoolean() ? new Piece(in.readInt(), in.readInt()) : null;
    }
}
