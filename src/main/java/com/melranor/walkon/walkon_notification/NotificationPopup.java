/*
 * Carries the data for an in-app popup from the notification code to a view by way of preferences
 * and an event bus. setLatestNotificationInfo serializes a NotiPopupHelper to JSON, stores it
 * under the "notification_popup" key and posts a NotificationPopup event on the main thread.
 * NotificationPopupView reads that key back with Gson when it is constructed and inflates a layout
 * chosen by the stored type. NotiPopupHelper builds the record from a CompleteNoti or NotiNoti and
 * holds the string map that becomes the stored JSON.
 */
package com.melranor.walkon.walkon_notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.constants.WalkONNoti;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.event.EventBusManager;
import com.melranor.walkon.walkon_notification.type.CompleteNoti;
import com.melranor.walkon.walkon_notification.type.NotiNoti;

import java.util.HashMap;
import java.util.Map;

/**
 * 노티 팝업
 */
public class NotificationPopup {

    /**
     * A null helper, which build returns for event types it does not handle, leaves the previously
     * stored popup data in place and posts no event.
     */
    public void setLatestNotificationInfo(NotiPopupHelper notiPopupInfo) {
        if(notiPopupInfo == null) {
            return;
        }

        String jsonStrNotiInfo = notiPopupInfo.getJsonStrNotiInfo();
        PrefManager.getInstance().putString("notification_popup", jsonStrNotiInfo);

        // Posted after the write, so a subscriber that reads the preference sees the new value.
        EventBusManager.getEventBus().postAtMainThread(new EventBusManager.NotificationPopup());
    }

    public static class NotificationPopupView extends RelativeLayout implements View.OnClickListener{

        private Context mCtx;
        private NotiPopupHelper mNotiPopupHelper;

        /**
         * Both constructors read the stored popup during construction, so the view shows whatever
         * setLatestNotificationInfo saved last before it was created.
         */
        public NotificationPopupView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setContentView(context);
        }

        public NotificationPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setContentView(context);
        }

        public void setContentView(Context ctx) {
            mCtx = ctx;
            if(mCtx == null) {
                return;
            }

            // The popup shows the latest notification info that setLatestNotificationInfo stored.
            mNotiPopupHelper = new Gson().fromJson(PrefManager.getInstance().getString("notification_popup"), NotiPopupHelper.class);
            // When nothing has been stored, Gson yields null here and the view stays empty.
            if(mNotiPopupHelper == null) {
                return;
            }

            // These type strings must match the ones NotiPopupHelper.build produces.
            switch (mNotiPopupHelper.getType()) {
                case "SUCCESS_CHALLENGE" :
                    LayoutInflater inflater =
                            (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Attaches the inflated layout directly to this RelativeLayout as its child.
                    inflater.inflate(R.layout.walkon_widget_success_challenge_notification_popup,
                            this);
                    break;

                case "NOTICE_NOTI" :
                    LayoutInflater inflater2 =
                            (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    inflater2.inflate(R.layout.walkon_widget_notification_notice_popup, this);
                    break;
                default:
                    mCtx = null;
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Both the close label and the outer container close the popup.
            switch (v.getId()) {
                case R.id.action_tv_noti_close :
                case R.id.parent_view_noti_popup:
                    onClickClose();
                    break;

                case R.id.action_tv_noti_popup :
                    // 항상 실패함
                    throw new NullPointerException();
            }
        }

        public void onClickClose() {
        }
    }

    public static class NotiPopupHelper {
        /**
         * Field names match the map keys, so Gson fills these fields when the stored JSON is read
         * back.
         */
        String type;
        String name;
        String profile;
        String id;
        String msgTxt;
        String link;
        /**
         * Source of the stored JSON; it is built once in the constructor and is not updated if the
         * fields change later.
         */
        private Map<String, String> mMapNotiInfo = new HashMap<>();

        /**
         * Null name and profile become empty strings before being stored; the other arguments are
         * kept as given.
         */
        public NotiPopupHelper(String type, String name, String profile, String id, String msgTxt,
                               String link) {
            this.type = type;
            if(profile == null) {
                profile = "";
            }

            if(name == null) {
                name = "";
            }

            this.name = name;
            this.profile = profile;
            this.id = id;
            this.msgTxt = msgTxt;
            this.link = link;

            mMapNotiInfo = getInitMapNoti(type, name, profile, id, msgTxt, link );
        }

        private Map<String, String> getInitMapNoti(String type, String name, String profile, String id,
                                                   String msgTxt, String link ) {

            Map<String, String> mapNotiInfo = new HashMap<>();
            mapNotiInfo.put("type", type);
            mapNotiInfo.put("name", name);
            mapNotiInfo.put("profile", profile);
            mapNotiInfo.put("id", id);
            mapNotiInfo.put("msgTxt", msgTxt);
            mapNotiInfo.put("link", link);
            return mapNotiInfo;
        }

        /**
         * Gson drops map entries with null values by default, so a null id, msgTxt or link is
         * absent from the output. Example: a CompleteNoti named "A" gives type SUCCESS_CHALLENGE,
         * name "A" and four empty strings, in HashMap order.
         */
        public String getJsonStrNotiInfo() {
            Gson gson = new GsonBuilder().create();
            return gson.toJson(mMapNotiInfo);
        }

        public String getType() {
            return type;
        }

        /**
         * Returns null for every type except CompleteNoti and NotiNoti. For a NotiNoti, the image
         * goes into the msgTxt slot and the link into link.
         */
        public static NotiPopupHelper build(WalkONNoti walkONNoti) {
            if(walkONNoti instanceof CompleteNoti) {
                CompleteNoti completeNoti = (CompleteNoti)walkONNoti;
                return new NotiPopupHelper("SUCCESS_CHALLENGE", completeNoti.getName(),
                        "", "", "", "");
            } else if (walkONNoti instanceof NotiNoti) {
                NotiNoti notiNoti = (NotiNoti)walkONNoti;
                return new NotiPopupHelper("NOTICE_NOTI", "", "", "", notiNoti.getImg(), notiNoti.link);
            }

            return null;
        }

        /**
         * Lists type, name, profile and id only.
         */
        @Override
        public String toString() {
            return "NotiPopupHelper{" +
                    "type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", profile='" + profile + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}
