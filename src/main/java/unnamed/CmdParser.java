/*
 * Decodes one binary frame from a watch into a Java object stored in result, and sets parsed to
 * say whether decoding succeeded. The constructor splits the frame into a header byte, a service
 * byte, a sub-type byte and a payload. Sub-type 0 sends the payload to parseUploadTlvs; any other
 * sub-type goes to a per-service dispatcher that switches on the payload's first byte and calls
 * one leaf parser. Leaf parsers read fixed offsets, tag-length fields whose length takes one or
 * two bytes (tested with ByteCodec.isExtendedLength), and runs of fixed-size records. In a
 * non-upload frame, payload tag 127 under any service is a status reply handled by
 * parseCommonCode. Some parsers also push totals or flags into the HealthDataSender, OtaManager
 * and BleCommManager singletons.
 */
package unnamed;

import com.jalvero.blesdk.model.DeviceSettings;
import com.jalvero.blesdk.entity.GenderEnum;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance parses exactly one frame, all of it inside the constructor, so a new instance is
 * needed per frame. Afterwards callers read the public fields, either directly or through the
 * getters.
 */
public class CmdParser {

    private static final String TAG = "ParseCmd";

    /**
     * Stays false unless a parser reaches its success point. Frames shorter than five bytes,
     * unmatched tags and failed length checks leave it false, and some parsers reset it to false
     * after an exception.
     */
    public boolean parsed;
    /**
     * Set as soon as parseCommonCode runs, even when the status frame then fails its length check,
     * so callers can tell a status reply from a data reply.
     */
    public boolean hasCommonCode;
    /**
     * True for sub-type 0 frames. Their decoded records go to the log or to singletons, and result
     * stays null for them.
     */
    public boolean fromUpload;
    /**
     * The first frame byte, widened with its sign, so header values from 0x80 up read back as
     * negative ints.
     */
    public int header;
    /**
     * Type depends on the parser that ran: an Integer from parseCommonCode or the single-byte
     * parsers, a Long timestamp, an ArrayList of records, a JSONObject or JSONArray, or a settings
     * or info object. It is null when nothing matched.
     */
    public Object result = null;

    /**
     * Frame layout is header, service type, sub-type, then a payload. The five-byte minimum
     * guarantees that data[0] and data[1] exist for the dispatchers.
     */
    public CmdParser(byte[] hexBytes){
        if (hexBytes.length < 5) {
            this.parsed = false;
            return;
        }

        this.header = hexBytes[0];
        byte cmdType = hexBytes[1];
        byte subType = hexBytes[2];
        // The payload keeps its own first byte, the tag, so every leaf parser counts its offsets
        // from the tag.
        byte[] data = Arrays.copyOfRange(hexBytes, 3, hexBytes.length);

        // parsed is set before the upload TLVs are read, so an upload frame counts as parsed even
        // when its report tag is unknown and only logged.
        if (subType == 0) {
            this.fromUpload = true;
            this.parsed = true;
            parseUploadTlvs(cmdType, data);
        } else {
            // Each service byte maps to one dispatcher. The dispatcher switches on data[0] and
            // hands the whole payload, tag included, to a leaf parser.
            switch (cmdType) {
                case 1:
                    parseDeviceCmd(data);
                    break;

                case 5:
                    parseDeviceInfoCmd(data);
                    break;

                case 7:
                    parseMotionCmd(data);
                    break;

                case 18:
                    parseHealthCmd(data);
                    break;

                case 8:
                    parseNotiCmd(data);
                    break;

                case 4:
                    parseCloudCmd(data);
                    break;

                case 6:
                    parseCloudError(data);
                    break;

                case 12:
                    parseSimpleError(data);
                    break;

                // Unknown services are logged, but a payload that starts with tag 127 is still
                // decoded as a status reply, so its code still reaches result.
                default:
                    Log2.logError(TAG, "unhandle service type: " + cmdType + ", unhandle message: " + ByteCodec.toHex(data));
                    if (data[0] == 127) {
                        parseCommonCode(data);
                        Log2.logError(TAG, "unhandle service type: " + cmdType + ", handle common code message: " + ByteCodec.toHex(data));
                    }
                    break;
            }
        }
    }


    /**
     * Callers cast this by the service and tag they expect; see the result field for the possible
     * runtime types.
     */
    public Object getResult() {
        return result;
    }

    public int getHeader() {
        return header;
    }

    public boolean hasCommonCode() {
        return hasCommonCode;
    }

    public boolean isParsed() {
        return parsed;
    }

    public boolean isFromUpload() {
        return fromUpload;
    }

    /**
     * Device-service payloads. Tag 33 shares parseInitState with the health service. Unknown tags
     * are logged and leave parsed false.
     */
    public final void parseDeviceCmd(byte[] bytes) {
        switch (bytes[0]){
            case 33:
                parseInitState(bytes);
                break;

            case 36:
                parseBattery(bytes);
                break;

            // Negative case labels are tags at or above 0x80 seen as signed bytes; for example,
            // -122 is 0x86.
            case -122:
                parseAlarms(bytes);
                break;

            case 4:
                parseTime(bytes);
                break;

            case -84:
                parseDateTimeDisplay(bytes);
                break;

            case 14:
                parseAutoLight(bytes);
                break;

            case 20:
                parseLowPower(bytes);
                break;
            case 19:
                parseLowPowerLevel(bytes);
                break;
            case 127:
                parseCommonCode(bytes);
                break;

            default:
                Log2.logError(TAG, "parseDeviceCmd not support cmd: " + ByteCodec.toHex(bytes));
                break;
        }
    }

    /**
     * The dispatcher only sends tag 1 here, so that same first byte is read again by
     * parseDeviceInfo as the serial-number field tag.
     */
    public final void parseDeviceInfoCmd(byte[] bytes) {
        switch (bytes[0]){
            case 1:
                parseDeviceInfo(bytes);
                break;
            case 127:
                parseCommonCode(bytes);
                break;
            default:
                Log2.logError(TAG, "parseDeviceInfo not support cmd: " + ByteCodec.toHex(bytes));
                break;
        }
    }

    /**
     * Three tags share parseFrameCount, which reads a record total rather than records. Unknown
     * motion tags fall through with no log, leaving parsed false.
     */
    public final void parseMotionCmd(byte[] bytes) {
        switch (bytes[0]) {
            case -86:
            case -78:
            case -70:
                parseFrameCount(bytes);
                break;

            case -81:
                parseSportData(bytes);
                break;
            case -67:
                parseSleepData(bytes);
                break;
            case -57:
                parseEzTrainData(bytes);
                break;
            case 78:
                parseTrainList(bytes);
                break;
            case -115:
                parseCurData(bytes);
                break;
            case 7:
                parseUserInfo(bytes);
                break;
            case -127:
                parseGoal(bytes);
                break;
            case -95:
                parseSitReminder(bytes);
                break;
            case 127:
                parseCommonCode(bytes);
                break;
            default:
                break;
        }
    }


    /**
     * Health-service tags. Four of them are frame-count replies, and the rest carry record lists,
     * single measurements or status values.
     */
    public final void parseHealthCmd(byte[] bytes) {
        Log2.logDebug(TAG, "parse HEALTH Cmd");
        switch (bytes[0]) {
            case 33:
                parseInitState(bytes);
                break;

            case 10:
                parsePressureData(bytes);
                break;

            case 7:
                parseBodyFatData(bytes);
                break;

            case 53:
                parseBiaResult(bytes);
                break;

            case 49:
                parseWatchTestState(bytes);
                break;

            case -105:
                parseHrmRecordList(bytes);
                break;

            case -100:
                parseNotiItems(bytes);
                break;
            case -74:
                parseHrmList(bytes);
                break;
            case -65:
                parseIndexSize(bytes);
                break;
            case -127:
            case -114:
            case -84:
            case -71:
                parseFrameCount(bytes);
                break;

            case -87:
                parseSampleList(bytes);
                break;

            case -110:
                parseHrvList(bytes);
                break;

            case -68:
                parseHeartRateList(bytes);
                break;

            case 127:
                parseCommonCode(bytes);
                break;

            default:
                Log2.logError(TAG, "unhandle health tlvs: " + ByteCodec.toHex(bytes));
                break;
        }
    }

    /**
     * Only status frames are decoded for this service; any other tag is logged and leaves parsed
     * false.
     */
    public final void parseNotiCmd(byte[] bytes) {
        switch (bytes[0]) {
            case 127:
                parseCommonCode(bytes);
                break;
            default:
                Log2.logError(TAG, "parseNotiCmd not support cmd: " + ByteCodec.toHex(bytes));
                break;
        }
    }

    /**
     * Unknown cloud tags are neither logged nor parsed, leaving parsed false and result null.
     */
    public final void parseCloudCmd(byte[] bytes) {
        Log2.logInfo(TAG, "parseCloudCmd");
        switch (bytes[0]) {
            case -115:
                parseOtaInfo(bytes);
                break;
            case 12:
                parseUpdateFileStatus(bytes);
                break;
            case 23:
                parseReceivedFileInfo(bytes);
                break;
            case 127:
                parseCommonCode(bytes);
                break;
        }
    }

    /**
     * Only the status tag is handled; any other payload leaves the instance unparsed, with no log.
     */
    public final void parseCloudError(byte[] bytes) {
        switch (bytes[0]) {
            case 127:
                parseCommonCode(bytes);
                break;
        }
    }

    /**
     * Same single-tag handling as parseCloudError.
     */
    public final void parseSimpleError(byte[] bytes) {
        switch (bytes[0]) {
            case 127:
                parseCommonCode(bytes);
                break;
        }
    }


    /**
     * Expects tag 127, length byte 4 and a 32-bit code at bytes 2 to 5, six bytes in all. Listed
     * codes map onto small integers in result, and any other code becomes 5. For example, a code
     * of 100004 gives result 13 and an error log, while 100000 gives 0 and an info log.
     */
    public final void parseCommonCode(byte[] bytes) {
        // Set before validation, so a status frame that fails the check below is still recognised
        // as one.
        hasCommonCode = true;
        // Both the length byte and the actual array size must match. A longer frame that carries a
        // valid code is rejected too, with parsed set to false.
        if (4 != bytes[1] || bytes.length != 6) {
            this.parsed = false;
            Log2.logError(TAG, "error code length error!" + ByteCodec.toHex(bytes));
            return;
        }

        int code = ByteCodec.toInt32(bytes[2], bytes[3], bytes[4], bytes[5]);
        this.parsed = true;
        switch (code) {
            case 100000:
                this.result = 0;
                Log2.logInfo(TAG, "common code: success( " + code + " ).");
                break;
            case 104002:
                this.result = 11;
                Log2.logError(TAG, "LOW_BATTERY: failed( " + code + " ).");
                break;
            case 100002:
                this.result = 12;
                Log2.logError(TAG, "ERR_DEVICE_UNSUPPORTED: failed( " + code + " ).");
                break;
            case 100006:
                this.result = 14;
                Log2.logError(TAG, "ERR_DEVICE_PARAMTER_ERROR: failed( " + code + " ).");
                break;
            case 100004:
                this.result = 13;
                Log2.logError(TAG, "ERR_DEVICE_SYSTEM_BUSY: failed( " + code + " ).");
                break;
            default:
                this.result = 5;
                Log2.logError(TAG, "common code: failed( " + code + " ).");
                break;
        }
    }

