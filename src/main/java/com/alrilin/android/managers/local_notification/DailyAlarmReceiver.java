package com.alrilin.android.managers.local_notification;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.core.ReminderScheduler;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.notification.DailyReminderNotificationService;

/**
 * The legacy daily reminder's alarm: going off, it marks itself triggered and starts
 * DailyReminderNotificationService, which shows the reminder. Scheduling and cancelling hand on to the
 * app's reminders (the daily task follows the player's time and switch).
 */
public class DailyAlarmReceiver extends WakefulBroadcastReceiver {
    private static final DailyAlarmReceiver instance = new DailyAlarmReceiver();
    private boolean triggered;

    public static DailyAlarmReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        getInstance().setTriggered(true);
        startWakefulService(context, new Intent(context, DailyReminderNotificationService.class));
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    public void scheduleAlarm() {
        ((AlrilinApplication) ReminderScheduler.INSTANCE.getContext().get()).syncRemindersNow();
    }

    /** The switch is saved off before this call, so the sync drops the daily task's alarm. */
    public void cancelAlarm() {
        scheduleAlarm();
    }
}
