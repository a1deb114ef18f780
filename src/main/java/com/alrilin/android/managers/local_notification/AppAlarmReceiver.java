/*
 * Receives the legacy app reminder's alarm, records on a shared singleton that it fired, and
 * starts the notification service under a wake lock. The flag is held in memory and is cleared
 * through setTriggered(false).
 */
package com.alrilin.android.managers.local_notification;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.alrilin.android.views.notification.AppReminderNotificationService;

/**
 * The legacy app reminder's alarm: going off, it marks itself triggered and starts
 * AppReminderNotificationService, which shows the reminder.
 */
public class AppAlarmReceiver extends WakefulBroadcastReceiver {
    private static final AppAlarmReceiver instance = new AppAlarmReceiver();
    private boolean triggered;

    public static AppAlarmReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is set on the static instance, not on this object, because the receiver that
        // handles a broadcast need not be the one getInstance() returns.
        getInstance().setTriggered(true);
        startWakefulService(context, new Intent(context, AppReminderNotificationService.class));
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }
}
