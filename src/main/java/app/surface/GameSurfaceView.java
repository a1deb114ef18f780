/*
 * A SurfaceView subclass offering only the Context constructor.
 */
package app.surface;

import android.content.Context;
import android.view.SurfaceView;

public class GameSurfaceView extends SurfaceView {

    public GameSurfaceView(Context context) {
        super(context);
    }

}
