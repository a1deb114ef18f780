package app.analytics;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps the base context so the app runs in its language: Arabic unless the build is English.
 */
public class ContextWrapperHelper {

    private static boolean arabic;

    public static Context wrap(Context base) {
        Locale locale = base.getResources().getConfiguration().getLocales().get(0);
        arabic = "ar".equals(locale.getLanguage());
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLayoutDirection(locale);
        return base.createConfigurationContext(configuration);
    }

    public static boolean isArabic() {
        return arabic;
    }
}
