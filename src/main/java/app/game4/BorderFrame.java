package app.game4;

import app.blox.BlockColors;

import host.GameHost;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BorderFrame extends Group {

    private final com.badlogic.gdx.utils.Array<Image> edges = new com.badlogic.gdx.utils.Array<>(4);
    private final float thickness;

    public BorderFrame(GameHost app, com.badlogic.gdx.math.Rectangle frameBounds, float thickness) {
        super();
        com.badlogic.gdx.math.Vector2 center = frameBounds.getCenter(new com.badlogic.gdx.math.Vector2());
        setOrigin(center.x, center.y);
        this.thickness = thickness;

        // The list order must match the placeEdge indexes, because layout re-places each edge by
        // its position in the list.
        for (int i = 0; i < 4; i++) {
            Image edge = new Image(app.getAssets().getPlainRegion("whiteLayer"));
            edge.n0(BlockColors.frameEdge());
            edges.add(edge);
            addActor(edge);
            placeEdge(frameBounds, edge, i);
        }
    }

    // index 0: top, 1: bottom, 2: left, 3: right
    private void placeEdge(com.badlogic.gdx.math.Rectangle frame, Image edge, int index) {
        switch (index) {
            case 0 -> {
                edge.setPosition(frame.x, frame.y + frame.height - thickness);
                // Horizontal edges are one thickness wider so they also cover the right edge,
                // which sits outside the frame. Example: x 10, width 100, thickness 4 gives a
                // right edge at 110 to 114 and top and bottom spans of 10 to 114.
                edge.setSize(frame.width + thickness, thickness);
            }
            case 1 -> {
                edge.setPosition(frame.x, frame.y);
                edge.setSize(frame.width + thickness, thickness);
            }
            case 2 -> {
                edge.setPosition(frame.x, frame.y);
                edge.setSize(thickness, frame.height);
            }
            case 3 -> {
                edge.setPosition(frame.x + frame.width, frame.y);
                edge.setSize(thickness, frame.height);
            }
        }
    }

    /**
     * The same four images are reused. Nothing is created here.
     */
    public void layout(com.badlogic.gdx.math.Rectangle frame) {
        com.badlogic.gdx.math.Vector2 center = frame.getCenter(new com.badlogic.gdx.math.Vector2());
        setOrigin(center.x, center.y);
        for (int i = 0; i < edges.size; i++) {
            placeEdge(frame, edges.get(i), i);
        }
    }
}
