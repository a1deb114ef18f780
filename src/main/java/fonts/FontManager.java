package fonts;

/**
 * The app's language flags, set once at start from the build's is_english value, and the text
 * preparation of titles and bodies drawn by the games.
 */
public class FontManager {

    private static FontManager instance;

    /** English build (global version) rather than the Arabic one. */
    public static boolean isEnglish = true;
    public static boolean isArabic;
    public static boolean isGlobal = true;
    public static boolean isMindApp = true;
    /** Right-to-left text and mirrored layouts. */
    public static boolean isRtl;
    public static boolean mirrored;
    public static boolean isLeftToRight = true;
    /** English labels take no space before a colon. */
    public static boolean compactLabels = true;
    /** The English build's daily games set. */
    public static boolean alternateGameSet = true;
    /** Games in the other language can be switched on. */
    public static boolean languageEnabled;
    /** Remote question banks are fetched. */
    public static boolean enabled = true;
    public static boolean useDefaultTextSize = true;
    public static boolean debugMode;

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void setEnglish(boolean english) {
        isEnglish = english;
        isArabic = !english;
        isGlobal = english;
        isMindApp = english;
        isRtl = !english;
        mirrored = !english;
        isLeftToRight = english;
        compactLabels = english;
        alternateGameSet = english;
        useDefaultTextSize = english;
    }

    public String formatTitle(String text) {
        return isEnglish ? text.toUpperCase() : text;
    }

    public String formatBody(String text) {
        return text;
    }
}
