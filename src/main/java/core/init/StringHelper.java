/*
 * Static shortcut that passes two strings to StringOps.combine and returns its result.
 */
package core.init;

public final class StringHelper {
    public static String combine(String a, String b) {
        return StringOps.combine(a, b);
    }
}
