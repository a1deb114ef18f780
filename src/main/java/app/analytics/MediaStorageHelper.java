package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * Saves share images through the media store where storage is scoped (Android 10 and later).
 */
public class MediaStorageHelper {

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean needsLegacyWritePermission() {
        return !isScopedStorage();
    }

    /**
     * Writes the bitmap as a JPEG into Pictures and returns its uri, or null when it can't be saved.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new Date().getTime() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        boolean saved;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        if (!saved) {
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
