package com.melranor.walkon.walkon_notification.type;

import com.melranor.walkon.v2.constants.WalkONNoti;

import java.io.Serializable;

/**
 * 공지 푸시. The fields are the keys of the walkon_msg JSON and of the server's push objects.
 */
public class NotiNoti implements WalkONNoti, Serializable {
    public String pushId;
    public String title;
    public String txt;
    public String img;
    public String link;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
