/*
 * Holds one movement period during sleep as a start hour and minute and an end hour and minute, in
 * public fields with a setter each and a toString that prints all four.
 */
package unnamed;

/**
 * One movement period during sleep.
 */
public class SleepMove {
    /**
     * All four fields start at 0 until set.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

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

    @Override
    public String toString() {
        return "SleepMove{" + "startHour=" + startHour + ", " + "startMinute=" + startMinute + ", " + "endHour=" + endHour + ", " + "endMinute=" + endMinute + "}";
    }
}
