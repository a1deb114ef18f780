package app.puzzle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game5.GamePlayScreen;

/**
 * One word of a PuzzleLevel's text (levels.BaseLevel lays them out): a blank to tap (brevity),
 * a word of a mistake (typos, wordIndex is its fix), and its state in the round.
 */
public class WordTile extends Container<Label> {

    /** The tile's text; its setStyle(Color) sets the text colour (the levels' name for it). */
    public static class TileLabel extends Label {
        public TileLabel(Label label) {
            super(label.getText(), label.getStyle());
        }

        public void setStyle(Color color) {
            setColor(color);
        }
    }

    public boolean isWordLetter, isBlank, isActive, solved, answered, needsLayout;
    public int wordIndex = -1;
    public String displayText;
    public Vector2 homePosition = new Vector2();
    final String text;

    public WordTile(Label label) {
        super(new TileLabel(label));
        text = label.getText().toString();
    }

    @Override
    public TileLabel getActor() {
        return (TileLabel) super.getActor();
    }

    /** Shows displayText. */
    public void revealText() {
        getActor().setText(displayText);
        getActor().pack();
        pack();
    }

    /** Shows the tile's own text again. */
    public void resetText() {
        getActor().setText(text);
        getActor().pack();
        pack();
    }

    /** Fills the tile with displayText, or empties it back to its own text. */
    public void fillFrom(GamePlayScreen screen, boolean show, int levelType) {
        if (show)
            revealText();
        else
            resetText();
    }
}
