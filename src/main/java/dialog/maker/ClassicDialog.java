package dialog.maker;

import android.content.Context;

/**
 * Calling show before its native library is loaded throws UnsatisfiedLinkError.
 */
public class ClassicDialog {
    /**
     * Implemented in native code.
     */
     public static native Object show(Context context);

}
