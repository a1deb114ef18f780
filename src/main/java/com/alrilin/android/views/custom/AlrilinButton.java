/*
 * Replaces the button's typeface with the application's regular or bold one and records the
 * button's label in Crashlytics before each click reaches the caller's listener.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;

public class AlrilinButton extends AppCompatButton {

  public AlrilinButton(Context context) {
    this(context, null);
  }

  public AlrilinButton(Context context, AttributeSet attrs) {
    // Delegates with appcompat's buttonStyle so the default button look applies when no style is
    // given.
    this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
  }

  public AlrilinButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (!isInEditMode()) {
      // Runs after super, so a bold style set from XML decides which app typeface is used.
      if (getTypeface() != null && getTypeface().isBold())
        setTypeface(((AlrilinApplication) context.getApplicationContext()).boldTypeface);
      else
        setTypeface(((AlrilinApplication) context.getApplicationContext()).regularTypeface);

      setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
  }

  @Override
  public void setOnClickListener(@Nullable final OnClickListener listener) {
    // A wrapper is installed even for a null listener, so a click still sets the key.
    super.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          FirebaseCrashlytics.getInstance().setCustomKey("Last Action", getText().toString());
        } catch (Exception e) {
        }

        if (null != listener)
          listener.onClick(view);
      }
    });
  }
}
