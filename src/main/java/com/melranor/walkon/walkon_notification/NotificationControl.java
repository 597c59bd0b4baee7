/*
 * Turns WalkONNoti events into Android system notifications and posts them through one shared
 * instance. getInstance must run first: it keeps a weak reference to the given context and fetches
 * the NotificationManager that the notify methods post through. getEventNotification picks the
 * title, text and tap intent from the event's concrete type and checks the matching user setting.
 * For some types it also saves popup data through NotificationPopup. The notify overloads post
 * that result under id 1000 or under a caller's id, while notifySurveyReminder builds its own
 * fixed notification under id 1001.
 */
package com.melranor.walkon.walkon_notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.constants.WalkONNoti;
import com.melranor.walkon.v2.page.main.MainActivity;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.walkon_notification.type.CampaignNoti;
import com.melranor.walkon.walkon_notification.type.ChallengeCompleteFailNoti;
import com.melranor.walkon.walkon_notification.type.CompleteNoti;
import com.melranor.walkon.walkon_notification.type.LocationPushNoti;
import com.melranor.walkon.walkon_notification.type.NotiNoti;
import com.melranor.walkon.walkon_notification.type.TimeValidationNoti;
import com.melranor.walkon.walkon_notification.type.WalkonContentNoti;
import com.melranor.walkon.walkon_notification.type.WeatherNoti;

import java.lang.ref.WeakReference;

/**
 * 노티 컨트롤
 */
public class NotificationControl {

    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static NotificationControl mInstance;
    /**
     * Replaced on each getInstance call; getEventNotification and notifySurveyReminder return
     * early once the referenced context has been collected.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Set by initialize; the posting methods use it, so getInstance must have run with a live
     * context first.
     */
    private NotificationManager mNM;

    private String CHANNEL_ID = "walkon_service";

    /**
     * Serves as channel id, channel name and channel description for every channel this class
     * creates.
     */
    private String EVENT_ID = "워크온 이벤트";

