package unnamed;

/**
 * Firmware-update state reported by the band: file offset, the current block bitmap of received packets and its check bytes.
 */
public class UpdateFileStatus {
    public int offset;
    public byte[] currentBlock;
    public byte[] blockCrc;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCurrentBlock(byte[] currentBlock) {
        this.currentBlock = currentBlock;
    }

    public void setBlockCrc(byte[] blockCrc) {
        this.blockCrc = blockCrc;
    }

    public byte[] getBitmap() {
        return currentBlock;
    }

    @Override
    public String toString() {
        return "UpdateFileStatus{" + "offset=" + offset + ", " + "currentBlock=" + java.util.Arrays.toString(currentBlock) + ", " + "blockCrc=" + java.util.Arrays.toString(blockCrc) + "}";
    }
}
