/*
 * Notification kinds with integer codes 1 to 17 in declaration order. NotiMgr never queues
 * PHONE_CALL, PHONE_HANGUP, ANSWER or NOT_ANSWER.
 */
package com.jalvero.blesdk.model;

/**
 * 通知的类型
 */
public enum  NotificationType {
    PHONE_CALL(1),SMS(2),KAKAOTALK(3),FACEBOOK(4),WHATSAPP(5),WECHAT(6),
    LINE(7),BAND(8),TWITTER(9),CALENDAR(10),INSTAGRAM(11),EMAIL(12), INBODY(13),
    AMWAY(14),ANSWER(15),PHONE_HANGUP(16), NOT_ANSWER(17);
    public int code;

    private NotificationType(int value) {
        code = value;
    }

    public int getCode() {
        return code;
    }
}
