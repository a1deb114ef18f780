/*
 * Pairs an Android PointF position with separate integer pixel coordinates.
 */
package game.quiz;

import android.graphics.PointF;

public class PointInfo {

    public PointF position;
    public int pixelX;
    public int pixelY;
}
