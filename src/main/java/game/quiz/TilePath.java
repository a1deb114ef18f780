/*
 * Ordered run of letter tiles traced across a word-search grid, with a direction, a complete flag
 * and the WordSearchScreen used for particles. The input methods compare tile letters with typed
 * text and treat an empty letter as a wildcard. The path comparisons check grid positions, either
 * in order or reversed. The colour methods set each tile's label to the palette default or to
 * Color(255). reset sets tiles to null, after which only getWord and samePathAs handle the list.
 */
package game.quiz;

import android.graphics.PointF;
import app.colormatch.WordSearchScreen;
import questions.ColorPalette;

import java.util.ArrayList;

public class TilePath {
    public enum Direction {
        DIRECTION_E,
        DIRECTION_NE,
        DIRECTION_N,
        DIRECTION_NV,
        DIRECTION_V,
        DIRECTION_SV,
        DIRECTION_S,
        DIRECTION_SE,
        DIRECTION_NULL
    };

    public ArrayList<Tile> tiles;
    public Direction direction;
    public boolean complete;
    public WordSearchScreen renderer;

    public TilePath(ArrayList<Tile> tiles) {
        this.tiles = tiles;
        this.complete = false;
    }

    /**
     * Spawns one particle burst per tile at its sprite position, read with alignment 1, which is
     * libGDX's Align.center.
     */
    public void drawCenters() {
        for (Tile tile : tiles) {
            float x = tile.sprite.getX(1);
            float y = tile.sprite.getY(1);
            PointF origin = new PointF(x,y);
            renderer.spawnParticles(origin);
        }

    }


    /**
     * Input must not be longer than the path. Empty tile letters match anything and case is
     * ignored, so tiles C, empty, T match both "cat" and "COT". Empty input gives true.
     */
    public boolean matchesInput(String input) {
        for (int i = 0; i < input.length(); i++) {
            String tileLetter = tiles.get(i).letter;
            String inputLetter = input.substring(i,i+1);
            if (!tileLetter.equalsIgnoreCase("") && !tileLetter.equalsIgnoreCase(inputLetter)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tile i is checked against the other path's tile at size - i - 1; with three tiles, 0 pairs
     * with 2 and 1 with itself.
     */
    public boolean isReverseOf(TilePath otherPath) {
        if (tiles.size() != otherPath.tiles.size()) return false;
        for (int i = 0; i < tiles.size(); i++) {
            Tile tile = tiles.get(i);
            Tile otherTile = otherPath.tiles.get(tiles.size() - i - 1);
            if (!tile.gridPosition.isSameAs(otherTile.gridPosition)) return false;
        }
        return true;
    }

    public boolean samePathAs(TilePath otherPath) {
        if (this.tiles == null || this.tiles.size() != otherPath.tiles.size()) return false;
        for (int i = 0; i < tiles.size(); i++) {
            Tile tile = tiles.get(i);
            Tile otherTile = otherPath.tiles.get(i);
            if (!tile.gridPosition.isSameAs(otherTile.gridPosition)) return false;
        }
        return true;
    }

    public Tile getLastTile() {
        return tiles.get(tiles.size() - 1);
    }


    /**
     * Any empty letter makes the whole word empty, so a path holding wildcard tiles yields no
     * word.
     */
    public String getWord() {
        if (tiles == null) {
            return "";
        }
        String word = "";
        for (Tile tile : tiles) {
            if (tile.letter.equalsIgnoreCase("")) {
                return "";
            }
            word += tile.letter;
        }
        return word;
    }

    /**
     * Returns true at the first position where a non-empty tile letter equals the input letter.
     * For example, tiles C, A, T with input "dot" give true at T.
     */
    public boolean containsInput(String input) {
        for (int i = 0; i < input.length(); i++) {
            String tileLetter = tiles.get(i).letter;
            String inputLetter = input.substring(i,i+1);
            if (!tileLetter.equalsIgnoreCase("") && tileLetter.equalsIgnoreCase(inputLetter)) {
                return true;
            }
        }
        return false;
    }

    public void reset() {
        tiles = null;
        direction = Direction.DIRECTION_NULL;
    }

    public void highlightAll() {
        for (Tile tile : tiles) tile.highlighted = true;
    }

    public void tintAll() {
        for (Tile tile : tiles) {
            tile.sprite.getActor().setColor(new com.badlogic.gdx.graphics.Color(255));
        }
    }

    public void updateColors() {
        for (Tile tile : tiles) {
            if (tile.highlighted) {
                tile.sprite.getActor().setColor(new com.badlogic.gdx.graphics.Color(255));
            }
            else {
                tile.sprite.getActor().setColor(ColorPalette.getDefaultColor());
            }
        }
    }

    public void resetTint() {
        for (Tile tile : tiles) {
            tile.sprite.getActor().setColor(ColorPalette.getDefaultColor());
        }
    }
}
