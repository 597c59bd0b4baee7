/*
 * Holds the challenge name for the completion push; Serializable, so it can be stored as an Intent
 * or Bundle extra.
 */
package com.melranor.walkon.walkon_notification.type;

import com.melranor.walkon.v2.constants.WalkONNoti;

import java.io.Serializable;

/**
 * 챌린지 완료 푸시
 */
public class CompleteNoti implements WalkONNoti, Serializable {
    public String name;

    public CompleteNoti() {
    }

    public CompleteNoti(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
