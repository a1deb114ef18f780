package util;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The tween accessor of actors (questions.ActorAccessor) under the package the Blox game screen
 * imports it from.
 */
public class ActorAccessor<T extends Actor> extends questions.ActorAccessor<T> {
}
