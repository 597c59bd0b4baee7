/*
 * Keeps one shared sender that turns health-data requests into encoded commands, frames and splits
 * them, and queues them for sending over a BLE link. Each paged read uses an inner callback that
 * appends every returned page to a list and requests the next page until the page cursor passes
 * the announced total. It then clears `busy` and hands the whole list to the caller's callback.
 * The caller must set the outer callback, cursor and total fields before the first request. Every
 * request method first checks that the link is ready and reports error 2 if it is not.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public class HealthDataSender {
    /**
     * Each data kind has an outer callback, a page cursor and a page total. These are public and
     * are set before a paged read starts: the matching inner callback reads them on every reply,
     * and a null outer callback fails on the first reply.
     */
    public CommandCallback hrm2MinCallback;
    public int hrm2MinPage;
    public int hrm2MinTotal;
    public int hrm2MinCount;
    public CommandCallback hrm5SCallback;
    public int hrm5SPage;
    public int hrm5STotal;
    public int hrm5SCount;
    public CommandCallback sleepCallback;
    public int sleepPage;
    public int sleepTotal;
    public int sleepCount;
    public CommandCallback hrvCallback;
    public int hrvPage;
    public int hrvTotal;
    public int hrvCount;
    public CommandCallback ezTrainCallback;
    public int ezTrainPage;
    public int ezTrainTotal;
    public int ezTrainMax;
    public CommandCallback hrmCallback;
    public int hrmPage;
    public int hrmTotal;
    public int hrmCount;
    public CommandCallback motionCallback;
    public int motionPage;
    public int motionTotal;
    public int walkTotal;
    public int walkCount;
    /**
     * Cleared by every inner callback when a paged read finishes or fails; set to true only
     * through setBusy.
     */
    public boolean busy = false;
    public boolean autoUpload = false;
    /**
     * Chooses both the size limit above which sendPackets splits a message and which splitter and
     * wrapper PacketSplitter uses.
     */
    public boolean shortPacketMode = false;
    /**
     * Collects every page of a training read so the final onSuccess delivers all pages together
     * rather than the last one alone.
     */
    public final ArrayList<TrainRecord> pendingEzTrainData = new ArrayList<>();
    public int retryCount = 0;
    /**
     * Paging loop for training data. Example: with ezTrainPage 1 and ezTrainTotal 3, replies to
     * pages 1 and 2 request pages 2 and 3. After page 3 the cursor becomes 4, which is above 3, so
     * the gathered list is delivered. Any error stops the loop and is passed on unchanged.
     */
    public CommandCallback ezTrainCallbackImpl = new CommandCallback() {
        @Override
        public void onError(int errorCode) {
            Log2.logError("SendMsgMgr", "getEZTrainData " + ezTrainPage + " error: " + errorCode);
            busy = false;
            ezTrainCallback.onError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            // The reply payload must be an ArrayList; any other type throws from this cast inside
            // onSuccess.
            ArrayList list = (ArrayList) data;
            pendingEzTrainData.addAll(list);
            ezTrainPage++;
            if (ezTrainPage <= ezTrainTotal) {
                sendEzTrainFrom(ezTrainPage, ezTrainCallbackImpl);
            } else {
                busy = false;
                ezTrainCallback.onSuccess(pendingEzTrainData);
            }
        }
    };
    public ArrayList<HrvRecord> hrmData = new ArrayList<>();
    public ArrayList<HeartRateRecord> hrm24H2MinData = new ArrayList<>();
    public int hrmTotalCount = 0;
    /**
     * Plain HRM paging: it uses hrmPage and hrmTotal and requests each next page through
     * requestHrm.
     */
    public CommandCallback hrmCallbackImpl = new CommandCallback() {
        @Override
        public void onError(int errorCode) {
            Log2.logError("SendMsgMgr", "getHRMData " + hrmPage + " error: " + errorCode);
            busy = false;
            hrmCallback.onError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            ArrayList list = (ArrayList) data;
            hrmData.addAll(list);
            hrmPage++;
            if (hrmPage <= hrmTotal) {
                requestHrm(hrmPage, hrmCallbackImpl);
            } else {
                busy = false;
                hrmCallback.onSuccess(hrmData);
            }
        }
    };
    /**
     * Shares hrmPage, hrmTotal and hrmCallback with the plain HRM loop, so only one of the two
     * reads can run at a time. Its total comes from setHrm24H2MinTotal, and its next pages are
     * requested through requestHrvAt.
     */
    public CommandCallback hrm24H2MinCallbackImpl = new CommandCallback() {
        @Override
        public void onError(int errorCode) {
            Log2.logError("SendMsgMgr", "get24H2MinHRMData " + hrmPage + " error: " + errorCode);
            busy = false;
            hrmCallback.onError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            ArrayList list = (ArrayList) data;
            hrm24H2MinData.addAll(list);
            hrmPage++;
            if (hrmPage <= hrmTotal) {
                requestHrvAt(hrmPage, hrm24H2MinCallbackImpl);
            } else {
                busy = false;
                hrmCallback.onSuccess(hrm24H2MinData);
            }
        }
    };
    public int walkResetFlag = 0;
    public final ArrayList<SportRecord> motionData = new ArrayList<>();
    public ConfigCallback walkListener = null;
    /**
     * Motion paging that also reports per-record walk progress to walkListener. When a listener is
     * set, each record becomes a JSON object with progress. Completion or an overrun is detected
     * against walkTotal.
     */
    public CommandCallback motionCallbackImpl = new CommandCallback() {
        @Override
        public void onError(int errorCode) {
            Log2.logError("SendMsgMgr", "getMotionData " + motionPage + " error: " + errorCode);
            busy = false;
            motionCallback.onError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            ArrayList list = (ArrayList) data;
            motionData.addAll(list);
            motionPage++;
            // Progress is only computed when a listener was registered with setWalkListener;
            // without one the records are just gathered.
            if (walkListener != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // The count is raised before the checks below, so it is at least 1. This means
                    // a walkTotal of 0 can never reach the division and falls into the overrun
                    // branch.
                    walkCount++;
                    SportRecord record;
                    try {
                        record = (SportRecord) list.get(i);
                    } catch (Exception e) {
                        // An element that is not a SportRecord reports error 7 and abandons the
                        // rest of this page, and no further page is requested.
                        motionCallback.onError(7);
                        return;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Year", record.getYear());
                        json.put("Month", formatTwoDigits(record.getMonth()));
                        json.put("Day", formatTwoDigits(record.getDay()));
                        json.put("Time", formatTwoDigits(record.getTime()));
                        json.put("Minute", formatTwoDigits(record.getMinute()));
                        json.put("Walk", record.getWalk());
                        json.put("RUN", record.getRun());
                        json.put("WalkTime", record.getWalkTime());
                        json.put("RunTime", record.getRunTime());
                        json.put("WalkKcal", record.getWalkKcal());
                        json.put("RunKcal", record.getRunKcal());
                        json.put("WalkDistance", record.getWalkDistance());
                        json.put("RunDistance", record.getRunDistance());
                        json.put("RemainerCount", walkTotal - walkCount);
                        json.put("ActLevel", record.getActLevel());
                    } catch (Exception e) {
                        Log2.logError("SendMsgMgr", "dicWalkData error");
                    }

                    // Progress uses integer division: with walkTotal 40 and walkCount 10 it is
                    // 10*100/40 = 25; with walkCount 39 it is 97, never 100 before the last
                    // record.
                    if (walkCount < walkTotal) {
                        walkListener.callbackUpdateWalkCount(json, walkCount * 100 / walkTotal);
                    } else if (walkCount == walkTotal) {
                        walkTotal = 0;
                        walkResetFlag = 0;
                        walkListener.callbackUpdateWalkCount(json, 100);
                        walkListener.callbackUpdateWalkComplete(json);
                        busy = false;
                        Log2.logInfo("SendMsgMgr", "walk data: " + record.toString() + ", 100% complete");
                    } else {
                        Log2.logError("SendMsgMgr", walkCount + "<>" + walkTotal + ", walk data: " + record.toString() + ", return");
                        busy = false;
                        motionCallback.onError(3);
                        return;
                    }
                }
            }

            // Paging continues by page count even after the walk count reached its total within
            // this page.
            if (motionPage <= motionTotal) {
                requestMotion(motionPage, motionCallbackImpl);
            } else {
                busy = false;
                motionCallback.onSuccess(motionData);
            }
        }
    };
    public ArrayList<HrvRecord> hrm2MinData = new ArrayList<>();
    public int hrm2MinCounter = 0;
    /**
     * Two-minute HRM paging over hrm2MinPage and hrm2MinTotal, requesting each next page through
     * requestHrm2Min.
     */
    public CommandCallback hrm2MinCallbackImpl = new CommandCallback() {
        @Override
        public void onError(int errorCode) {
            Log2.logError("SendMsgMgr", "get2MinHRMData " + hrm2MinPage + " error: " + errorCode);
            busy = false;
            hrm2MinCallback.onError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            ArrayList list = (ArrayList) data;
            hrm2MinData.addAll(list);
            hrm2MinPage++;
            if (hrm2MinPage <= hrm2MinTotal) {
                requestHrm2Min(hrm2MinPage, hrm2MinCallbackImpl);
            } else {
                busy = false;
                hrm2MinCallback.onSuccess(hrm2MinData);
            }
        }
    };
    public ArrayList<Hrm24hRecord> hrm5SData = new ArrayList<>();
    public int hrvCounter = 0;
    /**
     * Five-second HRM paging over hrm5SPage and hrm5STotal, requesting each next page through
     * requestHrm5S.
     */
    public CommandCallback hrm5SCallbackImpl = new CommandCallback() {
        @Override
        public void onError(int errorCode) {
            Log2.logError("SendMsgMgr", "get5SHRMData " + hrm5SPage + " error: " + errorCode);
            busy = false;
            hrm5SCallback.onError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            ArrayList list = (ArrayList) data;
            hrm5SData.addAll(list);
            hrm5SPage++;
            if (hrm5SPage <= hrm5STotal) {
                requestHrm5S(hrm5SPage, hrm5SCallbackImpl);
            } else {
                busy = false;
                hrm5SCallback.onSuccess(hrm5SData);
            }
        }
    };
    public ArrayList<SleepStats> sleepList = new ArrayList<>();
    public int sleepCounter = 0;
    /**
     * Sleep paging over sleepPage and sleepTotal, requesting each next page through requestSleep.
     */
    public CommandCallback sleepCallbackImpl = new CommandCallback() {
        @Override
        public void onError(int errorCode) {
            Log2.logError("SendMsgMgr", "getSleepData " + sleepPage + " error: " + errorCode);
            busy = false;
            sleepCallback.onError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            ArrayList list = (ArrayList) data;
            sleepList.addAll(list);
            sleepPage++;
            if (sleepPage <= sleepTotal) {
                requestSleep(sleepPage, sleepCallbackImpl);
            } else {
                busy = false;
                sleepCallback.onSuccess(sleepList);
            }
        }
    };
    public ArrayList<HrvRecord> hrvData = new ArrayList<>();
    public int hrvPageCounter = 0;
    /**
     * HRV paging over hrvPage and hrvTotal; its next pages are requested through requestWalk.
     */
    public CommandCallback hrvCallbackImpl = new CommandCallback() {
        @Override
        public void onError(int errorCode) {
            Log2.logError("SendMsgMgr", "getHrvData " + hrvPage + " error: " + errorCode);
            busy = false;
            hrvCallback.onError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            ArrayList list = (ArrayList) data;
            hrvData.addAll(list);
            hrvPage++;
            if (hrvPage <= hrvTotal) {
                requestWalk(hrvPage, hrvCallbackImpl);
            } else {
                busy = false;
                hrvCallback.onSuccess(hrvData);
            }
        }
    };

    public HealthDataSender() {

    }

    /**
     * Returns the Holder's single instance; the constructor is public, so other instances can
     * still be created.
     */
    public static HealthDataSender getInstance() {
        return Holder.getInstance();
    }

    public void setWalkListener(ConfigCallback listener) {
        walkListener = listener;
    }

    /**
     * Like every request method here, this returns right after checkConnected reports error 2 when
     * the link is not ready. Otherwise it encodes the page number into the command and sends it.
     */
    public final void requestHrm2Min(int round, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeChannelId(round), listener);
    }

    public void sendCommand(NotificationInfo info, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeNotification(info), listener);
    }

    public void getEzTrainDetail(CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeTimeStamp(), listener);
    }

    public void setShortPacketMode(boolean shortMode) {
        shortPacketMode = shortMode;
    }

    /**
     * Tags the payload with a fresh sequence byte and encodes it. The result is queued either as
     * one wrapped packet or as a chain of split pieces. The queue then starts sending.
     */
    public final void sendPackets(byte[] pkg, CommandCallback listener) {
        byte sendid = CommandEncoder.nextSequenceByte();
        byte[] packets = ByteCodec.encode(sendid, pkg);

        CommandQueue queue = CommandQueue.getInstance();
        boolean shortMode = shortPacketMode;
        // too long, break the packets!
        if (packets.length > (shortMode ? PacketSplitter.SHORT_PACKET_SIZE : PacketSplitter.PACKET_SIZE)) {
            Log2.logInfo("SendMsgMgr", "long cmd, multi packages!");
            byte[][] longPacks = shortPacketMode ? PacketSplitter.splitShortPackets(packets) : PacketSplitter.splitPackets(packets);
            int packLen = longPacks.length;
            // A message needing more than 20 pieces is only logged and dropped, and the listener
            // receives no callback.
            if (20 < packLen) {
                Log2.logError("SendMsgMgr", "list size not enough, msg can't send!");
                return;
            }
            // every package but the last one is flagged as having a follower
            for (int i = 0; i < packLen - 1; i++) {
                queue.addListener(sendid, longPacks[i], listener, true);
            }
            queue.addListener(sendid, longPacks[packLen - 1], listener, false);
        } else {
            // Short and normal mode use different wrappers, matching the size limit checked above.
            queue.addCommand(sendid, shortMode ? PacketSplitter.wrapShort(packets) : PacketSplitter.wrap(packets), listener);
        }
        // Queuing alone sends nothing; sendNext starts transmission of whatever is at the head of
        // the queue.
        queue.sendNext();
    }

    public void setHrm5SCount(int count) {
        hrm5SCount = count;
    }

    public final void requestHrm5S(int counter, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeAppId(counter), listener);
    }

    public void setSleepCount(int count) {
        sleepCount = count;
    }

    public void setHrvCount(int hrvCount) {
        this.hrvCount = hrvCount;
    }

    /**
     * Zero-pads to at least two digits: 7 gives "07", 12 gives "12" and 123 stays "123".
     */
    public final String formatTwoDigits(int val) {
        return String.format("%02d", val);
    }

    public void getEzTrainTotal(CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeDeviceQuery(), listener);
    }

    public void setEzTrainMax(int max) {
        ezTrainMax = max;
    }

    public void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    public void setAutoUpload(boolean enabled) {
        autoUpload = enabled;
    }

    public void setDeviceFlag(boolean param, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeNoneOn(param), listener);
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public void setHrmCount(int hrmCount) {
        this.hrmCount = hrmCount;
    }

    public final void requestMotion(int counter, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeUserId(counter), listener);
    }

    public void getSleepData(CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeBlankPayload(), listener);
    }

    /**
     * Writes the same hrmCount field as setHrmCount, because the 24-hour read shares the plain HRM
     * counters.
     */
    public void setHrm24HCount(int hrmCount) {
        this.hrmCount = hrmCount;
    }

    public void getHrmData(CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeEmpty(), listener);
    }

    public final void requestSleep(int counter, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeGroupId(counter), listener);
    }

    /**
     * Readiness means BleCommManager reports its characteristics ready. On failure the listener
     * gets error 2 synchronously, before the caller returns.
     */
    public final boolean checkConnected(CommandCallback listener) {
        if (!BleCommManager.getInstance().isCharacteristicsReady()) {
            listener.onError(2);
            return false;
        }
        return true;
    }

    public final void sendEzTrainFrom(int sectionIdx, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeSessionId(sectionIdx), listener);
    }

    public void getSportData(CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeBlankCommand(), listener);
    }

    public void setWalkTotal(int walkTotal) {
        this.walkTotal = walkTotal;
    }

    public final void requestWalk(int counter, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeStatusId(counter), listener);
    }

    public final void requestHrm(int counter, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeTypeId(counter), listener);
    }

    public void setHrm2MinCount(int count) {
        hrm2MinCount = count;
    }

    public final void requestHrvAt(int counter, CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeIndexId(counter), listener);
    }

    public void getHrvData(CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        // The boolean passed to encodeNoneOff is true here and false in getHrv24HData; it is the
        // only difference between the two requests.
        sendPackets(CommandEncoder.encodeNoneOff(true), listener);
    }

    public void queryOtaFileState(CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        // Asks about the OTA file using the last index held by OtaManager, which must already
        // reflect the transfer being checked.
        sendPackets(CommandEncoder.encodeDeviceId(OtaManager.getInstance().lastIndex), listener);
    }

    // frame counts announced by the watch before a paged read
    public void setEzTrainTotal(int trainFrames) {
        ezTrainTotal = trainFrames;
    }

    public void setSleepTotal(int sleepFrames) {
        sleepTotal = sleepFrames;
    }

    public void setHrmTotal(int hrmFrames) {
        hrmTotal = hrmFrames;
    }

    /**
     * Stores into hrmTotal, the same total the plain HRM loop reads, because both loops share one
     * cursor and total.
     */
    public void setHrm24H2MinTotal(int hrm24h2MinFrames) {
        hrmTotal = hrm24h2MinFrames;
    }

    public void setHrm2MinTotal(int hrm2MinFrames) {
        hrm2MinTotal = hrm2MinFrames;
    }

    public void setHrm5STotal(int hrm5SFrames) {
        hrm5STotal = hrm5SFrames;
    }

    public void setHrvTotal(int hrvFrames) {
        hrvTotal = hrvFrames;
    }

    public void getHrv24HData(CommandCallback listener) {
        if (!checkConnected(listener)) {
            return;
        }
        sendPackets(CommandEncoder.encodeNoneOff(false), listener);
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, and JVM class initialization
     * makes that creation thread-safe without locking.
     */
    public static class Holder {
        public static final HealthDataSender INSTANCE = new HealthDataSender();

        public static HealthDataSender getInstance() {
            return INSTANCE;
        }
    }
}
