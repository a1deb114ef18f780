/*
 * Letter tile on a grid. The constructor sets only the letter and the position, so bounds and
 * sprite stay null until assigned.
 */
package game.quiz;

public class Tile {

    public String letter;
    public GridPosition gridPosition;
    public com.badlogic.gdx.math.Rectangle bounds;
    public com.badlogic.gdx.scenes.scene2d.ui.Container<com.badlogic.gdx.scenes.scene2d.ui.Label> sprite;
    public boolean highlighted;

    public Tile(String letter, GridPosition gridPosition) {
        this.letter = letter;
        this.gridPosition = gridPosition;
    }

    /**
     * Needs bounds set first. For example, x 10, y 20, width 40 and height 60 give (30, 50), in a
     * new Vector2 on each call.
     */
    public com.badlogic.gdx.math.Vector2 getCenter() {
        return new com.badlogic.gdx.math.Vector2(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);

    }
}
