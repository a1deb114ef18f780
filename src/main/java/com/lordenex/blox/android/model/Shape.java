package com.lordenex.blox.android.model;

/**
 * One block of the shapes data: its 0/1 grid and where it stands in the collections (collection,
 * group, block), so a saved block can be found again by its three indexes.
 */
public class Shape {

    public int collectionIndex, groupIndex, blockIndex;
    private int[][] shape;

    public int[][] getShape() {
        return shape;
    }
}
