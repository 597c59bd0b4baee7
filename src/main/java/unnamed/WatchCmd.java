/*
 * Holds one alarm entry in public fields with a setter each. The only constructor requires the
 * type, which setType may change later.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An alarm entry of the watch: type, on/off, time, repeat days, title, snooze interval and id.
 */
public class WatchCmd {
    public int type;
    public boolean enabled;
    public int hour;
    public int minute;
    /**
     * Starts empty. setDays keeps the given list itself, not a copy, so later changes to that list
     * show in this entry and in toString.
     */
    public ArrayList<Integer> days = new ArrayList<>();
    /**
     * Null until set, which toString prints as title=null.
     */
    public String title;
    public int interval;
    public int alarmId;

    public WatchCmd(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setDays(ArrayList<Integer> days) {
        this.days = days;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    @Override
    public String toString() {
        return "WatchCmd{" + "type=" + type + ", " + "enabled=" + enabled + ", " + "hour=" + hour + ", " + "minute=" + minute + ", " + "days=" + days + ", " + "title=" + title + ", " + "interval=" + interval + ", " + "alarmId=" + alarmId + "}";
    }
}
