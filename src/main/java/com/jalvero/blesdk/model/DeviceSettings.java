/*
 * Serializable holder of device preferences with defaults: 12-hour clock, left wrist, sleep level
 * 1, heart-rate options on and distance in km. The setters only assign fields and validate
 * nothing.
 */
package com.jalvero.blesdk.model;

import java.io.Serializable;

public class DeviceSettings implements Serializable {
    public boolean is24Hour = false;
    public boolean wearLeft = true;
    public int sleepLevel = 1;
    public boolean hrm = true;
    public boolean hrm24h2min = true;

    public boolean hrv = true;
    public String distanceUnit = "km"; //default "km"
    public boolean trainingHide = true;
    public boolean dateTimeFormat = false;
    public boolean batteryType = false;
    public byte language = 0;
    public boolean playDial = false;
    public boolean remindMessage = false;

    public DeviceSettings() {
    }

    public void setSleepLevel(int sleepLevel) {
        this.sleepLevel = sleepLevel;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setWearLeft(boolean wearLeft) {
        this.wearLeft = wearLeft;
    }

    public void setHrm(boolean hrm) {
        this.hrm = hrm;
    }

    public void setHrm24h2min(boolean hrm24h2min) {
        this.hrm24h2min = hrm24h2min;
    }

    public void setTrainingHide(boolean trainingHide) {
        this.trainingHide = trainingHide;
    }

    public void setHrv(boolean hrv) {
        this.hrv = hrv;
    }

    public void setDateTimeFormat(boolean dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }

    public void setBatteryType(boolean batteryType) {
        this.batteryType = batteryType;
    }

    public void setLanguage(byte language) {
        this.language = language;
    }

    /**
     * Alias of setWearLeft; both write wearLeft.
     */
    public void setHandSystem(boolean wearLeft) {
        this.wearLeft = wearLeft;
    }

    /**
     * Alias of setIs24Hour; both write is24Hour.
     */
    public void setTwentyFourHour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    /**
     * Alias of setDistanceUnit; the string is stored as given, with no check against "km" or any
     * other value.
     */
    public void setUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setPlayDial(boolean playDial) {
        this.playDial = playDial;
    }

    public void setRemindMessage(boolean remindMessage) {
        this.remindMessage = remindMessage;
    }

    @Override
    public String toString() {
        // Lists only eight of the thirteen settings: dateTimeFormat, batteryType, language,
        // playDial and remindMessage are left out.
        return "is24Hour:" + is24Hour + ",WearLeft:" + wearLeft + ",SleepLevel:" + sleepLevel + ",HRM:" + hrm + ",HRV:" + hrv +
                ",Hrm_24h_2min:" + hrm24h2min + ",DistanceUnit:" + distanceUnit + ",isTrainingHide:" + trainingHide;
    }
}
