/*
 * Holds one activity record as fifteen public int fields: a record id, a date and time, walk and
 * run steps, time, kcal and distance, and a status. Each field has a plain getter and setter.
 * getTime, getWalk, getRun and getActLevel are second names that return hour, walkSteps, runSteps
 * and status. toString prints all fifteen fields.
 */
package unnamed;

/**
 * Steps and activity of one period as the watch records it. getTime gives the hour and getActLevel the status byte.
 */
public class SportRecord {
    /**
     * Every field is public and starts at 0, so code may read or write it directly or through the
     * accessors, and both see the same value.
     */
    public int recordId;
    public int year;
    public int month;
    public int day;
    /**
     * hour and minute are kept apart, and getTime returns hour alone. A record at 10:45 gives 10
     * from getTime, and the 45 comes only from getMinute.
     */
    public int hour;
    public int minute;
    public int walkSteps;
    public int runSteps;
    public int walkTime;
    public int runTime;
    public int walkKcal;
    public int runKcal;
    public int walkDistance;
    public int runDistance;
    public int status;

    public int getRecordId() {
        return recordId;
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

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public int getWalkTime() {
        return walkTime;
    }

    public int getRunTime() {
        return runTime;
    }

    public int getWalkKcal() {
        return walkKcal;
    }

    public int getRunKcal() {
        return runKcal;
    }

    public int getWalkDistance() {
        return walkDistance;
    }

    public int getRunDistance() {
        return runDistance;
    }

    public int getStatus() {
        return status;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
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

    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }

    public void setRunSteps(int runSteps) {
        this.runSteps = runSteps;
    }

    public void setWalkTime(int walkTime) {
        this.walkTime = walkTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public void setWalkKcal(int walkKcal) {
        this.walkKcal = walkKcal;
    }

    public void setRunKcal(int runKcal) {
        this.runKcal = runKcal;
    }

    public void setWalkDistance(int walkDistance) {
        this.walkDistance = walkDistance;
    }

    public void setRunDistance(int runDistance) {
        this.runDistance = runDistance;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns only hour, the same as getHour; minute is not folded in.
     */
    public int getTime() {
        return hour;
    }

    /**
     * Second name for getWalkSteps; the two always agree because both read walkSteps.
     */
    public int getWalk() {
        return walkSteps;
    }

    public int getRun() {
        return runSteps;
    }

    /**
     * Returns the status field unchanged, the same value as getStatus.
     */
    public int getActLevel() {
        return status;
    }

    /**
     * Lists all fields in declaration order, for logs.
     */
    @Override
    public String toString() {
        return "SportRecord{" + "recordId=" + recordId + ", " + "year=" + year + ", " + "month=" + month + ", " + "day=" + day + ", " + "hour=" + hour + ", " + "minute=" + minute + ", " + "walkSteps=" + walkSteps + ", " + "runSteps=" + runSteps + ", " + "walkTime=" + walkTime + ", " + "runTime=" + runTime + ", " + "walkKcal=" + walkKcal + ", " + "runKcal=" + runKcal + ", " + "walkDistance=" + walkDistance + ", " + "runDistance=" + runDistance + ", " + "status=" + status + "}";
    }
}
