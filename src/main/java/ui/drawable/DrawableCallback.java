/*
 * Listener told of a Drawable's alpha changes, scheduling, unscheduling and invalidation, each
 * call naming the drawable concerned.
 */
package ui.drawable;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

  void onDrawableAlphaChanged(Drawable who, int alpha);

  void onDrawableUnscheduled(Drawable who);

  void onDrawableScheduled(Drawable who);

  void onDrawableInvalidated(Drawable drawable);

}
