/*
 * Holds one heart-rate period as a record id, a time stamp and a fixed array of 30 samples that
 * start at 0.
 */
package unnamed;

/**
 * Heart rate over one period: 30 samples.
 */
public class HeartRateRecord {
    public int recordId;
    public DateTimeRecord dateTime;
    public int[] points = new int[30];

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setDateTime(DateTimeRecord dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * An index outside 0 to 29 is ignored without error, so the array length never changes.
     */
    public void setPoint(int value, int index) {
        if (index >= 0 && index < points.length) {
            points[index] = value;
        }
    }

    @Override
    public String toString() {
        return "HeartRateRecord{" + "recordId=" + recordId + ", " + "dateTime=" + dateTime + ", " + "points=" + java.util.Arrays.toString(points) + "}";
    }
}
