/*
 * Streams firmware packets to a band in windows and uses the band's received-packet bitmap to
 * resend losses or move on. sendOtaMsg writes one window of packetSize packets from lastIndex on
 * the handler thread, then schedules bmpQueryTask after ackDelayMs; that task requests the file
 * state, up to three times, and hands the bitmap to onBandRecv, which either advances lastIndex
 * and sends the next window or resends the lost packets and queries again. onOtaAck is a second
 * way in: it cancels any pending query and either advances the window with a progress update or
 * restarts querying. These paths share lastIndex, requestCount and the bmpQuerying flag, and
 * expect packets, packetSize and totalCount to be set before the first send.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

public class OtaManager {

    /**
     * Returns the holder's INSTANCE, which the JVM creates once, when InstanceHolder is first
     * loaded, without explicit locking.
     */
    public static OtaManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public OtaManager() {}

    public static class InstanceHolder {

        public static final OtaManager INSTANCE = new OtaManager();

        public static OtaManager getInstance() {
            return INSTANCE;
        }
    }

    // no listener is ever set, so this always yields null
    public static OtaListener getOtaListener(OtaManager manager) {
        return null;
    }

    /**
     * Posts writes for packets index..index+size-1 to the handler, then schedules the bitmap
     * query. It does nothing if the list is empty or sending has finished. packetDelayMs is only
     * logged.
     */
    public final void sendOtaMsg(int index, int size, int packetDelayMs) {   // message, size of list
        if(packets.size() > 0) {
            Log2.logError("OTAMgr", "sendotamsg: index(list)->" + index + ", size: " + size + ", single delay: " + packetDelayMs + "ms, ota ack delay: " + ackDelayMs + "ms, mLastIndex: " + lastIndex);
            if(this.sentFinished) {
                Log2.logInfo("OTAMgr", "sendOtaMsg: mSentFinished");
                return;
            }

            // All writes of the window run in one handler task, in index order; the check inside
            // the loop stops it once an out-of-range index has set sentFinished.
            this.handler.post(new Runnable() {
                public void run() {
                    for(int i=0; i < size; i++){
                        if(sentFinished) {
                            Log2.logError("OTAMgr", "sent finished, break out of the for loop");
                            return;
                        }

                        sendOneOtaMsgAt(index + i);
                    }

                    // The bitmap query is scheduled only after the whole window is written, giving
                    // the band ackDelayMs to report.
                    handler.postDelayed(bmpQueryTask, ackDelayMs);
                }
            });
            return;
        }
        Log2.logError("OTAMgr", "sendOtaMsg: list is empty");
    }


    /*
     * @function: sent one ota package, get package from package list and then send to the ble device
     *
     * @param ota file first package index in package list
     *
     * @return void
     **/
    public final void sendOneOtaMsgAt(int index) {
        // Out-of-range input ends the transfer instead of throwing: with 10 packets, index 10
        // fails since 10 + 1 > 10, and so does any index once lastIndex exceeds totalCount.
        if(index + 1 > packets.size() || index < 0 || lastIndex > totalCount) {
            Log2.logError("OTAMgr", "sendOneOtaMsg: index finish, index: " + index + ", list size: " + packets.size() + ", or");
            Log2.logError("OTAMgr", "mLastIndex: " + lastIndex + ", mWholeIndex: " + totalCount + ", return");
            this.sentFinished = true;
            return;
        }

        this.otaChannel.writeData(packets.get(index));
    }


    public void setPkgValid(boolean valid) {
        Log2.logError("OTAMgr", "setPkgValid: mSentFileListener is null");
    }


    /*
     * @function: clean the bmp query task.
     *
     * @return void
     **/
    public void cancelBmpQuery() {
        // Resetting the count gives the next query cycle its full three requests; removeCallbacks
        // drops only queued runs of the task.
        this.requestCount = 0; // clear the count of req
        this.handler.removeCallbacks(this.bmpQueryTask);
    }



    /*
     * @function: handles the ack for the last sent package list
     *
     * @return void
     **/
    public void onOtaAck(boolean succeeded) {
        synchronized(bmpQuerying) {
            cancelBmpQuery();
            if(succeeded) {
                // bmpQuerying is FALSE while a bitmap request is in flight, so an ack arriving
                // then is ignored and the bitmap reply drives progress instead.
                if(bmpQuerying.booleanValue()) {
                    this.lastIndex += packetSize;  // the index of next package list was saved.
                    // Multiplying before dividing keeps integer precision: lastIndex 20 of
                    // totalCount 50 gives 40; the last window can overshoot, e.g. 60 of 50 gives
                    // 120, capped below. A totalCount of 0 throws ArithmeticException.
                    int progress = 100 * this.lastIndex / this.totalCount;
                    if(progress > 100) {
                        Log2.logError("OTAMgr", ">100%, " + progress);
                        progress = 100;
                    }

                    if(this.progressPercent != progress) {
                        this.progressPercent = progress;
                        // the progress listener is null here
                        Log2.logInfo("OTAMgr", "progress: " + progress + "%");
                    }

                    this.handler.post(new Runnable() {
                        public void run() {
                            sendOtaMsg(lastIndex, packetSize, 60); // the last index of package list;
                        }
                    });

                } else {
                    Log2.logError("OTAMgr", "recv complete ack, but querying bmp, do nothing...");
                }
            } else {
                // Starting at -1 buys one extra request: the task raises it to 0, 1, 2 and 3
                // before giving up, four requests instead of three.
                this.requestCount = -1;
                this.handler.post(this.bmpQueryTask);
            }
        }
    }

    public final void onBandRecv(byte[] result) {
        ArrayList lostIndices = ByteCodec.getLostIndices(result);  // process the band's file whether be loss package
        Log2.logInfo("OTAMgr", "band recv failed size: " + lostIndices.size());
        // With no losses the window is complete; lastIndex moves on and sendOtaMsg schedules its
        // own query, so the return skips the one at the end.
        if(lostIndices.isEmpty()) { // send package list at the last index;
            Log2.logError("OTAMgr", "last finish, all right: " + true + ", " + true);
            this.lastIndex += packetSize;
            sendOtaMsg(this.lastIndex, packetSize, 60);
            return;
        } else {
            if(this.resendPending) {
                Log2.logError("OTAMgr", "last finish, all right: " + true + ", " + false);
            }

            for (Iterator t = lostIndices.iterator(); t.hasNext();) {

                // Lost values are taken as 1-based window offsets: with lastIndex 40, values 1 and
                // 5 resend packets 40 and 44, while the log shows 41 and 45.
                int packetIndex = lastIndex + ((Integer)t.next()).intValue();
                sendOneOtaMsgAt(packetIndex - 1);

                Log2.logError("OTAMgr", "resend: " + packetIndex);
            }
        }

        // lastIndex is not advanced here, so the next bitmap is read against the same window until
        // it reports no losses.
        this.handler.postDelayed(this.bmpQueryTask,ackDelayMs);
    }





    public final int windowSize = 60;
    public final int retryDelayMs = 500;
    public final int timeoutMs = 1000;
    public BleCommManager otaChannel = BleCommManager.getInstance();

    public final ArrayList<byte[]> packets = new ArrayList();
    public int totalCount = 0;
    public int lastIndex = 0;
    public int pendingCount = 0;
    public boolean resendPending = false;
    public byte[] otaFileData = null;

    public int progressPercent = 0;
    public boolean sentFinished = false;
    /**
     * TRUE when no bitmap request is outstanding; it is also the object that onOtaAck and
     * bmpQueryTask lock on.
     */
    public Boolean bmpQuerying = Boolean.valueOf(true);
    public Boolean userStopped = Boolean.valueOf(false);

    public byte[] pendingData = null;
    public int packetSize = 0;
    public int queuedCount = 0;
    public int ackDelayMs = 500;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * every posted send and query runs on that thread.
     */
    public Handler handler = new Handler();
    public int requestCount = 0;
    /**
     * Set from the band's verdict on the received firmware package.
     */
    public boolean mIsPkgValid = false;

    public void setmIsPkgValid(boolean valid) {
        mIsPkgValid = valid;
    }

    public final Runnable bmpQueryTask = new Runnable() {
        @Override
        public void run() {
            synchronized(bmpQuerying) {
                // A channel without ready characteristics is treated as disconnected, and the
                // branches below then depend on userStopped.
                if (otaChannel.isCharacteristicsReady()) {
                    if (requestCount >= 3) {
                        getOtaListener(OtaManager.this);

                    } else {
                        requestCount++;
                        Log2.logInfo("OTAMgr", "no rsp, req file bmp times: " + requestCount);
                        // Marks a request in flight until either callback sets it back to TRUE.
                        bmpQuerying = Boolean.FALSE;
                        HealthDataSender.getInstance().queryOtaFileState(new CommandCallback() {

                            @Override
                            public void onSuccess(Object state) {

                             bmpQuerying = Boolean.TRUE;
                             requestCount = 0;

                             UpdateFileStatus result = (UpdateFileStatus) state;
                             Log2.logInfo("OTAMgr", "ota file state: " + result.toString());
                             onBandRecv(result.getBitmap());

                            }

                            @Override
                            public void onFailure(int errorCode) {
                             Log2.logInfo("OTAMgr", "no rsp, req file bmp failed and the req times: " + requestCount);
                             bmpQuerying = Boolean.TRUE;
                             // A failed request is retried after 500 ms until three have been
                             // made.
                             if(requestCount >= 3) {
                              getOtaListener(OtaManager.this);

                                } else {
                                 handler.postDelayed(bmpQueryTask, 500L);
                                }
                            }
                        });
                        return;
                    }

                } else if(!userStopped) {
                    Log2.logError("OTAMgr", "already disconnected but not stopped by user, onfailed2");
                    getOtaListener(OtaManager.this);
                    
                } else {
                    Log2.logError("OTAMgr", "user stopped, and already disconnected, no onfailed");
                }
            }
        }
    };

}
