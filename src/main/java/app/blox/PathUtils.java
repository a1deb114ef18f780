/*
 * Moves an actor from its current position to an end point along a curve with one or two control
 * points. pickPathType or styleForFlag chooses a PathType, computePoints turns it into control
 * points, and each of the three start methods builds a PathMoveAction over the resulting curve.
 * That move is queued on the actor among further steps, ending in a lambda that runs onComplete.
 * PathMoveAction performs the per-frame motion, while getOffsets and SEQUENCE_ORDER describe a
 * three-by-three grid.
 */
package app.blox;

import androidx.annotation.NonNull;

import com.lordenex.blox.android.model.event.BloxTargetItem;

import ff.FontManager;

import g4.BezierCurve;
import g4.Rectangle;
import g4.Vector2;

import j4.ActionCallback;
import j4.Actor;

import k4.Actions;
import k4.ScaleAction;
import k4.SequenceAction2;
import k4.e_2;

import java.util.Random;

public class PathUtils {

    /**
     * Holds each of 1 to 9 once; entry i is the v whose getOffsets table has its zero at position
     * i, so entry 0 is 8.
     */
    public static final int[] SEQUENCE_ORDER = {8, 5, 9, 3, 1, 4, 6, 2, 7};

    /**
     * computePoints fills a second control point only for the TWICE_ kinds, and callers use that
     * to build a four-point rather than three-point curve.
     */
    public enum PathType {
        WIDE,           // one control point at a side of the bounds
        NORMAL,         // one control point between start and end
        TWICE_WIDE,     // two control points at opposite sides of the bounds
        TWICE_NORMAL    // two control points between start and end
    }

    /**
     * Determine path curvature based on source position and destination position.
     *
     * @param b      bounds whose centre the positions are compared with
     * @param start  path start position
     * @param end    path end position
     * @param target target item on which calculation is based
     * @return Path style representing the curvature of the path
     */
    public static PathType pickPathType(@NonNull Rectangle b, @NonNull Vector2 start, @NonNull Vector2 end,
        BloxTargetItem target) {
        PathType pathStyle;
        Vector2 ctr = b.c(new Vector2());
        // Both flags are true when the a component is smaller than the centre's, so sameSide means
        // start and end fall on the same side of it.
        boolean endRight = end.a < ctr.a;
        boolean startRight = start.a < ctr.a;
        boolean sameSide = endRight == startRight;
        boolean startAbove = start.b > ctr.b;

        // Same side with start not above the centre gets a random wide kind; any other layout gets
        // a random normal kind, each choice half the time.
        if (sameSide && !startAbove) {
            pathStyle = new Random().nextBoolean() ? PathType.WIDE : PathType.TWICE_WIDE;
        } else {
            pathStyle = new Random().nextBoolean() ? PathType.NORMAL : PathType.TWICE_NORMAL;
        }
        // Type 2 targets always get WIDE, overriding the random pick.
        if (target.getType() == 2) pathStyle = PathType.WIDE;
        return pathStyle;
    }
    public static PathType styleForFlag(boolean winding) {
        return winding ? PathType.TWICE_WIDE : PathType.WIDE;
    }
    /**
     * Passes false for scaleDrop, so WIDE picks its side from start against the bounds' centre and
     * side is ignored.
     */
    public static void startPathAnimation(
            Actor actor,
            Rectangle blocksBounds,
            PathType pathStyle,
            float duration,
            Vector2 end,
            Runnable onComplete) {

        Vector2 start = new Vector2(actor.P(1), actor.R(1));
        Vector2[] handle = computePoints(blocksBounds, pathStyle, start, end, false, 0);
        Vector2 controlA = handle[0];
        Vector2 controlB = handle[1];

        PathMoveAction moveAction = Actions.a(PathMoveAction.class);
        if (controlB != null) {
            moveAction.setWaypoints(new BezierCurve<>(new Vector2[]{start, controlA, controlB, end}));
        } else {
            moveAction.setWaypoints(new BezierCurve<>(new Vector2[]{start, controlA, end}));
        }
        moveAction.setDuration(duration);

        SequenceAction2 scaleUp = Actions.M(Actions.J(1.35f, 1.35f, 0.1f), Actions.J(1f, 1f, 0.1f));
        e_2 pause = Actions.h(0.1f);
        SequenceAction2 scaleDown = Actions.M(Actions.J(0.3f, 0.3f, 0.1f), Actions.J(1f, 1f, 0.1f));
        ScaleAction shrinkCompleted = Actions.J(0.85f, 0.85f, 0.1f);

        actor.o();
        // The move is handed over fourth, after the scale and pause steps and before the shrink;
        // onComplete is called only from the final lambda, after actor.e0().
        actor.k(Actions.Q(scaleUp, pause, scaleDown, moveAction, shrinkCompleted,
                Actions.I(() -> {
                    actor.e0();
                    onComplete.run();
                })
        ));
    }

