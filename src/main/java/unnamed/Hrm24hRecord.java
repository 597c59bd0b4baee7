/*
 * Same shape as HeartRateRecord, but with 60 samples per record, all 0 until set.
 */
package unnamed;

/**
 * Heart rate over one period of the 24-hour log: 60 samples.
 */
public class Hrm24hRecord {
    public int recordId;
    public DateTimeRecord dateTime;
    public int[] points = new int[60];

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setDateTime(DateTimeRecord dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * An index outside 0 to 59 is dropped silently. A later call for the same index overwrites the
     * earlier value.
     */
    public void setPoint(int value, int index) {
        if (index >= 0 && index < points.length) {
            points[index] = value;
        }
    }

    @Override
    public String toString() {
        return "Hrm24hRecord{" + "recordId=" + recordId + ", " + "dateTime=" + dateTime + ", " + "points=" + java.util.Arrays.toString(points) + "}";
    }
}
