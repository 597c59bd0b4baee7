/*
 * Holds the campaign name for the campaign-end push; Serializable, so it can be stored as an
 * Intent or Bundle extra.
 */
package com.melranor.walkon.walkon_notification.type;

import com.melranor.walkon.v2.constants.WalkONNoti;

import java.io.Serializable;

/**
 * 이벤트(캠페인) 종료 푸시
 */
public class CampaignNoti implements WalkONNoti, Serializable {
    public String name;

    public CampaignNoti() {
    }

    public CampaignNoti(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
