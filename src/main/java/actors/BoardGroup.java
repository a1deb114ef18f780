/*
 * Draws the slicer's board in one of three ways: with no clipRect it draws like a plain group;
 * otherwise it first paints clipRect in fillColor, then draws its children either unclipped or
 * clipped to clipRect. clipRect is shifted by the group's own position, and the fill needs screen
 * to supply the region.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

import screens.GameScreen;

/**
 * The slicer's board: it fills clipRect (its own coordinates) in fillColor and, with clip on,
 * shows its children (walls, cut-off pieces) only inside it.
 */
public class BoardGroup extends Group {
    public GameScreen screen;
    public boolean clip;
    public Rectangle clipRect;
    public Color fillColor;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (clipRect == null) {
            super.draw(batch, parentAlpha);
            return;
        }
        if (fillColor != null && screen != null) {
            // The batch colour is copied and put back afterwards so that the fill's tint does not
            // carry over to the children.
            Color old = batch.getColor().cpy();
            batch.setColor(fillColor.r, fillColor.g, fillColor.b, fillColor.a * getColor().a * parentAlpha);
            batch.draw(screen.findRegion("UpperLayer"), getX() + clipRect.x, getY() + clipRect.y, clipRect.width, clipRect.height);
            batch.setColor(old);
        }
        if (!clip) {
            super.draw(batch, parentAlpha);
            return;
        }
        // The flush sends earlier sprites out before the scissor clip begins, so they are not cut
        // by it; the flush inside sends the children out before clipEnd.
        batch.flush();
        // If clipBegin returns false, as for an empty area, nothing is drawn and clipEnd is not
        // called.
        if (clipBegin(getX() + clipRect.x, getY() + clipRect.y, clipRect.width, clipRect.height)) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
    }
}
