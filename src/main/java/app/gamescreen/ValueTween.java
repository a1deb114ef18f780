package app.gamescreen;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

import app.game.ProgressCircle;

/**
 * Runs a countdown ring (ProgressCircle) from one fill to another over the action's duration; a
 * reset puts the ring back to resetValue. The same action as FourLettersScreen.ValueTween, which
 * the game screen's countdown uses while FourLettersScreen stays out of the build.
 */
public class ValueTween extends FloatAction {

    ProgressCircle target;
    public float resetValue;

    public ValueTween(float resetValue, ProgressCircle target, float start, float end, float duration) {
        super(start, end);
        setDuration(duration);
        this.target = target;
        this.resetValue = resetValue;
    }

    @Override
    protected void update(float percentComplete) {
        super.update(percentComplete);
        target.setProgress(getStart() + (getEnd() - getStart()) * percentComplete);
    }

    @Override
    public void reset() {
        super.reset();
        if (target != null) {
            target.setProgress(resetValue);
        }
    }
}
