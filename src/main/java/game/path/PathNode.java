/*
 * Holds a plain record of settings for one path entry: flags, int layout numbers, float factors, a
 * coordinate array, label and rectangle lists and a Callback target. No method derives one field
 * from another. Every setter stores its argument as given, and every getter returns the stored
 * value or reference unchanged. The constructor gives labels and rects empty ArrayLists, while
 * coords and target start null, numbers start at 0 and flags start false.
 */
package game.path;

import callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class PathNode {
    private int level;
    private boolean active;
    private boolean closed;
    private boolean visible;
    private boolean looping;
    private boolean hidden;
    private boolean locked;
    private boolean paused;
    /**
     * The only public field: it has no accessor and is read and written directly by callers.
     */
    public boolean selected;

    /**
     * Null until setCoords is called; the array is kept by reference, so later writes by the
     * caller show through getCoords.
     */
    private float[] coords;
    /**
     * Starts as an empty ArrayList; setLabels replaces it with the caller's list, or with null if
     * null is passed.
     */
    private List<PathLabel> labels;

    /**
     * Null until setTarget is called; nothing in this class invokes it.
     */
    private Callback target;
    private List<PathRect> rects;
    /**
     * Only setDirty changes it; the other setters leave it alone when their fields change.
     */
    private boolean dirty;

    /**
     * All int settings default to 0, so a fresh node reports zero rows, cols and steps until they
     * are set. No setter checks ranges, so negative values are stored too.
     */
    private int index;
    private int count;
    private int slot;
    private int span;
    private int gap;
    private int depth;
    private int hold;
    private int base;
    private int steps;
    private int rows;
    private int cols;
    private int mode;
    private int phase;
    private int order;
    private int lanes;
    private int fill;

    /**
     * Float factors default to 0f and are stored unchecked, including NaN or negative values.
     */
    private float scale;
    private float weight;
    private float ratio;

    public boolean isClosed() {
        return closed;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Stores the list itself, not a copy; changing that list afterwards changes what getRects
     * returns.
     */
    public void setRects(List<PathRect> rects) {
        this.rects = rects;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setLanes(int lanes) {
        this.lanes = lanes;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Same reference rule as setRects; passing null makes getLabels return null rather than an
     * empty list.
     */
    public void setLabels(List<PathLabel> labels) {
        this.labels = labels;
    }

    /**
     * Non-null unless setRects(null) was called, since the constructor fills it.
     */
    public List<PathRect> getRects() {
        return rects;
    }

    public void setCoords(float[] coords) {
        this.coords = coords;
    }

    public int getCols() {
        return cols;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getRows() {
        return rows;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getSteps() {
        return steps;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public float getWeight() {
        return weight;
    }

    public void setTarget(Callback target) {
        this.target = target;
    }

    public int getOrder() {
        return order;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public float getRatio() {
        return ratio;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public int getLanes() {
        return lanes;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public float getScale() {
        return scale;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getFill() {
        return fill;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMode() {
        return mode;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public int getCount() {
        return count;
    }

    public int getGap() {
        return gap;
    }

    public List<PathLabel> getLabels() {
        return labels;
    }

    /**
     * Returns null if setCoords was never called, so check before indexing.
     */
    public float[] getCoords() {
        return coords;
    }

    public int getSpan() {
        return span;
    }

    public int getSlot() {
        return slot;
    }

    public Callback getTarget() {
        return target;
    }

    public int getBase() {
        return base;
    }

    public int getPhase() {
        return phase;
    }

    public int getDepth() {
        return depth;
    }

    public int getIndex() {
        return index;
    }

    public int getHold() {
        return hold;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Creates both lists so getLabels and getRects work straight away; the selected assignment
     * restates Java's false default.
     */
    public PathNode() {
        this.labels = new ArrayList<>();
        this.rects = new ArrayList<>();
        this.selected = false;
    }
}
