/*
 * Pairs an int index with a String label, both set once in the constructor and then only read.
 */
package game.path;

public class PathLabel {
    private int index;
    private String label;

    public PathLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }
}
