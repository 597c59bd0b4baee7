/*
 * Carries one location-based push: an id plus title, body, link and image. pushId is a public
 * field while the other four are private with getters and setters; the implicit no-argument
 * constructor and Serializable let it be built empty and passed as an extra.
 */
package com.melranor.walkon.walkon_notification.type;

import com.melranor.walkon.v2.constants.WalkONNoti;

import java.io.Serializable;

/**
 * 위치 기반 푸시
 */
public class LocationPushNoti implements WalkONNoti, Serializable {
    public String pushId;
    private String title;
    private String body;
    private String link;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
