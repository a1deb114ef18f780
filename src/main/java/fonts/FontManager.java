package fonts;

import android.icu.text.ArabicShaping;
import android.icu.text.Bidi;
import android.icu.text.ArabicShapingException;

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
    /** The same language facts under the names the games read them by. */
    public static boolean english = true;
    public static boolean isLatin = true;
    public static boolean isLatinLocale = true;
    public static boolean rtl;
    public static boolean rightToLeft;
    public static boolean leftToRight = true;
    /** The word games read their questions from the word data (the English app's content). */
    public static boolean isWordMode = true;
    /** A tablet's screen (the typos game's layout and report). */
    public static boolean isTablet;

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
        FontManager.english = english;
        isLatin = english;
        isLatinLocale = english;
        semiBold = english;
        rtl = !english;
        rightToLeft = !english;
        leftToRight = english;
    }

    public String formatTitle(String text) {
        return isEnglish ? text.toUpperCase() : text;
    }

    public String formatBody(String text) {
        return text;
    }

    /**
     * Arabic text in its joined letter forms, as a font without shaping needs it; other text as
     * it is.
     */
    public String shape(String text) {
        if (isLatin || text == null) {
            return text;
        }
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }

    /**
     * Text ready for the games' left-to-right drawing: right-to-left text is shaped and put in
     * visual order.
     */
    public String prepareText(String text) {
        if (isLatin || text == null) {
            return text;
        }
        Bidi bidi = new Bidi();
        bidi.setPara(shape(text), Bidi.RTL, null);
        return bidi.writeReordered(Bidi.DO_MIRRORING);
    }

    /** Whether labels use the larger font size (NBackScreen picks its outline scale by it). */
    public static boolean useLargeFont;

    /** prepareText under the name the liner game (app.colormatch.LinerScreen) calls it by. */
    public String formatText(String text) {
        return prepareText(text);
    }
    // Names the workout scenes call (chalkboard equations): the Proxima Nova fonts are not used.
    public static boolean proximaEnabled;

    /** Labels drawn a size larger (the trail game's bold label); off in this build. */
    public static boolean largeFonts;

    // The color-match game's names for a label style of a font and the same in another colour
    // (FontFactory's).

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle getStyle(String font, int sizeStep, float scale) {
        return FontFactory.getInstance().createStyle(font, sizeStep, scale);
    }

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle withColor(com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style, com.badlogic.gdx.graphics.Color color) {
        return FontFactory.getInstance().withColor(style, color);
    }

    /** A tablet's screen (number sort shows more worded tiles there); phones here. */
    public static boolean isLargeScreen;
    /** The board game (app.colormatch.GameBoardScreen): its labels' text, and small screens (none here: the fonts keep their size). */
    public String localize(String text) {
        return prepareText(text);
    }

    public static boolean smallScreen;
    // (pinball: app.game.PinballTable's start-point note)

    public static FontManager instance() {
        return getInstance();
    }

    public String font(String text) {
        return prepareText(text);
    }

    /** The language's font has a semi-bold weight (the Latin one): the type-26 match pairs writes its question in it. */
    public static boolean semiBold = true;
    /** Letters sit centred on the four-letters game's tiles (the English build's font). */
    public static boolean alternateLayout = true;
}
