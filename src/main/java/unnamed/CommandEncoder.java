/*
 * Builds byte commands for a device out of hex text. Each encoder appends hex pieces to a
 * StringBuilder and passes the result to ByteCodec.hexToBytes. encodeNotification turns a
 * NotificationInfo into one command: a notification id from nextNotificationId, type and mode
 * bytes, and a nested block of up to four length-prefixed UTF-8 text structures, sized with a one-
 * or two-byte length form. The id encoders add their value only when it is zero or more. The two
 * time encoders pack epoch seconds and the local zone offset as hours and minutes. notificationId
 * and sequenceByte are static counters shared by every caller.
 */
package unnamed;

import android.text.TextUtils;

import com.jalvero.blesdk.model.NotificationType;

import java.util.Calendar;

public class CommandEncoder {
    public final static byte[] payloadA = {};
    public final static byte[] payloadB = {};
    public final static byte[] payloadC = {};
    public final static byte[] payloadD = {};
    public final static byte[] payloadE = {};
    public final static byte[] ackSuccessPayload = {};
    public final static byte[] ackFailurePayload = {};

    public final static short codeFirst = ByteCodec.toShort(new byte[]{});
    public final static short codeSecond = ByteCodec.toShort(new byte[]{});
    public final static short codeThird = ByteCodec.toShort(new byte[]{});
    /**
     * Hex forms of the payload arrays, computed once at class load. They must stay below the
     * arrays they read, because static initializers run in declaration order and a forward
     * reference by simple name would not compile.
     */
    public final static String hexHeader = ByteCodec.toHex(payloadC);
    public final static String hexFooter = ByteCodec.toHex(payloadB);
    public final static String hexBody = ByteCodec.toHex(payloadD);
    public final static String hexTail = ByteCodec.toHex(payloadE);
    public final static String separatorTag = ByteCodec.toHex(new byte[]{(byte) 0xa5}); // 0xa5
    public final static String commandTag = ByteCodec.toHex(new byte[]{(byte) 0xbb}); // 0xbb

    /**
     * Last notification id handed out. Starting at -1 makes the first call to nextNotificationId
     * return 0.
     */
    public static Integer notificationId = -1;
    /**
     * Last sequence byte handed out. Starting at -1 makes the first call to nextSequenceByte
     * return 0.
     */
    public static Byte sequenceByte = (byte) -1;

