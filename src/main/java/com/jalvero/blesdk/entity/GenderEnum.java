/*
 * Two genders with integer codes: MALE is 1 and FEMALE is 2.
 */
package com.jalvero.blesdk.entity;

/**
 * 性别枚举
 */
public enum GenderEnum {
    MALE(1), FEMALE(2);
    public int code;

    GenderEnum(int value) {
        code = value;
    }

    public int getCode() {
        return code;
    }

}
