package com.lordenex.blox.android.model.event;

/**
 * A target of an event level: an item of a type, texture and colour, and how many of it are still
 * to collect.
 */
public class BloxTargetItem {

    private int type;
    private int texture;
    private int color;
    private int target;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    /** The same item: type, texture and colour match, whatever the count. */
    public boolean isEquals(BloxTargetItem other) {
        return other != null && type == other.type && texture == other.texture && color == other.color;
    }
}