    /**
     * Same curve setup as startPathAnimation but with scaleDrop true and layer as side: for WIDE
     * an odd layer takes block.a and an even one block.a + block.c, so layer 3 gives block.a.
     */
    public static void startWindingPath(
            Actor actor,
            Rectangle blocksBounds,
            PathType pathStyle,
            float duration,
            Vector2 end,
            int layer,
            Runnable onComplete) {

        Vector2 start = new Vector2(actor.P(1), actor.R(1));
        Vector2[] pts = computePoints(blocksBounds, pathStyle, start, end, true, layer);
        Vector2 cp1 = pts[0];
        Vector2 cp2 = pts[1];

        PathMoveAction moveAction = Actions.a(PathMoveAction.class);
        if (cp2 != null) {
            moveAction.setWaypoints(new BezierCurve<>(new Vector2[]{start, cp1, cp2, end}));
        } else {
            moveAction.setWaypoints(new BezierCurve<>(new Vector2[]{start, cp1, end}));
        }
        moveAction.setDuration(duration);

        e_2 pause = Actions.h(0.1f);
        // Here the shrink gets duration instead of the fixed 0.1f used in startPathAnimation.
        ScaleAction shrinkCompleted = Actions.J(0.85f, 0.85f, duration);

        actor.o();
        actor.k(Actions.N(pause,
                Actions.w(moveAction, shrinkCompleted),
                Actions.I(() -> {
                    actor.e0();
                    onComplete.run();
                })
        ));
    }

    public static void startScaledPath(
            Actor actor,
            Rectangle blocksBounds,
            PathType pathStyle,
            float duration,
            Vector2 end,
            float scale,
            Runnable onComplete) {

        Vector2 start = new Vector2(actor.P(1), actor.R(1));
        // side follows FontManager.mirrored: 0 when mirrored, giving block.a + block.c for WIDE,
        // and 1 otherwise, giving block.a.
        Vector2[] pts = computePoints(blocksBounds, pathStyle, start, end, true, FontManager.mirrored ? 0 : 1);
        Vector2 cp1 = pts[0];
        Vector2 cp2 = pts[1];

        PathMoveAction moveAction = Actions.a(PathMoveAction.class);
        if (cp2 != null) {
            moveAction.setWaypoints(new BezierCurve<>(new Vector2[]{start, cp1, cp2, end}));
        } else {
            moveAction.setWaypoints(new BezierCurve<>(new Vector2[]{start, cp1, end}));
        }
        moveAction.setDuration(duration);

        e_2 pause = Actions.h(0.1f);
        // scale is passed for both arguments together with the move's own duration.
        ScaleAction scaleAct = Actions.J(scale, scale, duration);

        actor.o();
        actor.k(Actions.N(pause,
                Actions.w(moveAction, scaleAct),
                Actions.I(() -> {
                    actor.e0();
                    onComplete.run();
                })
        ));
    }

    /**
     * Reading the nine entries row by row as a 3x3 grid, each table holds the row difference plus
     * column difference from the cell holding 0. For v 1 that cell is the centre, giving
     * {2,1,2,1,0,1,2,1,2}. Any v outside 1 to 9 gets all zeros.
     */
    public static int[] getOffsets(int v) {
        int[] deltas = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        switch (v) {
            case 5:
                deltas = new int[]{1, 0, 1, 2, 1, 2, 3, 2, 3};
                break;
            case 2:
                deltas = new int[]{3, 2, 3, 2, 1, 2, 1, 0, 1};
                break;
            case 8:
                deltas = new int[]{0, 1, 2, 1, 2, 3, 2, 3, 4};
                break;
            case 4:
                deltas = new int[]{3, 2, 1, 2, 1, 0, 3, 2, 1};
                break;
            case 6:
                deltas = new int[]{2, 3, 4, 1, 2, 3, 0, 1, 2};
                break;
            case 9:
                deltas = new int[]{2, 1, 0, 3, 2, 1, 4, 3, 2};
                break;
            case 7:
                deltas = new int[]{4, 3, 2, 3, 2, 1, 2, 1, 0};
                break;
            case 1:
                deltas = new int[]{2, 1, 2, 1, 0, 1, 2, 1, 2};
                break;
            case 3:
                deltas = new int[]{1, 2, 3, 0, 1, 2, 1, 2, 3};
                break;
            default:
                break;
        }
        return deltas;
    }

