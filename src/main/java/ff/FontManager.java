package ff;

/**
 * The app's language flags and the games' text preparation (fonts.FontManager) under the package
 * some scenes import it from.
 */
public class FontManager extends fonts.FontManager {
}
