package app.analytics;

import android.content.res.Resources;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date keys and stamps shared by the player data, reminders and the backend. Day keys are
 * "yyyy-MM-dd" in the device's time zone; time stamps add "HH:mm:ss".
 */
public class DateUtils {

    public static final String DAY_FORMAT = "yyyy-MM-dd";
    public static final String TIME_STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(date);
    }

    public static String formatDate(Date date, boolean withTime) {
        return new SimpleDateFormat(withTime ? TIME_STAMP_FORMAT : DAY_FORMAT, Locale.US).format(date);
    }

    public static String format(Date date) {
        return formatTimeStamp(date);
    }

    public static String format(Date date, boolean withTime) {
        return formatDate(date, withTime);
    }

    public static String formatTimeStamp(Date date) {
        return new SimpleDateFormat(TIME_STAMP_FORMAT, Locale.US).format(date);
    }

    /**
     * A stored time stamp as the device's short date (e.g. for score lists); the stamp itself if it
     * does not parse.
     */
    public static String formatTimeStamp(android.content.Context context, String timeStamp) {
        try {
            return android.text.format.DateFormat.getDateFormat(context).format(new SimpleDateFormat(TIME_STAMP_FORMAT, Locale.US).parse(timeStamp));
        } catch (ParseException e) {
            return timeStamp;
        }
    }

    public static String formatDayKey(Date date) {
        return formatDate(date);
    }

    public static String getDateString(Date date) {
        return formatDate(date);
    }

    public static String toDateKey(Date date) {
        return formatDate(date);
    }

    public static String formatLocalDate(Date date) {
        return formatDate(date);
    }

    /**
     * Parses a day key (a longer stamp is read up to its day). Null or unreadable text gives null.
     */
    public static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DAY_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Year and week of the year, e.g. "2026-W51": the same for every day of one week.
     */
    public static String getWeekKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.format(Locale.US, "%d-W%02d", calendar.getWeekYear(), calendar.get(Calendar.WEEK_OF_YEAR));
    }

    /**
     * Day of the week, 1 (Sunday) to 7.
     */
    public static String getDayKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Day keys of the given day and the next days, one per week day left (the day itself
     * only when includeToday).
     */
    public static ArrayList<String> getReminderDates(Date date, boolean includeToday) {
        ArrayList<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (!includeToday) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        for (int i = 0; i < 7; i++) {
            dates.add(formatDate(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return dates;
    }

    public static String formatNumber(int number, Resources resources) {
        return NumberFormat.getInstance(resources.getConfiguration().getLocales().get(0)).format(number);
    }

    /**
     * Time left until the day ends, "HH:mm".
     */
    public static String getDayTitle() {
        Calendar now = Calendar.getInstance();
        int minutesLeft = 24 * 60 - (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
        return String.format(Locale.getDefault(), "%02d:%02d", minutesLeft / 60, minutesLeft % 60);
    }

    /**
     * The week day's name.
     */
    public static String getDaySubtitle() {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    }

    /**
     * A count of days written with the digits of the app's language.
     */
    public static String formatDays(int days, android.content.res.Resources resources) {
        return java.text.NumberFormat.getInstance(resources.getConfiguration().locale).format(days);
    }
}
