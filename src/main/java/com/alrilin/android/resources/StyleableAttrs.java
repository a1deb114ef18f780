package com.alrilin.android.resources;

import com.alrilin.android.R;

/**
 * Attribute sets read by the Alrilin text views.
 */
public final class StyleableAttrs {

    /** 0 fontStyle (AlrilinTextView, AlrilinEditText). */
    public static final int[] Text = {R.attr.fontStyle};

    private StyleableAttrs() {
    }
}