    /**
     * Handles report frames keyed by the service byte. bytes[0] is the report tag and bytes[1] its
     * length, so record bodies start at offset 2. Decoded objects are logged or passed to
     * singletons; result is never assigned here.
     */
    public final void parseUploadTlvs(int cmdType, byte[] bytes) {
        switch (cmdType) {
            case 4:
                // Tag 8 carries one value byte at offset 2. A value of 1 sets OtaManager's
                // package-valid flag, and any other value clears it.
                if (bytes[0] == 8) {
                    if (bytes[2] == 1) {
                        OtaManager.getInstance().setmIsPkgValid(true);
                    } else {
                        OtaManager.getInstance().setmIsPkgValid(false);
                    }
                } else {
                    Log2.logError(TAG, "unkown CLOUD_SERVICE upload tlvs");
                }
                break;

            case 18:
                // Report tags under the health service, as named in the logs: 1 PWV, 2 body fat, 3
                // HRV, 4 HRM, 5 deep breathing, and 29 a status code.
                switch (bytes[0]) {
                    case 2:
                        Log2.logDebug(TAG, "upload BODYFAT length: " + bytes[1]);
                        // The record parsers receive the body after tag and length. Passing true
                        // makes them fill seconds from the device clock, because these layouts
                        // store time only to the minute.
                        BodyFatRecord bodyFat =
                                parseBodyFatRecord(Arrays.copyOfRange(bytes, 2, bytes.length), true);

                        Log2.logInfo(TAG, "upload bodyfat: " + bodyFat.toString());
                        break;

                    case 1:
                        Log2.logDebug(TAG, "upload PWV length: " + bytes[1]);
                        PwvRecord pressure =
                                parsePwvRecord(Arrays.copyOfRange(bytes, 2, bytes.length), true);

                        Log2.logInfo(TAG, "upload bodyfat: " + pressure.toString());
                        break;

                    case 3:
                        Log2.logDebug(TAG, "upload HRV length: " + bytes[1]);
                        HrvRecord hrv =
                                parseHrvRecord(Arrays.copyOfRange(bytes, 2, bytes.length), true);

                        Log2.logInfo(TAG, "upload hrv: " + hrv.toString());
                        break;

                    case 4:
                        Log2.logDebug(TAG, "upload HRM length: " + bytes[1]);
                        // Heart-rate reports reuse the 15-byte layout of parseHrmRecord, which
                        // carries its own seconds byte, so no clock value is needed.
                        HrvRecord hrm =
                                parseHrmRecord(Arrays.copyOfRange(bytes, 2, bytes.length));

                        Log2.logInfo(TAG, "upload hrm: " + hrm.toString());
                        break;
                    case 5:
                        Log2.logDebug(TAG, "upload DEEP_BREATHING length: " + bytes[1]);
                        DeepBreathRecord deep =
                                parseDeepBreathing(Arrays.copyOfRange(bytes, 2, bytes.length));

                        Log2.logInfo(TAG, "upload DEEP_BREATHING: " + deep.toString());
                        break;
                    // Tag 29 carries an unsigned code at offset 2. Codes below 21, and 23 to 25,
                    // are only logged. Codes 21 and 22 go to BleCommManager, with 22 first calling
                    // removeECGPPGDataTimeOut. Codes of 26 and above are logged as test codes.
                    case 29:
                        int codeType = bytes[2] & 0xFF;
                        Log2.logInfo(TAG, "upload check error: " + codeType);
                        if (codeType < 21 || (codeType >= 23 && codeType <= 25)) {
                            Log2.logError(TAG, "sCallbackWatchSettingStatus is null");
                        } else if (codeType == 21 || codeType == 22) {
                            if (codeType == 22) {
                                BleCommManager.getInstance().removeECGPPGDataTimeOut();
                            }
                            BleCommManager.getInstance().getPendingSink();
                            Log2.logError(TAG, "CallbackUpdateECGPPG is null");
                        } else {
                            Log2.logInfo(TAG, "watchTestCode: " + codeType);
                        }
                        break;
                    default:
                        Log2.logError(TAG, "upload type: " + bytes[0]);
                        break;
                }
                break;

            case 6:
                Log2.logInfo(TAG, "watch check connection");
                break;

            case 7:
                // Tag 7 uses the same offsets as parseUserInfo: float weight at 2, float height at
                // 8, age at 14 read unsigned, and gender at 17, where 1 means male and any other
                // value female.
                if (bytes[0] == 7) {
                    float weight = ByteCodec.toFloat(bytes[2], bytes[3], bytes[4], bytes[5]);
                    float height = ByteCodec.toFloat(bytes[8], bytes[9], bytes[10], bytes[11]);
                    int age = bytes[14] & 0xFF;
                    byte gender = bytes[17];

                    UserInfo userInfo = new UserInfo();
                    userInfo.setWeight(weight);
                    userInfo.setHeight(height);
                    userInfo.setAge(age);
                    userInfo.setGender(gender == 1 ? GenderEnum.MALE : GenderEnum.FEMALE);
                    Log2.logInfo(TAG, "upload user changed: " + userInfo.toString());
                } else if (bytes[0] == 41) {
                    TrainRecord trainRecord = new TrainRecord();
                    trainRecord.setSportType(ByteCodec.toUint16(bytes[2], bytes[3]));
                    trainRecord.setDistance(ByteCodec.toUint16(bytes[6], bytes[7]));
                    trainRecord.setCalories(ByteCodec.toUint16(bytes[10], bytes[11]));
                    int hour, minute, second;
                    int total_second = ByteCodec.toInt32(bytes[14], bytes[15], bytes[16], bytes[17]);
                    Log2.logError(TAG, "total sec: " + total_second);
                    // Example: 3725 seconds give 1 hour with 125 seconds left, which split into 2
                    // minutes and 5 seconds.
                    hour = total_second / 3600;
                    total_second = total_second % 3600;
                    minute = total_second / 60;
                    second = total_second % 60;
                    trainRecord.setHours(hour);
                    trainRecord.setMinutes(minute);
                    trainRecord.setSeconds(second);
                    // The report carries no date, so the current local date is used.
                    // Calendar.MONTH counts from 0, hence the +1.
                    Calendar calendar = Calendar.getInstance();
                    trainRecord.setYear(calendar.get(Calendar.YEAR));
                    trainRecord.setMonth(calendar.get(Calendar.MONTH) + 1);
                    trainRecord.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                    Log2.logInfo(TAG, "upload training: " + trainRecord.toString());
                } else {
                    Log2.logError(TAG, "unkown MOTION_SERVICE upload tlvs");
                }
                break;
            case 8:
                byte sub_type = bytes[0];
                if(sub_type == 59) {
                    // Tag 59 must be exactly four bytes: tag, length and a 16-bit message id. Any
                    // other size or tag is logged as unknown.
                    if (bytes.length == 4) {
                        int index = ByteCodec.toUint16(bytes[2], bytes[3]);
                        Log2.logInfo(TAG, "upload remove msg id: " + index);
                    } else
                        Log2.logError(TAG, "unkown NOTI_SERVICE upload tlvs");
                }
                else{
                    Log2.logError(TAG, "unkown NOTI_SERVICE upload tlvs");
                }
                break;
            default:
                Log2.logError(TAG, "unkown upload tlvs");
                break;
        }
    }
    /**
     * Builds a UserInfo from the fixed offsets also used by the upload user report. Weight and
     * height are floats at 2 and 8, age is byte 14 unsigned, and gender byte 17 gives male only
     * for value 1.
     */
    public final void parseUserInfo(byte[] bytes) {
        this.parsed = true;

        float weight = ByteCodec.toFloat(bytes[2], bytes[3], bytes[4], bytes[5]);
        float height = ByteCodec.toFloat(bytes[8], bytes[9], bytes[10], bytes[11]);
        int age = bytes[14] & 0xFF;
        byte gender = bytes[17];
        GenderEnum genderEnum = gender == 1 ? GenderEnum.MALE : GenderEnum.FEMALE;
        this.result = new UserInfo(genderEnum, height, weight, age);
    }
    /**
     * Sub-fields begin at offset 10, each with its tag at index + 10 and its value at index + 12.
     * Tags 4, 5 and 6 carry 32-bit values and advance index by 6; tag 39 carries a 16-bit value
     * and advances it by 4. For example, tag 5 at offset 10, with its value at 12 to 15, moves the
     * next tag to offset 16.
     */
    public final void parseGoal(byte[] bytes) {
        // Frames shorter than 8 bytes return before parsed is set, so it keeps its initial false.
        if (bytes.length < 8) {
            Log2.logError(TAG, "parseGoal bytes length error!");
            return;
        }

        // parsed turns true before the loop, so a frame with no recognised sub-tags still yields
        // an empty GoalData2.
        this.parsed = true;
        GoalData2 goalData = new GoalData2 ();
        int index = 0;
        while (bytes.length > index + 10) {
            switch (bytes[index + 10]) {
                case 4:
                    goalData.setGoalEnable(ByteCodec.toInt32(bytes[index + 12], bytes[index + 13], bytes[index + 14], bytes[index + 15]));
                    index += 6;
                    break;

                case 5:
                    goalData.setStepGoal(ByteCodec.toInt32(bytes[index + 12], bytes[index + 13], bytes[index + 14], bytes[index + 15]));
                    index += 6;
                    break;

                case 6:
                    goalData.setHeatGoal(ByteCodec.toInt32(bytes[index + 12], bytes[index + 13], bytes[index + 14], bytes[index + 15]));
                    index += 6;
                    break;

                case 39:
                    goalData.setKcalStepGoal(ByteCodec.toUint16(bytes[index + 12], bytes[index + 13]));
                    index += 4;
                    break;
                default:
                    Log2.logError(TAG, "parseGoal unknown type: " + bytes[index + 10]);
                    // Jumping index to the end stops the loop; goal fields decoded before the
                    // unknown tag are kept in the result.
                    index = bytes.length;
                    break;
            }
        }
        this.result = goalData;

    }

    /**
     * Needs an exact 19-byte layout: enable flag at 4 (true only for 1), interval at 7 read
     * unsigned, start hour and minute at 10 and 11, end hour and minute at 14 and 15, and a day
     * mask at 18.
     */
    public final void parseSitReminder(byte[] bytes) {
        if (bytes.length != 19 || -95 != bytes[0]) {
            Log2.logError(TAG, "parseSitReminder type or length error!");
            return;
        }
        this.parsed = true;
        SitReminder reminderRecord = new SitReminder();

        reminderRecord.setEnabled(bytes[4] == (byte) 1);

        reminderRecord.setInterval(bytes[7] & 0xFF);
        reminderRecord.setStartHour(bytes[10]);
        reminderRecord.setStartMinute(bytes[11]);

        reminderRecord.setEndHour(bytes[14]);
        reminderRecord.setEndMinute(bytes[15]);

        // Mask bit i adds the bit value 1 << i, not the index i, for bits 0 to 6. For example,
        // mask 0x05 adds 1 and 4; bit 7 is never tested.
        byte period = bytes[18];
        ArrayList<Integer> days = new ArrayList<>();
        byte de = 0x01;
        int per = period & 0xFF;
        for (int i = 0; i < 7; i++) {
            if (de == (de & per)) {
                days.add(Integer.valueOf(de));
            }
            de <<= 1;
        }
        reminderRecord.setDays(days);
        this.result = reminderRecord;

        Log2.logDebug(TAG, "parseReminder success: " + reminderRecord.toString());
    }

