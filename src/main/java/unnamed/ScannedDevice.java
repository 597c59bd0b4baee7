package unnamed;

/**
 * A watch seen during a scan round, with the latest signal strength in dBm.
 */
public class ScannedDevice {
    private final String address;
    private int rssi;

    public ScannedDevice(String address, int rssi) {
        this.address = address;
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public void updateRssi(int rssi) {
        this.rssi = rssi;
    }
}
