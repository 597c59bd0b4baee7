/*
 * Pairs a file id with one block of received bytes.
 */
package unnamed;

/**
 * A file block received from the watch.
 */
public class ReceivedFileInfo {
    public int fileId;
    public byte[] data;

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    /**
     * The caller's array is stored as is, not copied, so later changes to it show up here.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ReceivedFileInfo{" + "fileId=" + fileId + ", " + "data=" + java.util.Arrays.toString(data) + "}";
    }
}
