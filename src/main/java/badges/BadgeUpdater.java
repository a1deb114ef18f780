package badges;

import android.app.NotificationManager;
import android.content.Context;

import app.core.AppSettings;

/**
 * The app icon's badge. Launchers show it from the app's notifications, so clearing it removes
 * them; the count is kept in the settings.
 */
public class BadgeUpdater {

    public static void setCount(Context context, int count) {
        AppSettings.getInstance().setBadgeCount(count);
    }

    public static void clear(Context context) {
        AppSettings.getInstance().setBadgeCount(0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
