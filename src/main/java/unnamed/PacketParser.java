/*
 * Parses one received byte buffer in the constructor into flags and an optional frame of command,
 * sequence and payload. It first marks acknowledgements by comparing the hex of the whole buffer
 * with known constants, then reads a length field, command and sequence, each one or two bytes as
 * ByteCodec.isMultiByte decides, and finally copies or decrypts the payload. Getters afterwards
 * return -1 or null when no frame was built.
 */
package unnamed;

import java.util.Arrays;

public class PacketParser {

    /**
     * True only when the length check passed and no later step failed.
     */
    public boolean valid;
    /**
     * Set when the buffer's hex equals CommandEncoder.hexHeader or the hex of payloadA.
     */
    public boolean ack;


    /**
     * Non-static inner class, so each Frame holds a reference to its parser.
     */
    public class Frame {
        public int cmd;
        public int sequence;
        public byte[] payload;
    }

    public Frame frame;

    /**
     * Parse the raw buffer.
     */
    public PacketParser(byte[] raw) {
        valid = false;
        ack = false;
        frame = null;

        boolean hasheader = true;

        // A nonzero ByteCodec.checkHeader result, or a buffer of four bytes or fewer, skips frame
        // parsing below.
        if(ByteCodec.checkHeader(raw) != 0) {
            hasheader = false;
        }

        if(raw.length <= 4) {
            hasheader = false;
        }

        // The hex of the entire buffer is compared, so only an exact match with a constant counts
        // as an acknowledgement.
        String headerHex = ByteCodec.toHexString(raw);
        ack= false;
        if (CommandEncoder.hexHeader.equals(headerHex)) {
            ack = true;
        }

        if (!ack && ByteCodec.toHexString(CommandEncoder.payloadA).equals(headerHex))
        {
            ack = true;
        }

        // A match here returns with valid false and no frame, even if ack was set just above.
        if (ByteCodec.toHexString(CommandEncoder.payloadB).equals(headerHex))
        {
            Log2.logError("UnPackCmd", "receive header 0102 crc1 crc2, should parse like invalid data.");
            valid = false;
            return;
        }

        // Acknowledgements and headerless buffers end here with valid false and frame null.
        if(!hasheader || ack) {
            return;
        }

        // parse frame from raw buffer
        frame = new Frame();

        // check size
        int offset = 1;
        // The length field starts at index 1; a two-byte length moves offset to 2 so every later
        // field starts one byte later.
        int length = 0;
        if(ByteCodec.isMultiByte(raw[offset])) {

            length = ByteCodec.combineBytes(raw[offset], raw[offset+1]);
            offset = offset + 1;
        } else {
            length = raw[offset];
        }

        // Example: a 10-byte buffer with a one-byte length needs length 10 - 1 - 3 = 6; with a
        // two-byte length it needs 5.
        if(length != raw.length - offset - 3) {
            valid = false;
            return;
        }

        // Cleared again if a later field runs past the buffer or the payload step throws.
        valid = true;

        // Skips one byte between the length field and the command.
        offset = offset + 2;

        // Guards the read of raw[offset] and, for a two-byte field, raw[offset + 1].
        if(!fieldFits(raw, offset)) {
            valid = false;
            return;
        }

        if(ByteCodec.isMultiByte(raw[offset])) {
            frame.cmd = ByteCodec.combineBytes(raw[offset], raw[offset+1]);
            offset = offset + 1;
        } else {
            frame.cmd = raw[offset];
        }

        offset = offset + 1;

        if(!fieldFits(raw, offset)) {
            valid = false;
            return;
        }

        if(ByteCodec.isMultiByte(raw[offset])) {
            frame.sequence = ByteCodec.combineBytes(raw[offset], raw[offset+1]);
            offset = offset + 1;
        } else {
            frame.sequence = raw[offset];
        }

        offset = offset + 1;

        // decrypt
        frame.payload = new byte[length];

        try {
            if(ByteCodec.isEncryptionEnabled()) {

                // The payload runs from after the sequence up to, but not including, the last two
                // bytes; example: a 10-byte buffer with one-byte fields has command at 3, sequence
                // at 4 and payload at 5..7.
                byte[] destRaw = Arrays.copyOfRange(raw, offset, raw.length - 2);

                frame.payload = ByteCodec.decrypt(destRaw);
                Log2.logDebug("UnPackCmd", "after decrypt: " + ByteCodec.toHexString(frame.payload));
            } else {
                frame.payload = Arrays.copyOfRange(raw, offset, raw.length - 2);
            }
        } catch (Exception e) {
            Log2.logError("UnPackCmd", e.getMessage());
            valid = false;
        }
    }

    /**
     * True when the field fits: the byte at offset must exist, and a multi-byte field also needs
     * the next one.
     */
    private static boolean fieldFits(byte[] raw, int offset) {
        return offset < raw.length
                && (!ByteCodec.isMultiByte(raw[offset]) || offset + 1 < raw.length);
    }

    /**
     * Is parsing data valid?
     * @return valid or not.
     */
    public boolean isValid() {
        return valid;
    }

    public boolean isAck() {
        return ack;
    }


    /**
     * Get frame cmd.
     * @return  cmd
     */
    public int getCmd() {
        // -1 only when parsing stopped before the frame was created; failures after that leave a
        // frame whose fields may still be the default 0.
        int cmd = -1;

        if(null != frame) {
            cmd = frame.cmd;
        }

        return  cmd;
    }

    public int getSequence() {
        int sequence = -1;

        if(null != frame) {
            sequence = frame.sequence;
        }

        return  sequence;
    }

    /**
     * Get frame payload.
     * @return payload data
     */
    public byte[] getPayload() {
        byte[] payload = null;

        if(null != frame) {
            payload = frame.payload;
        }

        return payload;
    }
}
