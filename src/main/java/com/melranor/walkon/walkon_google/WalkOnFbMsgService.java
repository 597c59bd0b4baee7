/*
 * Receives Firebase Cloud Messaging pushes and turns their data payload into NotiNoti objects
 * shown through NotificationControl. onMessageReceived reads the walkon_* and plain keys from the
 * data map and picks a type from walkon_type, falling back on whether a link is present. The
 * "noti" and "bug_analysis" types parse walkon_msg as JSON and pass the result to handleNoti.
 * "noti_fb" builds the notification directly from title, body and link. When the push token is
 * refreshed, onNewToken resets a registration flag and sends the token through UpdateUser.
 */
package com.melranor.walkon.walkon_google;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser;
import com.melranor.walkon.walkon_notification.NotificationControl;
import com.melranor.walkon.walkon_notification.type.NotiNoti;

import java.util.Map;

public class WalkOnFbMsgService extends FirebaseMessagingService {
    public enum FbMsgTopic {
        ASAN_HOSP_SURVEY
    }

    public WalkOnFbMsgService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String type;
        long timestamp;
        String from;
        String notification_string;
        String title;
        String from_server_json;
        String link;

        // Pushes with an empty data map, such as notification-only payloads, produce nothing here.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data_map = remoteMessage.getData();
            type = data_map.get("walkon_type");
            if (data_map.get("walkon_timestamp") != null) {
                // A non-numeric walkon_timestamp makes Long.valueOf throw NumberFormatException,
                // which ends the handler before any notification is shown.
                timestamp = Long.valueOf(data_map.get("walkon_timestamp"));
            }
            from = data_map.get("walkon_from");
            notification_string = data_map.get("walkon_msg");
            title = data_map.get("title");
            from_server_json = data_map.get("body");
            link = data_map.get("link");

            // type 이 없으면 link 유무로 결정한다.
            if (type == null) {
                if (link != null) {
                    type = "noti_fb";
                } else {
                    type = "noti";
                }
            }

            NotiNoti noti = new NotiNoti();
            // Any type other than the three handled cases falls through the switch and shows no
            // notification; type cannot be null here because of the defaults above.
            switch (type) {
                case "noti":
                case "bug_analysis":
                    Gson gson = new Gson();
                    // Gson returns null for a null or empty walkon_msg, and the check below then
                    // skips handling.
                    noti = gson.fromJson(notification_string, NotiNoti.class);
                    if (noti != null) {
                        handleNoti(noti, type, gson);
                    }
                    break;
                case "noti_fb":
                    // The home deep link is replaced with an empty string, so the notification
                    // carries an empty link instead.
                    if (link.equals("walkon://home")) {
                        link = "";
                    }
                    link = handleNotiByBuildType(link);
                    noti.link = link;
                    noti.title = title;
                    // The "body" value becomes the notification text.
                    noti.txt = from_server_json;
                    NotificationControl.getInstance(this).notify(noti);
                    break;
            }
        }
    }

    private void handleNoti(NotiNoti n, String type, Gson gson) {
        switch (type) {
            case "noti":
                n.link = handleNotiByBuildType(n.link);
                NotificationControl.getInstance(this).notify(n);
                break;
            // For bug_analysis the txt field is itself JSON and is parsed into BugAnalysisTrigger;
            // this branch posts no notification.
            case "bug_analysis":
                WalkOnNet.Response.Parser.BugAnalysisTrigger res =
                        gson.fromJson(n.txt, WalkOnNet.Response.Parser.BugAnalysisTrigger.class);
                break;
        }
    }

    /**
     * Returns the link unchanged; both notification paths pass their link through here.
     */
    private String handleNotiByBuildType(String link) {
        return link;
    }

    @Override
    public void onNewToken(String token) {
        // The flag is cleared before the new token is handed to UpdateUser, which is then executed
        // with false.
        PrefManager.getInstance().putBoolean(
                "initialized_register_fcm",
                false);
        UpdateUser updateUser = new UpdateUser(this, null, token, true);
        updateUser.execute(false);
    }
}
