package fonts;

import android.content.Context;

/**
 * Keeps the app context for the fonts the screens and games load from the app's assets.
 */
public class FontFactory {

    private static FontFactory instance;
    private Context context;

    public static synchronized FontFactory getInstance() {
        if (instance == null) {
            instance = new FontFactory();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
