package app.core;

import android.content.Context;
import android.util.SparseArray;

/**
 * Screen tracker of the ads: screens register under their key (hashCode) with the messages they
 * carry, and each screen view of a registered screen is logged.
 */
public class AdManager {

    private static AdManager instance;
    private final SparseArray<String[]> screens = new SparseArray<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Context context) {
        screens.clear();
    }

    public void register(int key, String... messages) {
        screens.put(key, messages);
    }

    public void unregister(int key) {
        screens.remove(key);
    }

    /**
     * Logged only for a registered screen.
     */
    public void trackScreen(int key, String screenName) {
        if (screens.get(key) != null) {
            Analytics.getInstance().trackScreen(screenName);
        }
    }
}
