/*
 * Singleton that passes phone events to a connected device. SMS broadcasts and call-state changes
 * become NotificationInfo objects sent through dataSender, with sender numbers swapped for names
 * from a contact map that loads on a background thread. While disconnected, non-call notifications
 * wait in pendingNotis and are flushed 500 ms after a connection is reported. A disconnection
 * starts a check every 10 seconds that asks BtManager to reconnect. Clock changes trigger a time
 * sync. The fields context, recentMessages, reconnectExecutor, commManager and dataSender are not
 * set here and must be assigned before any receiver or listener runs.
 */
package com.jalvero.blesdk.interfaces;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalvero.blesdk.model.ConnectionState;
import com.jalvero.blesdk.model.NotificationType;
import com.jalvero.blesdk.model.VibrationMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.BleCommManager;
import unnamed.BtManager;
import unnamed.BtStateListener;
import unnamed.CommandCallback;
import unnamed.HealthDataSender;
import unnamed.Log2;
import unnamed.NotificationInfo;
import unnamed.SdkFacade;
import unnamed.TimeSyncHelper;

/**
 * Funtion :config notification of SDK
 */
public class NotiMgr {
    private static final String TAG = "Sdk";

    public Context context;
    /**
     * Holds the last five SMS texts (contact name or number, then the body) so that repeats can be
     * dropped; addNewMsg keeps it at five.
     */
    public ArrayBlockingQueue<String> recentMessages;
    /**
     * Runs reconnectCheckTask. It is shut down once connected, and startReconnection replaces it
     * with a new single-thread pool.
     */
    public ScheduledExecutorService reconnectExecutor;
    /**
     * Handle to the periodic check on the current executor. startReconnection only schedules
     * another check when this is null or done.
     */
    private ScheduledFuture<?> reconnectFuture;
    public BleCommManager commManager;
    public HealthDataSender dataSender;
    /**
     * When false, connectionListener ignores every state change, so reconnection is neither
     * started nor stopped and the queue is not flushed.
     */
    public volatile boolean sNeedReconnect = true;
    public String lastCaller = null;
    /**
     * Records whether the last call notification sent was a ring. sendIncomingCall uses it to send
     * one PHONE_CALL per ring and one PHONE_HANGUP after it.
     */
    public CallState currentState = CallState.STATE_UNRINGING;
    /**
     * Created in the field initializer, so it binds to the Looper of the thread that first calls
     * getInstance, and that thread must have one. The flush and reconnect tasks run on that
     * Looper.
     */
    public Handler handler = new Handler();

    /**
     * These two flags gate the call listener and the SMS receiver; when a flag is false, its
     * events are logged and dropped.
     */
    public volatile boolean callEnabled = true;
    public volatile boolean smsEnabled = true;

    /**
     * Notifications held while disconnected. queueNoti and flushPendingNotis both lock on this
     * list's own monitor.
     */
    public final ArrayList<NotificationInfo> pendingNotis = new ArrayList<>(5);
    /**
     * Maps a normalized phone number (spaces and hyphens removed) to a display name. loadContacts
     * fills it on a background thread and findContactName reads it.
     */
    public final ConcurrentHashMap<String, String> contactMap =
            new ConcurrentHashMap<>();
    /**
     * Set while a loadContacts thread runs, so that overlapping calls return without reloading.
     */
    public volatile boolean contactsLoading = false;
    /**
     * Periodic body scheduled by startReconnection. Once connected, it shuts down the executor,
     * which ends this periodic run; otherwise it posts another reconnect attempt.
     */
    public final Runnable reconnectCheckTask = new Runnable() {
        @Override
        public void run() {
            Log2.logInfo(TAG, "check state, try to reconnect");
            if (SdkFacade.isConnected()) {
                Log2.logInfo(TAG, "already connected, mScheduleExecutor shutdownNow.");
                reconnectExecutor.shutdown();
            } else {
                scheduleReconnectCheck();
            }
        }
    };

