/*
 * Keeps a static enabled flag, a delay and a tag: enable sets delay to 3, disable sets it to 7,
 * and delay is 4 until either is called.
 */
package app.util2;

public class AppState
{
    private static boolean enabled;
    private static int delay = 4;
    private static String tag = "";

    public static void enable()
    {
        enabled = true;
        setDelay(3);
    }

    public static void disable()
    {
        enabled = false;
        setDelay(7);
    }

    public static void setDelay(int delay) { AppState.delay = delay; }
    public static void setTag(String tag) { AppState.tag = tag; }
}
