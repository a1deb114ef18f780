package app.core;

/**
 * Another version's name for the app's settings (AppSettings), with that version's names for a few
 * of its members. The one settings instance is of this class, so both names reach the same object.
 */
public class ReminderPrefs extends AppSettings {

    public static ReminderPrefs getInstance() {
        return (ReminderPrefs) AppSettings.getInstance();
    }

    /**
     * A subscription was kept in the settings.
     */
    public boolean hasProfile() {
        return isSubscribedMode();
    }

    public String getSubscriptionSKU() {
        return getSubscriptionId();
    }

    public String getPurchaseToken() {
        return getSubscriptionToken();
    }

    public boolean hasRated() {
        return isRated();
    }

    public boolean hasAccount() {
        return isLoggedIn();
    }
}
