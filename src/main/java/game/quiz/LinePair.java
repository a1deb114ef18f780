/*
 * Holds a start and an end libGDX Vector2 as public fields, both null until set.
 */
package game.quiz;

import com.badlogic.gdx.math.Vector2;

public class LinePair {

    public Vector2 start;
    public Vector2 end;
}
