package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The koala mascot, played as a sequence of frames.
 */
public class KoalaSprite extends AppCompatImageView {

    public KoalaSprite(Context context) {
        super(context);
    }

    public KoalaSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
