package app.core;

/**
 * Another version's name for the reminders' message ids (ReminderResources).
 */
public final class MessageResources {

    private MessageResources() {
    }

    public static int[] getReminderIds() {
        return ReminderResources.getReminderIds();
    }

    public static int[] getAppReminderIds() {
        return ReminderResources.getAppReminderIds();
    }
}
