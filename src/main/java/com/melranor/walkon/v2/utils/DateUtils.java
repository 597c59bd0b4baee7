package com.melranor.walkon.v2.utils;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    private static final TimeZone TZ_SEOUL = TimeZone.getTimeZone("Asia/Seoul");

    private DateUtils() {
    }

    public static String getDateformat(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(millis));
    }

    /**
     * Day string ("yyyy-MM-dd") in Korea time, the key used for daily step and challenge data.
     */
    public static String getDateStringKorea() {
        return getDateStringKorea(System.currentTimeMillis());
    }

    public static String getDateStringKorea(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TZ_SEOUL);
        return format.format(new Date(millis));
    }

    /**
     * Moves the calendar back to the first day of its week; the time of day is kept.
     */
    public static Calendar getFirstDayOfWeekCalendar(Calendar calendar) {
        int diff = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        if (diff < 0) {
            diff += 7;
        }
        calendar.add(Calendar.DAY_OF_YEAR, -diff);
        return calendar;
    }

    /**
     * Moves the calendar to the first day of the month before its own; the time of day is kept.
     */
    public static Calendar getFirstDayOfMonthCalendar(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar;
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String getDateOfWeekShort(long millis, Resources resources) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return getDateOfWeekShort(calendar, resources);
    }

    public static String getDateOfWeekShort(Calendar calendar, Resources resources) {
        return getDateOfWeekIntShort(calendar.get(Calendar.DAY_OF_WEEK), resources);
    }

    /**
     * Short weekday name (e.g. "월") for a Calendar.DAY_OF_WEEK value, in the resources' locale.
     */
    public static String getDateOfWeekIntShort(int dayOfWeek, Resources resources) {
        Locale locale = ConfigurationCompat.getLocales(resources.getConfiguration()).get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return new SimpleDateFormat("E", locale).format(calendar.getTime());
    }
}
