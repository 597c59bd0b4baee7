package com.melranor.walkon.walkon_notification.type;

import com.melranor.walkon.v2.constants.WalkONNoti;

import java.io.Serializable;

/**
 * 챌린지 완료 실패 푸시. The text comes from resources.
 */
public class ChallengeCompleteFailNoti implements WalkONNoti, Serializable {
}
