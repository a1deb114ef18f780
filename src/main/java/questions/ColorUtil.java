package questions;

/**
 * ColorPalette under the name the background scene calls it by.
 */
public class ColorUtil extends ColorPalette {
}
