package attrs;

import com.alrilin.android.R;

/**
 * Attribute sets read by the app's custom views, in the index order their readers use.
 */
public final class Styleable {

    /** 0 fontStyle, 1 language, 2 bold (AppTextView, AppEditText). */
    public static final int[] Text = {R.attr.fontStyle, R.attr.language, R.attr.bold};

    /** 0 trackColor, 1 trackWidth, 2 secondaryColor, 3 primaryColor, 4 displayStyle, 5 progress, 6 strokeWidth. */
    public static final int[] AppProgressView = {R.attr.trackColor, R.attr.trackWidth, R.attr.secondaryColor,
            R.attr.primaryColor, R.attr.displayStyle, R.attr.progress, R.attr.strokeWidth};

    private Styleable() {
    }
}
