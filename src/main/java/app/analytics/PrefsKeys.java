package app.analytics;

/**
 * Names of the app's shared preference files.
 */
public class PrefsKeys {
    public static final String PREFS_NAME = "AppPrefs";
}
