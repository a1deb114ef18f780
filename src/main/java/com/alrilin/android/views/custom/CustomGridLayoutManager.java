/*
 * A GridLayoutManager whose only change is its layout direction; each constructor passes its
 * arguments unchanged to the superclass.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

public class CustomGridLayoutManager extends GridLayoutManager {

  public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public CustomGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public CustomGridLayoutManager(Context context, int spanCount, int orientation,
                                 boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  // Always lays the grid out right-to-left.
  @Override
  protected boolean isLayoutRTL() {
    // Ignores the RecyclerView's own direction, so with spanCount 3 item 0 lands in the rightmost
    // column.
    return true;
  }
}
