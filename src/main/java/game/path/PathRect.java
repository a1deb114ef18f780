/*
 * Holds one rectangle as four float edges plus an int of flags, all 0 until set. The setters are
 * independent and unchecked, so nothing keeps left at most right or orders top against bottom.
 */
package game.path;

public class PathRect {
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * Stored as given; no bits are interpreted in this class.
     */
    private int flags;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public int getFlags() {
        return flags;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