    /**
     * Bluetooth on and off changes are only logged. Clock, date and time-zone changes call
     * TimeSyncHelper.syncTime with a callback that ignores the outcome.
     */
    public final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    String text = null;
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            text = "BT on";
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            text = "BT off";
                            break;
                        default:
                            break;
                    }
                    if (text != null) {
                        Log2.logInfo(TAG, text);
                    }
                    break;
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_DATE_CHANGED:
                case Intent.ACTION_TIMEZONE_CHANGED:
                    TimeSyncHelper.syncTime(new CommandCallback() {
                        @Override
                        public void onSuccess(Object data) {
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // a failed time sync is ignored
                        }
                    });
                    break;
            }

        }
    };

    /**
     * A connected or reconnected state stops the reconnect checks and flushes the queue. A
     * disconnected state starts the checks, and other states are ignored.
     */
    public final BtStateListener connectionListener = new BtStateListener() {
        @Override
        public void onConnectionStateChanged(ConnectionState connectionState,
                    BluetoothDevice dev) {
            if (!sNeedReconnect) {
                Log2.logInfo(TAG, "sNeedReconnect: false");
                return;
            }
            switch (connectionState) {
                case STATE_RECONNECTED:
                case STATE_CONNECTED:
                    stopReconnection();
                    flushPendingNotis();
                    break;
                case STATE_DISCONNECTED:
                    startReconnection();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Any change to the contacts rebuilds the whole contact map through loadContacts.
     */
    public final ContentObserver contactsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            Log2.logInfo(TAG, "contacts self changed: " + selfChange);
            loadContacts();
        }
    };

    /**
     * Builds one notification per SMS broadcast. The bodies of all PDUs are joined in order, so a
     * message split over several PDUs arrives as one text, and the sender is the address of the
     * last PDU.
     */
    public final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Log2.logInfo(TAG, "android.provider.Telephony.SMS_RECEIVED");
                if (!smsEnabled) {
                    Log2.logInfo(TAG,"sms is off");
                    return;
                }

                Bundle extras = intent.getExtras();
                StringBuilder body = new StringBuilder();
                // Stays empty when there are no extras; the message then becomes just ":" with an
                // empty body.
                String number = "";
                if (extras != null) {
                    Object[] smsObj = (Object[]) extras.get("pdus");
                    if(null == smsObj){
                        Log2.logError(TAG, "null==smsObj, return");
                        return;
                    }
                    for (Object obj : smsObj) {
                        SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
                        Date date = new Date(sms.getTimestampMillis());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String receiveTime = format.format(date);
                        Log2.logDebug(TAG,"number:" + sms.getOriginatingAddress() + "   body:" + sms.getDisplayMessageBody() + "  time:" + receiveTime);
                        number = sms.getOriginatingAddress();
                        body.append(sms.getDisplayMessageBody());
                    }

                }
                final NotificationInfo rmdr = new NotificationInfo();
                String contactName = findContactName(number);
                String msg;
                if (TextUtils.isEmpty(contactName)) {
                    msg = number + ":" + body;
                } else {
                    msg = contactName + ":" + body;
                }

                // Duplicates are checked and recorded before truncation, so two long texts that
                // differ only after character 497 are both sent.
                if (!isDuplicateMsg(msg)) {
                    Log2.logInfo(TAG, "add new msg(sms): " + msg);
                    addNewMsg(msg);
                    // Caps the title at 500 characters. A 620-character text keeps its first 497
                    // characters and gains "...", giving 500.
                    if (msg.length() > 500) {
                        Log2.logInfo(TAG, "sms content length: " + msg.length() + ", cut..");
                        msg = msg.substring(0, 497) + "...";
                    }
                    rmdr.setTitle(msg);
                    rmdr.setMode(VibrationMode.MOTOR_ENABLE);
                    rmdr.setType(NotificationType.SMS);
                    sendNoti(rmdr);
                }
            }
        }
    };

    /**
     * Replaces the number with the matching contact name when one is found. The callEnabled check
     * comes first, so disabled calls also skip the lookup.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (!callEnabled) {
                Log2.logInfo(TAG,"call is off");
                return;
            }

            String name = findContactName(incomingNumber);
            Log2.logInfo(TAG, "onCallStateChanged: " + name + ", " + incomingNumber);
            String phoneNumber = incomingNumber;
            if (!TextUtils.isEmpty(name)) {
                phoneNumber = name;
            }
            sendIncomingCall(state, phoneNumber);
        }
    };

    public enum CallState {
        STATE_UNRINGING,
        STATE_RINGING
    }

    /**
     * Waits 500 ms, then sends every queued notification on the handler's thread and empties the
     * queue. Entries are sent without checking whether the link is still up at that moment.
     */
    public final void flushPendingNotis() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingNotis) {
                    for (NotificationInfo notiData : pendingNotis) {
                        if (notiData != null ) {
                            sendToWatch(notiData);
                        } else {
                            Log2.logError(TAG, "notiData.mRmdr is null");
                        }
                    }
                    pendingNotis.clear();
                }
            }
        }, 500);
    }

    /**
     * Sends PHONE_CALL with the caller as title once when ringing starts, and PHONE_HANGUP once
     * when a ring ends in OFFHOOK or IDLE. Example: RINGING, RINGING, OFFHOOK, IDLE sends one
     * PHONE_CALL and then one PHONE_HANGUP; an IDLE with no ring before it sends nothing.
     */
    public final void sendIncomingCall(int stateInt, String incomingNumber) {
        Log2.logInfo(TAG, "sendIncomingCall: " + stateInt + ", " + incomingNumber);
        final NotificationInfo rmdr;

        switch (stateInt) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_IDLE:

                if (CallState.STATE_UNRINGING == currentState) {
                    return;
                }
                currentState = CallState.STATE_UNRINGING;

                rmdr = new NotificationInfo();
                rmdr.setType(NotificationType.PHONE_HANGUP);
                rmdr.setMode(VibrationMode.MOTOR_ENABLE);
                sendNoti(rmdr);
                break;
            case TelephonyManager.CALL_STATE_RINGING:

                if (CallState.STATE_RINGING == currentState) {
                    Log2.logWarning(TAG, "STATE_RINGING == mCurrentState, return");
                    return;
                }
                currentState = CallState.STATE_RINGING;

                Log2.logDebug(TAG, "incoming call");
                rmdr = new NotificationInfo();
                rmdr.setTitle(incomingNumber);
                rmdr.setType(NotificationType.PHONE_CALL);
                rmdr.setMode(VibrationMode.MOTOR_ENABLE);
                sendNoti(rmdr);
                break;
            // Any other state resets to not ringing without sending anything, so a later OFFHOOK
            // or IDLE sends no hangup.
            default:
                currentState = CallState.STATE_UNRINGING;
                break;
        }
    }

    public NotiMgr() {
    }

    /**
     * Lazy singleton through InstanceHolder. The instance is built when the holder class is first
     * initialized, which the JVM does only once even under concurrent calls.
     */
    public static NotiMgr getInstance() {
        return NotiMgr.InstanceHolder.getInstance();
    }

    /**
     * Keeps at most five entries. When five are held, take removes the oldest one (the head)
     * before the new one is offered.
     */
    public final void addNewMsg(String content) {
        if (recentMessages.size() == 5) {
            try {
                recentMessages.take();
            } catch (InterruptedException e) {
                Log2.logError(TAG, "addNewMsg: " + e.getMessage());
            }
        }

        if (!recentMessages.offer(content)) {
            Log2.logError(TAG, "addNewMsg: offer " + content + " false");
        }
    }

    /**
     * Returns false for the four call-related types, so sendNoti drops them while disconnected
     * instead of queueing them.
     */
    public final boolean isNotifiableType(NotificationInfo notiData) {
        return notiData.getType() != NotificationType.PHONE_CALL
                && notiData.getType() != NotificationType.PHONE_HANGUP
                && notiData.getType() != NotificationType.ANSWER
                && notiData.getType() != NotificationType.NOT_ANSWER;
    }

    /**
     * Sends at once when connected. Otherwise it queues everything except call events, which are
     * discarded.
     */
    public final void sendNoti(final NotificationInfo notificationInfo) {
        if (SdkFacade.isConnected()) {
            sendToWatch(notificationInfo);
        } else if (isNotifiableType(notificationInfo)) {
            queueNoti(notificationInfo);
        }
    }

    /**
     * Checks for an exact string match against the recorded recent messages.
     */
    public final boolean isDuplicateMsg(String msg) {
        boolean duplicate = false;
        Log2.logInfo(TAG, "isSameMsg: size->" + recentMessages.size());
        if (recentMessages.size() > 0) {
            duplicate = recentMessages.contains(msg);
        }

        return duplicate;
    }

    /**
     * @param incomingNumber contact number
     * @return null will be returned when not found
     */
    public final String findContactName(String incomingNumber) {
        // Numbers are normalized the same way as the contactMap keys. A match is an equal key, or
        // a key that contains the number when the number has at least 7 characters. Example:
        // "555-1234" becomes "5551234", which matches a stored "+15555551234". When several keys
        // could match, the map's iteration order decides which one wins.
        if (null == incomingNumber) {
            return null;
        }
        String purnNumber = incomingNumber.replace(" ", "");
        purnNumber = purnNumber.replace("-", "");

        // An empty map starts an asynchronous load, and the search runs before that load finishes.
        // It can therefore return null for a contact that exists.
        if (contactMap.isEmpty()) {
            loadContacts();
        }

        for (Map.Entry<String, String> entry : contactMap.entrySet()) {
            String key = entry.getKey();
            if (purnNumber.equals(key) || (key.contains(purnNumber) && purnNumber.length() >= 7)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private boolean isContactsLoading() {
        return this.contactsLoading;
    }

    private boolean setContactsLoading(boolean b) {
        return this.contactsLoading = b;
    }

    /**
     * Does nothing without the READ_CONTACTS permission. Otherwise it rebuilds contactMap on a new
     * thread, and that thread returns at once if a load is already running.
     */
    public final void loadContacts() {
        if (context.getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isContactsLoading()) {
                        return;
                    }
                    setContactsLoading(true);
                    // The map is cleared first, so lookups made during the load see only the rows
                    // read so far.
                    contactMap.clear();
                    Cursor cursor = null;
                    try {
                        Log2.logInfo(TAG, "start to get contacts");
                        ContentResolver cr = context.getContentResolver();
                        cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String columnName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                String columnPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Uses the same normalization as findContactName, so stored keys
                                // and lookups compare equal.
                                if (columnPhone != null) {
                                    columnPhone = columnPhone.replace(" ", "");
                                    columnPhone = columnPhone.replace("-", "");
                                }
                                if (!TextUtils.isEmpty(columnName) && !TextUtils.isEmpty(columnPhone)) {
                                    Log2.logInfo(TAG, columnPhone + "<>" + columnName);
                                    // Rows without a name or number are skipped, and a number
                                    // listed twice keeps the last name read.
                                    contactMap.put(columnPhone, columnName);
                                } else {
                                    Log2.logError(TAG, "null name or null number");
                                }
                            }
                            cursor.close();
                            Log2.logInfo(TAG, "finish getting contacts");
                        } else {
                            Log2.logError(TAG, "cursor is null");
                        }
                    } catch (Exception e) {
                        Log2.logError(TAG, e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        // Cleared in finally, so an exception during the query does not block
                        // later loads.
                        setContactsLoading(false);
                    }

                }
            }).start();
        }
    }

    /**
     * Both callback branches are empty, so delivery results are neither logged nor retried.
     */
    public final void sendToWatch(final NotificationInfo notiData) {
        dataSender.sendCommand(notiData, new CommandCallback() {
            @Override
            public void onSuccess(Object data) {
                // result is not reported
            }

            @Override
            public void onFailure(int errorCode) {
                // result is not reported
            }
        });
    }

    /**
     * Initializes the SDK if needed, then asks BtManager to reconnect after 100 ms in that case,
     * or with no delay otherwise. The reconnect happens only when commManager reports
     * notifications on.
     */
    public final void scheduleReconnectCheck() {
        int delay = 0;
        if (!commManager.isInitialized()) {
            Log2.logInfo(TAG, "isInit is false");
            SdkFacade.init(context);
            delay = 100;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commManager.isNotificationOn()) {
                    BtManager.reconnect();
                } else {
                    Log2.logInfo(TAG, "no notis on, not reconnect");
                }
            }
        }, delay);
    }

    /**
     * Removes the oldest entry when more than five are held, then adds the new one, so the list
     * peaks at six. Example: with six queued, one is removed and the new entry makes six again.
     */
    public final void queueNoti(NotificationInfo noti) {
        synchronized (pendingNotis) {
            if (pendingNotis.size() > 5) {
                pendingNotis.remove(0);
            }
            pendingNotis.add(noti);
        }
    }

    /**
     * A shut-down executor rejects new tasks, so a new one is created. If the current one is still
     * running, a periodic check is added only when none is pending.
     */
    public final void startReconnection() {
        Log2.logInfo(TAG, "startReconnection");
        if (!commManager.isInitialized()) {
            SdkFacade.init(context);
        }
        if (reconnectExecutor.isShutdown()) {
            Log2.logInfo(TAG, "isShutdown, start again");
            reconnectExecutor = Executors.newScheduledThreadPool(1);
            // The first check runs 2 seconds after this call, then every 10 seconds until
            // reconnectCheckTask shuts the executor down.
            reconnectFuture = reconnectExecutor.scheduleAtFixedRate(reconnectCheckTask, 2, 10, TimeUnit.SECONDS);
        } else {
            Log2.logInfo(TAG, "isShutdown: false, just start");
            if (reconnectFuture == null || reconnectFuture.isDone()) {
                reconnectFuture = reconnectExecutor.scheduleAtFixedRate(reconnectCheckTask, 2, 10, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Under the executor's default policy, shutdown also cancels the periodic check;
     * startReconnection later replaces the shut-down executor.
     */
    public final void stopReconnection() {
        Log2.logInfo(TAG, "stopReconnection");
        if (!reconnectExecutor.isShutdown()) {
            Log2.logInfo(TAG, "shutdown");
            reconnectExecutor.shutdown();
        } else {
            Log2.logInfo(TAG, "no need to shutdown");
        }
    }

    public static class InstanceHolder {
        public static final NotiMgr instance = new NotiMgr();

        public static NotiMgr getInstance() {
            return instance;
        }
    }
}
