package app.analytics;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;

import java.util.List;

/**
 * Text spans of the screens: fonts, error text, links and faded struck prices.
 */
public class SpanUtils {

    /** Draws the text in the given typeface. */
    public static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(TextPaint paint) {
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        }
    }

    public static class FontSpan extends TypefaceSpan {
        public FontSpan(Typeface typeface) {
            super(typeface);
        }
    }

    /** Error text: the error font in red. */
    public static class ErrorSpan extends TypefaceSpan {
        public ErrorSpan(Typeface typeface) {
            super(typeface);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(0xFFE53935);
        }
    }

    /** A tappable link in the given colour, without underline; the caller supplies onClick. */
    public static class ColorClickableSpan extends ClickableSpan {
        private final int color;

        public ColorClickableSpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(color);
            paint.setUnderlineText(false);
        }
    }

    /** Link look: a colour or a typeface, underlined. */
    public static class LinkSpan extends ClickableSpan {
        private final Integer color;
        private final Typeface typeface;

        public LinkSpan(int color) {
            this.color = color;
            this.typeface = null;
        }

        public LinkSpan(Typeface typeface) {
            this.color = null;
            this.typeface = typeface;
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            if (color != null) {
                paint.setColor(color);
            }
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            paint.setUnderlineText(true);
        }
    }

    /** A faded colour with the text struck through in the strike colour. */
    public static class AlphaSpan extends MetricAffectingSpan {
        private final int color;
        private final int strikeColor;

        public AlphaSpan(int color, int strikeColor) {
            this.color = color;
            this.strikeColor = strikeColor;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(color);
            paint.setStrikeThruText(true);
            paint.underlineColor = strikeColor;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
        }
    }

    /**
     * Sets each span over the first occurrence of part in the text; nothing when part is absent.
     */
    public static void applyStyle(SpannableStringBuilder text, List<Object> spans, String part) {
        if (part == null || part.isEmpty()) {
            return;
        }
        int start = text.toString().indexOf(part);
        if (start < 0) {
            return;
        }
        setSpans(text, spans, start, start + part.length());
    }

    public static void setSpans(SpannableStringBuilder text, List<?> spans, int start, int end) {
        for (Object span : spans) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
