package text;

/**
 * The app's language flags and the games' text preparation (fonts.FontManager) under the package
 * the pause popup imports it from.
 */
public class FontManager extends fonts.FontManager {
}
