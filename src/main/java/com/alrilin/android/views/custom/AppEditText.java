/*
 * Edit text that picks an application font from a language value and its inflated boldness, and
 * turns on subpixel text. When attributes are given, the language comes from index 1 of the Text
 * styleable, or the default language resource if unset. The context-only constructor reads no
 * attributes and keeps the field's starting value.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import attrs.Styleable;

public class AppEditText extends AppCompatEditText {

  final int defaultStyleIndex = 0;
  final int altStyleIndex = 1;
  // Custom attribs
  TypedArray typedAttributes;
  /**
   * Starts at 1, which selects the arabic fonts. Only readTextAttributes changes it, so it must
   * run before applyTypeface.
   */
  private int language = 1;

  public AppEditText(Context context) {

    super(context, null);

    applyTypeface(context);
  }

  private void applyTypeface(Context context) {
    if (isInEditMode()) {
      return;
    }

    // A null typeface counts as not bold. Bold maps to arabicBold or avenirHeavy, otherwise
    // arabicRegular or avenirMedium, with language 1 picking the arabic one.
    if (null != this.getTypeface() && this.getTypeface().isBold()) {
      if (this.language == 1) {
        this.setTypeface(
            ((AlrilinApplication) context.getApplicationContext()).arabicBoldFont);
      } else {
        this.setTypeface(
            ((AlrilinApplication) context.getApplicationContext()).avenirHeavyFont);
      }
    } else {
      if (this.language == 1) {
        this.setTypeface(
            ((AlrilinApplication) context.getApplicationContext()).arabicRegularFont);
      } else {
        this.setTypeface(
            ((AlrilinApplication) context.getApplicationContext()).avenirMediumFont);
      }
    }

    int currentFlags = this.getPaintFlags();
    // OR-ing keeps the existing paint flags and adds subpixel positioning.
    this.setPaintFlags(currentFlags |= Paint.SUBPIXEL_TEXT_FLAG);
  }

  private void readTextAttributes(AttributeSet attrs) {

    // The typed array is recycled at the end of this method, so the field must not be read
    // afterwards.
    this.typedAttributes = this.getContext().obtainStyledAttributes(attrs, Styleable.Text);

    this.language =
        typedAttributes.getInt(
            1, this.getContext().getResources().getInteger(R.integer.default_language));
    typedAttributes.recycle();
  }

  public AppEditText(Context context, AttributeSet attrs) {

    super(context, attrs);

    // Attributes are read before the typeface is applied so the chosen language is in place.
    readTextAttributes(attrs);

    applyTypeface(context);
  }

  public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {

    super(context, attrs, defStyleAttr);

    readTextAttributes(attrs);

    applyTypeface(context);
  }
}
