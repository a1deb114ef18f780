package model;

import com.badlogic.gdx.math.Vector2;

/**
 * A straight piece of the slicer's board edge (or a ray of a cut), from start to end.
 */
public class Segment {
    public Vector2 start;
    public Vector2 end;
}
