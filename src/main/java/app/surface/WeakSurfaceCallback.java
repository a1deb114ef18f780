/*
 * Forwards the three SurfaceHolder events to a callback held only weakly, so the holder does not
 * keep that callback reachable. Once it has been collected, each event is dropped.
 */
package app.surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class WeakSurfaceCallback implements SurfaceHolder.Callback {

    private final WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakSurfaceCallback(SurfaceHolder.Callback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * Returns null once the wrapped callback has been collected.
     */
    public SurfaceHolder.Callback getCallback() {
        return callbackRef.get();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reading the reference once into a local means the null check and the call see the same
        // object even if collection happens between them.
        SurfaceHolder.Callback cb = callbackRef.get();
        if (cb != null) {
            cb.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SurfaceHolder.Callback cb = callbackRef.get();
        if (cb != null) {
            cb.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback cb = callbackRef.get();
        if (cb != null) {
            cb.surfaceDestroyed(holder);
        }
    }

}