    /**
     * Reads optional tag-length-text fields in a fixed order: 1 serial number, 2 model number, 3
     * manufacturer, 5 hardware, 7 firmware, 9 filter and 13 MCU version, decoding text as UTF-8. A
     * missing field is simply skipped. Each check looks only at the current index, so a field
     * placed after one with a higher tag is not reached. Any exception resets parsed to false and
     * leaves result null.
     */
    public final void parseDeviceInfo(byte[] bytes) {
        try {
            this.parsed = true;
            DeviceInfo deviceInfo = new DeviceInfo();
            Charset charset = Charset.forName("UTF-8");
            int index;

            //序列号
            byte[] sn;
            // The length byte is read signed. A value of 0x80 or more makes new byte[] throw, and
            // the catch below turns that into parsed false.
            if (bytes.length > 0 && bytes[0] == 1) {
                int SNLen = (int) bytes[1];
                sn = new byte[SNLen];
                System.arraycopy(bytes, 2, sn, 0, SNLen);
                deviceInfo.setSerialNumber(new String(sn, charset));
                index = SNLen + 2;
            } else {
                index = 0;
            }

            //modelNumber
            byte[] modelNumber;
            if (index < bytes.length && bytes[index] == 2) {
                int modelNumberLen = (int) bytes[index + 1];
                modelNumber = new byte[modelNumberLen];
                System.arraycopy(bytes, index + 2, modelNumber, 0, modelNumberLen);
                index += modelNumberLen + 2;
            }
            byte[] manufacturerName;
            // Each field is a tag, a length byte, then that many bytes, so index advances by
            // length + 2.
            if (index < bytes.length && bytes[index] == 3) {
                int manufactureNameLen = (int) bytes[index + 1];
                manufacturerName = new byte[manufactureNameLen];
                System.arraycopy(bytes, index + 2, manufacturerName, 0, manufactureNameLen);
                deviceInfo.setManufacturerName(new String(manufacturerName, charset));
                index += manufactureNameLen + 2;
            }

            //hardware version
            byte[] hardWareVersion;
            if (index < bytes.length && bytes[index] == 5) {
                int hardWareVersoinLen = (int) bytes[index + 1];
                hardWareVersion = new byte[hardWareVersoinLen];
                System.arraycopy(bytes, index + 2, hardWareVersion, 0, hardWareVersoinLen);
                deviceInfo.setHardwareVersion(new String(hardWareVersion, charset));
                index += hardWareVersoinLen + 2;
            }

            byte[] firmVersion;
            if (index < bytes.length && bytes[index] == 7) {
                int firmVersionLen = (int) bytes[index + 1];
                firmVersion = new byte[firmVersionLen];
                System.arraycopy(bytes, index + 2, firmVersion, 0, firmVersionLen);
                deviceInfo.setFirmwareVersion(new String(firmVersion, charset));
                index += firmVersionLen + 2;
            }

            byte[] filterVersion;
            if (index < bytes.length && bytes[index] == 9) {
                int filterVersionLen = (int) bytes[index + 1];
                filterVersion = new byte[filterVersionLen];
                System.arraycopy(bytes, index + 2, filterVersion, 0, filterVersionLen);
                deviceInfo.setFilterVersion(new String(filterVersion, charset));
                index += filterVersionLen + 2;
            }
            byte[] mcuVersion;
            if (index < bytes.length && bytes[index] == 13) {
                int mcuVersionLen = (int) bytes[index + 1];
                mcuVersion = new byte[mcuVersionLen];
                System.arraycopy(bytes, index + 2, mcuVersion, 0, mcuVersionLen);
                deviceInfo.setMcuVersion(new String(mcuVersion, charset));
            }
            deviceInfo.toString();
            this.result = deviceInfo;
        } catch (Exception e) {
            this.parsed = false;
            e.printStackTrace();
        }
    }

    /**
     * Needs at least 14 bytes and is shared by the device and health services under tag 33.
     * Settings come from offsets 8 to 13. The date-time format is true only for value 2, and the
     * other flags below test for 1.
     */
    public final void parseInitState(byte[] bytes) {
        if (bytes.length < 14) {
            Log2.logError(TAG, "parseInitStateData length < 14");
            return;
        }

        Log2.logInfo(TAG, "parseInitStateData: T: " + bytes[0] + ", L: " + bytes[1]);
        DeviceSettings  setting = new DeviceSettings();

        //datetime format
        setting.setDateTimeFormat(bytes[8] == 2);

        //battery type
        setting.setBatteryType(bytes[9] == 1);

        // The language byte is passed through signed and unmapped.
        setting.setLanguage(bytes[10]);

        setting.setHandSystem(bytes[11] == 1);

        setting.setTwentyFourHour(bytes[12] == 1);

        // Any value other than 1 selects mile.
        setting.setUnit(bytes[13] == 1?"km":"mile");

        // Optional trailing flags: byte 15 needs at least 16 bytes, and byte 16 needs at least 17.
        if (bytes.length >= 16)
            setting.setPlayDial(bytes[15] == 1);

        if (bytes.length >= 17)
            setting.setRemindMessage(bytes[16] == 1);

        this.parsed = true;
        this.result = setting;
    }

    /**
     * Only the tag is checked. The level is byte 2 read unsigned, and the charge state is read
     * only from a frame of exactly six bytes.
     */
    public final void parseBattery(byte[] bytes) {
        if (36 != bytes[0]) {
            this.parsed = false;
            Log2.logError(TAG, "parseBattery type or length error!");
            return;
        }
        this.parsed = true;
        BatteryInfo battery = new BatteryInfo();
        battery.setLevel((bytes[2] & 0xFF));
        if (bytes.length == 6) {
            battery.setChargeState(bytes[5] & 0xFF);
        }
        this.result = battery;
        Log2.logInfo(TAG, battery.toString());
    }


    /**
     * Walks a list of alarm entries. Each entry is re-encoded to hex and decoded by parseHexCmd
     * into a WatchCmd. The outer header is a tag plus a one- or two-byte length, and each entry
     * then has its own tag and length. An outer length of 0 yields an empty list. Exceptions stop
     * the walk but keep the alarms already added, with parsed still true.
     */
    public final void parseAlarms(byte[] bytes) {
        this.parsed = true;
        ArrayList<WatchCmd> alarms = new ArrayList<>();

        int len = 0;
        int index = 0;
        int alarmContentLen = 0;
        int alarmTxtDataLen = 0;
        int dataLen = bytes.length;

        // The outer length takes two bytes when ByteCodec.isExtendedLength flags bytes[1], and
        // otherwise one unsigned byte.
        if (ByteCodec.isExtendedLength(bytes[1])) {
            len = ByteCodec.readExtendedLength(bytes[index + 1], bytes[index + 2]); // len
            index += 3;
        } else {
            len = bytes[index + 1] & 0xFF; // len
            index += 2;
        }
        Log2.logInfo(TAG, "alarm byte len: " + len);
        if (len == 0) {
            this.result = alarms;
            return;
        }

        try {
            while (index < dataLen) {
                if (ByteCodec.isExtendedLength(bytes[index + 1])) {
                    alarmContentLen = ByteCodec.readExtendedLength(bytes[index + 1], bytes[index + 2]); //alarm content len L(1~2) + V
                    index += 3;
                } else {
                    alarmContentLen = bytes[index + 1] & 0xFF; //alarm content len L(1) + V
                    index += 2;
                }
                // The first two content bytes of each entry are passed over, so only
                // alarmContentLen - 2 bytes reach parseHexCmd. Example: a one-byte length of 20
                // moves index by 2 for the header and 2 more, then copies 18 bytes, landing
                // exactly on the next entry.
                index += 2;// content len

                alarmTxtDataLen = alarmContentLen - 2;

                ByteBuffer alarmTxt = ByteBuffer.allocate(alarmTxtDataLen);
                for (int i = 0; i < alarmTxtDataLen; i++) {
                    alarmTxt.put(bytes[index++]);
                }
                // The entry bytes make a round trip through a hex string; parseHexCmd turns them
                // back into bytes before decoding.
                alarms.add(parseHexCmd(ByteCodec.toHex(alarmTxt.array())));
            }
        } catch (Exception e) {
            Log2.logError(TAG, e.getMessage());
        }
        this.result = alarms;
    }

    /**
     * Requires exactly 10 bytes. The 32-bit value at 2 to 5 is stored as a Long with the
     * sign-extended high bits masked off, so 0xFFFFFFFF becomes 4294967295 rather than -1.
     */
    public final void parseTime(byte[] bytes) {
        if (10 != bytes.length) {
            Log2.logError(TAG, "parse time bytes length error!");
            return;
        }
        this.parsed = true;
        int timestamp = ByteCodec.toInt32(bytes[2], bytes[3], bytes[4], bytes[5]);
        this.result = timestamp & 0x00000000ffffffffL;
    }

    /**
     * Exactly 8 bytes. The date display type is byte 4 and the time display type is byte 7, both
     * kept as signed bytes.
     */
    public final void parseDateTimeDisplay(byte[] bytes) {
        if (8 != bytes.length) {
            Log2.logError(TAG, "parseDateTimeDisplayType bytes length error!");
            return;
        }
        this.parsed = true;
        DateTimeFormat dateFormat = new DateTimeFormat();
        dateFormat.setDateDisplayType(bytes[4]);
        dateFormat.setTimeDisplayType(bytes[7]);
        this.result = dateFormat;
    }

    /**
     * Stores byte 2 as an unsigned Integer from 0 to 255; any later bytes are ignored.
     */
    public final void parseAutoLight(byte[] bytes) {
        if (bytes.length < 3) {
            Log2.logError(TAG, "parseAutoLight bytes length error!");
            return;
        }
        this.parsed = true;
        int value = bytes[2] & 0xFF;
        this.result = value;
    }

    /**
     * Same shape as parseAutoLight: byte 2, read unsigned, becomes the Integer result.
     */
    public final void parseLowPower(byte[] bytes) {
        if (bytes.length < 3) {
            Log2.logError(TAG, "parseLowPowerData length < 5");
            return;
        }
        this.parsed = true;
        int value = bytes[2] & 0xFF;
        this.result = value;
    }

    /**
     * Same shape as parseLowPower, under its own tag.
     */
    public final void parseLowPowerLevel(byte[] bytes) {
        if (bytes.length < 3) {
            Log2.logError(TAG, "parseLowPowerData length < 5");
            return;
        }
        this.parsed = true;
        int value = bytes[2] & 0xFF;
        this.result = value;
    }

