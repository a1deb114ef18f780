package pieces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.colormatch.GameBoardScreen;
import game.quiz.GridPoint;

/**
 * A group of cells dealt to the hand of the board game (app.colormatch.GameBoardScreen): one card
 * for each of its cells, laid out as the board lays out its grid (hexagons: 0.78 card widths
 * across, every odd row half a card lower; squares, type 39: 1.03 card sizes both ways), so that at
 * scale 1 each card can lie on a grid cell. The board drags it onto the grid; solved when every card
 * lies on its own cell.
 */
public class CardGroup extends Group {

    /** The board's card size (its cardSizeFactor); the cards are drawn at 0.94 of it, as its cells. */
    private static final float CARD_SIZE = 0.98f;

    public GameBoardScreen board;
    public ArrayList<GridPoint> cells;
    public ArrayList<Card> cards = new ArrayList<>();
    public int colorIndex;
    public Color color;
    public int slotIndex;
    /** The picture of the cards (set by the game screen's setTexture). */
    public String texture;

    public boolean onGrid;
    public boolean locked;
    public boolean solved;
    public boolean hinted;

    /** Makes the group's cards at their places, keeping the group's centre where it is. */
    public void arrangeCards() {
        float centreX = getX(Align.center), centreY = getY(Align.center);
        Sprite full = board.model.loadImageScaled(texture, CARD_SIZE);
        float stepX = full.getWidth() * 0.78f, stepY = full.getHeight();
        if (board.index == 39) {
            stepX = full.getWidth() * 1.03f;
            stepY = full.getHeight() * 1.03f;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (GridPoint cell : cells) {
            Card card = new Card();
            card.getStyle().image = new SpriteDrawable(board.model.loadImageScaled(texture, CARD_SIZE * 0.94f));
            board.model.placeImageScaled(card, texture, CARD_SIZE * 0.94f);
            card.gameType = board.index;
            card.column = cell.column;
            card.row = cell.row;
            card.active = true;
            card.setColor(color);
            card.buildFace();
            float x = cell.row * stepX;
            float y = -cell.column * stepY;
            if (board.index != 39 && cell.row % 2 != 0) {
                y -= full.getHeight() * 0.5f;
            }
            card.setPosition(x, y, Align.center);
            minX = Math.min(minX, x - card.getWidth() / 2);
            maxX = Math.max(maxX, x + card.getWidth() / 2);
            minY = Math.min(minY, y - card.getHeight() / 2);
            maxY = Math.max(maxY, y + card.getHeight() / 2);
            cards.add(card);
            addActor(card);
        }
        for (Card card : cards) {
            card.moveBy(-minX, -minY);
        }
        setSize(maxX - minX, maxY - minY);
        setPosition(centreX, centreY, Align.center);
        refreshLayout();
    }

    /** Scaling turns about the group's centre. */
    public void refreshLayout() {
        setOrigin(Align.center);
    }

    /** Puts the group's centre at the point (where it starts from). */
    public void setHomePosition(float x, float y) {
        setPosition(x, y, Align.center);
    }

    /** A point of the group (a card's centre) on the board's stage. */
    public Vector2 toLocalPoint(Vector2 point) {
        return localToStageCoordinates(new Vector2(point));
    }

    /** The width the group takes at its scale. */
    public float getContentWidth() {
        return getWidth() * getScaleX();
    }

    public float getContentHeight() {
        return getHeight() * getScaleY();
    }

    /** The group's height, which the board keeps it above the finger by while dragged. */
    public float getSpan() {
        return getHeight();
    }
}
