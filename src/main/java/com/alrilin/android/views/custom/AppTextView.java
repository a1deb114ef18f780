/*
 * Text view that chooses an application font from three styled values: a bold flag, a language
 * index and a font style. Bold takes priority and picks a proxima font. Otherwise language 1 picks
 * an arabic font and any other value an avenir font, by font style 0 to 8. It also turns on
 * subpixel text and sets an English text locale. Both constructors read the attributes before
 * applying the font, which is the order this needs.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import java.util.Locale;

import attrs.Styleable;

public class AppTextView extends AppCompatTextView {

  final int defaultStyleIndex = 0;
  final int altStyleIndex = 1;
  // Custom attribs
  TypedArray typedAttributes;
  /**
   * Starting values only; both constructors overwrite them from the attributes.
   */
  private int languageIndex = 1;
  private int fontStyle = 0;
  private boolean isBold = false;

  public AppTextView(Context context, AttributeSet attrs) {

    super(context, attrs);

    readTextAttributes(attrs);
    applyTypeface(context);
  }

  public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {

    super(context, attrs, defStyleAttr);
    readTextAttributes(attrs);
    applyTypeface(context);
  }

  private void applyTypeface(Context context) {
    if (isInEditMode()) {
      return;
    }

    // A view with no typeface returns here, so it gets neither the subpixel flag nor the English
    // locale.
    if (null == this.getTypeface()) {

      return;
    }

    // Bold covers only font styles 0, 1 and 3. Any other style, for example 2, keeps the inflated
    // typeface but still gets the flag and the locale.
    if (isBold) {

      switch (this.fontStyle) {

        case 0:

          this.setTypeface(
              ((AlrilinApplication) context.getApplicationContext()).proximaSemiboldFont);
          break;

        case 1:

          this.setTypeface(
              ((AlrilinApplication) context.getApplicationContext()).proximaBoldFont);
          break;

        case 3:

          this.setTypeface(
              ((AlrilinApplication) context.getApplicationContext()).proximaRegularFont);
          break;
      }
    } else {

      if (this.languageIndex == 1) {

        // Styles 0, 1, 2, 5 and 8 map to arabicBold and 3, 4, 6 and 7 to arabicRegular. Values
        // outside 0 to 8 leave the typeface unchanged.
        switch (this.fontStyle) {

          case 0:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicBoldFont);
            break;

          case 1:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicBoldFont);
            break;

          case 2:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicBoldFont);
            break;

          case 3:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicRegularFont);
            break;

          case 4:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicRegularFont);
            break;

          case 5:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicBoldFont);
            break;

          case 6:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicRegularFont);
            break;

          case 7:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicRegularFont);
            break;

          case 8:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).arabicBoldFont);
            break;
        }

      }
      else {

        // Styles 0, 4 and 8 share avenirMediumAlt and 3 and 5 share avenirRoman. Values outside 0
        // to 8 leave the typeface unchanged.
        switch (this.fontStyle) {

          case 0:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirMediumAltFont);
            break;

          case 1:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirHeavyFont);
            break;

          case 2:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirBlackFont);
            break;

          case 3:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirRomanFont);
            break;

          case 4:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirMediumAltFont);
            break;

          case 5:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirRomanFont);
            break;

          case 6:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirMediumObliqueFont);
            break;

          case 7:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirHeavyObliqueFont);
            break;

          case 8:

            this.setTypeface(
                ((AlrilinApplication) context.getApplicationContext()).avenirMediumAltFont);
            break;
        }
      }
    }

    int currentFlags = this.getPaintFlags();
    this.setPaintFlags(currentFlags |= Paint.SUBPIXEL_TEXT_FLAG);
    // English is set as the text locale for every styled view, whatever the language index, so
    // locale-sensitive text rendering follows English rules even with arabic fonts.
    this.setTextLocale(Locale.ENGLISH);
  }

  private void readTextAttributes(AttributeSet attrs) {

    // In the Text styleable, index 0 is the font style, 1 the language and 2 the bold flag; the
    // array is recycled below and must not be reused.
    this.typedAttributes = this.getContext().obtainStyledAttributes(attrs, Styleable.Text);

    this.languageIndex =
        typedAttributes.getInt(
            1, this.getContext().getResources().getInteger(R.integer.default_language));
    this.isBold = typedAttributes.getBoolean(2, false);
    this.fontStyle = typedAttributes.getInt(0, 0);
    typedAttributes.recycle();
  }
}
