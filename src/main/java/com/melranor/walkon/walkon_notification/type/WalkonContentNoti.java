/*
 * Holds the title and text of an engine content notice; Serializable, so it can be stored as an
 * Intent or Bundle extra.
 */
package com.melranor.walkon.walkon_notification.type;

import com.melranor.walkon.v2.constants.WalkONNoti;

import java.io.Serializable;

/**
 * 엔진 컨텐츠 알림 (타임라인으로 이동)
 */
public class WalkonContentNoti implements WalkONNoti, Serializable {
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
