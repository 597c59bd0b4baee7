/*
 * Converts watch frames and fields between bytes, numbers, hex text and JSON. encode lays out a
 * command and its payload as one frame and closes it with crc16. Read helpers such as
 * readExtendedLength, toUint16 and toInt32 take apart the same big-endian fields. getLostIndices
 * turns a bitmap of packet bits into packet numbers. The single static flag custom is shared by
 * every caller, so setCustom switches isCompat and isEncryptionEnabled together for the whole
 * process.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Byte and hex helpers of the watch protocol, and its frame encoding.
 *
 * The watch's payload cipher belongs to the device and is not available here: decrypt returns
 * the payload unchanged. Frames follow the layout PacketParser reads: header 0xbb, length (one
 * byte, or two 7-bit bytes with the first flagged 0x80), a flag byte, command, sequence, the rest
 * of the payload and two check bytes. The device's check algorithm is not known either; CRC-16
 * (CCITT) is written, and PacketParser does not verify it.
 */
public class ByteCodec {
    public static final byte HEADER = (byte) 0xbb;

    /**
     * Starts false, so until setCustom(true) is called, isCompat reports true and
     * isEncryptionEnabled reports false.
     */
    private static boolean custom = false;

    public static void setCustom(boolean isCustom) {
        custom = isCustom;
    }

    /**
     * Short packets are for watches that do not offer the custom service.
     */
    public static boolean isCompat() {
        return !custom;
    }

    public static boolean isEncryptionEnabled() {
        return custom;
    }

    public static byte[] decrypt(byte[] payload) {
        return payload;
    }

    /**
     * Returns 0 when the first byte is HEADER and -1 otherwise, including for null or empty input.
     */
    public static int checkHeader(byte[] raw) {
        return (raw != null && raw.length > 0 && raw[0] == HEADER) ? 0 : -1;
    }

    /**
     * Builds one frame around pkg, whose first byte is the command, with the given sequence byte.
     */
    public static byte[] encode(byte sequence, byte[] pkg) {
        // An empty pkg still yields a frame: command 0, no payload and length 3.
        byte cmd = pkg.length > 0 ? pkg[0] : 0;
        int restLength = Math.max(0, pkg.length - 1);
        // The length counts the flag, command and sequence bytes plus the payload. It leaves out
        // the header, the length bytes themselves and the check bytes. Example: pkg {0x05, 0x01,
        // 0x02} gives length 5 and a 9-byte frame bb 05 00 05 seq 01 02 crcHi crcLo.
        int length = 3 + restLength;
        // Above 127 the length no longer fits one byte with the 0x80 bit clear, so it takes two
        // bytes.
        int lengthBytes = length > 127 ? 2 : 1;
        byte[] frame = new byte[1 + lengthBytes + length + 2];
        int offset = 0;
        frame[offset++] = HEADER;
        if (lengthBytes == 2) {
            // The high 7 bits go first with 0x80 set, then the low 7 bits. Example: length 200
            // gives 0x81 0x48, and readExtendedLength(0x81, 0x48) gives back (1 << 7) | 72 = 200.
            frame[offset++] = (byte) ((length >>> 7 & 255) | 128);
            frame[offset++] = (byte) (length & 127);
        } else {
            frame[offset++] = (byte) length;
        }
        // The check covers the flag byte through the end of the payload and leaves out the header
        // and length bytes.
        int counted = offset;
        frame[offset++] = 0;
        frame[offset++] = cmd;
        frame[offset++] = sequence;
        if (restLength > 0) {
            System.arraycopy(pkg, 1, frame, offset, restLength);
            offset += restLength;
        }
        int crc = crc16(frame, counted, offset);
        // The check value is written high byte first.
        frame[offset++] = (byte) (crc >>> 8);
        frame[offset] = (byte) crc;
        return frame;
    }

