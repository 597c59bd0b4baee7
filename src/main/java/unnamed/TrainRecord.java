/*
 * Holds one training session as ten public int fields: a record id, a sport type, a date, hours,
 * minutes and seconds, a distance and calories. Each field has a plain getter and setter, and
 * toString prints them all in declaration order.
 */
package unnamed;

/**
 * One training session read from the watch.
 */
public class TrainRecord {
    /**
     * The fields are public and start at 0, so direct access and the accessors read and write the
     * same value. A record that was never set prints as all zeros.
     */
    public int recordId;
    public int sportType;
    public int year;
    public int month;
    public int day;
    /**
     * hours, minutes and seconds are three separate fields, and nothing here carries one into the
     * next. A setter stores whatever value it is given unchanged, for example 75 in minutes.
     */
    public int hours;
    public int minutes;
    public int seconds;
    public int distance;
    public int calories;

    public int getRecordId() {
        return recordId;
    }

    public int getSportType() {
        return sportType;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    @Override
    public String toString() {
        return "TrainRecord{" + "recordId=" + recordId + ", " + "sportType=" + sportType + ", " + "year=" + year + ", " + "month=" + month + ", " + "day=" + day + ", " + "hours=" + hours + ", " + "minutes=" + minutes + ", " + "seconds=" + seconds + ", " + "distance=" + distance + ", " + "calories=" + calories + "}";
    }
}
