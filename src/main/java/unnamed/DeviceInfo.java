/*
 * Holds the watch's identity and version strings. Each setter only assigns, so every field is null
 * until set and then holds exactly the text the caller passed.
 */
package unnamed;

/**
 * Versions and identity of the watch.
 */
public class DeviceInfo {
    public String manufacturerName;
    public String serialNumber;
    public String hardwareVersion;
    public String firmwareVersion;
    public String mcuVersion;
    public String filterVersion;

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setFilterVersion(String filterVersion) {
        this.filterVersion = filterVersion;
    }

    /**
     * Unset fields appear as "null" in the output, which tells an unreported value apart from an
     * empty string.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" + "manufacturerName=" + manufacturerName + ", " + "serialNumber=" + serialNumber + ", " + "hardwareVersion=" + hardwareVersion + ", " + "firmwareVersion=" + firmwareVersion + ", " + "mcuVersion=" + mcuVersion + ", " + "filterVersion=" + filterVersion + "}";
    }
}
