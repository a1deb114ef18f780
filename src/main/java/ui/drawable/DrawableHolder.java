/*
 * Callback registry entry holding a fixed reference to one DrawableState source.
 */
package ui.drawable;

import callbacks.CallbackRegistry;

public final class DrawableHolder implements CallbackRegistry.Callback {
  public final DrawableState source;

  public DrawableHolder(DrawableState source) {
    this.source = source;
  }
}
