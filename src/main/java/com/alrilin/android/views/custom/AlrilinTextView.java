/*
 * Gives a text view the application's main or alternate typeface, bold or regular, the same way as
 * AlrilinEditText. The superclass style decides the weight, and a font-style attribute from
 * StyleableAttrs.Text decides the family.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.resources.StyleableAttrs;

public class AlrilinTextView extends AppCompatTextView {

  final int noneStyle = 0;
  final int defaultStyle = 1;
  TypedArray typedAttrs;
  /**
   * Set only from XML. A value of 1 keeps the main family, and any other value, such as 0,
   * switches regular text to altRegularTypeface.
   */
  private int fontStyle = defaultStyle;

  public AlrilinTextView(Context context) {
    // Without an AttributeSet no attribute is read, and the main family is used.
    super(context, null);

    applyFont(context);
  }

  public AlrilinTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
    applyFont(context);
  }

  public AlrilinTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs);
    applyFont(context);
  }

  private void applyFont(Context context) {
    // Skipped in the layout editor preview, where the app typefaces are not applied.
    if (!isInEditMode()) {
      if (getTypeface() != null && getTypeface().isBold()) {
        if (fontStyle == defaultStyle)
          setTypeface(((AlrilinApplication) context.getApplicationContext()).boldTypeface);
        else
          setTypeface(((AlrilinApplication) context.getApplicationContext()).altBoldTypeface);
      } else {
        if (fontStyle == defaultStyle)
          setTypeface(((AlrilinApplication) context.getApplicationContext()).regularTypeface);
        else
          setTypeface(((AlrilinApplication) context.getApplicationContext()).altRegularTypeface);
      }

      setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
  }

  private void readAttributes(AttributeSet attrs) {
    typedAttrs = getContext().obtainStyledAttributes(attrs, StyleableAttrs.Text);
    // Falls back to defaultStyle when the attribute is missing, and the recycle below releases the
    // array.
    fontStyle = typedAttrs.getInt(0, defaultStyle);
    typedAttrs.recycle();
  }
}
