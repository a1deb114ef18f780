/*
 * Holds two fixed lists of string resource IDs, four for reminders and five for app reminders. The
 * getters return the arrays themselves, so a caller that writes into one changes it for every
 * caller.
 */
package app.core;

import com.alrilin.android.R;

public final class ReminderResources {

    private static final int[] reminderIds = {
        R.string.reminder_1,
        R.string.reminder_2,
        R.string.reminder_3,
        R.string.reminder_4
    };
    private static final int[] appReminderIds = {
        R.string.app_reminder_1,
        R.string.app_reminder_2,
        R.string.app_reminder_3,
        R.string.app_reminder_4,
        R.string.app_reminder_5
    };

    public static final int[] getAppReminderIds() {
        return appReminderIds;
    }

    public static final int[] getReminderIds() {
        return reminderIds;
    }
}
