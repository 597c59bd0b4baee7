/*
 * Describes one firmware file for an update. It holds numeric type codes, a force flag, the file
 * name, the old and new versions as integers and a packet size. Setters only assign.
 */
package unnamed;

/**
 * Firmware file offered for an update.
 */
public class OtaInfo {
    public int upgradeType;
    public int checkType;
    public int fileType;
    /**
     * forceUpgrade starts false and fileName starts null until set, and the numeric fields start
     * at 0.
     */
    public boolean forceUpgrade;
    public String fileName;
    public int oldVersion;
    public int newVersion;
    public int packetSize;

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOldVersion(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    @Override
    public String toString() {
        // fileName prints as "null" when unset.
        return "OtaInfo{" + "upgradeType=" + upgradeType + ", " + "checkType=" + checkType + ", " + "fileType=" + fileType + ", " + "forceUpgrade=" + forceUpgrade + ", " + "fileName=" + fileName + ", " + "oldVersion=" + oldVersion + ", " + "newVersion=" + newVersion + ", " + "packetSize=" + packetSize + "}";
    }
}
