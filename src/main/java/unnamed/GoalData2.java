/*
 * Holds the daily goal values as plain integers. Setters only assign, so each value stays 0 until
 * set.
 */
package unnamed;

/**
 * Daily goals set on the watch.
 */
public class GoalData2 {
    /**
     * Kept as an int rather than a boolean, so any value passed to setGoalEnable is stored
     * unchanged.
     */
    public int goalEnable;
    public int stepGoal;
    public int heatGoal;
    public int kcalStepGoal;

    public void setGoalEnable(int goalEnable) {
        this.goalEnable = goalEnable;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public void setHeatGoal(int heatGoal) {
        this.heatGoal = heatGoal;
    }

    public void setKcalStepGoal(int kcalStepGoal) {
        this.kcalStepGoal = kcalStepGoal;
    }

    @Override
    public String toString() {
        return "GoalData2{" + "goalEnable=" + goalEnable + ", " + "stepGoal=" + stepGoal + ", " + "heatGoal=" + heatGoal + ", " + "kcalStepGoal=" + kcalStepGoal + "}";
    }
}
