package game.quiz;

public class Tile {

    public String letter;
    public GridPosition gridPosition;
    public g4.j_2 bounds;
    public l4.d_2<l4.j_2> sprite;
    public boolean highlighted;

    public Tile(String letter, GridPosition gridPosition) {
        this.letter = letter;
        this.gridPosition = gridPosition;
    }

    /**
     * Needs bounds to be set, or this throws NullPointerException. Computes a + c/2 and b + d/2,
     * e.g. a=10, c=40 gives 30.
     */
    public g4.k_2 getCenter() {
        return new g4.k_2(bounds.a + bounds.c / 2, bounds.b + bounds.d / 2);

    }
}
