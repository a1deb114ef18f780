/*
 * Chains text transformations: the optional wrapped method transforms the text first, then
 * EmojiCompat processes the result only once it reports a successful load. Focus changes are
 * forwarded unchanged to the wrapped method when there is one.
 */
package ui.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiCompat;

/**
 * Wraps an optional {@link TransformationMethod} and, once {@link EmojiCompat}
 * has loaded, runs emoji processing on the transformed text.
 */
class EmojiTransformationWrapper implements TransformationMethod {

    @Nullable
    private final TransformationMethod wrapped;

    EmojiTransformationWrapper(@Nullable TransformationMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Nullable
    public TransformationMethod getWrapped() {
        return wrapped;
    }

    @Override
    public CharSequence getTransformation(@Nullable CharSequence source, @NonNull View view) {
        // In the layout editor preview, the source is returned unchanged, skipping both the
        // wrapped method and EmojiCompat.
        if (view.isInEditMode()) {
            return source;
        }
        CharSequence result = source;
        if (wrapped != null) {
            result = wrapped.getTransformation(source, view);
        }
        // Before loading succeeds, or when the wrapped method returns null, the text passes
        // through without emoji processing.
        if (result != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            result = EmojiCompat.get().process(result);
        }
        return result;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText,
                               boolean focused, int direction, Rect previouslyFocusedRect) {
        if (wrapped != null) {
            wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
