/*
 * Holds one deep-breathing result: its record id, a single integer value and the time stamp.
 */
package unnamed;

/**
 * Result of a deep-breathing session.
 */
public class DeepBreathRecord {
    public int recordId;
    public int value;
    /**
     * Stays null until setDateTime is called, and toString then prints "dateTime=null".
     */
    public DateTimeRecord dateTime;

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDateTime(DateTimeRecord dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String toString() {
        return "DeepBreathRecord{" + "recordId=" + recordId + ", " + "value=" + value + ", " + "dateTime=" + dateTime + "}";
    }
}