    // 0x0802
    public static byte[] encodeNotification(NotificationInfo notificationInfo) {
        StringBuilder origin = new StringBuilder("0802");
        origin.append("");
        // Each call takes a new id from the shared counter, so encoding the same notification
        // twice gives two different ids.
        int notiId = nextNotificationId();
        Log2.logInfo("Command", "noti id: " + notiId + ", " + notificationInfo.getTitle());
        origin.append(ByteCodec.intToHex(notiId));
        int defaultCode = NotificationType.SMS.getCode();
        // A null type falls back to the SMS code, and NotificationInfo leaves type null until
        // setType is called.
        int typeCode = (notificationInfo.getType() != null) ? notificationInfo.getType().getCode() : defaultCode;
        origin.append("0101");
        origin.append(ByteCodec.byteToHex(typeCode));
        // mode must not be null, since ordinal() is called on it. The mode is sent by its enum
        // position, so reordering the VibrationMode constants changes the byte that is sent.
        int modeCode = notificationInfo.getMode().ordinal();
        origin.append("0201");
        origin.append(ByteCodec.byteToHex(modeCode));
        StringBuilder payLoad = new StringBuilder("");
        StringBuilder subData = new StringBuilder();
        // Length of the whole notification structure and of the text structures inside it.
        // Lengths above 127 take two bytes, the first one flagged with 0x80.
        int counter = 0;
        // counter totals the bytes after the 0x83 tag, and listLength totals those after the list
        // length byte. Both grow by each text structure's size, by its extra length byte when one
        // is needed, and by 2 more per structure.
        int listLength = 0;
        // Becomes true once any text field is present, which adds a final 2 bytes to counter.
        boolean valid = false;
        String summary = notificationInfo.getSummary();

        // TextUtils.isEmpty treats null and empty alike, so an absent text adds nothing. The
        // blocks for title, extra and body below repeat this one in that order, and that order
        // fixes where each appears in the output.
        if (!TextUtils.isEmpty(summary)) {
            subData.append("");
            StringBuilder part = new StringBuilder();
            part.append("").append("").append("");
            int byteSize = 0;
            // Six header bytes while the text length fits in one byte, raised to seven when the
            // length needs two.
            int headerSize = 6;
            try {
                byteSize = summary.getBytes("UTF-8").length;
                // Example: a 200-byte text is written as (200>>>7)|128 = 0x81, then 200&127 =
                // 0x48.
                if (byteSize <= 127) {
                    part.append(ByteCodec.byteToHex(byteSize));
                } else {
                    part.append(ByteCodec.byteToHex((byteSize >>> 7 & 255) | 128));
                    part.append(ByteCodec.byteToHex(byteSize & 127));
                    headerSize = 7;
                }
                part.append(ByteCodec.toHex(summary.getBytes("UTF-8")));
            } catch (Exception e) {
                Log2.logError("Command", "Encode error!");
            }
            // Example: a 5-byte summary gives 6+5+2 = 13, written as the single byte 0x0d.
            int structSize = headerSize + byteSize + 2;
            counter += structSize;
            listLength += structSize;
            Log2.logDebug("Command", "text struct length: " + structSize);
            if (structSize <= 127) {
                subData.append(ByteCodec.byteToHex(structSize));
            } else {
                subData.append(ByteCodec.byteToHex((structSize >>> 7 & 255) | 128));
                subData.append(ByteCodec.byteToHex(structSize & 127));
                // The two-byte form costs one more byte, so both running totals grow by one.
                counter++;
                listLength++;
            }
            subData.append(part);
            // Two more bytes per structure, on top of its size bytes.
            counter += 2;
            listLength += 2;
            valid = true;
        }
        String title = notificationInfo.getTitle();
        // The title is logged before the emptiness check, so a null title shows up as null in the
        // log.
        Log2.logInfo("Command", "noti text: " + title);
        if (!TextUtils.isEmpty(title)) {
            subData.append("");
            StringBuilder part = new StringBuilder();
            part.append("").append("").append("");
            int byteSize = 0;
            int headerSize = 6;
            try {
                byteSize = title.getBytes("UTF-8").length;
                if (byteSize <= 127) {
                    part.append(ByteCodec.byteToHex(byteSize));
                } else {
                    part.append(ByteCodec.byteToHex((byteSize >>> 7 & 255) | 128));
                    part.append(ByteCodec.byteToHex(byteSize & 127));
                    headerSize = 7;
                }
                part.append(ByteCodec.toHex(title.getBytes("UTF-8")));
            } catch (Exception e) {
                Log2.logError("Command", "Encode error!");
            }
            int structSize = headerSize + byteSize + 2;
            counter += structSize;
            listLength += structSize;
            Log2.logDebug("Command", "text struct length: " + structSize);
            if (structSize <= 127) {
                subData.append(ByteCodec.byteToHex(structSize));
            } else {
                subData.append(ByteCodec.byteToHex((structSize >>> 7 & 255) | 128));
                subData.append(ByteCodec.byteToHex(structSize & 127));
                counter++;
                listLength++;
            }
            subData.append(part);
            counter += 2;
            listLength += 2;
            valid = true;
        }
        String extra = notificationInfo.getExtra();
        // Extra follows the title, in the same length-prefixed form and with the same accounting.
        if (!TextUtils.isEmpty(extra)) {
            subData.append("");
            StringBuilder part = new StringBuilder();
            part.append("").append("").append("");
            int byteSize = 0;
            int headerSize = 6;
            try {
                byteSize = extra.getBytes("UTF-8").length;
                if (byteSize <= 127) {
                    part.append(ByteCodec.byteToHex(byteSize));
                } else {
                    part.append(ByteCodec.byteToHex((byteSize >>> 7 & 255) | 128));
                    part.append(ByteCodec.byteToHex(byteSize & 127));
                    headerSize = 7;
                }
                part.append(ByteCodec.toHex(extra.getBytes("UTF-8")));
            } catch (Exception e) {
                Log2.logError("Command", "Encode error!");
            }
            int structSize = headerSize + byteSize + 2;
            counter += structSize;
            listLength += structSize;
            Log2.logDebug("Command", "text struct length: " + structSize);
            if (structSize <= 127) {
                subData.append(ByteCodec.byteToHex(structSize));
            } else {
                subData.append(ByteCodec.byteToHex((structSize >>> 7 & 255) | 128));
                subData.append(ByteCodec.byteToHex(structSize & 127));
                counter++;
                listLength++;
            }
            subData.append(part);
            counter += 2;
            listLength += 2;
            valid = true;
        }
        String body = notificationInfo.getBody();
        // Body is the last structure appended, sized the same way as the others.
        if (!TextUtils.isEmpty(body)) {
            subData.append("");
            StringBuilder part = new StringBuilder();
            part.append("").append("").append("");
            int byteSize = 0;
            int headerSize = 6;
            try {
                byteSize = body.getBytes("UTF-8").length;
                if (byteSize <= 127) {
                    part.append(ByteCodec.byteToHex(byteSize));
                } else {
                    part.append(ByteCodec.byteToHex((byteSize >>> 7 & 255) | 128));
                    part.append(ByteCodec.byteToHex(byteSize & 127));
                    headerSize = 7;
                }
                part.append(ByteCodec.toHex(body.getBytes("UTF-8")));
            } catch (Exception e) {
                Log2.logError("Command", "Encode error!");
            }
            int structSize = headerSize + byteSize + 2;
            counter += structSize;
            listLength += structSize;
            Log2.logDebug("Command", "text struct length: " + structSize);
            if (structSize <= 127) {
                subData.append(ByteCodec.byteToHex(structSize));
            } else {
                subData.append(ByteCodec.byteToHex((structSize >>> 7 & 255) | 128));
                subData.append(ByteCodec.byteToHex(structSize & 127));
                counter++;
                listLength++;
            }
            subData.append(part);
            counter += 2;
            listLength += 2;
            valid = true;
        }
        // With no text present, the payload gets no length byte at all.
        if (listLength <= 0) {
            payLoad = new StringBuilder();
        } else {
            // Example: a listLength of 300 writes (300>>>7)|128 = 0x82, keeps 300&127 = 44 as the
            // second byte, and adds one to counter for the extra byte.
            if (listLength > 127) {
                counter++;
                payLoad.append(ByteCodec.byteToHex((listLength >>> 7 & 255) | 128));
                listLength &= 127;
            }
            payLoad.append(ByteCodec.byteToHex(listLength));
            payLoad.append(subData);
        }
        // Two bytes more whenever at least one text was present.
        if (valid) {
            counter += 2;
        }
        // With no texts, counter stays 0 and the command ends with 0300 instead of the 0x83 block.
        if (counter <= 0) {
            origin.append("0300");
            return ByteCodec.hexToBytes(origin.toString());
        }
        // The tag 0x83 is followed by counter in the same one- or two-byte form. Continuing the
        // 5-byte summary example: listLength 15 gives the payload byte 0x0f, and counter 13+2+2 =
        // 17 gives 0x11 here.
        origin.append("83");
        String value;
        if (counter <= 127) {
            value = ByteCodec.byteToHex(counter);
        } else {
            origin.append(ByteCodec.byteToHex((counter >>> 7 & 255) | 128));
            value = ByteCodec.byteToHex(counter & 127);
        }
        origin.append(value);
        origin.append(payLoad);
        return ByteCodec.hexToBytes(origin.toString());
    }

