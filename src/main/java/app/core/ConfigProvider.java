package app.core;

/**
 * Another version's name for the remote configuration's holder (AppConfig).
 */
public final class ConfigProvider {

    private ConfigProvider() {
    }

    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }
}
