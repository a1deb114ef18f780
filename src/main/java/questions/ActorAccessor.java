/*
 * Lets the tween engine animate an actor by type code: getValues copies the actor's current values
 * into returnValues and returns how many it filled, and setValues writes interpolated values back
 * in the same slot order. COLOR changes only red, green and blue, so it can run alongside an ALPHA
 * tween.
 */
package questions;

import com.badlogic.gdx.scenes.scene2d.Actor;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Lets tweens move actors: 1 position, 2 scale, 3 alpha, 6 rotation, 7 colour (red, green, blue).
 */
public class ActorAccessor<T extends Actor> implements TweenAccessor<T> {

    /**
     * Codes 4 and 5 are not used; any code not listed reads and writes nothing.
     */
    public static final int POSITION = 1, SCALE = 2, ALPHA = 3, ROTATION = 6, COLOR = 7;

    @Override
    public int getValues(T target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                // The count tells the engine how many slots to interpolate, and setValues must
                // read them in this order: x then y.
                return 2;
            case SCALE:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case COLOR:
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;
                return 3;
            default:
                // Returning 0 leaves the engine nothing to interpolate for an unknown type.
                return 0;
        }
    }

    @Override
    public void setValues(T target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case SCALE:
                target.setScale(newValues[0], newValues[1]);
                break;
            case ALPHA:
                // Writing to the actor's own Color changes alpha alone and keeps the tint's red,
                // green and blue.
                target.getColor().a = newValues[0];
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case COLOR:
                target.getColor().r = newValues[0];
                target.getColor().g = newValues[1];
                target.getColor().b = newValues[2];
                break;
            default:
                break;
        }
    }
}
