package com.alrilin.android.managers;

import java.util.ArrayList;

import app.core.PlayerManager;

/**
 * The legacy reminder screens' settings: the player's reminder times, days and last messages, kept by
 * PlayerManager (the ones ReminderScheduler schedules from).
 */
public class AppSettings implements GameSessionManager {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public int getHour() {
        return PlayerManager.getInstance().getDailyAlarmHours2();
    }

    public void setHour(int hour) {
        PlayerManager.getInstance().setDailyAlarmHours2(hour);
    }

    public int getMinute() {
        return PlayerManager.getInstance().getDailyAlarmMinuts2();
    }

    public void setMinute(int minute) {
        PlayerManager.getInstance().setDailyAlarmMinuts2(minute);
    }

    public boolean isAlarmOn() {
        return PlayerManager.getInstance().isDailyAlarmEnabled2();
    }

    public boolean isDailyReminderEnabled() {
        return isAlarmOn();
    }

    public int getDailyReminderHour() {
        return getHour();
    }

    public int getDailyReminderMinute() {
        return getMinute();
    }

    public ArrayList<String> getAppReminderDays() {
        return PlayerManager.getInstance().getAppReminderDates();
    }

    public int getAppReminderHour() {
        return PlayerManager.getInstance().getAppAlarmHour();
    }

    public int getAppReminderMinute() {
        return PlayerManager.getInstance().getAppAlarmMinute();
    }

    /** A day counts as completed once its workout is done (the games it needs are played). */
    public boolean isDayCompleted(String date) {
        return PlayerManager.getInstance().canPlayDate(date);
    }

    public int getLastDailyReminderIndex() {
        return PlayerManager.getInstance().getLastDailyReminderIndex();
    }

    public void setLastDailyReminderIndex(int index) {
        PlayerManager.getInstance().setLastDailyReminderIndex(index);
    }

    public int getLastAppReminderIndex() {
        return PlayerManager.getInstance().getLastAppReminderIndex();
    }

    public void setLastAppReminderIndex(int index) {
        PlayerManager.getInstance().setLastAppReminderIndex(index);
    }

    public void setRegistered(boolean registered) {
        app.core.AppSettings.getInstance().setRegistered(registered);
    }
}