    /**
     * Needs 23 bytes: a minute-resolution timestamp at 2 to 6, then four 32-bit counters at 7, 11,
     * 15 and 19, placed into a JSONObject.
     */
    public final void parseBiaResult(byte[] bytes) {
        if (bytes.length < 23) {
            Log2.logError(TAG, "parseAutoLight bytes length error!");
            return;
        }

        this.parsed = true;
        // The year byte is an offset from 2000. Month, day, hour and minute are raw signed bytes.
        int year = bytes[2] + 2000;
        int month = bytes[3];
        int day = bytes[4];
        int hour = bytes[5];
        int minute = bytes[6];

        long Unstable = ByteCodec.toInt32(bytes[7], bytes[8], bytes[9], bytes[10]);
        long DrySkin = ByteCodec.toInt32(bytes[11], bytes[12], bytes[13], bytes[14]);
        long HandsTouched = ByteCodec.toInt32(bytes[15], bytes[16], bytes[17], bytes[18]);
        long Success = ByteCodec.toInt32(bytes[19], bytes[20], bytes[21], bytes[22]);

        JSONObject resultJson = new JSONObject();
        try {
            // Locale.ENGLISH keeps the digits ASCII, and the zero padding gives a fixed yyyy-MM-dd
            // HH:mm shape.
            resultJson.put("Datetime", String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute));
            resultJson.put("Unstable", Unstable);
            resultJson.put("HandsTouched", HandsTouched);
            resultJson.put("DrySkin", DrySkin);
            resultJson.put("Success", Success);
        } catch (JSONException e) {
            Log2.logError(TAG, "parseBIAResultCount error");
        }
        this.result = resultJson;
    }

    /**
     * Needs exactly 3 bytes. A status byte n from 1 to 10 maps to 8000 + n, and any other value
     * maps to 8000. For example, 7 gives 8007, while 0 or 11 gives 8000.
     */
    public final void parseWatchTestState(byte[] bytes) {
        if (bytes.length != 3) {
            Log2.logError(TAG, "parseWatchTestState bytes length error!");
            return;
        }

        this.parsed = true;
        int result = 8000;
        int bpm = bytes[2] & 0x00FF;
        switch (bpm) {
            case 1:
                result = 8001;
                break;
            case 2:
                result = 8002;
                break;
            case 3:
                result = 8003;
                break;
            case 4:
                result = 8004;
                break;
            case 5:
                result = 8005;
                break;
            case 6:
                result = 8006;
                break;
            case 7:
                result = 8007;
                break;
            case 8:
                result = 8008;
                break;
            case 9:
                result = 8009;
                break;
            case 10:
                result = 8010;
                break;
            default:
                break;
        }
        this.result = result;
    }

    /**
     * Same layout as parseFrameCount: an extended outer length shifts every offset by one, the
     * frame type sits at +5, and a 16-bit total at +7 and +8. result is the signed index-size byte
     * at +4.
     */
    public final void parseIndexSize(byte[] bytes) {
        this.parsed = true;
        int indexSize;
        int dataSize;
        int tlvsTypeIdx = 0;
        if (ByteCodec.isExtendedLength(bytes[1])) {
            tlvsTypeIdx++;
        }
        Log2.logDebug(TAG, "frame index size type: " + bytes[tlvsTypeIdx + 2]);
        indexSize = bytes[tlvsTypeIdx + 4];
        dataSize = ByteCodec.toUint16(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);

        Log2.logError(TAG, "index size: " + indexSize + ", data size: " + dataSize);
        // The type is compared as a signed byte; only 65 stores a total, and every other type is
        // just logged.
        if (bytes[tlvsTypeIdx + 5] == 65) {
            Log2.logInfo(TAG, "HRM_24H_2MIN_FRAME_COUNT 65 ? " + bytes[tlvsTypeIdx + 5]);
            HealthDataSender.getInstance().setHrm24H2MinTotal(dataSize);
        } else {
            Log2.logInfo(TAG, "????  ? " + bytes[tlvsTypeIdx + 5] + ", data size: " + dataSize);
        }
        this.result = indexSize;
    }

    /**
     * Cuts the payload into 38-byte records for parseHeartRateItem. A tail shorter than 38 bytes
     * is dropped.
     */
    public final void parseHeartRateList(byte[] bytes) {
        this.parsed = true;

        ArrayList<HeartRateRecord> hrvs = new ArrayList<>();
        int len = 0;
        int tlvsTypeIdx = 0;

        if (ByteCodec.isExtendedLength(bytes[1])) {
            tlvsTypeIdx++;
        }
        Log2.logDebug(TAG, "frame type: " + bytes[tlvsTypeIdx + 5]);
        // A frame that ends right after its header carries no records; with a one-byte outer
        // length that means exactly 8 bytes.
        if (tlvsTypeIdx + 8 == bytes.length) {
            this.result = hrvs;
            Log2.logWarning(TAG, "no hrv data to parse");
            return;
        }

        // An extended inner length shifts the slice start by one more byte.
        if (ByteCodec.isExtendedLength(bytes[tlvsTypeIdx + 6])) {
            len = ByteCodec.readExtendedLength(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);
            tlvsTypeIdx++;
        } else {
            len = bytes[tlvsTypeIdx + 7] & 0xFF;
        }
        // frames start right after the length field and run to the end of the buffer
        byte[] dataBytes = Arrays.copyOfRange(bytes, tlvsTypeIdx + 7, bytes.length);

        byte[] eachTlvBytes;
        int index = 0;
        while (index + 38 <= dataBytes.length) {
            eachTlvBytes = Arrays.copyOfRange(dataBytes, index, index + 38);
            hrvs.add(parseHeartRateItem(eachTlvBytes));
            index += 38;
        }
        this.result = hrvs;
    }

    /**
     * Reads the total announced for a record stream and stores it in the HealthDataSender
     * singleton, choosing the setter by frame type. Example: a one-byte outer length, type byte 46
     * at offset 5, and bytes 7 and 8 decoding to 300 lead to setHrm2MinTotal(300).
     */
    public final void parseFrameCount(byte []bytes)
    {
        int indexSize;
        int dataSize;

        this.parsed = true;
        int tlvsTypeIdx = 0;
        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }
        Log2.logDebug(TAG, "frame index size type: " + bytes[tlvsTypeIdx +2]);
        indexSize = bytes[tlvsTypeIdx + 4];
        dataSize = ByteCodec.toUint16(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);

        Log2.logError(TAG, "index size: " + indexSize + ", data size: " + dataSize);
        // The type is compared unsigned, so type bytes above 127 keep their positive value;
        // unknown types are only logged.
        switch ((int)(0xff & bytes[tlvsTypeIdx + 5]))
        {
            case 44:
                Log2.logInfo(TAG, "TRAIN_FRAME_COUNT 44 ? " + (int)(0xff & bytes[tlvsTypeIdx + 5]));
                HealthDataSender.getInstance().setEzTrainTotal(dataSize);
                break;
            case 65:
                Log2.logInfo(TAG, "SLEEP_FRAME_COUNT 65 ? " + (int)(0xff & bytes[tlvsTypeIdx + 5]));
                HealthDataSender.getInstance().setSleepTotal(dataSize);

                break;
            case 16:
                Log2.logInfo(TAG, "HRM_FRAME_COUNT 16 ? " + (int)(0xff & bytes[tlvsTypeIdx + 5]));
                HealthDataSender.getInstance().setHrmTotal(dataSize);

                break;
            case 46:
                Log2.logInfo(TAG, "HRM_2MIN_FRAME_COUNT 46 ? " + (int)(0xff & bytes[tlvsTypeIdx + 5]));
                HealthDataSender.getInstance().setHrm2MinTotal(dataSize);
                break;

            case 59:
                Log2.logInfo(TAG, "HRM_5S_FRAME_COUNT 59 ? " + (int)(0xff & bytes[tlvsTypeIdx + 5]));
                HealthDataSender.getInstance().setHrm5STotal(dataSize);
                break;
            case 21:

                Log2.logInfo(TAG, "HRV_FRAME_COUNT 21 ? " + (int)(0xff & bytes[tlvsTypeIdx + 5]));
                HealthDataSender.getInstance().setHrvTotal(dataSize);
                break;
            case 66:
                Log2.logInfo(TAG, "REALTIME_FRAME_COUNT 66 ? " + (int)(0xff & bytes[tlvsTypeIdx + 5]));
                HealthDataSender.getInstance().setWalkTotal(dataSize);
                break;
            default:
                Log2.logInfo(TAG, "????  ? " + bytes[tlvsTypeIdx + 5] + ", data size: " + dataSize);
                break;


        }
        // result is the signed byte at +4, not the total. The total only reaches HealthDataSender
        // or the log.
        this.result = indexSize;
    }

    /**
     * Parses 0x9F-tagged notification entries after the outer header. Inside each entry, sub-tags
     * 32, 33 and 34 hold 1, 4 and 2 value bytes and are skipped by those fixed sizes. Tags 35, 36
     * and unknown tags are skipped by their own length byte.
     */
    public final void parseNotiItems(byte[] bytes){
        this.parsed = true;

        ArrayList<NotiItem> items = new ArrayList<>();
        int len = 0;
        int tlvsTypeIdx = 0;

        if (ByteCodec.isExtendedLength(bytes[1])) {
            len = ByteCodec.readExtendedLength(bytes[1], bytes[2]);
            tlvsTypeIdx = 1;
        }else {
            len = bytes[1];
            tlvsTypeIdx = 0;
        }

        // A declared length of 2 or less gives an empty list, and parsed stays true.
        if(len > 2) {
            // Each pass re-copies the bytes after the current entry. The walk continues only while
            // the next entry starts with 0x9F and has a positive length byte, read signed.
            for (byte[] notisBytes = Arrays.copyOfRange(bytes, 2 + tlvsTypeIdx, bytes.length);
                 notisBytes.length > 0 && notisBytes[0] == (byte) 0x9f && notisBytes[1] > 0;
                 notisBytes = Arrays.copyOfRange(notisBytes, notisBytes[1] + 2, notisBytes.length)) {
                NotiItem item = new NotiItem();
                byte[] notiBytes = Arrays.copyOfRange(notisBytes, 2, (int) notisBytes[1] + 2);
                byte[] subNotiByte;
                while (notiBytes.length > 0) {
                    switch (notiBytes[0]) {
                        case 32:
                            // The source is the single value byte; 3 bytes are consumed, length
                            // byte included.
                            item.setSource(notiBytes[2]);
                            notiBytes = Arrays.copyOfRange(notiBytes, 3, notiBytes.length);
                            break;
                        case 33:
                            item.setTime(ByteCodec.toInt32(notiBytes[2], notiBytes[3], notiBytes[4], notiBytes[5]));
                            notiBytes = Arrays.copyOfRange(notiBytes, 6, notiBytes.length);
                            break;
                        case 34:
                            item.setId(ByteCodec.toUint16(notiBytes[2], notiBytes[3]));
                            notiBytes = Arrays.copyOfRange(notiBytes, 4, notiBytes.length);
                            break;
                        case 35:
                            // Title and content keep their declared number of raw bytes, and the
                            // entry view then moves past the field.
                            subNotiByte = Arrays.copyOfRange(notiBytes, 2, notiBytes[1] + 2);
                            item.setTitle(subNotiByte);
                            notiBytes = Arrays.copyOfRange(notiBytes, notiBytes[1] + 2, notiBytes.length);
                            break;
                        case 36:
                            subNotiByte = Arrays.copyOfRange(notiBytes, 2, notiBytes[1] + 2);
                            item.setContent(subNotiByte);
                            notiBytes = Arrays.copyOfRange(notiBytes, notiBytes[1] + 2, notiBytes.length);
                            break;
                        default:
                            // Unknown sub-tags are skipped using their own length byte, so later
                            // known fields are still read.
                            notiBytes = Arrays.copyOfRange(notiBytes, notiBytes[1] + 2, notiBytes.length);
                            break;
                    }
                }
                items.add(item);
            }
        }

        this.result = items;
    }

    /**
     * Same framing as parseHeartRateList, but with 15-byte records decoded by parseHrmRecord into
     * HrvRecord objects.
     */
    public final void parseHrmRecordList(byte []bytes)
    {
        this.parsed = true;

        ArrayList<HrvRecord> hrvs = new ArrayList<>();
        int len = 0;

        int tlvsTypeIdx = 0;
        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }

        Log2.logDebug(TAG, "frame type: " + bytes[tlvsTypeIdx + 5]);
        if (tlvsTypeIdx + 8 == bytes.length)
        {
            this.result = hrvs;
            Log2.logWarning(TAG, "no hrv data to parse");
            return;
        }

        if(ByteCodec.isExtendedLength(bytes[tlvsTypeIdx + 6]))
        {
            len = ByteCodec.readExtendedLength(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);
            tlvsTypeIdx++;
        }
        else
        {
            len = (int)(bytes[tlvsTypeIdx + 7] & 0xFF);
        }

        byte[] dataBytes = Arrays.copyOfRange(bytes, tlvsTypeIdx + 7, bytes.length);
        byte[] eachTlvBytes;
        int index = 0;
        while (index + 15 <= dataBytes.length)
        {
            eachTlvBytes = Arrays.copyOfRange(dataBytes, index, index + 15);
            hrvs.add(parseHrmRecord(eachTlvBytes));
            index += 15;
        }
        this.result = hrvs;
    }

    /**
     * Same framing, with 69-byte records decoded by parseHrm24hItem into Hrm24hRecord objects.
     */
    public final void parseHrmList(byte []bytes)
    {
        this.parsed = true;

        int len = 0;

        ArrayList<Hrm24hRecord> hrvs = new ArrayList<>();
        int tlvsTypeIdx = 0;

        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }

        Log2.logDebug(TAG, "frame type: " + bytes[tlvsTypeIdx + 5]);
        if (tlvsTypeIdx + 8 == bytes.length)
        {
            this.result = hrvs;
            Log2.logWarning(TAG, "no hrv data to parse");
            return;
        }

        if(ByteCodec.isExtendedLength(bytes[tlvsTypeIdx + 6]))
        {
            len = ByteCodec.readExtendedLength(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);
            tlvsTypeIdx++;
        }
        else
        {
            len = (int)(bytes[tlvsTypeIdx + 7] & 0xFF);
        }

        byte[] dataBytes = Arrays.copyOfRange(bytes, tlvsTypeIdx + 7, bytes.length);
        byte[] eachTlvBytes;
        int index = 0;
        // Example: 140 data bytes hold two 69-byte records, and the remaining 2 bytes are ignored.
        while (index + 69 <= dataBytes.length)
        {
            eachTlvBytes = Arrays.copyOfRange(dataBytes, index, index + 69);
            hrvs.add(parseHrm24hItem(eachTlvBytes));
            index += 69;
        }
        this.result = hrvs;
    }

    /**
     * Same framing, with 8-byte records decoded as stress values by parseStressItem.
     */
    public final void parseSampleList(byte []bytes)
    {
        int len = 0;

        this.parsed = true;
        ArrayList<HrvRecord> hrvs = new ArrayList<>();

        int tlvsTypeIdx = 0;
        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }
        Log2.logDebug(TAG, "frame type: " + bytes[tlvsTypeIdx + 5]);
        if (tlvsTypeIdx + 8 == bytes.length)
        {
            this.result = hrvs;
            Log2.logWarning(TAG, "no hrv data to parse");
            return;
        }

        if(ByteCodec.isExtendedLength(bytes[tlvsTypeIdx + 6]))
        {
            len = ByteCodec.readExtendedLength(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);
            tlvsTypeIdx++;
        }
        else
        {
            len = (int)(bytes[tlvsTypeIdx + 7] & 0xFF);
        }
        byte[] dataBytes = Arrays.copyOfRange(bytes, tlvsTypeIdx + 7, bytes.length);
        byte[] eachTlvBytes;
        int index = 0;
        while (index + 8 <= dataBytes.length)
        {
            eachTlvBytes = Arrays.copyOfRange(dataBytes, index, index + 8);
            hrvs.add(parseStressItem(eachTlvBytes));
            index += 8;
        }
        this.result = hrvs;
    }
    /**
     * Same framing, with 39-byte records decoded by parseHrvRecord. No clock seconds are added,
     * and each record is logged.
     */
    public final void parseHrvList(byte[] bytes) {
        this.parsed = true;

        ArrayList<HrvRecord> hrvs = new ArrayList<>();
        int len = 0;

        int tlvsTypeIdx = 0;
        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }

        Log2.logDebug(TAG, "frame type: " + bytes[tlvsTypeIdx + 5]);
        if (tlvsTypeIdx + 8 == bytes.length)
        {
            this.result = hrvs;
            Log2.logWarning(TAG, "no hrv data to parse");
            return;
        }

        if(ByteCodec.isExtendedLength(bytes[tlvsTypeIdx + 6]))
        {
            len = ByteCodec.readExtendedLength(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);
            tlvsTypeIdx++;
        }
        else
        {
            len = (int)(bytes[tlvsTypeIdx + 7] & 0xFF);
        }

        byte[] dataBytes = Arrays.copyOfRange(bytes, tlvsTypeIdx + 7, bytes.length);
        byte[] eachTlvBytes;
        int index = 0;
        // Example: 80 data bytes give two records, and the last 2 bytes are dropped.
        while (index + 39 <= dataBytes.length)
        {
            eachTlvBytes = Arrays.copyOfRange(dataBytes, index, index + 39);
            HrvRecord hrv = parseHrvRecord(eachTlvBytes, false);
            Log2.logInfo(TAG, "hrv data: " + hrv.toString());
            hrvs.add(hrv);
            index += 39;
        }
        this.result = hrvs;
    }

    /**
     * Layout of a 39-byte record: 16-bit id, six floats at 2, 6, 10, 14, 18 and 22, and a 16-bit
     * heart rate at 26. From 28 comes a location and minute-resolution time block. setHrv(true)
     * marks the record kind.
     */
    public final HrvRecord parseHrvRecord(byte[] bytes, boolean hasSeconds) {
        HrvRecord record = new HrvRecord();
        int index = 0;

        record.setHrv(true);
        int value = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);
        record.setRecordId(value);

        record.setMeanRr(ByteCodec.toFloat(bytes[index + 2], bytes[index + 3], bytes[index + 4], bytes[index + 5]));

        record.setSdnn(ByteCodec.toFloat(bytes[index + 6], bytes[index + 7], bytes[index + 8], bytes[index + 9]));

        record.setRmssd(ByteCodec.toFloat(bytes[index + 10], bytes[index + 11], bytes[index + 12], bytes[index + 13]));

        record.setPnn50(ByteCodec.toFloat(bytes[index + 14], bytes[index + 15], bytes[index + 16], bytes[index + 17]));

        record.setLf(ByteCodec.toFloat(bytes[index + 18], bytes[index + 19], bytes[index + 20], bytes[index + 21]));

        record.setHf(ByteCodec.toFloat(bytes[index + 22], bytes[index + 23], bytes[index + 24], bytes[index + 25]));

        value = ByteCodec.toUint16(bytes[index + 26], bytes[index + 27]);
        record.setHeartRate(value);

        index += 28;
        DateTimeRecord dateTime = new DateTimeRecord();
        // Coordinates are unsigned 16-bit values in tenths, so raw 1234 becomes 123.4. The
        // hemisphere bytes are stored raw.
        float startLatitude = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);
        startLatitude /= 10;
        dateTime.latitude = startLatitude;

        float startLongitude = ByteCodec.toUint16(bytes[index + 2], bytes[index + 3]);
        startLongitude /= 10;
        dateTime.longitude = startLongitude;

        dateTime.latitudeHemisphere = bytes[index + 4];

        dateTime.longitudeHemisphere = bytes[index + 5];

        // The year byte is an offset from 2000, read signed.
        int startYear = bytes[index + 6] + 2000;
        dateTime.year = startYear;

        dateTime.month = bytes[index + 7];

        dateTime.day = bytes[index + 8];

        dateTime.hour = bytes[index + 9];

        dateTime.minute = bytes[index + 10];

        // Without hasSeconds, second keeps whatever default DateTimeRecord gives it.
        if(hasSeconds)
        {
            dateTime.second = Calendar.getInstance().get(Calendar.SECOND);
        }

        record.setDateTime(dateTime);

        return record;
    }
    /**
     * 15-byte layout shared with parseHrmRecord: 16-bit id, one unsigned value byte, coordinates
     * in tenths at 3 and 5, hemispheres at 7 and 8, then year to second at 9 to 14.
     */
    public final DeepBreathRecord  parseDeepBreathing(byte[] bytes)
    {
        DeepBreathRecord record =  new DeepBreathRecord();

        int index = 0;
        int value = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);
        record.setRecordId(value);

        int value2 = bytes[index +2] & 0xFF;
        record.setValue(value2);

        DateTimeRecord dateTime = new DateTimeRecord();
        float startLatitude = ByteCodec.toUint16(bytes[index + 3], bytes[index + 4]);
        startLatitude /= 10;
        dateTime.latitude = startLatitude;

        float startLongitude = ByteCodec.toUint16(bytes[index + 5], bytes[index + 6]);
        startLongitude /= 10;
        dateTime.longitude = startLongitude;

        dateTime.latitudeHemisphere = bytes[index + 7];

        dateTime.longitudeHemisphere = bytes[index + 8];

        int startYear = bytes[index + 9] + 2000;
        dateTime.year = startYear;

        dateTime.month = bytes[index + 10];

        dateTime.day = bytes[index + 11];

        dateTime.hour = bytes[index + 12];

        dateTime.minute = bytes[index + 13];

        dateTime.second = bytes[index + 14];

        record.setDateTime(dateTime);

        return record;
    }
    /**
     * Same byte layout as parseDeepBreathing, returned as an HrvRecord on which neither setHrv nor
     * setStress is called.
     */
    public final HrvRecord parseHrmRecord(byte[] bytes)
    {
        HrvRecord record = new HrvRecord();

        int index = 0;
        int value = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);
        record.setRecordId(value);

        record.setValue(bytes[index + 2] & 0xFF);

        DateTimeRecord dateTime = new DateTimeRecord();
        float startLatitude = ByteCodec.toUint16(bytes[index + 3], bytes[index + 4]);
        startLatitude /= 10;
        dateTime.latitude = startLatitude;

        float startLongitude = ByteCodec.toUint16(bytes[index + 5], bytes[index + 6]);
        startLongitude /= 10;
        dateTime.longitude = startLongitude;

        dateTime.latitudeHemisphere = bytes[index + 7];

        dateTime.longitudeHemisphere = bytes[index + 8];

        int startYear = bytes[index + 9] + 2000;
        dateTime.year = startYear;

        dateTime.month = bytes[index + 10];

        dateTime.day = bytes[index + 11];

        dateTime.hour = bytes[index + 12];

        dateTime.minute = bytes[index + 13];

        dateTime.second = bytes[index + 14];

        record.setDateTime(dateTime);

        return record;
    }
    /**
     * Layout: 16-bit id, then year (offset from 2000) to second at bytes 2 to 7, then the samples.
     */
    public final Hrm24hRecord parseHrm24hItem(byte[] bytes) {
        Hrm24hRecord heartRate = new Hrm24hRecord();
        int index = 0;

        int value = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);
        heartRate.setRecordId(value);

        DateTimeRecord dataTime = new DateTimeRecord();

        int startYear = bytes[index + 2] + 2000;
        dataTime.year = startYear;

        dataTime.month = bytes[index + 3];

        dataTime.day = bytes[index + 4];

        dataTime.hour = bytes[index + 5];

        dataTime.minute = bytes[index + 6];

        dataTime.second = bytes[index + 7];

        heartRate.setDateTime(dataTime);
        // 60 one-byte samples follow the header
        for (int i = 8; i < 68; ++i) {
            // Sample i - 8 goes to point slot 0 to 59, read unsigned.
            heartRate.setPoint(bytes[index + i] & 0x00FF, i - 8);
        }
        return heartRate;
    }
    /**
     * Time stops at minutes (bytes 2 to 6), and the unsigned points fill slots 0 to 29.
     */
    public final HeartRateRecord parseHeartRateItem(byte[] bytes) {
        HeartRateRecord heartRate = new HeartRateRecord();
        int index = 0;

        int value = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);
        heartRate.setRecordId(value);

        DateTimeRecord dataTime = new DateTimeRecord();

        int startYear = bytes[index + 2] + 2000;
        dataTime.year = startYear;

        dataTime.month = bytes[index + 3];

        dataTime.day = bytes[index + 4];

        dataTime.hour = bytes[index + 5];

        dataTime.minute = bytes[index + 6];

        // 30 one-byte samples follow the header
        for (int i = 7; i < 37; ++i) {
            heartRate.setPoint(bytes[index + i] & 0x00FF, i - 7);
        }
        heartRate.setDateTime(dataTime);
        return heartRate;
    }
    /**
     * 8-byte record: id, minute-resolution time at 2 to 6, and an unsigned value at 7. setStress
     * marks the record kind.
     */
    public final HrvRecord parseStressItem(byte[] bytes) {

        HrvRecord record = new HrvRecord();
        int index = 0;

        record.setStress(true);
        int value = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);
        record.setRecordId(value);

        DateTimeRecord dateTime = new DateTimeRecord();

        int startYear = bytes[index + 2] + 2000;
        dateTime.year = startYear;

        dateTime.month = bytes[index + 3];

        dateTime.day = bytes[index + 4];

        dateTime.hour = bytes[index + 5];

        dateTime.minute = bytes[index + 6];

        record.setDateTime(dateTime);
        value = bytes[index + 7] & 0xFF;
        record.setValue(value);

        return record;
    }
    /**
     * Reads day totals from fixed offsets, then 29-byte sport entries starting at tlvsTypeIdx +
     * 14. Mode 1 is treated as walking and any other mode as running, and a later entry of the
     * same kind overwrites an earlier one. Time, calories and distance are capped against the step
     * count before minutes are derived.
     */
    public final void parseCurData(byte[] bytes) {
        if (bytes.length < 14) {
            Log2.logError(TAG, "parseCurData length error: " + bytes.length);
            return;
        }
        CurDayData curDayData = new CurDayData();

        int tlvsTypeIdx = 0;
        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }

        curDayData.setTotalCalories(ByteCodec.toFloat(bytes[tlvsTypeIdx + 4], bytes[tlvsTypeIdx + 5], bytes[tlvsTypeIdx + 6], bytes[tlvsTypeIdx + 7]));
        curDayData.setStepGoal(ByteCodec.toInt32(bytes[tlvsTypeIdx + 10], bytes[tlvsTypeIdx + 11], bytes[tlvsTypeIdx + 12], bytes[tlvsTypeIdx + 13]));

        SportRecord curDay = new SportRecord();
        // The frame carries no date, so the current day is stamped from the device clock.
        Calendar calendar = Calendar.getInstance();
        curDay.setYear(calendar.get(Calendar.YEAR));
        curDay.setMonth(calendar.get(Calendar.MONTH) + 1);
        curDay.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        curDay.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        curDay.setMinute(calendar.get(Calendar.MINUTE));

        int length = bytes.length;
        float distance = 0;
        float calories = 0;
        int stepCount = 0;
        float actTime = 0;

        // Entries are 29 bytes apart. The sport mode is at +4, and steps, calories, distance and
        // active time start at +7, +13, +19 and +25, each 4 bytes long.
        for (int index = tlvsTypeIdx + 14; index < length; index += 29) {
            byte sportMode = bytes[index + 4];
            // An index past the end inside the try is caught and printed. Any field not yet read
            // keeps its value from the previous entry, or 0, and the mode branch still runs.
            try {
                stepCount = ByteCodec.toInt32(bytes[index + 7], bytes[index + 8], bytes[index + 9], bytes[index + 10]);

                calories = ByteCodec.toFloat(bytes[index + 13], bytes[index + 14], bytes[index + 15], bytes[index + 16]);

                distance = ByteCodec.toFloat(bytes[index + 19], bytes[index + 20], bytes[index + 21], bytes[index + 22]);

                actTime = ByteCodec.toFloat(bytes[index + 25], bytes[index + 26], bytes[index + 27], bytes[index + 28]);

                Log2.logInfo(TAG, "steps: " + stepCount + ",cal: " + calories + ", dis: " + distance + ", actTime: " + actTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sportMode == 1) {
                curDay.setWalkSteps(stepCount);
                // Walking caps: time at 2 per step, calories at 1 per step, distance at 1.5 per
                // step truncated. Example: 1000 steps with distance 2000 give 1500.
                float upperLimitTime = stepCount * 2;
                if (actTime > upperLimitTime) {
                    Log2.logWarning(TAG, "getCurData: walkTime is abnormal, change the data explicitly to upper limit.");
                    actTime = upperLimitTime;
                }
                float upperLimitKcal = stepCount;
                if (calories > upperLimitKcal) {
                    Log2.logWarning(TAG, "getCurData: walkKcal is abnormal, change the data explicitly to upper limit.");
                    calories = upperLimitKcal;
                }
                double upperLimitDis = stepCount * 1.5;
                if (distance > upperLimitDis) {
                    distance = (int) upperLimitDis;
                    Log2.logWarning(TAG, "getCurData: walkDis is abnormal, change the data explicitly to upper limit.");
                }
                // Time is divided by 60, so 600 becomes 10.0.
                curDayData.walkTime = actTime / 60.0F;
                curDayData.walkKcal = calories;
                curDayData.walkDistance = distance;
            } else {
                curDay.setRunSteps(stepCount);
                // Running caps time and calories at the step count. A distance above 3 per step is
                // reset to 2 per step, so 100 steps with distance 400 give 200.
                float upperLimit = stepCount;
                if (actTime > upperLimit) {
                    Log2.logWarning(TAG, "getCurData: runTime is abnormal, change the data explicitly to upper limit.");
                    actTime = upperLimit;
                }
                if (calories > upperLimit) {
                    Log2.logWarning(TAG, "getCurData: runKcal is abnormal, change the data explicitly to upper limit.");
                    calories = upperLimit;
                }
                if (distance > stepCount * 3) {
                    distance = stepCount * 2;
                    Log2.logWarning(TAG, "getCurData: runDis is abnormal, change the data explicitly to upper limit.");
                }
                curDayData.runTime = actTime / 60.0F;
                curDayData.runKcal = calories;
                curDayData.runDistance = distance;
            }
        }
        Log2.logInfo(TAG, " current day info: " + curDay.toString());
        curDayData.setCurrentDay(curDay);
        this.parsed = true;
        this.result = curDayData;
    }


    /**
     * Each 22-byte record holds an id, start time to the minute, walk and run steps, walk and run
     * minutes, calories and distances, and a status byte at 21. The same per-step caps as
     * parseCurData apply.
     */
    public final void parseSportData(byte[] bytes) {
        this.parsed = true;
        ArrayList<SportRecord> sports = new ArrayList<>();

        int len = 0;

        int tlvsTypeIdx = 0;
        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }

        // A frame type other than 49 at +5 returns an empty list, with parsed already true.
        if (49 != bytes[tlvsTypeIdx + 5]) {
            Log2.logError(TAG, "MOTION_DATA_TYPE not matched!" + (tlvsTypeIdx + 5));
            this.result = sports;
            return;
        }

        // A payload that ends right after the header carries no records, so the list stays empty.
        if (tlvsTypeIdx + 8 == bytes.length) {
            this.result = sports;
            Log2.logWarning(TAG, "no sport data to parse");
            return;
        }

        if(ByteCodec.isExtendedLength(bytes[tlvsTypeIdx + 6]))
        {
            len = ByteCodec.readExtendedLength(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);
            tlvsTypeIdx++;
        }
        else
        {
            len = (int) (bytes[tlvsTypeIdx + 7] & 0xFF);
        }

        byte[] dataBytes = Arrays.copyOfRange(bytes, tlvsTypeIdx + 7, bytes.length);
        int index = 0;
        while (index + 22 <= dataBytes.length) {
            SportRecord sport = new SportRecord();
            sport.setRecordId(ByteCodec.toUint16(dataBytes[index + 0], dataBytes[index + 1]));
            sport.setYear(dataBytes[index + 2] + 2000);
            sport.setMonth(dataBytes[index + 3]);
            sport.setDay(dataBytes[index + 4]);
            sport.setHour(dataBytes[index + 5]);
            sport.setMinute(dataBytes[index + 6]);

            int walkSteps = ByteCodec.toUint16(dataBytes[index + 7], dataBytes[index + 8]);
            int runSteps = ByteCodec.toUint16(dataBytes[index + 9], dataBytes[index + 10]);
            byte walkMinutes = dataBytes[index + 11];
            int runTime = dataBytes[index + 12];
            int runSeconds = runTime * 60;
            int walkKcal = ByteCodec.toUint16(dataBytes[index + 13], dataBytes[index + 14]);
            int runKcal = ByteCodec.toUint16(dataBytes[index + 15], dataBytes[index + 16]);
            int walkDis = ByteCodec.toUint16(dataBytes[index + 17], dataBytes[index + 18]);
            int runDis = ByteCodec.toUint16(dataBytes[index + 19], dataBytes[index + 20]);

            // Walk minutes are capped at 2 seconds per step and converted back with integer
            // division. Example: 100 steps and 5 minutes give 300 > 200, so walkTime becomes 3.
            int walkTimeLimit = walkSteps * 2;
            int walkTime;
            if (walkMinutes * 60 > walkTimeLimit) {
                walkTime = walkTimeLimit / 60;
                Log2.logWarning(TAG, "get30MinData: walkTime is abnormal, change the data explicitly to upper limit.");
            } else {
                walkTime = walkMinutes;
            }
            // Run time is capped at one second per step. Example: 120 steps and 3 minutes give 180
            // > 120, so runTime becomes 2.
            if (runSeconds > runSteps) {
                runTime = runSteps / 60;
                Log2.logWarning(TAG, "get30MinData: runTime is abnormal, change the data explicitly to upper limit.");
            }
            if (walkKcal > walkSteps) {
                Log2.logWarning(TAG, "get30MinData: walkKcal is abnormal, change the data explicitly to upper limit.");
                walkKcal = walkSteps;
            }
            if (runKcal > runSteps) {
                Log2.logWarning(TAG, "get30MinData: runKcal is abnormal, change the data explicitly to upper limit.");
                runKcal = runSteps;
            }
            // Distance caps match parseCurData: walking at 1.5 per step truncated, and running
            // reset to 2 per step when it exceeds 3 per step.
            double upperLimitDis = walkSteps * 1.5;
            if (walkDis > upperLimitDis) {
                walkDis = (int) upperLimitDis;
                Log2.logWarning(TAG, "get30MinData: walkDis is abnormal, change the data explicitly to upper limit.");
            }
            if (runDis > runSteps * 3) {
                runDis = runSteps * 2;
                Log2.logWarning(TAG, "get30MinData: runDis is abnormal, change the data explicitly to upper limit.");
            }
            sport.setWalkSteps(walkSteps);
            sport.setRunSteps(runSteps);
            sport.setWalkTime(walkTime);
            sport.setRunTime(runTime);
            sport.setWalkKcal(walkKcal);
            sport.setRunKcal(runKcal);
            sport.setWalkDistance(walkDis);
            sport.setRunDistance(runDis);
            sport.setStatus(dataBytes[index + 21]);
            sports.add(sport);
            index += 22;
        }
        Log2.logInfo(TAG, "get sport data length: " + sports.size());
        this.result = sports;
    }

    /**
     * Same framing, with 14-byte records decoded by parseTrainItemWithId.
     */
    public final void parseEzTrainData(byte []bytes)
    {
        this.parsed = true;

        ArrayList<TrainRecord> trains = new ArrayList<>();
        int len = 0;

        int tlvsTypeIdx = 0;
        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }

        Log2.logDebug(TAG, "frame type: " + bytes[tlvsTypeIdx + 5]);
        if (tlvsTypeIdx + 8 == bytes.length)
        {
            this.result = trains;
            Log2.logWarning(TAG, "no hrv data to parse");
            return;
        }

        if(ByteCodec.isExtendedLength(bytes[tlvsTypeIdx + 6]))
        {
            len = ByteCodec.readExtendedLength(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);
            tlvsTypeIdx++;
        }
        else
        {
            len = (int)(bytes[tlvsTypeIdx + 7] & 0xFF);
        }
        byte[] dataBytes = Arrays.copyOfRange(bytes, tlvsTypeIdx + 7, bytes.length);
        byte[] eachTlvBytes;
        int index = 0;
        while (index + 14 <= dataBytes.length)
        {
            eachTlvBytes = Arrays.copyOfRange(dataBytes, index, index + 14);
            trains.add(parseTrainItemWithId(eachTlvBytes));
            index += 14;
        }
        this.result = trains;

    }


    /**
     * Same framing, with 201-byte records. Each record holds a state at 0, a move count at 1,
     * total sleep and move time as 16-bit values at 2 and 4, start time at 6 to 10, end time at 11
     * to 15, and move intervals from 16.
     */
    public final void parseSleepData(byte[] bytes) {
        this.parsed = true;
        ArrayList<SleepStats> sleepStatses = new ArrayList<>();
        int len = 0;

        int tlvsTypeIdx = 0;
        if(ByteCodec.isExtendedLength(bytes[1]))
        {
            tlvsTypeIdx++;
        }

        Log2.logDebug(TAG, "frame type: " + bytes[tlvsTypeIdx + 5]);
        if (tlvsTypeIdx + 8 == bytes.length)
        {
            this.result = sleepStatses;
            Log2.logWarning(TAG, "no sleep data to parse");
            return;
        }

        if(ByteCodec.isExtendedLength(bytes[tlvsTypeIdx + 6]))
        {
            len = ByteCodec.readExtendedLength(bytes[tlvsTypeIdx + 7], bytes[tlvsTypeIdx + 8]);
            tlvsTypeIdx++;
        }
        else
        {
            len = (int)(bytes[tlvsTypeIdx + 7] & 0xFF);
        }

        byte[] dataBytes = Arrays.copyOfRange(bytes, tlvsTypeIdx + 7, bytes.length);
        int index = 0;
        // each sleep frame is 201 bytes: a 16-byte header followed by 4-byte move entries
        while (index + 201 <= dataBytes.length)
        {
            SleepStats record = new SleepStats();
            record.state = dataBytes[index + 0];

            int sleepDuration = ByteCodec.toUint16(dataBytes[index + 2], dataBytes[index + 3]);
            record.setTotalSleep(sleepDuration);

            int moveTime = ByteCodec.toUint16(dataBytes[index + 4], dataBytes[index + 5]);
            record.setMoveTime(moveTime);

            record.setStartYear(dataBytes[index + 6] + 2000);
            record.setStartMonth(dataBytes[index + 7]);
            record.setStartDay(dataBytes[index + 8]);
            record.setStartHour(dataBytes[index + 9]);
            record.setStartMinute(dataBytes[index + 10]);

            record.setEndYear(dataBytes[index + 11] + 2000);
            record.setEndMonth(dataBytes[index + 12]);
            record.setEndDay(dataBytes[index + 13]);
            record.setEndHour(dataBytes[index + 14]);
            record.setEndMinute(dataBytes[index + 15]);

            // The move count is a signed byte, so a value of 0x80 or more is negative and yields
            // no moves.
            byte moveCount = dataBytes[index + 1];
            record.setMoveCount(moveCount);

            ArrayList<SleepMove> moves = new ArrayList<>();
            int moveIndex = 0;
            // Each move takes four bytes (start hour, start minute, end hour, end minute), so move
            // i starts at 16 + 4 * i.
            for(int i = 0;i < moveCount;i ++)
            {
                SleepMove move = new SleepMove();
                move.setStartHour(dataBytes[index + 16 + moveIndex]);
                move.setStartMinute(dataBytes[index + 17 + moveIndex]);
                move.setEndHour(dataBytes[index + 18 + moveIndex]);
                move.setEndMinute(dataBytes[index + 19 + moveIndex]);
                moves.add(move);
                moveIndex += 4;
            }
            record.setMoves(moves);
            sleepStatses.add(record);
            index += 201;
        }

        Log2.logError(TAG, "get sleep data length: " + sleepStatses.size());
        this.result =  sleepStatses;

    }

    /**
     * 12-byte record: sport-type byte plus 3000, year byte plus 2000, month, day, 16-bit distance
     * and calories, then a 32-bit duration in seconds split into hours, minutes and seconds.
     */
    public final TrainRecord parseTrainItem(byte[] bytes) {
        TrainRecord train = new TrainRecord();

        int value = 0;
        int index = 0;

        value = bytes[index + 0] + 3000;
        train.setSportType(value);

        value = bytes[index + 1] + 2000;
        train.setYear(value);

        value = bytes[index + 2];
        train.setMonth(value);

        value = bytes[index + 3];
        train.setDay(value);

        value = ByteCodec.toUint16(bytes[index + 4], bytes[index + 5]);
        train.setDistance(value);

        value = ByteCodec.toUint16(bytes[index + 6], bytes[index + 7]);
        train.setCalories(value);

        value = ByteCodec.toInt32(bytes[index + 8], bytes[index + 9], bytes[index + 10], bytes[index + 11]);

        // Hours are not wrapped at 24. For example, 90000 seconds give 25 hours, 0 minutes and 0
        // seconds.
        int tmp = value / 3600;
        train.setHours(tmp);

        tmp = value / 60 % 60;
        train.setMinutes(tmp);

        tmp =  value % 60;
        train.setSeconds(tmp);

        Log2.logInfo(TAG, "ezTrain data: " + train.toString());
        return train;
    }

    /**
     * Same as parseTrainItem with a 16-bit record id in front, so every later field sits two bytes
     * further on.
     */
    public final TrainRecord parseTrainItemWithId(byte[] bytes) {
        TrainRecord train = new TrainRecord();

        int value = 0;
        int index = 0;

        train.recordId = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);

        value = bytes[index + 2] + 3000;
        train.setSportType(value);

        value = bytes[index + 3] + 2000;
        train.setYear(value);

        value = bytes[index + 4];
        train.setMonth(value);

        value = bytes[index + 5];
        train.setDay(value);

        value = ByteCodec.toUint16(bytes[index + 6], bytes[index + 7]);
        train.setDistance(value);

        value = ByteCodec.toUint16(bytes[index + 8], bytes[index + 9]);
        train.setCalories(value);

        value = ByteCodec.toInt32(bytes[index + 10], bytes[index + 11], bytes[index + 12], bytes[index + 13]);

        int tmp = value / 3600;
        train.setHours(tmp);

        tmp = value / 60 % 60;
        train.setMinutes(tmp);

        tmp =  value % 60;
        train.setSeconds(tmp);

        Log2.logInfo(TAG, "ezTrain data: " + train.toString());
        return train;
    }

    /**
     * Records start right after the tag and length, with no frame-type header. They come back as a
     * JSONArray built through ByteCodec.toJson rather than as a list of TrainRecord.
     */
    public final void parseTrainList(byte[] bytes) {
        this.parsed = true;
        ArrayList<TrainRecord> trains = new ArrayList<>();

        // Skips the tag and length: 2 bytes, or 3 when the length is extended.
        byte[] dataBytes = Arrays.copyOfRange(bytes, (ByteCodec.isExtendedLength(bytes[1]) ? 1 : 0) + 2, bytes.length);
        byte[] eachTlvBytes;
        int index = 0;

        while (index + 12 <= dataBytes.length) {
            eachTlvBytes = Arrays.copyOfRange(dataBytes, index, index + 12);
            TrainRecord train = parseTrainItem(eachTlvBytes);
            trains.add(train);
            index += 12;
        }

        JSONArray trainsJson = new JSONArray();
        for (int i = 0, count = trains.size(); i < count; ++i) {
            trainsJson.put(ByteCodec.toJson(trains.get(i)));
        }

        this.result = trainsJson;
    }

    /**
     * Expects a record count at 2, struct tag 8 at 3 and a length at 4 (two bytes if extended),
     * followed by 32-byte records. Example: a count of 2 expects a length of 64.
     */
    public final void parseBodyFatData(byte[] bytes) {
        if (bytes.length < 5) {
            Log2.logError(TAG, "parseBodyFatData length < 5");
            return;
        }
        int type = bytes[2];
        int len = 0;
        int index = 0;
        // Without struct tag 8 at offset 3 the frame is rejected, and parsed keeps its initial
        // false.
        if (8 != bytes[3]) {
            Log2.logError(TAG, "parseBodyFatData: data[3] != HEALTH_BODYFAT_STRUCT");
            return;
        }

        if(ByteCodec.isExtendedLength(bytes[4]))
        {
            len = ByteCodec.readExtendedLength(bytes[4], bytes[5]);
            index = 6;
        }
        else
        {
            len = (int) bytes[4];
            index = 5;
        }

        // A mismatch is only logged, and a length of 0 skips the check. The loop below is bounded
        // by the buffer, not by len.
        if (len != 0 && len != type * 32) {
            Log2.logError(TAG, "bodyfat amount and length not match!");
        }
        this.parsed = true;
        ArrayList<BodyFatRecord> records = new ArrayList<>();

        byte[] eachTlvBytes;
        while (index + 32 <= bytes.length) {
            eachTlvBytes = Arrays.copyOfRange(bytes, index, index + 32);
            BodyFatRecord bodyFat = parseBodyFatRecord(eachTlvBytes,false);
            records.add(bodyFat);
            index += 32;
            Log2.logInfo(TAG, "bodyfat: " + bodyFat.toString());
        }

        this.result = records;
    }
    /**
     * Layout: type at 0, time to the minute at 1 to 5, coordinates in tenths at 6 and 8,
     * hemispheres at 10 and 11, and a 32-bit weight at 12. Four floats at 16, 20, 24 and 28 give
     * body fat, muscle, body water and bone mass.
     */
    public final BodyFatRecord parseBodyFatRecord(byte[] bytes,boolean isUpload) {
        int index = 0;
        BodyFatRecord record = new BodyFatRecord();

        record.setType(bytes[index + 0]);

        DateTimeRecord dateTime = new DateTimeRecord();
        int startYear = bytes[index + 1] + 2000;
        dateTime.year = startYear;

        dateTime.month = bytes[index + 2];

        dateTime.day = bytes[index + 3];

        dateTime.hour = bytes[index + 4];

        dateTime.minute = bytes[index + 5];

        float value = ByteCodec.toUint16(bytes[index + 6], bytes[index + 7]);
        value /= 10;
        dateTime.latitude = value;

        value = ByteCodec.toUint16(bytes[index + 8], bytes[index + 9]);
        value /= 10;
        dateTime.longitude = value;

        dateTime.latitudeHemisphere = bytes[index + 10];

        dateTime.longitudeHemisphere = bytes[index + 11];

        // isUpload supplies a seconds value from the device clock, since the record itself has
        // none.
        if(isUpload)
        {
            dateTime.second = Calendar.getInstance().get(Calendar.SECOND);
        }
        record.setDateTime(dateTime);
        int value2 = ByteCodec.toInt32(bytes[index + 12], bytes[index + 13], bytes[index + 14], bytes[index + 15]);
        record.setWeight(value2);

        float value3 = ByteCodec.toFloat(bytes[index + 16], bytes[index + 17], bytes[index + 18], bytes[index + 19]);
        record.setBodyFat(value3);

        value3 = ByteCodec.toFloat(bytes[index + 20], bytes[index + 21], bytes[index + 22], bytes[index + 23]);
        record.setMuscle(value3);

        value3 = ByteCodec.toFloat(bytes[index + 24], bytes[index + 25], bytes[index + 26], bytes[index + 27]);
        record.setBodyWater(value3);

        value3 = ByteCodec.toFloat(bytes[index + 28], bytes[index + 29], bytes[index + 30], bytes[index + 31]);
        record.setBoneMass(value3);

        return record;
    }

    /**
     * Same header scheme as parseBodyFatData, with struct tag 11 and 23-byte records decoded by
     * parsePwvRecord.
     */
    public final void parsePressureData(byte[] bytes) {
        int type;
        int len = 0;
        int index;

        if (bytes.length < 5) {
            Log2.logError(TAG, "parsePressureData length < 5");
            return;
        }
        type = bytes[2];
        if (11 != bytes[3]) {
            Log2.logError(TAG, "parsePressureData: data[3] != HEALTH_PRESSURE_STRUCT");
            return;
        }
        if(ByteCodec.isExtendedLength(bytes[4]))
        {
            len = ByteCodec.readExtendedLength(bytes[4], bytes[5]);
            index = 6;
        }
        else
        {
            len = (int) bytes[4];
            index = 5;
        }

        // Example: a count of 3 expects a length of 69; any other non-zero length is only logged.
        if (len != 0 && len != type * 23)
            Log2.logError(TAG, "pressure amount and length not match!");

        this.parsed = true;
        ArrayList<PwvRecord> records = new ArrayList<>();

        byte[] eachTlvBytes;
        while (index + 23 <= bytes.length) {
            eachTlvBytes = Arrays.copyOfRange(bytes, index, index + 23);
            records.add(parsePwvRecord(eachTlvBytes,false));
            index += 23;
        }

        this.result = records;
    }

    /**
     * Layout: id at 0, pressure and PWV floats at 2 and 6, a 16-bit CPA at 10, coordinates in
     * tenths at 12 and 14, hemispheres at 16 and 17, and time to the minute at 18 to 22.
     */
    public final PwvRecord parsePwvRecord(byte[] bytes,boolean isUpload) {
        int index = 0;

        PwvRecord record = new PwvRecord();

        int value = ByteCodec.toUint16(bytes[index + 0], bytes[index + 1]);
        record.setRecordId(value);

        float value2 = (float) ByteCodec.toFloat(bytes[index + 2], bytes[index + 3],
                bytes[index + 4], bytes[index + 5]);
        record.setPressure(value2);

        value2 = (float) ByteCodec.toFloat(bytes[index + 6], bytes[index + 7],
                bytes[index + 8], bytes[index + 9]);
        record.setPwv(value2);

        //CPA
        value = ByteCodec.toUint16(bytes[index + 10], bytes[index + 11]);
        record.setCpa(value);

        DateTimeRecord dateTime = new DateTimeRecord();
        float startLatitude = ByteCodec.toUint16(bytes[index + 12], bytes[index + 13]);
        startLatitude /= 10;
        dateTime.latitude = startLatitude;

        float startLongitude = ByteCodec.toUint16(bytes[index + 14], bytes[index + 15]);
        startLongitude /= 10;
        dateTime.longitude = startLongitude;

        dateTime.latitudeHemisphere = bytes[index + 16];

        dateTime.longitudeHemisphere = bytes[index + 17];

        int startYear = bytes[index + 18] + 2000;
        dateTime.year = startYear;

        dateTime.month = bytes[index + 19];

        dateTime.day = bytes[index + 20];

        dateTime.hour = bytes[index + 21];

        dateTime.minute = bytes[index + 22];

        if(isUpload)
        {
            dateTime.second = Calendar.getInstance().get(Calendar.SECOND);
        }

        record.setDateTime(dateTime);

        return record;
    }

    /**
     * The file-name length sits at +3 and the name follows at +4. Every later field is found at a
     * fixed distance past the name's end. Example: with a one-byte outer length and a 10-byte
     * name, the upgrade type is at 16 and the check type at 37. Any exception clears parsed and
     * leaves result unset.
     */
    public final void parseOtaInfo(byte[] bytes) {
        Charset charset = Charset.forName("UTF-8");

        this.parsed = true;
        int tlvsTypeIdx =0;

        if (ByteCodec.isExtendedLength(bytes[1])) {
            tlvsTypeIdx ++;
        }

        // The name length is read signed. Values over 127 go negative, copyOfRange then throws,
        // and the catch turns that into parsed false.
        int fileNameLen = bytes[tlvsTypeIdx + 3];
        OtaInfo otaInfo = new OtaInfo();
        int index = tlvsTypeIdx + 4;
        byte[] fileName;
        try {
            fileName = Arrays.copyOfRange(bytes, index, index + fileNameLen);
            otaInfo.setFileName(new String(fileName, charset));
            // Fields after the name sit 3 bytes apart for single-byte values and 4 bytes apart for
            // 16-bit values.
            otaInfo.setUpgradeType(bytes[tlvsTypeIdx + 6 + fileNameLen]);
            otaInfo.setFileType(bytes[tlvsTypeIdx + 9 + fileNameLen]);
            otaInfo.setForceUpgrade(bytes[tlvsTypeIdx + 12 + fileNameLen] == 1);
            otaInfo.setOldVersion(ByteCodec.toInt16(bytes[tlvsTypeIdx + 15 + fileNameLen], bytes[tlvsTypeIdx + 16 + fileNameLen]));
            otaInfo.setNewVersion(ByteCodec.toInt16(bytes[tlvsTypeIdx + 19 + fileNameLen], bytes[tlvsTypeIdx + 20 + fileNameLen]));
            otaInfo.setPacketSize(ByteCodec.toUint16(bytes[tlvsTypeIdx + 23 + fileNameLen], bytes[tlvsTypeIdx + 24 + fileNameLen]));
            otaInfo.setCheckType(bytes[tlvsTypeIdx + 27 + fileNameLen]);

        } catch (Exception e) {
            Log2.logError(TAG, "parseOTAInfo exception");
            this.parsed = false;
            return;
        }
        this.result = otaInfo;
        Log2.logDebug(TAG, "parseOTAInfo success: " + otaInfo.toString());
    }

    /**
     * Reads a 32-bit offset at 2, then a block whose size field starts at 7 and uses a
     * continuation bit. Next comes a CRC whose length byte sits one byte past the block's end,
     * with the CRC bytes right after it.
     */
    public final void parseUpdateFileStatus(byte[] bytes) {
        this.parsed = true;
        UpdateFileStatus updateFileStatus = new UpdateFileStatus();

        updateFileStatus.setOffset(ByteCodec.toInt32(bytes[2], bytes[3], bytes[4], bytes[5]));

        int len_w = 0;
        // A set top bit, seen as a negative byte, means another size byte follows; at most three
        // size bytes are used. Example: 0x81 then 0x05 give len_w 2 and a size of (1 << 7) + 5 =
        // 133.
        if (bytes[7] < 0) {
            if (bytes[8] < 0) {
                len_w = 3;
            } else {
                len_w = 2;
            }
        } else {
            len_w = 1;
        }

        // variable-length size field: 7 bits per byte
        int currentRequestBlockLength = 0;
        // The first byte is added unshifted, and each later byte shifts the running total left by
        // 7 first, so earlier bytes carry the higher bits.
        for (int x = 0; x < len_w; ++x) {
            int move = 0;

            if (x != 0) {
                move = 7;
            }
            currentRequestBlockLength = (currentRequestBlockLength << move) + (bytes[x + 7] & 0x7F);
        }

        // The block starts right after the size bytes. With len_w 1 and a size of 20 it covers
        // offsets 8 to 27.
        byte[] current = Arrays.copyOfRange(bytes, len_w + 7, currentRequestBlockLength + len_w + 7);
        // The byte right after the block is passed over; the next one holds the CRC length, read
        // signed.
        int len_w2 = (int) bytes[len_w + 8 + currentRequestBlockLength];

        updateFileStatus.setBlockCrc(Arrays.copyOfRange(bytes, len_w + 9 + currentRequestBlockLength, len_w2 + len_w + 9 + currentRequestBlockLength));
        updateFileStatus.setCurrentBlock(current);

        this.result = updateFileStatus;
        Log2.logDebug(TAG, "parseUpdateFileStatus success: " + updateFileStatus.toString());
    }

    /**
     * A 16-bit file id at 2, then the same continuation-bit size field at 5 and the data block
     * after it. Example: size byte 0x10 gives len_w 1 and 16 data bytes starting at offset 6.
     */
    public final void parseReceivedFileInfo(byte[] bytes) {
        this.parsed = true;
        ReceivedFileInfo receivedFileInfo = new ReceivedFileInfo();

        receivedFileInfo.setFileId(ByteCodec.toInt16(bytes[2], bytes[3]));
        int len_w = 0;
        if (bytes[5] < 0) {
            if (bytes[6] < 0) {
                len_w = 3;
            } else {
                len_w = 2;
            }
        } else {
            len_w = 1;
        }

        int currentRequestBlockLength = 0;
        for (int x = 0; x < len_w; ++x) {
            int move = 0;

            if (x != 0) {
                move = 7;
            }
            currentRequestBlockLength = (currentRequestBlockLength << move) + (bytes[x + 5] & 0x7F);
        }
        byte[] current = Arrays.copyOfRange(bytes, len_w + 5, currentRequestBlockLength + len_w + 5);

        receivedFileInfo.setData(current);
        this.result = receivedFileInfo;
        Log2.logDebug(TAG, "parseReceivedFileInfo success: " + receivedFileInfo.toString());
    }

    /**
     * Decodes one alarm entry that parseAlarms hex-encoded. Byte 0 goes to the WatchCmd
     * constructor. Each optional field is then probed one byte past its start, in a fixed order:
     * tag 9 enable, 10 hour and minute, 11 day mask, 42 title, 12 interval, 13 alarm id. A missing
     * field adds no offset, so the next one is still found.
     */
    public final WatchCmd parseHexCmd(String hexCmd) {
        byte[] bytes = ByteCodec.hexToBytes(hexCmd);

        WatchCmd watchCmd = new WatchCmd(bytes[0]);

        int enableTlvLen = 0;
        if (9 == bytes[1]) {
            watchCmd.setEnabled(1 == bytes[3]);
            enableTlvLen = 3;
        }

        int timeTlvLen = 0;
        // With the enable field present, the time tag is looked for at byte 4; with both present,
        // the day tag is at byte 8.
        if (10 == bytes[enableTlvLen + 1]) {
            watchCmd.setHour(bytes[enableTlvLen + 3]);
            watchCmd.setMinute(bytes[enableTlvLen + 4]);
            timeTlvLen = 4;
        }

        int currentTlvLen = enableTlvLen + timeTlvLen;
        int dateTlvLen = 0;
        if (11 == bytes[currentTlvLen + 1]) {

            byte period = bytes[currentTlvLen + 3];
            ArrayList<Integer> days = new ArrayList<>();
            byte de = 0x01;
            int per = period & 0xFF;
            // Same day-mask expansion as parseSitReminder: bit values 1 to 64 are added, and bit 7
            // is ignored.
            for (int i = 0; i < 7; i++) {
                if (de == (de & per)) {
                    days.add(Integer.valueOf(de));
                }

                de <<= 1;
            }
            watchCmd.setDays(days);
            dateTlvLen = 3;
        }

        int titleStart = dateTlvLen + currentTlvLen;
        int titleTlvLen = 0;
        if (42 == bytes[titleStart + 1]) {
            byte alarmTitleLen = bytes[titleStart + 2];
            // The title length is a signed byte. The field spans its length plus 2, and the text
            // starting at titleStart + 3 is decoded as UTF-8.
            titleTlvLen = alarmTitleLen + 2;
            byte[] alarmTxt = Arrays.copyOfRange(bytes, titleStart + 3, alarmTitleLen + titleStart + 3);
            watchCmd.setTitle(new String(alarmTxt, Charset.forName("UTF-8")));
        }

        int intervalStart = titleStart + titleTlvLen;
        int intervalTlvLen = 0;
        // Only the interval and id probes check the array bound, so an entry may end right after
        // its title.
        if ((intervalStart + 1 < bytes.length) && 12 == bytes[intervalStart + 1]) {
            watchCmd.setInterval(bytes[intervalStart + 3] & 0xFF);
            intervalTlvLen = 3;
        }

        int idStart = intervalStart + intervalTlvLen;
        if ((idStart + 1 < bytes.length) && 13 == bytes[idStart + 1]) {
            watchCmd.setAlarmId(bytes[idStart + 3] & 0xFF);
        }

        return watchCmd;
    }

}
