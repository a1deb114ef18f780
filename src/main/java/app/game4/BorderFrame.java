/*
 * Builds four strips from one plain region, tints each with the frame edge colour, and sets each
 * one's values from a rectangle and a fixed thickness. The constructor and layout both pass each
 * strip with its list index to placeEdge. The order in which strips are added therefore decides
 * which side each one covers.
 */
package app.game4;

import app.blox.BlockColors;

import host.GameHost;

import j4.Group2;

import l4.Image;

public class BorderFrame extends Group2 {

    /**
     * Holds the strips in creation order. Index i here is also the side index placeEdge switches
     * on, so layout relies on this order staying fixed.
     */
    private final com.badlogic.gdx.utils.Array<Image> edges = new com.badlogic.gdx.utils.Array<>(4);
    private final float thickness;

    public BorderFrame(GameHost app, g4.Rectangle frameBounds, float thickness) {
        super();
        g4.Vector2 center = frameBounds.c(new g4.Vector2());
        r0(center.a, center.b);
        this.thickness = thickness;

        for (int i = 0; i < 4; i++) {
            Image edge = new Image(app.getAssets().getPlainRegion("whiteLayer"));
            edge.n0(BlockColors.frameEdge());
            edges.add(edge);
            O0(edge);
            placeEdge(frameBounds, edge, i);
        }
    }

    // index 0: top, 1: bottom, 2: left, 3: right
    private void placeEdge(g4.Rectangle frame, Image edge, int index) {
        // The top and bottom strips get frame.c + thickness as their first size value, so they run
        // on past the right strip, which starts at frame.a + frame.c. For example, with frame.c =
        // 100 and thickness 4, they span 104. Any index outside 0 to 3 matches no case and leaves
        // the strip as it was.
        switch (index) {
            case 0 -> {
                edge.u0(frame.a, frame.b + frame.d - thickness);
                edge.B0(frame.c + thickness, thickness);
            }
            case 1 -> {
                edge.u0(frame.a, frame.b);
                edge.B0(frame.c + thickness, thickness);
            }
            case 2 -> {
                edge.u0(frame.a, frame.b);
                edge.B0(thickness, frame.d);
            }
            case 3 -> {
                edge.u0(frame.a + frame.c, frame.b);
                edge.B0(thickness, frame.d);
            }
        }
    }

    /**
     * Repeats the constructor's placement for a new rectangle and recentres on it; thickness keeps
     * the value given at construction.
     */
    public void layout(g4.Rectangle frame) {
        g4.Vector2 center = frame.c(new g4.Vector2());
        r0(center.a, center.b);
        for (int i = 0; i < edges.size; i++) {
            placeEdge(frame, edges.get(i), i);
        }
    }
}
