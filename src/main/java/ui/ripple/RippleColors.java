/*
 * Static helpers that turn an optional custom color list into ripple colors. buildStateList maps
 * selected, focused and every other state to the custom colors for selected-pressed, focused and
 * pressed, each with its alpha doubled and capped at 255; a null input gives transparent entries.
 * sanitizeColor replaces null with a transparent list and, on older platforms, warns about a
 * transparent default. isActiveState tells whether a state set is enabled and also focused,
 * pressed or hovered.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.ColorUtils;

public class RippleColors {

  private static final int[] STATE_PRESSED = new int[] {android.R.attr.state_pressed};
  private static final int[] STATE_FOCUSED = new int[] {android.R.attr.state_focused};
  private static final int[] STATE_SELECTED_PRESSED =
      new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
  private static final int[] STATE_SELECTED = new int[] {android.R.attr.state_selected};
  private static final int[] STATE_ENABLED_PRESSED =
      new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  static final String TAG = RippleColors.class.getSimpleName();

  private RippleColors() {}

  @NonNull
  public static ColorStateList buildStateList(@Nullable ColorStateList customColor) {
    // ColorStateList matches entries in order, so selected wins over focused, and the empty
    // fallback must stay last because it matches any state.
    int[][] stateList = new int[3][];
    int[] colorList = new int[3];
    int i = 0;

    stateList[i] = STATE_SELECTED;
    colorList[i] = colorForStates(customColor, STATE_SELECTED_PRESSED);
    i++;

    stateList[i] = STATE_FOCUSED;
    colorList[i] = colorForStates(customColor, STATE_FOCUSED);
    i++;

    // The fallback entry takes the color of the pressed state.
    stateList[i] = StateSet.NOTHING;
    colorList[i] = colorForStates(customColor, STATE_PRESSED);
    i++;

    return new ColorStateList(stateList, colorList);
  }

  private static int doubleAlpha(int color) {
    // Example: alpha 48 becomes 96, while alpha 200 would become 400 and is capped at 255.
    int alpha = Math.min(2 * Color.alpha(color), 255);
    return ColorUtils.setAlphaComponent(color, alpha);
  }

  private static int colorForStates(@Nullable ColorStateList customColor, int[] state) {
    return doubleAlpha(
        customColor != null
            ? customColor.getColorForState(state, customColor.getDefaultColor())
            : Color.TRANSPARENT);
  }

  @NonNull
  public static ColorStateList sanitizeColor(@Nullable ColorStateList customColor) {
    if (customColor == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
    // Applies up to API 27 and only when the default is fully transparent while enabled-pressed is
    // visible; it only logs, and the list is returned unchanged.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
        && Color.alpha(customColor.getDefaultColor()) == 0
        && Color.alpha(customColor.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
      Log.w(
          TAG,
          "Use a non-transparent color for the default color as it will be used to finish"
              + " ripple animations.");
    }
    return customColor;
  }

  public static boolean isActiveState(@NonNull int[] states) {
    boolean enabled = false;
    boolean active = false;
    for (int state : states) {
      if (state == android.R.attr.state_enabled) {
        enabled = true;
      } else if (state == android.R.attr.state_focused
          || state == android.R.attr.state_pressed
          || state == android.R.attr.state_hovered) {
        active = true;
      }
    }
    // Example: {enabled, pressed} is active, but {pressed} alone or {enabled} alone is not.
    return enabled && active;
  }
}
