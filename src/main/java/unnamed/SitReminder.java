/*
 * Holds the settings of a sit-too-long reminder as plain public fields with one setter each.
 * toString prints every field, including the day list, for logging.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Sit-too-long reminder set on the watch.
 */
public class SitReminder {
    public boolean enabled;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int interval;
    /**
     * Starts as an empty list, so toString shows [] until days are set. setDays keeps the caller's
     * list itself, not a copy, so later changes to that list show here too.
     */
    public ArrayList<Integer> days = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setDays(ArrayList<Integer> days) {
        this.days = days;
    }

    @Override
    public String toString() {
        return "SitReminder{" + "enabled=" + enabled + ", " + "startHour=" + startHour + ", " + "startMinute=" + startMinute + ", " + "endHour=" + endHour + ", " + "endMinute=" + endMinute + ", " + "interval=" + interval + ", " + "days=" + days + "}";
    }
}
