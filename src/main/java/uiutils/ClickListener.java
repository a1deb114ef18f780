/*
 * Turns scene2d input events into two overridable callbacks: handle converts each input event's
 * stage point into the listener actor's own coordinates, then calls touchDown or touchUp with that
 * point, the pointer and the button. Both callbacks do nothing until a subclass overrides them.
 */
package uiutils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Passes an actor's touch down and touch up, in the actor's own coordinates, to the two methods a
 * button overrides.
 */
public class ClickListener implements EventListener {

    /**
     * Reused for every event, so the x and y passed on hold only for the length of the callback.
     */
    private final Vector2 point = new Vector2();

    @Override
    public boolean handle(Event e) {
        if (!(e instanceof InputEvent)) {
            return false;
        }
        InputEvent event = (InputEvent) e;
        event.toCoordinates(event.getListenerActor(), point);
        if (event.getType() == InputEvent.Type.touchDown) {
            touchDown(event, point.x, point.y, event.getPointer(), event.getButton());
            return true;
        }
        if (event.getType() == InputEvent.Type.touchUp) {
            touchUp(event, point.x, point.y, event.getPointer(), event.getButton());
            return true;
        }
        return false;
    }

    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }
}
