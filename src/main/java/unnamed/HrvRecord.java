/*
 * Holds one variability measurement: two flags for the kind of reading, an integer value, the
 * heart rate, six float statistics and the time stamp. Setters only assign, so numbers start at 0,
 * flags at false and dateTime at null.
 */
package unnamed;

/**
 * Heart-rate variability (or stress, or heart-rate) record.
 */
public class HrvRecord {
    public int recordId;
    /**
     * hrv and stress are independent booleans. Nothing here stops both from being true or both
     * false, so a reader must handle each combination.
     */
    public boolean hrv;
    public boolean stress;
    public int value;
    public int heartRate;
    public float meanRr;
    public float sdnn;
    public float rmssd;
    public float pnn50;
    public float lf;
    public float hf;
    public DateTimeRecord dateTime;

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setHrv(boolean hrv) {
        this.hrv = hrv;
    }

    public void setStress(boolean stress) {
        this.stress = stress;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setMeanRr(float meanRr) {
        this.meanRr = meanRr;
    }

    public void setSdnn(float sdnn) {
        this.sdnn = sdnn;
    }

    public void setRmssd(float rmssd) {
        this.rmssd = rmssd;
    }

    public void setPnn50(float pnn50) {
        this.pnn50 = pnn50;
    }

    public void setLf(float lf) {
        this.lf = lf;
    }

    public void setHf(float hf) {
        this.hf = hf;
    }

    public void setDateTime(DateTimeRecord dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String toString() {
        // dateTime is printed through DateTimeRecord.toString, which nests its fields in this
        // string, or as "null" when unset.
        return "HrvRecord{" + "recordId=" + recordId + ", " + "hrv=" + hrv + ", " + "stress=" + stress + ", " + "value=" + value + ", " + "heartRate=" + heartRate + ", " + "meanRr=" + meanRr + ", " + "sdnn=" + sdnn + ", " + "rmssd=" + rmssd + ", " + "pnn50=" + pnn50 + ", " + "lf=" + lf + ", " + "hf=" + hf + ", " + "dateTime=" + dateTime + "}";
    }
}
