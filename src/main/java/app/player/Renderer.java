/*
 * Contract for a view-backed component that binds data of type T using a weakly held Context and
 * can be shown, hidden or given a placeholder drawable.
 */
package app.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

import render.RenderComponent;

public interface Renderer<T> extends RenderComponent {
    View getView();

    void hide();

    void setPlaceholder(Drawable drawable);

    void bind(T data, WeakReference<Context> weakReference, boolean flag);

    void setVisible(boolean visible);

    void show();
}
