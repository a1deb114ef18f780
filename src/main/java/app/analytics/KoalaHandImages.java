package app.analytics;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;

/**
 * Size of an asset image scaled by the given factors; (0, 0) when the asset can't be read.
 */
public class KoalaHandImages {

    public static Pair<Float, Float> load(Context context, String assetPath, float scaleX, float scaleY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return new Pair<>(0f, 0f);
        }
        return new Pair<>(options.outWidth * scaleX, options.outHeight * scaleY);
    }
}
