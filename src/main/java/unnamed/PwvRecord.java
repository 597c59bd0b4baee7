/*
 * Holds one pulse-wave measurement: a record id, an integer cpa, pressure and pwv as floats, and
 * the time stamp.
 */
package unnamed;

/**
 * Pulse-wave velocity and blood-pressure measurement.
 */
public class PwvRecord {
    public int recordId;
    public int cpa;
    public float pressure;
    public float pwv;
    /**
     * Stays null until setDateTime is called. The numeric fields start at 0, so an unset record
     * reads as zeros rather than failing.
     */
    public DateTimeRecord dateTime;

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setCpa(int cpa) {
        this.cpa = cpa;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setPwv(float pwv) {
        this.pwv = pwv;
    }

    public void setDateTime(DateTimeRecord dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String toString() {
        return "PwvRecord{" + "recordId=" + recordId + ", " + "cpa=" + cpa + ", " + "pressure=" + pressure + ", " + "pwv=" + pwv + ", " + "dateTime=" + dateTime + "}";
    }
}
