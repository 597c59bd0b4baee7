package unnamed;

/**
 * Battery level (percent) and charge state of the watch.
 */
public class BatteryInfo {
    public int level;
    public int chargeState;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    @Override
    public String toString() {
        return "BatteryInfo{" + "level=" + level + ", " + "chargeState=" + chargeState + "}";
    }
}
