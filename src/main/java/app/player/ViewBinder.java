/*
 * Attaches a Renderer to a given Android View in one call.
 */
package app.player;

import android.view.View;

public interface ViewBinder {
    void bindView(Renderer rendererInterface, View view);
}
