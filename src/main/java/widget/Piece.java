package widget;

import com.badlogic.gdx.math.MathUtils;
import com.lordenex.blox.android.model.event.BloxTargetItem;

/**
 * A block shape of the tray: its cells as (column, row) offsets from its lower left cell, its
 * colour and, on event levels, the target item one of its cells carries.
 */
public class Piece {

    static final int[][][] SHAPES = {
            {{0, 0}},
            {{0, 0}, {1, 0}},
            {{0, 0}, {0, 1}},
            {{0, 0}, {1, 0}, {2, 0}},
            {{0, 0}, {0, 1}, {0, 2}},
            {{0, 0}, {1, 0}, {0, 1}, {1, 1}},
            {{0, 0}, {1, 0}, {2, 0}, {3, 0}},
            {{0, 0}, {0, 1}, {0, 2}, {0, 3}},
            {{0, 0}, {1, 0}, {0, 1}},
            {{0, 0}, {1, 0}, {1, 1}},
            {{0, 0}, {0, 1}, {1, 1}},
            {{1, 0}, {0, 1}, {1, 1}},
            {{0, 0}, {1, 0}, {2, 0}, {0, 1}},
            {{0, 0}, {1, 0}, {2, 0}, {1, 1}},
            {{0, 0}, {1, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}, {0, 2}, {1, 2}, {2, 2}},
    };
    static final int COLORS = 6;

    public final int shape;
    public final int color;
    public BloxTargetItem item;

    public Piece(int shape, int color) {
        this.shape = shape;
        this.color = color;
    }

    public static Piece random() {
        return new Piece(MathUtils.random(SHAPES.length - 1), MathUtils.random(COLORS - 1));
    }

    public int[][] cells() {
        return SHAPES[shape];
    }

    public int width() {
        int w = 0;
        for (int[] c : cells()) w = Math.max(w, c[0] + 1);
        return w;
    }

    public int height() {
        int h = 0;
        for (int[] c : cells()) h = Math.max(h, c[1] + 1);
        return h;
    }
}
