package data;

import com.alrilin.android.models.XMLData;

import app.core.AppConfig;

/**
 * The remote config values (AppConfig's) under the name the Blox game host reads them by.
 */
public class RemoteConfig {

    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public XMLData getValues() {
        return AppConfig.getInstance().getRemoteConfig();
    }
}
