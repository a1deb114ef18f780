/*
 * Models one placeable block shape as a 0/1 grid, taken either from ShapeRepository by three
 * indexes or from a Shape, plus a BloxPiece for each filled cell once build has run. build must
 * come first: it centres the shape inside a crop rectangle, fixes origin and position, and creates
 * the pieces. Every later method walks cells and skips nulls, which mark empty grid spots or an
 * unbuilt shape. Only the three indexes and active are serialized, so read rebuilds the grid from
 * the repository, and pieces get new random types on the next build.
 */
package app.game4;

import com.lordenex.blox.android.model.Shape;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import d4.Color2;

import g4.Rectangle;
import g4.Vector2;

import j4.Group2;

import k4.Actions;
import k4.CallbackAction;

import app.analytics.RandomUtil;

import app.blox.ShapeRepository;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public class BloxShape extends Group2
{
    public final Rectangle bounds = new Rectangle();
    public final Vector2 position = new Vector2();
    public final Vector2 origin = new Vector2();
    public final float blockScale = 0.58f;
    public final BloxPiece[][] cells;
    public final int rows;
    public final int columns;
    public final Rectangle size = new Rectangle();
    public boolean active = true;
    public final int collectionIndex, groupIndex, blockIndex;
    public final int[][] shapeGrid;

    /**
     * Counts grid entries equal to 1; any other value counts as empty, matching the test build
     * uses when it creates pieces.
     */
    int countFilled()
    {
        int res = 0;
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (shapeGrid[r][c] == 1) res++;
            }
        }
        return res;
    }

    /**
     * The field order here is the format; read must consume int, int, int, boolean in the same
     * order.
     */
    void write(DataOutputStream stream) throws IOException
    {
        stream.writeInt(collectionIndex);
        stream.writeInt(groupIndex);
        stream.writeInt(blockIndex);
        stream.writeBoolean(active);
    }

    static BloxShape read(DataInputStream stream) throws IOException
    {
        // Java evaluates the arguments left to right, so the three ints land in collectionIndex,
        // groupIndex and blockIndex in the order they were written.
        return new BloxShape(stream.readInt(), stream.readInt(), stream.readInt(), stream.readBoolean());
    }

    public boolean isFilled(int row, int col)
    {
        return shapeGrid[row][col] == 1;
    }

    public BloxShape(int collectionIndex, int groupIndex, int blockIndex, boolean active)
    {
        this.collectionIndex = collectionIndex;
        this.groupIndex = groupIndex;
        this.blockIndex = blockIndex;
        this.active = active;

        shapeGrid = ShapeRepository.e().c().get(collectionIndex).getShapesGroups().get(groupIndex).getShapes().get(blockIndex).getShape();
        // The column count comes from row 0, so the grid must have at least one row, and every row
        // is treated as that width.
        columns = shapeGrid[0].length;
        rows = shapeGrid.length;
        cells = new BloxPiece[rows][columns];
    }

    public BloxShape(Shape shape)
    {
        // active is not set by this constructor and keeps its initializer value of true.
        collectionIndex = shape.collectionIndex;
        groupIndex = shape.groupIndex;
        blockIndex = shape.blockIndex;

        shapeGrid = shape.getShape();
        columns = shapeGrid[0].length;
        rows = shapeGrid.length;
        cells = new BloxPiece[rows][columns];
    }

    public void resetAndPlayDrop()
    {
        // Unlike resetPosition, this does not call u0; playDropAnimation passes origin to
        // Actions.r instead.
        position.o(origin.a, origin.b);
        playDropAnimation();
    }

    public void resetPosition()
    {
        position.o(origin.a, origin.b);
        u0(position.a, position.b);
    }

    /**
     * Copies the target items of another BloxShape's typed cells onto the
     * matching cells of this shape.
     */
    public void syncCells(BloxShape other)
    {
        for (int row = 0; row < other.rows; row++)
        {
            for (int col = 0; col < other.columns; col++)
            {
                BloxPiece oCell = other.cells[row][col];
                if (oCell == null) continue;
                if (oCell.type == 0) continue;
                // this.cells is indexed with the other shape's bounds, so this shape needs at
                // least as many rows and columns as other.
                if (cells[row][col] != null)
                {
                    cells[row][col].setFromTargetItem(oCell.toTargetItem(), 2);
                }
            }
        }
    }

    public void refreshCells()
    {
        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < columns; col++)
            {
                BloxPiece cell = cells[row][col];
                if (cell != null) cell.showIdleState();
            }
        }
    }

    public void setOrigin(Vector2 origin)
    {
        // Only position changes; the origin field, which resetPosition and the animations use,
        // stays as build left it.
        position.l(origin, 1f);
        u0(position.a, position.b);
    }

    public void build(Board board, Rectangle crop)
    {
        bounds.k(crop.a, crop.b, crop.c, crop.d);
        l0(bounds.a, bounds.b, bounds.c, bounds.d);

        size.k(0, 0, columns * board.I, rows * board.I);

        // Half the spare space on each axis centres the shape. For example, a 300-wide crop with a
        // 200-wide size gives xOffset 50, so origin x is crop.a + 50.
        float xOffset = (bounds.c - size.c) * 0.5f;
        float yOffset = (bounds.d - size.d) * 0.5f; // align shape to center vertically

        origin.o(bounds.a + xOffset, bounds.b + yOffset);
        position.o(origin.a, origin.b);
        u0(position.a, position.b);

        r0(size.c * 0.5f, size.d * 0.5f);
        x0(blockScale);
        // The fourth argument is 0 for an active shape and 0.7 otherwise; setActive passes the
        // same values, so both paths agree.
        n0(Color2.e.e().m(0, 0, 0, active ? 0 : 0.7f));

        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (shapeGrid[r][c] == 1)
                {
                    // nextInt(4) gives a piece type from 0 to 3, chosen afresh on each build.
                    int ti = new Random().nextInt(4);
                    cells[r][c] = new BloxPiece(board, r, c, ti);
                    cells[r][c].enterActivePhase(false);
                    O0(cells[r][c]);
                }
            }
        }
    }

    public void setActive(boolean active)
    {
        this.active = active;
        n0(Color2.e.e().m(0, 0, 0, active ? 0f : 0.7f));
    }

    public void updateCells()
    {
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (cells[r][c] != null) cells[r][c].refreshVisual();
            }
        }
    }

    /**
     * Passes 1f to the group's x0, where build passed blockScale, and 0.8f to each piece's x0,
     * then calls enterActivePhase(true) on each piece.
     */
    public void highlight()
    {
        x0(1f);
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (cells[r][c] != null)
                {
                    cells[r][c].x0(0.8f);
                    cells[r][c].enterActivePhase(true);
                }
            }
        }
    }

    public void fillNthCell(BloxTargetItem item)
    {
        // cellCount is whatever index RandomUtil.a returns for the filled count. The scan below
        // counts non-null pieces in row-major order starting from 1, so index 2 selects the third
        // piece. An index at or past the number of pieces, or an unbuilt shape, sets nothing.
        int cellCount = RandomUtil.a(countFilled());
        int counter = 0;
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (cells[r][c] != null)
                {
                    counter++;
                    if (counter == cellCount + 1)
                    {
                        cells[r][c].setFromTargetItem(item, 2);
                    }
                }
            }
        }
    }

    public void hideBlocks()
    {
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (cells[r][c] != null) cells[r][c].playScaleIn();
            }
        }
        x0(0);
        // 0.72499996f is 1.25 × blockScale, so the last two steps go from that value back to
        // blockScale.
        k(Actions.N(Actions.h(0.1f), Actions.J(0.72499996f, 0.72499996f, 0.14f), Actions.J(blockScale, blockScale, 0.14f)));
    }

    public void showBlocks()
    {
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (cells[r][c] != null) cells[r][c].playScaleInSlow();
            }
        }
        x0(0);
        // This is the same sequence as hideBlocks, except that the first step's value is
        // 0.40000004f instead of 0.1f and the pieces get playScaleInSlow.
        k(Actions.N(Actions.h(0.40000004f), Actions.J(0.72499996f, 0.72499996f, 0.14f), Actions.J(blockScale, blockScale, 0.14f)));
    }

    public void hideGroup()
    {
        k(Actions.J(0, 0, 0.14f));
    }

    public void resetLayout()
    {
        // Applies o() to the group and to every built piece; playSelect, playSlide and
        // playDropAnimation each call this before passing their own steps to k.
        o();
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (cells[r][c] != null) cells[r][c].o();
            }
        }
    }

    public void playSelect(Vector2 target)
    {
        resetLayout();
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                if (cells[r][c] != null) cells[r][c].enterActivePhase(true);
            }
        }
        // Actions.r is given origin with 0 and then target with 0.01f; Actions.J then gets 1.1f
        // and then 1f, each with 0.06f.
        k(Actions.O(Actions.r(origin.a, origin.b, 0), Actions.r(target.a, target.b, 0.01f), Actions.J(1.1f, 1.1f, 0.06f), Actions.J(1f, 1f, 0.06f)));
    }

    public void playSlide(Vector2 target)
    {
        resetLayout();

        k(Actions.M(
                Actions.x(
                        Actions.r(target.a, target.b, 0.1f),
                        Actions.J(1f, 1f, 0.1f),
                        Actions.I(() -> {
                            // This callback makes every built piece play its swell.
                            for (int r = 0; r < rows; r++)
                            {
                                for (int c = 0; c < columns; c++)
                                {
                                    if (cells[r][c] != null) cells[r][c].playSwell();
                                }
                            }
                        })
                ), Actions.B(this)));
    }

    private void playDropAnimation()
    {
        resetLayout();
        k(Actions.M(Actions.x(
                Actions.r(origin.a, origin.b, 0.07f),
                Actions.J(blockScale, blockScale, 0.07f),
                new CallbackAction()
                {
                    @Override
                    public void h()
                    {
                        // The inner callback calls playGrowAlpha on each built piece. The outer
                        // callback gives them enterActivePhase(false), the same state build starts
                        // them in.
                        for (int r = 0; r < rows; r++)
                        {
                            for (int c = 0; c < columns; c++)
                            {
                                if (cells[r][c] != null) cells[r][c].playGrowAlpha();
                            }
                        }
                    }
                }
        ), new CallbackAction()
        {
            @Override
            public void h()
            {
                for (int r = 0; r < rows; r++)
                {
                    for (int c = 0; c < columns; c++)
                    {
                        if (cells[r][c] != null) cells[r][c].enterActivePhase(false);
                    }
                }
            }
        }));
    }
}
