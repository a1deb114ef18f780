package managers;

import com.alrilin.android.models.XMLData;

import app.core.AppConfig;

/**
 * The app's remote configuration under the name the slicer reads it by (AppConfig's settings).
 */
public class RemoteConfigManager {

    private static RemoteConfigManager instance;

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public XMLData getConfig() {
        return AppConfig.getInstance().getSettings();
    }
}
