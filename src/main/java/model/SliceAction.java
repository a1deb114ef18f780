package model;

/**
 * One slicer the player gets: type 1 cuts a straight line (direction 0 up and down, 1 left and
 * right), type 2 an L (direction 0 up-right, 1 up-left, 2 down-right, 3 down-left); half makes it
 * rotatable.
 */
public class SliceAction {
    public int type;
    public int direction;
    public boolean half;
}
