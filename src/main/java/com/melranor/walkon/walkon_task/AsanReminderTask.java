/*
 * An alarm-started service that picks one outcome per start from two preferences. With no join
 * time stored it cancels its alarm. With a join time more than 180 whole days back it clears that
 * time and cancels the alarm. Otherwise it posts a reminder notification when the last survey
 * submission is earlier than today's Seoul midnight. It stops itself after every start and returns
 * START_NOT_STICKY, so the system does not restart it.
 */
package com.melranor.walkon.walkon_task;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.servey.asan.AsanDailySurveyActivity;
import com.melranor.walkon.v2.utils.PrefManager;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Started every day at 12:00 (Seoul) by WalkOnAlarmUtils.registerAsanAlarm. Reminds a study
 * patient who has not answered today's daily survey; once the 180-day study period is over it
 * cancels its own alarm.
 */
public class AsanReminderTask extends Service {

    private static final String CHANNEL_ID = "asan_survey_reminder";
    /**
     * Also used as the PendingIntent request code, so a new reminder replaces the previous
     * notification and its intent.
     */
    private static final int NOTIFICATION_ID = 7302;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefManager pref = PrefManager.getInstance();
        if (!pref.contains("asan_joined")) {
            cancelAlarm(this);
        } else if (TimeUnit.DAYS.convert(System.currentTimeMillis() - pref.getLong("asan_joined"),
                TimeUnit.MILLISECONDS) > 180) {
            // Same end of participation as AsanDailySurveyActivity.checkLastSubmitToStartActivity.
            pref.remove("asan_joined");
            // Reached only when whole days since joining exceed 180; DAYS.convert truncates, so a
            // join 180 days and 23 hours ago gives 180 and still gets reminders.
            cancelAlarm(this);
        } else if (pref.getLong("last_daily_submit_time") < todayStart()) {
            notifyReminder();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Today's Seoul midnight; the daily survey stores that value when it is submitted. */
    private static long todayStart() {
        // The Seoul zone is fixed so the day boundary does not move with the device's time zone
        // setting.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private void notifyReminder() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not replace it, so calling this
            // before each reminder keeps the channel present.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "설문 알림",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, AsanDailySurveyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with this request code instead
        // of keeping a stale one.
        PendingIntent pi = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.walkon_noti_icon)
                .setContentTitle("오늘의 설문")
                .setContentText("오늘의 설문에 아직 답하지 않으셨어요. 지금 참여해 주세요.")
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    /** Cancels the alarm that registerAsanAlarm set (same request code and intent). */
    private static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, AsanReminderTask.class);
        // PendingIntent matching ignores these flags and compares request code 2 and the intent,
        // so either branch finds the registered alarm.
        PendingIntent pIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_MUTABLE)
                : PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pIntent);
        }
        // Cancelling the PendingIntent itself as well means it can no longer be sent, even by a
        // holder that kept a reference.
        pIntent.cancel();
    }
}
