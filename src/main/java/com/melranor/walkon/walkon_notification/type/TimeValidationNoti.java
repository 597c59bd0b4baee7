package com.melranor.walkon.walkon_notification.type;

import com.melranor.walkon.v2.constants.WalkONNoti;

import java.io.Serializable;

/**
 * 기기 시간 설정 확인 푸시. The text comes from resources and it opens the timeline.
 */
public class TimeValidationNoti implements WalkONNoti, Serializable {
}
