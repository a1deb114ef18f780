package widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * A button's touches: touchDown when a finger goes down on it, touchUp when that finger is
 * lifted, each at the point in the button's coordinates. The games override the one the player's
 * touch setting (AppConfig's onGameBtnTouch) acts on.
 */
public class ButtonTouchListener implements EventListener {

    private final Vector2 point = new Vector2();

    @Override
    public boolean handle(Event e) {
        if (!(e instanceof InputEvent)) return false;
        InputEvent event = (InputEvent) e;
        event.toCoordinates(event.getListenerActor(), point.set(event.getStageX(), event.getStageY()));
        if (event.getType() == InputEvent.Type.touchDown) {
            touchDown(event, point.x, point.y, event.getPointer(), event.getButton());
            // The finger's lift comes back to this listener (the stage's touch focus).
            if (event.getTouchFocus()) {
                event.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), event.getPointer(), event.getButton());
            }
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