    /**
     * Bitwise CRC-16 with polynomial 0x1021 and start value 0xffff over bytes[from, to). Each byte
     * is fed in at the top and shifted most significant bit first. The int grows past 16 bits
     * inside the loop, and the final mask trims it back, since higher bits never reach the tested
     * bit 15.
     */
    private static int crc16(byte[] bytes, int from, int to) {
        int crc = 0xffff;
        for (int i = from; i < to; i++) {
            crc ^= (bytes[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }

    /**
     * 1-based indices of the packets whose bit is clear in the band's bitmap, lowest bit first.
     */
    public static ArrayList<Integer> getLostIndices(byte[] bitmap) {
        // A null bitmap gives an empty list, and so does an empty one.
        ArrayList<Integer> lost = new ArrayList<>();
        if (bitmap == null) {
            return lost;
        }
        for (int i = 0; i < bitmap.length; i++) {
            for (int bit = 0; bit < 8; bit++) {
                // Bit b of byte i stands for packet i * 8 + b + 1, so bits run lowest first within
                // each byte. Example: {0xff, 0x7f} has only the top bit of byte 1 clear, which
                // gives [16].
                if ((bitmap[i] & (1 << bit)) == 0) {
                    lost.add(i * 8 + bit + 1);
                }
            }
        }
        return lost;
    }

    /**
     * isMultiByte is the same test. A set 0x80 bit marks the first of two length bytes.
     */
    public static boolean isExtendedLength(byte b) {
        return (b & 0x80) != 0;
    }

    public static boolean isMultiByte(byte b) {
        return isExtendedLength(b);
    }

    /**
     * Only the low 7 bits of each byte count, so the result is at most 16383. combineBytes gives
     * the same value.
     */
    public static int readExtendedLength(byte high, byte low) {
        return ((high & 0x7f) << 7) | (low & 0x7f);
    }

    public static int combineBytes(byte high, byte low) {
        return readExtendedLength(high, low);
    }

    /**
     * Reads a big-endian unsigned 16-bit value from 0 to 65535. bytesToInt gives the same value.
     */
    public static int toUint16(byte high, byte low) {
        return ((high & 0xff) << 8) | (low & 0xff);
    }

    public static int bytesToInt(byte high, byte low) {
        return toUint16(high, low);
    }

    /**
     * Reads the same bytes as signed: 0xff 0xfe gives 65534 and then -2.
     */
    public static int toInt16(byte high, byte low) {
        return (short) toUint16(high, low);
    }

    /**
     * null or empty input gives 0. A single byte is read unsigned, so 0xff gives 255. Two or more
     * bytes use only the first two, big-endian, as a signed short.
     */
    public static short toShort(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        if (bytes.length == 1) {
            return (short) (bytes[0] & 0xff);
        }
        return (short) toUint16(bytes[0], bytes[1]);
    }

    /**
     * Big-endian: b0 is the most significant byte.
     */
    public static int toInt32(byte b0, byte b1, byte b2, byte b3) {
        return ((b0 & 0xff) << 24) | ((b1 & 0xff) << 16) | ((b2 & 0xff) << 8) | (b3 & 0xff);
    }

    /**
     * Treats the four big-endian bytes as IEEE 754 float bits rather than converting a number.
     */
    public static float toFloat(byte b0, byte b1, byte b2, byte b3) {
        return Float.intBitsToFloat(toInt32(b0, b1, b2, b3));
    }

    /**
     * Only the low 8 bits are printed, as two lowercase digits: -1 gives "ff" and 0x1ab gives
     * "ab".
     */
    public static String byteToHex(int value) {
        return String.format(Locale.US, "%02x", value & 0xff);
    }

    /**
     * Casting to byte keeps the same low 8 bits, so the output matches byteToHex.
     */
    public static String signedByteToHex(int value) {
        return byteToHex((byte) value);
    }

    /**
     * Prints the low 16 bits as four digits. longToHex below does the same with the low 32 bits
     * and eight digits.
     */
    public static String intToHex(int value) {
        return String.format(Locale.US, "%04x", value & 0xffff);
    }

    public static String longToHex(long value) {
        return String.format(Locale.US, "%08x", value & 0xffffffffL);
    }

    public static String toHex(byte[] bytes) {
        return bytesToHex(bytes, false);
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes, false);
    }

    /**
     * null gives an empty string. With withSpaces, a single space goes between bytes, with none at
     * either end.
     */
    public static String bytesToHex(byte[] bytes, boolean withSpaces) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (withSpaces && i > 0) {
                sb.append(' ');
            }
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // null gives an empty array. Only spaces are removed, and any other separator reaches
        // parseInt and throws NumberFormatException.
        String clean = hex.replace(" ", "");
        if (clean.length() % 2 != 0) {
            // An odd count gets a leading zero, so "abc" becomes {0x0a, 0xbc}.
            clean = "0" + clean;
        }
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Month and Day go in as two-digit strings, so 3 becomes "03". The other values keep their own
     * types.
     */
    public static JSONObject toJson(TrainRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("RecordId", record.recordId);
            json.put("SportType", record.getSportType());
            json.put("Year", record.getYear());
            json.put("Month", String.format(Locale.US, "%02d", record.getMonth()));
            json.put("Day", String.format(Locale.US, "%02d", record.getDay()));
            json.put("Hours", record.getHours());
            json.put("Minutes", record.getMinutes());
            json.put("Seconds", record.getSeconds());
            json.put("Distance", record.getDistance());
            json.put("Calories", record.getCalories());
        } catch (JSONException e) {
            // A failed put is only logged. The object is returned with whatever keys were added
            // before the failure.
            Log2.logError("ByteCodec", "toJson: " + e.getMessage());
        }
        return json;
    }
}
