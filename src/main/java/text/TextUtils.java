package text;

/**
 * Word clean-up for the typos game's popup and content report.
 */
public class TextUtils {

    /** The word without the punctuation and spaces around it ("teh," gives "teh"). */
    public static String cleanWord(String word) {
        return word == null ? "" : word.trim().replaceAll("^[\\p{Punct}\\s]+|[\\p{Punct}\\s]+$", "");
    }

    /** The phrase shaped for the label's script (right-to-left text is shaped by FontManager). */
    public static String reshapeWord(String phrase) {
        return phrase == null ? "" : FontManager.getInstance().shape(phrase).toString();
    }
}
