/*
 * A plain holder for one body composition reading: a type code, an integer weight, four float
 * measures and a DateTimeRecord time, each field set through its own setter and all printed by
 * toString.
 */
package unnamed;

/**
 * Body composition measurement.
 */
public class BodyFatRecord {
    public int type;
    public int weight;
    public float bodyFat;
    public float bodyWater;
    public float boneMass;
    public float muscle;
    public DateTimeRecord dateTime;

    public void setType(int type) {
        this.type = type;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setBodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public void setBodyWater(float bodyWater) {
        this.bodyWater = bodyWater;
    }

    public void setBoneMass(float boneMass) {
        this.boneMass = boneMass;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public void setDateTime(DateTimeRecord dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String toString() {
        // String concatenation prints dateTime through its own toString, or as "null" when it was
        // never set.
        return "BodyFatRecord{" + "type=" + type + ", " + "weight=" + weight + ", " + "bodyFat=" + bodyFat + ", " + "bodyWater=" + bodyWater + ", " + "boneMass=" + boneMass + ", " + "muscle=" + muscle + ", " + "dateTime=" + dateTime + "}";
    }
}