    /**
     * Creates the instance on the first call and re-runs initialize on every call, so the newest
     * context replaces the one held before.
     */
    public static synchronized NotificationControl getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new NotificationControl();
        }

        mInstance.initialize(context);

        return mInstance;
    }

    private void initialize(Context ctx) {
        mContextRef = new WeakReference<>(ctx);
        Context context = mContextRef.get();
        // A null ctx returns here and leaves mNM at whatever an earlier call set.
        if(context == null) {
            return;
        }

        mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static int getNotificationIcon() {
        return R.drawable.walkon_noti_icon;
    }

    /**
     * Builds the notification for one event, or returns null when the context is gone or the
     * user's setting for that event type is off. It starts with an explicit intent to
     * MainActivity, and link-bearing types swap it for an ACTION_VIEW intent on their link. Types
     * not matched below keep empty text and fall back to the app name as title.
     */
    private Notification getEventNotification(WalkONNoti noti) {
        Context context = mContextRef.get();
        if(context == null) {
            return null;
        }

        // FLAG_UPDATE_CURRENT lets each new event refresh the extras of the PendingIntent for
        // request code 0 instead of keeping the earlier ones.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        Intent i = new Intent();
        i.setComponent(new ComponentName(context, MainActivity.class));
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setPackage(context.getPackageName());

        String title = "";
        String msg = "";

        // Settings are read with a default of true, so a setting never written counts as enabled.
        if(noti instanceof CompleteNoti) {

            // 챌린지 완료 푸시 설정 확인
            if(!PrefManager.getInstance().getBoolean("setting_event_end", true)) {
                return null;
            }

            CompleteNoti completeNoti = (CompleteNoti) noti;

            title = context.getString(R.string.noti_complete_title);
            msg = context.getString(R.string.noti_complete_subtitle, completeNoti.getName());

            // Saves popup data and posts the popup event before the system notification is even
            // built.
            new NotificationPopup()
                    .setLatestNotificationInfo(NotificationPopup.NotiPopupHelper.build(noti));

        } else if(noti instanceof ChallengeCompleteFailNoti) {

            // 챌린지 완료 푸시 설정 확인
            if(!PrefManager.getInstance().getBoolean("setting_event_end", true)) {
                return null;
            }

            title = context.getString(R.string.noti_complete_fail_title);
            msg = context.getString(R.string.noti_complete_fail_subtitle);

            // NotiPopupHelper.build returns null for this type, so setLatestNotificationInfo
            // stores nothing here.
            new NotificationPopup()
                    .setLatestNotificationInfo(NotificationPopup.NotiPopupHelper.build(noti));

        } else if(noti instanceof CampaignNoti) {

            // 이벤트 종료 푸시 설정 확인
            if(!PrefManager.getInstance().getBoolean("setting_event_end", true)) {
                return null;
            }

            CampaignNoti campaignNoti = (CampaignNoti)noti;

            title = context.getString(R.string.noti_campaign_title);
            msg = context.getString(R.string.noti_campaign_subtitle, campaignNoti.getName());

            // NotiPopupHelper.build returns null for CampaignNoti as well, so no popup data is
            // saved.
            new NotificationPopup()
                    .setLatestNotificationInfo(NotificationPopup.NotiPopupHelper.build(noti));

        } else if(noti instanceof NotiNoti) {

            NotiNoti notiNoti = (NotiNoti)noti;

            msg = notiNoti.txt;
            title = notiNoti.getTitle();

            // A popup is saved only when the notice carries an image.
            if(!TextUtils.isEmpty(notiNoti.getImg())) {
                new NotificationPopup()
                        .setLatestNotificationInfo(NotificationPopup.NotiPopupHelper.build(noti));
            }

            // The replacement intent names no component, so the system resolves the link URI;
            // without a link, a tap opens MainActivity.
            if(!TextUtils.isEmpty(notiNoti.link)) {
                i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setData(Uri.parse(notiNoti.link));
            }

            // Added to whichever intent is current, either the MainActivity one or the link one.
            String pushId = notiNoti.pushId;
            if(!TextUtils.isEmpty(pushId)) {
                i.putExtra("flag_pushid", pushId);
            }


        } else if(noti instanceof LocationPushNoti) {

            LocationPushNoti locationPushNoti = (LocationPushNoti)noti;

            msg = locationPushNoti.getBody();
            title = locationPushNoti.getTitle();

            if(!TextUtils.isEmpty(locationPushNoti.getLink())) {
                i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setData(Uri.parse(locationPushNoti.getLink()));
                // The image path rides on the intent only when a link exists; without a link it is
                // not passed on.
                if(!TextUtils.isEmpty(locationPushNoti.getImg())) {
                    i.putExtra("img_path", locationPushNoti.getImg());
                }
            }

            String pushId = locationPushNoti.pushId;
            if(!TextUtils.isEmpty(pushId)) {
                i.putExtra("flag_pushid", pushId);
            }

        } else if (noti instanceof TimeValidationNoti) {
            // Always opens the fixed timeline deep link, whatever the event holds.
            title = context.getString(R.string.noti_time_validation_title);
            msg = context.getString(R.string.noti_time_validation_subtitle);

            i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setData(Uri.parse("walkon://home/timeline"));

        } else if (noti instanceof WalkonContentNoti) {
            WalkonContentNoti walkonContentNoti = (WalkonContentNoti)noti;

            msg = walkonContentNoti.getContent();
            title = walkonContentNoti.getTitle();

            i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setData(Uri.parse("walkon://home/timeline"));

        } else if (noti instanceof WeatherNoti) {
            // 날씨 푸시 설정 확인
            if(!PrefManager.getInstance().getBoolean("setting_enable_weather_notification", true)) {
                return null;
            }

            WeatherNoti weatherNoti = (WeatherNoti)noti;

            msg = weatherNoti.txt;
            title = weatherNoti.getTitle();

            if(!TextUtils.isEmpty(weatherNoti.link)) {
                i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The link is passed both as the intent data and as the "link" extra.
                Uri uri = Uri.parse(weatherNoti.link);
                i.putExtra("link", weatherNoti.link);
                i.setData(uri);
            }
        }
        // Example: a LocationPushNoti whose title is null ends up titled with the app name, and a
        // null body becomes an empty string.
        if(TextUtils.isEmpty(title)) {
            title = String.valueOf(context.getText(R.string.app_name));
        }

        if(TextUtils.isEmpty(msg)) {
            msg = "";
        }

        // From Android 12, a PendingIntent must declare its mutability; there the flags become
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, flag);

        NotificationCompat.Builder builder;

        // Channels exist from Android 8. Creating a channel whose id already exists keeps its
        // importance and vibration settings and only updates its name and description.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(EVENT_ID, EVENT_ID, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(EVENT_ID);
            mChannel.setShowBadge(false);
            mChannel.enableVibration(true);
            // The first value is the wait before vibrating: wait 1000 ms, then vibrate 1000 ms.
            mChannel.setVibrationPattern(new long[] { 1000, 1000});

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            builder = new NotificationCompat.Builder(context, EVENT_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        Notification notification = builder.setContentTitle(title).setContentText(msg)
                .setTicker(context.getText(R.string.app_name))
                .setSmallIcon(getNotificationIcon())
                .setVibrate(new long[] { 1000, 1000})
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent).build();

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    /**
     * Posts under the fixed id 1000, so each event replaces the previous one in the status bar.
     */
    public void notify(WalkONNoti noti) {
        // Runs before the pre-Android-8 setting check below, so popup data saved by
        // getEventNotification stays stored even when the system notification is not posted.
        Notification notification = getEventNotification(noti);

        // SDK 26 미만이고 설정이 Off 이면 알림을 띄우지 않음
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !PrefManager.getInstance().getBoolean("setting_notification_event", true)) {
            return;
        }


        if(notification != null) {
            mNM.notify(1000, notification);
        }

    }

    /**
     * Posts the survey reminder under its own id 1001, so it never replaces an event notification.
     */
    public void notifySurveyReminder() {
        Context context = mContextRef.get();
        if(context == null) {
            return;
        }

        String title = context.getString(R.string.asan_noti_title);
        String msg = context.getString(R.string.asan_noti_content);

        // Unlike the event intent, this one adds FLAG_ACTIVITY_NEW_TASK, which allows the activity
        // to start from a non-activity context.
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setPackage(context.getPackageName());

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        // On Android 12 and up, the flag becomes FLAG_MUTABLE alone instead of being added to
        // FLAG_UPDATE_CURRENT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        }
        // Request code 3 keeps this PendingIntent apart from the event one, which uses 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 3, i, flag);

        NotificationCompat.Builder builder;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Shares EVENT_ID with the high-importance event channel, so whichever call creates
            // the channel first fixes its importance.
            NotificationChannel mChannel = new NotificationChannel(EVENT_ID, EVENT_ID, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(EVENT_ID);
            mChannel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            builder = new NotificationCompat.Builder(context, EVENT_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        Notification notification = builder
                .setContentTitle(title)
                .setContentText(msg)
                .setTicker(msg)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(contentIntent).build();

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNM.notify(1001, notification);
    }


    /**
     * Posts under a caller-chosen id but does nothing while a notification with that id is still
     * showing; for example, with id 5 active, a second call for 5 returns before any notification
     * is built.
     */
    public void notify(WalkONNoti noti, int id) {
        // getActiveNotifications lists only this app's notifications that are still shown.
        StatusBarNotification[] notifications = ((NotificationManager)mContextRef
                        .get().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();

        for (StatusBarNotification activeNotification : notifications) {
            if (activeNotification.getId() == id) {
                //Prevents the service event notification to overlap another on with same id
                return;
            }
        }

        Notification notification = getEventNotification(noti);

        // SDK 26 미만이고 설정이 Off 이면 알림을 띄우지 않음
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !PrefManager.getInstance().getBoolean("setting_notification_event", true)) {
            return;
        }

        if (notification != null) {
            mNM.notify(id, notification);
        }
    }
}
