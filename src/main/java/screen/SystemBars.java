package screen;

/**
 * Window insets measured by the game's activity, in pixels: status bar (or cutout) at the top,
 * navigation bar at the bottom, and 1 in edgeMode when the game draws edge to edge.
 */
public class SystemBars {
    public static int top;
    public static int bottom;
    public static int edgeMode;
}
