package unnamed;

import java.util.Arrays;

/**
 * Cuts an encoded frame into the packets written to the watch: 121 bytes each, or 32 bytes in
 * short packet mode. A frame that fits one packet is written as it is.
 */
public class PacketSplitter {
    public static final int PACKET_SIZE = 121;
    public static final int SHORT_PACKET_SIZE = 32;

    public static byte[][] splitPackets(byte[] frame) {
        return split(frame, PACKET_SIZE);
    }

    public static byte[][] splitShortPackets(byte[] frame) {
        return split(frame, SHORT_PACKET_SIZE);
    }

    public static byte[] wrap(byte[] frame) {
        return Arrays.copyOf(frame, frame.length);
    }

    public static byte[] wrapShort(byte[] frame) {
        return Arrays.copyOf(frame, frame.length);
    }

    private static byte[][] split(byte[] frame, int size) {
        int count = (frame.length + size - 1) / size;
        byte[][] packets = new byte[count][];
        for (int i = 0; i < count; i++) {
            packets[i] = Arrays.copyOfRange(frame, i * size, Math.min(frame.length, (i + 1) * size));
        }
        return packets;
    }
}