    /**
     * Position depends on elapsed time alone; the curve is evaluated into one reused point instead
     * of allocating each frame.
     */
    public static class PathMoveAction extends ActionCallback {
        private float elapsed = 0f;
        private float duration = 0f;
        private BezierCurve<Vector2> waypoints;
        private final Vector2 currentPoint = new Vector2();

        @Override
        public boolean act(float delta) {
            elapsed += delta;
            // Without waypoints time still advances and the action still finishes, but the actor
            // is not moved.
            if (waypoints != null) {
                // Clamping at 1 puts an overshooting last frame exactly on the end point: with
                // duration 0.5 and frames of 0.2, progress runs 0.4, 0.8, then 1, and act reports
                // done on the third call.
                float progress = Math.min(elapsed / duration, 1f);
                waypoints.valueAt(currentPoint, progress);
                actor.v0(currentPoint.a, currentPoint.b, 1);
            }
            return elapsed >= duration;
        }

        public void setWaypoints(BezierCurve<Vector2> pts) {
            this.waypoints = pts;
        }

        /**
         * Also zeroes elapsed, so setting the duration restarts the motion from the curve's start.
         */
        public void setDuration(float totalTime) {
            this.elapsed = 0f;
            this.duration = totalTime;
        }
    }

    /**
     * Returns two slots, the second left null for WIDE and NORMAL; scaleDrop and side affect only
     * WIDE.
     */
    public static Vector2[] computePoints(
            Rectangle block, PathType curve,
            Vector2 start, Vector2 end,
            boolean scaleDrop, int side) {

        Vector2[] controlPts = new Vector2[2];
        // vertical distance between start and end
        float dy = Math.abs(end.b - start.b);
        // With start and end 200 apart vertically, yOffset is 100 and half is 50. WIDE then places
        // its point 100 past start.b, and TWICE_WIDE places its points 50 past start.b and 50
        // short of end.b.
        float yOffset = dy * 0.5f;
        float half = yOffset * 0.5f;

        switch (curve) {
            case WIDE:
                float cx1, cy1;
                if (scaleDrop) {
                    // An odd side, negative ones included, picks block.a; an even side picks
                    // block.a + block.c.
                    boolean left = side % 2 != 0;
                    cx1 = left ? block.a : block.a + block.c;
                    cy1 = start.b + yOffset;
                } else {
                    // start's a below the centre's takes block.a + block.c; otherwise block.a.
                    boolean isLeft = start.a < block.c(new Vector2()).a;
                    cx1 = isLeft ? block.a + block.c : block.a;
                    cy1 = start.b + yOffset;
                }
                controlPts[0] = new Vector2(cx1, cy1);
                break;

            case NORMAL:
                float mx = (start.a + end.a) * 0.5f;
                // The point sits midway in a and is raised in b by the full a gap: start (0,0) and
                // end (100,50) give (50,100).
                float my = start.b + Math.abs(end.a - start.a);
                controlPts[0] = new Vector2(mx, my);
                break;

            case TWICE_WIDE:
                float cx, cOff, ctx, cyOff;
                // The order of the two sides is random on each call, so identical inputs can bend
                // either way first.
                boolean rightFirst = new Random().nextBoolean();
                cx = rightFirst ? block.a + block.c : block.a;
                ctx = rightFirst ? block.a : block.a + block.c;
                cyOff = start.b + half;
                controlPts[0] = new Vector2(cx, cyOff);
                cOff = end.b - half;
                controlPts[1] = new Vector2(ctx, cOff);
                break;

            case TWICE_NORMAL:
                // Control points sit at thirds of the a gap: start.a 0 and end.a 90 give 30 at
                // start's b and 60 at end's b.
                float dx1 = start.a + (end.a - start.a) / 3.0f;
                float dx2 = end.a - (end.a - start.a) / 3.0f;
                controlPts[0] = new Vector2(dx1, start.b);
                controlPts[1] = new Vector2(dx2, end.b);
                break;
        }
        return controlPts;
    }

    /**
     * Two-control kinds get 0.45 and single-control kinds 0.35; all four current kinds return
     * inside the switch.
     */
    public static float getArcRatio(PathType style) {
        switch (style) {
            case WIDE:
            case NORMAL:
                return 0.35f;
            case TWICE_WIDE:
            case TWICE_NORMAL:
                return 0.45f;
        }
        return 0.4f;
    }
}