    public static byte[] encodeNoneOn(boolean notify) {
        return new byte[]{};
    }

    public static byte[] encodeNoneOff(boolean notify) {
        return new byte[]{};
    }

    public static byte[] encodeEmpty() {
        return new byte[]{};
    }

    /**
     * A negative id is skipped, so only the starting text goes to hexToBytes. The other id
     * encoders below follow the same rule.
     */
    public static byte[] encodeDeviceId(int deviceId) {
        StringBuilder origin = new StringBuilder("");
        if (deviceId >= 0) {
            origin.append(ByteCodec.intToHex(deviceId));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    public static byte[] encodeAppId(int appId) {
        StringBuilder origin = new StringBuilder("");
        if (appId >= 0) {
            origin.append(ByteCodec.intToHex(appId));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    public static byte[] encodeSessionId(int sessionId) {
        StringBuilder origin = new StringBuilder("");
        if (sessionId >= 0) {
            origin.append(ByteCodec.intToHex(sessionId));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    public static byte[] encodeUserId(int userId) {
        StringBuilder origin = new StringBuilder("");
        if (userId >= 0) {
            origin.append(ByteCodec.intToHex(userId));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    public static byte[] encodeChannelId(int channelId) {
        StringBuilder origin = new StringBuilder("");
        if (channelId >= 0) {
            origin.append(ByteCodec.intToHex(channelId));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    public static byte[] encodeGroupId(int groupId) {
        StringBuilder origin = new StringBuilder("");
        if (groupId >= 0) {
            origin.append(ByteCodec.intToHex(groupId));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    public static byte[] encodeDeviceQuery() {
        return new byte[]{};
    }

    /**
     * As with the other ids, an index below 0 appends nothing.
     */
    public static byte[] encodeIndexId(int index) {
        StringBuilder origin = new StringBuilder("");
        if (index >= 0) {
            origin.append(ByteCodec.intToHex(index));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    public static byte[] encodeBlankCommand() {
        return new byte[]{};
    }

    public static byte[] encodeTypeId(int typeId) {
        StringBuilder origin = new StringBuilder("");

        if (typeId >= 0) {
            origin.append(ByteCodec.intToHex(typeId));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    /**
     * afterStatus follows the same rule: below 0 nothing is appended.
     */
    public static byte[] encodeStatusId(int afterStatus) {
        StringBuilder origin = new StringBuilder("");

        if (afterStatus >= 0) {
            origin.append(ByteCodec.intToHex(afterStatus));
        }
        return ByteCodec.hexToBytes(origin.toString());
    }

    /**
     * Writes wall-clock seconds since the epoch after 1202, then the tag 2002 and the zone offset
     * split into signed hours and minutes.
     */
    public static byte[] encodeTimeStamp() {
        Calendar now = Calendar.getInstance();
        StringBuilder origin = new StringBuilder("1202");
        origin.append("");

        // Dividing milliseconds by 1000 truncates to whole seconds.
        long originTime = now.getTime().getTime() / 1000L;
        origin.append(ByteCodec.longToHex(originTime));

        // getOffset at the current instant includes daylight saving time when it is in effect.
        long zoneOffsetMs = now.getTimeZone().getOffset(now.getTimeInMillis());
        int zoneHours = 0;
        int minute = 0;
        double offsetHours;
        double offsetMinutes;
        // Positive offsets round down and negative ones round up toward zero, so hours and minutes
        // keep the offset's sign. For example, +5:45 gives 5 and 45, and -3:30 gives -3 and -30,
        // because Java's % keeps the dividend's sign.
        if(0 <= zoneOffsetMs) {
            offsetHours = (double)zoneOffsetMs / 3600000D;
            zoneHours = (int) Math.floor(offsetHours);
            offsetMinutes = (double)(zoneOffsetMs % 3600000) / 60000D;
            minute = (int) Math.floor(offsetMinutes);
        } else {
            offsetHours = (double)zoneOffsetMs / 3600000D;
            zoneHours = (int) Math.ceil(offsetHours);
            offsetMinutes = (double)(zoneOffsetMs % 3600000) / 60000D;
            minute = (int) Math.ceil(offsetMinutes);
        }

        // The hours byte goes through signedByteToHex, so negative zone hours are written as
        // signed values.
        origin.append("2002").append(ByteCodec.signedByteToHex(zoneHours)).append(ByteCodec.byteToHex(minute));
        return ByteCodec.hexToBytes(origin.toString());
    }

    /**
     * Uses the same time fields as encodeTimeStamp, but behind 0102 and 0404 instead of 1202, and
     * with 0502 before the zone bytes.
     */
    public static byte[] encodeTimeStampExtended() {
        Calendar now = Calendar.getInstance();
        StringBuilder origin = new StringBuilder("0102");
        origin.append("0404");

        long originTime = now.getTime().getTime() / 1000L;
        origin.append(ByteCodec.longToHex(originTime));

        long zoneOffsetMs = now.getTimeZone().getOffset(now.getTimeInMillis());
        int zoneHours = 0;
        int minute = 0;
        double offsetHours;
        double offsetMinutes;
        if(0 <= zoneOffsetMs) {
            offsetHours = (double)zoneOffsetMs / 3600000D;
            zoneHours = (int) Math.floor(offsetHours);
            offsetMinutes = (double)(zoneOffsetMs % 3600000) / 60000D;
            minute = (int) Math.floor(offsetMinutes);
        } else {
            offsetHours = (double)zoneOffsetMs / 3600000D;
            zoneHours = (int) Math.ceil(offsetHours);
            offsetMinutes = (double)(zoneOffsetMs % 3600000) / 60000D;
            minute = (int) Math.ceil(offsetMinutes);
        }

        origin.append("0502").append(ByteCodec.signedByteToHex(zoneHours)).append(ByteCodec.byteToHex(minute));
        return ByteCodec.hexToBytes(origin.toString());
    }


    public static byte[] encodeBlankPayload() {
        return new byte[]{};
    }

    /**
     * Ids run from 0 to 65534: after 65534 the next value is 65535 % 65535 = 0.
     */
    public static int nextNotificationId() {
        synchronized ((notificationId)) {
            int id = notificationId + 1;
            notificationId = id % 65535;
            return notificationId;
        }
    }

    /**
     * Values run from 0 to 127: after 127 the counter restarts at 0 instead of overflowing to
     * -128.
     */
    public static byte nextSequenceByte() {
        synchronized ((sequenceByte)) {
            Byte b = sequenceByte;
            sequenceByte = (127 == b) ? ((byte) 0) : ((byte) (1 + b));
            return sequenceByte;
        }
    }
}
