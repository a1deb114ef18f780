/*
 * Button that picks an application font when built, from the default language resource and from
 * whether its inflated typeface is bold, and turns on subpixel text. It also wraps each click
 * listener it is given, so the button's text is stored as a Crashlytics custom key before the
 * caller's listener runs.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

public class AppButton extends AppCompatButton {

    final int defaultStyleIndex = 0;
    final int altStyleIndex = 1;

    public AppButton(Context context, AttributeSet attrs) {

        // Passes the AppCompat button style attribute on, so the theme's button style still
        // applies.
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public AppButton(final Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // In the layout editor preview it returns before touching the application's fonts, so the
        // preview keeps the inflated typeface.
        if (isInEditMode()) {
            return;
        }

        final int language = this.getContext().getResources().
                getInteger(R.integer.default_language);

        // A null typeface counts as not bold. Bold maps to arabicBold or avenirHeavy, anything
        // else to arabicRegular or avenirMedium, and language 1 picks the arabic pair.
        if (null != this.getTypeface() && this.getTypeface().isBold()) {
            if (language == 1) {
                this.setTypeface(((AlrilinApplication) context.getApplicationContext()).arabicBoldFont);
            } else {
                this.setTypeface(((AlrilinApplication) context.getApplicationContext()).avenirHeavyFont);
            }
        } else {
            if (language == 1) {
                this.setTypeface(((AlrilinApplication) context.getApplicationContext()).arabicRegularFont);
            } else {
                this.setTypeface(((AlrilinApplication) context.getApplicationContext()).avenirMediumFont);
            }
        }

        int currentFlags = this.getPaintFlags();
        // OR-ing keeps any existing paint flags, such as underline, while adding subpixel
        // positioning.
        this.setPaintFlags(currentFlags |= Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The wrapper is installed even when null is passed, and then it only records the text.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure while recording is caught and printed, so the caller's listener still
                // runs.
                try {
                    FirebaseCrashlytics.getInstance().setCustomKey("Last Action", getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (l != null) {
                    l.onClick(view);
                }
            }
        });
    }
}
