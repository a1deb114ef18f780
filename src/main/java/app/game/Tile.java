package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A card of the match-pairs board (app.game.MatchBoard2, played by app.colormatch.MatchPairsScene):
 * a symbol in its colour on the grid's letter image. The scene lays its cards out by column, row
 * and symbol, one pair sharing symbol and colour; the board builds a button of each, under its own
 * names for those (column, letter), and a tap on it selects it in the scene.
 */
public class Tile extends ImageButton {

    // The scene's card: its cell, symbol and colour, and its partner's cell when it is one of a pair.
    public int col, row;
    public String symbol;
    public Color color;
    public boolean paired;
    public int partnerCol, partnerRow;
    public boolean active, correct, matched;

    // The board's names for the cell and symbol, and what it copies from card to button.
    public int column;
    public String letter;
    public int pairId, kind, group, variant;
    public boolean flipped, locked;
    public MatchBoard2 board;
    public Label label;

    public Tile() {
        super(new ImageButtonStyle());
    }

    /** The scene's card under the board's names, as the board copies them onto its button. */
    void nameForBoard() {
        column = col;
        letter = symbol;
        pairId = paired ? 1 : 0;
    }

    /** The scene's card that this button shows. */
    void takeCard(Tile card) {
        col = card.col;
        symbol = card.symbol;
        paired = card.paired;
        partnerCol = card.partnerCol;
        partnerRow = card.partnerRow;
        active = card.active;
    }

    /** Grows from nothing to its size, as the board shows its cards. */
    public void popIn() {
        addAction(Actions.scaleTo(1f, 1f, 0.2f));
    }

    /** A tap: the card bounces, and a selected card stands lighter until the next tap. */
    public void flipUp() {
        flipped = !flipped && !matched;
        getImage().setColor(flipped ? Color.LIGHT_GRAY : Color.WHITE);
        addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.07f), Actions.scaleTo(1f, 1f, 0.07f)));
    }

    /** The card of a found pair turns its face: its symbol fades. */
    public void flipFace() {
        flipped = false;
        label.addAction(Actions.alpha(0.3f, 0.2f));
    }

    public void onMatched() {
        board.spawnEffect(this);
    }

    /** The solution shown at the end: the pair's symbols stay, the others' go. */
    public void showFace() {
        label.addAction(Actions.alpha(1f, 0.2f));
    }

    public void hideFace() {
        label.addAction(Actions.alpha(0f, 0.2f));
    }
}
