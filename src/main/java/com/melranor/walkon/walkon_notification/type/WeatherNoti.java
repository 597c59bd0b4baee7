/*
 * Carries the title, text and link of a weather push; only the title has a getter.
 */
package com.melranor.walkon.walkon_notification.type;

import com.melranor.walkon.v2.constants.WalkONNoti;

import java.io.Serializable;

/**
 * 날씨 푸시
 */
public class WeatherNoti implements WalkONNoti, Serializable {
    public String title;
    public String txt;
    public String link;

    public String getTitle() {
        return title;
    }
}
