/*
 * Schedules a daily wake-up alarm that starts the AsanReminderTask service at 12:00 Seoul time. It
 * uses a fixed request code, so calling it again reuses the same PendingIntent and AlarmManager
 * replaces the earlier alarm instead of adding a second one.
 */
package com.melranor.walkon.v2.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.melranor.walkon.walkon_task.AsanReminderTask;

import java.util.Calendar;
import java.util.TimeZone;

public class WalkOnAlarmUtils {

    public static void registerAsanAlarm(@NonNull Context context) {

        Intent intent = new Intent(context, AsanReminderTask.class);
        // From Android 12 a mutability flag is required, so the newer branch passes FLAG_MUTABLE
        // and the older branch uses FLAG_UPDATE_CURRENT.
        PendingIntent pIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
            PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_MUTABLE)
            : PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();

        // If noon today has already passed, the first run moves to tomorrow. A call at 13:05 Seoul
        // time first fires the next day at 12:00.
        if (startTime <= Calendar.getInstance().getTimeInMillis()){
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            startTime = calendar.getTimeInMillis();
        }
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, pIntent);

    }

}
