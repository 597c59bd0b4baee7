/*
 * Holds one position and local time for a record. The coordinates are floats with separate
 * hemisphere codes, and the date and time are separate integer fields. Setters only assign, so
 * every field stays 0 until set.
 */
package unnamed;

/**
 * Time and place stamp of a health record.
 */
public class DateTimeRecord {
    public float latitude;
    public float longitude;
    /**
     * The hemisphere codes are kept apart from latitude and longitude, so read each coordinate
     * together with its code rather than from the float's sign alone.
     */
    public int latitudeHemisphere;
    public int longitudeHemisphere;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setLatitudeHemisphere(int latitudeHemisphere) {
        this.latitudeHemisphere = latitudeHemisphere;
    }

    public void setLongitudeHemisphere(int longitudeHemisphere) {
        this.longitudeHemisphere = longitudeHemisphere;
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

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        // Records that hold a dateTime field nest this string inside their own toString output.
        return "DateTimeRecord{" + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "latitudeHemisphere=" + latitudeHemisphere + ", " + "longitudeHemisphere=" + longitudeHemisphere + ", " + "year=" + year + ", " + "month=" + month + ", " + "day=" + day + ", " + "hour=" + hour + ", " + "minute=" + minute + ", " + "second=" + second + "}";
    }
}
