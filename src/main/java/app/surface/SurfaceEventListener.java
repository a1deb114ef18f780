/*
 * Declares lifecycle callbacks for both a SurfaceTexture and a SurfaceHolder, so one implementer
 * can receive availability, size changes and destruction from either kind of surface.
 */
package app.surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceEventListener {


    void onTextureSizeChanged(SurfaceTexture texture, int width, int height);

    void onHolderCreated(SurfaceHolder holder);

    void onHolderChanged(SurfaceHolder holder, int format, int width, int height);

    boolean onTextureDestroyed(SurfaceTexture texture);

    void onTextureAvailable(SurfaceTexture texture);

    void onHolderDestroyed(SurfaceHolder surfaceHolder);
}
