package ff;

/**
 * The games' fonts and label styles (fonts.FontFactory) under the package some scenes name it by.
 */
public class FontFactory extends fonts.FontFactory {
}
