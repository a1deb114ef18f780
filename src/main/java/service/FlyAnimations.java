package service;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import geom.FrameSet;

/**
 * Flights of collected items from the board to the target bar, along a curve that bends out of
 * the board frame by the trajectory's amount.
 */
public final class FlyAnimations {

    public enum Trajectory {
        STRAIGHT(0.45f, 0f), LEFT(0.6f, -0.3f), RIGHT(0.6f, 0.3f), WIDE(0.7f, 0.45f), TWICE_WIDE(0.9f, 0.9f);

        final float duration;
        final float bend;

        Trajectory(float duration, float bend) {
            this.duration = duration;
            this.bend = bend;
        }
    }

    private FlyAnimations() {
    }

    /**
     * Items left of the board centre bend out to the left, the others to the right; a flight
     * longer than the board is high goes wide.
     */
    public static Trajectory chooseTrajectory(FrameSet frames, Vector2 from, Vector2 to, BloxTargetItem item) {
        if (from.dst(to) > frames.bounds.height)
            return Trajectory.WIDE;
        return sideTrajectory(from.x < frames.getCenter().x);
    }

    public static Trajectory sideTrajectory(boolean leftSide) {
        return leftSide ? Trajectory.LEFT : Trajectory.RIGHT;
    }

    public static float getDuration(Trajectory trajectory) {
        return trajectory.duration;
    }

    public static void fly(Actor actor, FrameSet frames, Trajectory trajectory, float duration, Vector2 target, Runnable onLand) {
        fly(actor, frames, trajectory, duration, target, 0, onLand);
    }

    /**
     * The index-th item of a batch starts 0.08 s after the one before it. The actor lands centred
     * on target and is then removed.
     */
    public static void fly(Actor actor, FrameSet frames, Trajectory trajectory, float duration, Vector2 target, int index, Runnable onLand) {
        Vector2 start = new Vector2(actor.getX(1), actor.getY(1));
        Vector2 end = new Vector2(target);
        Vector2 control = new Vector2(start).lerp(end, 0.5f);
        control.x += frames.bounds.width * trajectory.bend;
        Bezier<Vector2> curve = new Bezier<>(start, control, end);
        TemporalAction flight = new TemporalAction(duration, Interpolation.sineIn) {
            private final Vector2 point = new Vector2();

            @Override
            protected void update(float percent) {
                curve.valueAt(point, percent);
                getActor().setPosition(point.x, point.y, 1);
            }
        };
        actor.addAction(Actions.sequence(Actions.delay(index * 0.08f), flight, Actions.run(onLand), Actions.removeActor()));
    }
}
