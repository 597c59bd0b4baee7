/*
 * Plain holder of today's figures from the watch. Every field is public and each setter only
 * assigns, so values stay exactly as given, with no checks or conversions, and stay 0 until set.
 */
package unnamed;

/**
 * Today's totals from the watch: walk and run time (minutes), calories and distance, with the step record of today.
 */
public class CurDayData {
    public float walkTime;
    public float runTime;
    public float walkKcal;
    public float runKcal;
    public float walkDistance;
    public float runDistance;
    public int stepGoal;
    public float totalCalories;
    /**
     * Starts as an empty SportRecord, so getSportRecord returns non-null until setCurrentDay
     * replaces it. setCurrentDay also accepts null.
     */
    public SportRecord currentDay = new SportRecord();

    public void setWalkTime(float walkTime) {
        this.walkTime = walkTime;
    }

    public void setRunTime(float runTime) {
        this.runTime = runTime;
    }

    public void setWalkKcal(float walkKcal) {
        this.walkKcal = walkKcal;
    }

    public void setRunKcal(float runKcal) {
        this.runKcal = runKcal;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public void setRunDistance(float runDistance) {
        this.runDistance = runDistance;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setCurrentDay(SportRecord currentDay) {
        this.currentDay = currentDay;
    }

    public SportRecord getSportRecord() {
        return currentDay;
    }

    @Override
    public String toString() {
        // currentDay is printed through its own toString, or as "null" once it has been cleared.
        return "CurDayData{" + "walkTime=" + walkTime + ", " + "runTime=" + runTime + ", " + "walkKcal=" + walkKcal + ", " + "runKcal=" + runKcal + ", " + "walkDistance=" + walkDistance + ", " + "runDistance=" + runDistance + ", " + "stepGoal=" + stepGoal + ", " + "totalCalories=" + totalCalories + ", " + "currentDay=" + currentDay + "}";
    }
}
