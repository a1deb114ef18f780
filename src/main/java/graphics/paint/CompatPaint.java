/*
 * Paint subclass whose constructors can install a PorterDuff transfer mode. Its alpha setter
 * clamps the value to 0–255, and before Android 11 it rewrites the colour's top byte instead of
 * calling the base setter. Its text-locale setter discards its argument.
 */
package graphics.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import com.airbnb.lottie.utils.MiscUtils;

public class CompatPaint extends Paint {
    public CompatPaint() {

    }

    public CompatPaint(int flags) {
        super(flags);
    }

    public CompatPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public CompatPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // old version
            int color = this.getColor();
            // Masking with 0x00FFFFFF clears the alpha byte, and the clamped value shifted left 24
            // bits refills it; for example, a=300 clamps to 255, which gives 0xFF in the top byte.
            color &= 0x00FFFFFF; // this sets alpha to 0 and keeps the color
            color |= MiscUtils.clamp(a, 0, 255) << 24;
            this.setColor(color);
        } else {
            // Android 11 and newer
            super.setAlpha(MiscUtils.clamp(a, 0, 255));
        }
    }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // locales are ignored
    }
}
