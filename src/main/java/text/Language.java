package text;

import fonts.FontManager;

/**
 * The app's language facts and text shaping (FontManager) under the name the word-connect game
 * reads them by.
 */
public class Language extends FontManager {
}
