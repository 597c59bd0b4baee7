package com.jalvero.blesdk.model;

/**
 * How the watch signals a notification. CommandEncoder sends the ordinal, so the order is fixed:
 * 0 = motor off, 1 = motor on.
 */
public enum VibrationMode {
    MOTOR_DISABLE,
    MOTOR_ENABLE
}
