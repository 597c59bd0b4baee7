/*
 * Runs one Bluetooth LE link through a process-wide singleton. It scans in timed rounds with an
 * adaptive RSSI cutoff, or connects straight to an address saved in a private file, then finds one
 * GATT service with a write and a notify characteristic. Incoming notifications are routed by
 * their first byte, and outgoing frames are paced, with timed resends. Connection state is shared
 * through mConnectionState and the static gatt and characteristic fields, and each change reaches
 * the registered BtStateListener objects through notifyListeners. init must run first, because it
 * stores the context, gets the adapter and creates the executors and scan callback that later
 * calls use.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvero.blesdk.model.ConnectionState;
import com.jalvero.blesdk.model.DeviceSettings;

public class BleCommManager {

    /**
     * Milliseconds from the first ECG/PPG packet of a stream until ecgCompleteRunnable fires.
     * startEcgCompleteTimeout reads it, so a change applies from the next stream on.
     */
    public int ecgTimeoutMs = 20000;
    /**
     * Cutoff in dBm that a scanned device must reach to count as near. evaluateScanResults adds 3
     * when several devices pass and subtracts 7 when none pass. Example: -43, then -50 after an
     * empty round, then -47 after a crowded one. It goes back to -43 on a connect, on giving up,
     * or when a scan is cancelled.
     */
    public int rssiThreshold = -43;
    /**
     * Scan rounds in the current search. scanForDevices(true) adds one per round, and
     * evaluateScanResults sets it back to 0 when it connects or gives up.
     */
    public int mScanTimes = 0;
    /**
     * When true, writeData waits 10 s instead of 3 s before mReSendMsgRunnable checks for a reply
     * to a frame whose first byte is -69.
     */
    public boolean slowResend = false;
    /**
     * Single thread that hands messages starting with commandTag to BtConnectionManager in arrival
     * order. It is null until init creates it.
     */
    public ExecutorService msgExecutor;
    /**
     * Single thread for ECG/PPG packets and raw-data-stop frames. It keeps them in order and off
     * the GATT callback thread.
     */
    public ExecutorService receiveExecutor;
    public final boolean LOG_ON = true;
    /**
     * Substrings that a scanned device name must contain. The scan callback loops over this array
     * with no null check, so setNameFilters has to run before a scan starts.
     */
    public String[] nameFilters;

    private static final String TAG = "BleComm";

    // callbacks
    public final CopyOnWriteArrayList<BtStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Application context set once by init. A null value means not initialized: isInitialized
     * reports false, and the file helpers return their defaults.
     */
    public Context context;

    /**
     * Static, so every caller shares one connection. Each GATT callback overwrites it with the
     * gatt object it received, and closeGatt sets it to null.
     */
    public static BluetoothGatt gatt; // BLE gatt

    /**
     * Write characteristic found by setGattCharacteristics. writeData refuses to send while it is
     * null, and disconnect and a DISCONNECTED notification clear it.
     */
    public static BluetoothGattCharacteristic txCharacteristic; // write

    /**
     * Notify characteristic. setGattCharacteristics turns on its notifications as soon as it finds
     * it.
     */
    public static BluetoothGattCharacteristic rxCharacteristic; // notify

    /**
     * Runs the connect timeout, resends, scan stops, ECG timers and delayed commands.
     * releaseConnection removes every callback posted to it.
     */
    public Handler handler = new Handler();
    /**
     * Kept apart from handler so that releaseConnection does not cancel a pending Bluetooth-off
     * check. The receiver can then clear only its own earlier posts.
     */
    public Handler receiverHandler = new Handler();

    /**
     * Hex of the last non-ack message received. onMessageReceived acknowledges an identical repeat
     * and does not process it again.
     */
    public String lastMsg = "";

    /**
     * Lets setGattCharacteristics save the device to the paired file once, on a fresh connect. It
     * is cleared after saving, on a reconnect, and when a saved address is used.
     */
    public boolean needPairSave = true;

    /**
     * Two-step state for mReSendMsgRunnable. When false, the next run resends mPreviousMsg and
     * sets the flag. When true, the next run gives up and fails every queued command. Any real
     * incoming message clears it.
     */
    public boolean mReSendFlag = false;

    /**
     * Last frame starting with -69 that writeData armed a resend for, which leaves out hexBody and
     * hexTail. mReSendMsgRunnable writes it again once.
     */
    public byte[] mPreviousMsg = null;

    /**
     * Initializes the Bluetooth adapter, the executors and the scan callback once.
     */
    public boolean init(Context context) {
        // Later calls return true without registering or looking up the adapter again, even when
        // the first lookup failed.
        if (this.context != null) {
            Log2.logInfo(TAG, "BleComm already initialized, return true");
            return true;
        }
        // Keeping the application context means the long-lived singleton holds no shorter-lived
        // component.
        this.context = context.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.context.registerReceiver(mBluetoothReceiver, intentFilter);
        boolean success = initBluetoothAdapter();

        Log2.logDebug(TAG, "BleComm initialized: " + success);
        // Hands the stored settings, or new defaults, to a listener set before init. loadInitState
        // writes defaults when the file is missing or unreadable.
        if (mInitStateListener != null) {
            mInitStateListener.onCommand(loadInitState());
        }

        // The executors and the scan callback exist only after this point. onMessageReceived,
        // onCharacteristicChanged and scanning all depend on them.
        msgExecutor = Executors.newSingleThreadExecutor();
        receiveExecutor = Executors.newSingleThreadExecutor();

        // Collects each named device that matches a filter, with its latest RSSI.
        // mStopScanRunnable ends the round and evaluateScanResults reads the list.
        mScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device,
                                 final int rssi, byte[] scanRecord) {
                recordStatus(device.getAddress() + ", rssi: " + rssi);
                if (device.getName() != null) {
                    String name = device.getName();
                    String[] filters = nameFilters;
                    // The first matching filter wins. The break keeps one device from being
                    // handled twice when several filters match its name.
                    for (String filter : filters) {
                        if (name.contains(filter)) {
                            recordStatus(device.getName() + " found, rssi: " + rssi);
                            Log2.logDebug(TAG, "onLeScan: " + device.getName());
                            boolean newDevice = true;
                            // Updates the RSSI of an address already listed. A new entry is added
                            // only when no entry matched, so each address appears once per round.
                            for (ScannedDevice existItem : mScannedDevices) {
                                if (existItem.getAddress().equals(device.getAddress())) {
                                    existItem.updateRssi(rssi);
                                    newDevice = false;
                                }
                            }
                            if (newDevice) {
                                ScannedDevice scannedDevice = new ScannedDevice(device.getAddress(), rssi);
                                mScannedDevices.add(scannedDevice);
                            }
                            break;
                        }
                    }
                }
            }
        };
        return success;
    }

    /**
     * Logs every permission that is not granted; returns true when all are granted.
     */
    public boolean checkPermissions(String[] permissions) {
        // PackageManager.checkPermission against this package works on any API level and asks the
        // user for nothing.
        ArrayList<String> requestPermissionList = new ArrayList<String>();
        for (String item: permissions) {
            if (context.getPackageManager()
                    .checkPermission(item ,context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(item);
                // 至于具体那条权限被禁了，在此处打印日志
                switch (item) {
                    // Only these four permissions get their own log line. Any other denied
                    // permission is collected without one.
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        Log2.logInfo(TAG, "denied ACCESS_COARSE_LOCATION");
                        recordStatus("denied ACCESS_COARSE_LOCATION");
                        break;
                    case Manifest.permission.RECEIVE_SMS:
                        Log2.logError(TAG, "denied RECEIVE_SMS");
                        recordStatus("denied RECEIVE_SMS");
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        Log2.logError(TAG, "denied READ_PHONE_STATE");
                        recordStatus("denied READ_PHONE_STATE");
                        break;
                    case Manifest.permission.READ_CONTACTS:
                        Log2.logError(TAG, "denied READ_CONTACTS");
                        recordStatus("denied READ_CONTACTS");
                        break;
                }
            }
        }
        // An empty input array yields true.
        if (requestPermissionList.isEmpty()) {
            return true;
        }
        String[] deniedPermissions = requestPermissionList.toArray(new String[0]);
        Log2.logInfo(TAG, "mPermissionCb is null");
        return false;
    }

    /**
     * Runtime permissions apply to apps that target API 23 or higher. If this package cannot be
     * found, the method returns false, and scanForDevices then skips its permission check.
     */
    public final boolean isTargetSdkAtLeast23() {
        boolean needPermissionCheck = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi.applicationInfo.targetSdkVersion >= 23) {
                needPermissionCheck = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return needPermissionCheck;
    }

    /**
     * Leaves mBluetoothAdapter null on failure. connect, isBluetoothEnabled and writeData test for
     * that null before using the adapter.
     */
    public final boolean initBluetoothAdapter() {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log2.logError(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log2.logError(TAG, "Unable to obtain a BluetoothAdapter.");
            recordStatus("Unable to obtain a BluetoothAdapter");
            return false;
        }
        return true;
    }

    //Bluetooth Receiver
    public final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // Only the STATE_OFF transition is acted on. Every other adapter state is ignored
            // here.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (bluetoothState == BluetoothAdapter.STATE_OFF) {
                    recordStatus("Bluetooth State OFF");
                    // Dropping earlier posts means repeated OFF broadcasts within 3 s lead to a
                    // single check.
                    receiverHandler.removeCallbacksAndMessages(null);
                    receiverHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the GATT callback reports the disconnect within these 3 s,
                            // mConnectionState is no longer connected and only the else branch
                            // runs.
                            if (mConnectionState == ConnectionState.STATE_CONNECTED
                                    || mConnectionState == ConnectionState.STATE_RECONNECTED) {
                                recordStatus("Bluetooth State OFF : Handler, STATE_CONNECTED");

                                // Listeners are told first. Then the link is torn down with
                                // closeGatt, and releaseConnection clears the queues and every
                                // pending handler post.
                                notifyListeners(ConnectionState.STATE_DISCONNECTED);

                                txCharacteristic = null;
                                rxCharacteristic = null;

                                closeGatt();
                                releaseConnection();
                            } else {
                                recordStatus("Bluetooth State OFF : Handler, !STATE_CONNECTED");
                            }
                        }
                    }, 3000);
                }
            }
        }
    };

    /**
     * True from startLeScan until a stop. It blocks a second start and lets connect stop an active
     * discovery scan.
     */
    public boolean mScanning;
    public String deviceName;
    /**
     * Target address. getDeviceAddress fills it from the paired file when it is empty.
     */
    public String deviceAddress;
    /**
     * Passed to every listener with each state change, and used for the paired-device save.
     */
    public BluetoothDevice mDevice;
    /**
     * Written only by notifyListeners and by the null-gatt branch of onConnectionStateChange.
     */
    public ConnectionState mConnectionState = ConnectionState.STATE_DISCONNECTED;

    /**
     * Devices seen in the current scan round. It is cleared at the start of each round and when a
     * scan is cancelled.
     */
    public final ArrayList<ScannedDevice> mScannedDevices = new ArrayList<>();
    public BluetoothAdapter mBluetoothAdapter = null;
    public DeviceEventListener mScanListener = null;
    /**
     * Receives device settings at init and after the settings query that follows a fresh connect.
     */
    public CommandListener mInitStateListener = null;

    public BluetoothAdapter.LeScanCallback mScanCallback = null;

    /**
     * Posted 3 s after a scan round starts. It ends the round and lets evaluateScanResults decide
     * what comes next.
     */
    public final Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mScanCallback);
            evaluateScanResults();
        }
    };

    /**
     * Holder idiom: the JVM builds sInstance lazily and once, when the holder class is first
     * initialized.
     */
    public static class SingletonHolder {
        public static final BleCommManager sInstance = new BleCommManager();
        public static BleCommManager getInstance() {
            return sInstance;
        }
    }

    public static BleCommManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean isInitialized() {
        return context!= null;
    }

    /**
     * Goes through writeData, so that method's checks, pacing and resend rules apply to these
     * fixed payloads too.
     */
    public void sendStatusAck(boolean successFlag) {
        if (successFlag) {
            writeData(CommandEncoder.ackSuccessPayload);
        } else {
            writeData(CommandEncoder.ackFailurePayload);
        }
    }

    /**
     * First run: sets mReSendFlag, resets BtConnectionManager and writes mPreviousMsg again, and
     * writeData re-arms this runnable. Second run with no reply in between: every queued command
     * gets onError(2) and the queue is reset. So a message gets one retry before its callbacks
     * fail. When writeData finds no link, it sets the flag and posts this at once, which leads
     * straight to the give-up branch.
     */
    public final Runnable mReSendMsgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mReSendFlag) {
                mReSendFlag = false;
                Log2.logInfo(TAG, "mReSendMsgRunnable, clear..");
                List<CommandQueue.CommandEntry> list = CommandQueue.getInstance().copyCommands();
                if (list.size()>0) {
                    for (CommandQueue.CommandEntry ce : list) {
                        ce.callback.onError(2);
                    }
                }
                CommandQueue.getInstance().reset();
            } else {
                mReSendFlag = true;
                if (mPreviousMsg != null) {
                    BtConnectionManager.getInstance().reset();
                    writeData(mPreviousMsg);
                } else {
                    Log2.logError(TAG, "no resend msg found..");
                }
            }
        }
    };

    public final void onMessageReceived(final byte[] receiveBytes) {
        String stringValue = ByteCodec.bytesToHex(receiveBytes, false);
        String headSendAckReceive = CommandEncoder.hexHeader;
        String tailSendAckReceive = CommandEncoder.hexFooter;
        // The bare header and footer ack frames leave the resend timer and lastMsg untouched.
        if (headSendAckReceive.equals(stringValue) || tailSendAckReceive.equals(stringValue) ) {
            // received remote ack, do not clear here
        } else {
            // Any other frame counts as the device's reply, so the pending resend is cancelled.
            mReSendFlag = false;
            handler.removeCallbacks(mReSendMsgRunnable);
            Log2.logDebug(TAG, "msg time out removed.");

            // A frame identical to the last one is acknowledged with success and dropped, so it is
            // not processed twice.
            if (lastMsg.equals(stringValue)) {
                Log2.logError(TAG, "receive same msg from device!");
                sendStatusAck(true);
                return;
            } else if (stringValue.length() > 10 && stringValue.contains(headSendAckReceive)) {
                Log2.logWarning(TAG, "msg contains ack, removed!");
                stringValue = stringValue.replace(headSendAckReceive, "");
            }
            lastMsg = stringValue;
        }
        final String finalValue = stringValue;
        if (receiveBytes != null && receiveBytes.length > 0 ) {
            String expectStartWith = CommandEncoder.commandTag;
            // The test is made on the stripped hex, but the executor is handed the original
            // receiveBytes.
            if (finalValue.startsWith(expectStartWith)) {
                msgExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BtConnectionManager.getInstance().onDataReceived(receiveBytes);
                    }
                });
            } else {
                // A frame that does not start with commandTag is answered with the failure ack.
                getInstance().sendStatusAck(false);
                Log2.logError(TAG, "receive msg not start with " + expectStartWith);
            }
        }
    }

    public void setNameFilters(String[] nameFilters) {
        this.nameFilters = nameFilters;
    }

    /**
     * The one-byte file holds a flag. scanForDevices sets it to true, and setGattCharacteristics
     * reads it and clears it. A connect that did not start from scanForDevices therefore takes the
     * reconnected branch.
     */
    public final void saveVibrateState(final boolean vibrate) {
        if (context == null) {
            Log2.logError(TAG, "setVibrateState: mContext is null, return");
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput("vibrate_state", Context.MODE_PRIVATE);
            int writeData = 0;
            if (vibrate) {
                writeData = 1;
            } else {
                writeData = 0;
            }
            // OutputStream.write(int) stores the low 8 bits, so the file is exactly one byte, 1 or
            // 0.
            fos.write(writeData);
            fos.flush();
        } catch (Exception e) {
            Log2.logError(TAG, "setPairedDevice: " + e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log2.logError(TAG, "setVibrateState: IOException");
            }
        }
    }

    /**
     * Returns true when there is no context, or when the file is missing or unreadable; in that
     * case the file is recreated as true. Otherwise it returns true only when the file is exactly
     * one byte equal to 1, so an empty file reads as false.
     */
    public final boolean loadVibrateState() {
        if (context == null) {
            Log2.logError(TAG, "setPairedDevice: mContext is null, return");
            return true;
        }
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("vibrate_state");
            // available() serves as the file length. This works for a small local file read in one
            // call.
            int length = fis.available();
            byte[] contentBytes = new byte[length];
            fis.read(contentBytes);
            Log2.logInfo(TAG, "contentBytes length: " + length);
            int vibState = 0;
            if (length == 1 && contentBytes[0] == 1) {vibState = 1;}
            return vibState == 1;
        } catch (Exception e) {
            saveVibrateState(true);
            Log2.logError(TAG, "getPairedDeviceInfo: " + e.getMessage());
            return true;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Log2.logError(TAG, "getPairedDeviceInfo: IOException");
            }
        }
    }

    /**
     * Writes name, then the literal _separator_, then the address, as UTF-8, and replaces the
     * file. Example: name X and address Y give X_separator_Y. A null address writes nothing and
     * leaves the old file in place, and a null name is replaced by a fixed default name.
     */
    public final void savePairedDevice(String name, String addr) {
        Log2.logInfo(TAG, "setPairedDevice");
        if (context == null) {
            Log2.logError(TAG, "setPairedDevice: mContext is null, return");
            return;
        }
        FileOutputStream fos = null;
        try {
            if (addr != null) {
                fos = context.openFileOutput("paired_device_info", Context.MODE_PRIVATE);

                if (name != null) {
                    fos.write(name.getBytes("utf-8"));
                } else {
                    Log2.logError(TAG, "setPairedDevice: name is null.");
                    fos.write("ExampleBand".getBytes("utf-8"));
                }
                fos.write("_separator_".getBytes("utf-8"));
                fos.write(addr.getBytes("utf-8"));
                fos.flush();
            } else {
                Log2.logError(TAG, "setPairedDevice: addr is null, write nothing");
            }
        } catch (Exception e) {
            Log2.logError(TAG, "setPairedDevice: " + e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log2.logError(TAG, "setPairedDevice: IOException");
            }
        }
    }

    /**
     * Starts from a two-element pair of empty strings. The split result is returned only when it
     * has more than one part, so a file with no separator, or with nothing after it, yields the
     * default pair.
     */
    public String[] loadPairedDeviceInfo() {
        String[] splitedResult = { "", "" }; // default
        if (context == null) {
            Log2.logError(TAG, "setPairedDevice: mContext is null, return");
            return splitedResult;
        }
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("paired_device_info");
            byte[] contentBytes = new byte[fis.available()];
            fis.read(contentBytes);
            String content = new String(contentBytes, Charset.forName("utf-8"));
            String[] parts = content.split("_separator_");
            if (parts.length > 1) { // name and addr
                Log2.logInfo(TAG, "getPairedDeviceInfo: name: " + parts[0] + ", addr: " + parts[1]);
                // More than two parts are passed through as they are. scanForDevices acts only on
                // a result of exactly two elements.
                splitedResult = parts;
            } else {
                Log2.logInfo(TAG, "getPairedDeviceInfo: no info.");
            }
            return splitedResult;
        } catch (FileNotFoundException fe) {
            Log2.logError(TAG, "FileNotFoundException: set an empty one");
            savePairedDevice("", "");
            splitedResult = new String[] {"", ""};
            return splitedResult;
        } catch (Exception e) {
            Log2.logError(TAG, "getPairedDeviceInfo: " + e.getMessage());
            return new String[] {"", ""};
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Log2.logError(TAG, "getPairedDeviceInfo: IOException");
            }
        }
    }

    /**
     * Uses Java serialization, so writeObject needs DeviceSettings to be Serializable. Any failure
     * is only logged.
     */
    public void saveInitState(DeviceSettings initstate) {
        if (context == null) {
            Log2.logError(TAG, "setInitState: mContext is null, return");
            return;
        }
        FileOutputStream fos = null;
        ObjectOutputStream ous = null;
        try {
            fos = context.openFileOutput("initstate_local", Context.MODE_PRIVATE);
            ous = new ObjectOutputStream(fos);
            ous.writeObject(initstate);
            ous.flush();
        } catch (Exception e) {
            Log2.logError(TAG, "setInitState: " + e.getMessage());
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it.
                if (ous != null) {
                    ous.close();
                }
            } catch (IOException e) {
                Log2.logError(TAG, "setInitState: IOException");
            }
        }
    }

    /**
     * Every return path gives a non-null DeviceSettings. A missing, corrupt or incompatible file
     * is replaced by fresh defaults, which are then returned.
     */
    public DeviceSettings loadInitState() {
        if (context == null) {
            Log2.logError(TAG, "getInitState: mContext is null, return");
            return new DeviceSettings();
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput("initstate_local");
            ois = new ObjectInputStream(fis);
            DeviceSettings ret = (DeviceSettings) ois.readObject();
            if (ret == null) {
                Log2.logError(TAG, "initState is null, return new initState");
                saveInitState(new DeviceSettings());
                return new DeviceSettings();
            }
            return ret;
        } catch (Exception e) {
            Log2.logError(TAG, "getInitState: " + e.getMessage());
            saveInitState(new DeviceSettings());
            return new DeviceSettings();
        } finally {
            try {
                // Closing ois closes fis too. The else branch covers a failure inside the
                // ObjectInputStream constructor, where only fis was opened.
                if (ois != null) {
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Log2.logError(TAG, "getInitState: IOException");
            }
        }
    }

    /**
     * Reads package names joined by _separator_. It returns true when at least one entry is
     * non-empty. A null context or a missing file throws inside the try, and the catch returns
     * false.
     */
    public boolean isNotificationOn() {
        boolean result = false;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("noti_package_name_list");
            byte[] contentBytes = new byte[fis.available()];
            fis.read(contentBytes);
            String content = new String(contentBytes, Charset.forName("utf-8"));
            String[] splitedResult = content.split("_separator_");
            if (splitedResult.length == 0) {
                Log2.logInfo(TAG, "isNotiOn: false, size == 0");
            } else {
                for (String packageName: splitedResult) {
                    if (!TextUtils.isEmpty(packageName)) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            Log2.logError(TAG, e.getMessage());
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * 1 device found: connect to it
     * multi devices found - increase rssi
     * no device found - decrease rssi
     */
    public final void evaluateScanResults() {
        // rssiDefaultValue must match the field's initial -43 and the reset in
        // scanForDevices(false). mScanTimes rises once per round in scanForDevices, so the result
        // of the seventh round ends the search.
        final int MAX_SCAN = 7, rssiDefaultValue = -43;
        // Worked search: round 1 finds nothing at -43, so the threshold drops to -50. Round 2
        // finds three devices, so it rises to -47. Round 3 finds one device and connects to it. A
        // single qualifying device connects in any round. With zero or several, the round counted
        // as seventh ends the search with a listener callback.
        int size = mScannedDevices.size();
        int[] rssiValue = new int[size];
        int deviceCounter = 0, lastIndex = 0;

        for (int i = 0; i < rssiValue.length; ++i) {
            rssiValue[i] = mScannedDevices.get(i).getRssi();
            // RSSI values are negative dBm, and values nearer zero are stronger. A device at -40
            // passes a threshold of -43, while one at -45 does not.
            if (rssiValue[i] >= rssiThreshold) {
                Log2.logError(TAG, mScannedDevices.get(i).getAddress() + ", its rssi is: " + mScannedDevices.get(i).getRssi());
                deviceCounter++;
                // This lastIndex is a local variable, separate from the field of the same name
                // used for ECG packet indices. It keeps the last qualifying entry, which the
                // single-device branch uses.
                lastIndex = i;
            }
        }
        recordStatus(deviceCounter + " devices found, scan times: " + mScanTimes
                + ", with rssi range: " + rssiThreshold);
        Log2.logError(TAG, deviceCounter + " devices found, scan times: " + mScanTimes
                + ", with rssi range: " + rssiThreshold);
        if (deviceCounter == 1) {
            Log2.logError(TAG, "find one better within: " + rssiThreshold + ", its rssi is: " + mScannedDevices.get(lastIndex).getRssi()
                    + ", " + mScannedDevices.get(lastIndex).getAddress());
            // Both counters are reset after connect is called, so the next search starts over at
            // -43.
            connect(mScannedDevices.get(lastIndex).getAddress(), false);
            mScanTimes = 0;
            rssiThreshold = rssiDefaultValue;
            return;
        } else if (deviceCounter >= 2) {
            if (mScanTimes >= MAX_SCAN) {
                Log2.logError(TAG, "CALLBACK: multi devices found, scan times: " + mScanTimes + ", rssi: " + rssiThreshold);
                mScanTimes = 0;
                rssiThreshold = rssiDefaultValue;
                recordStatus("CALLBACK: multi devices found, scan times: " + mScanTimes + ", rssi: " + rssiThreshold);
                if (mScanListener != null) {
                    mScanListener.onMultipleDevicesFound();
                }
                return;
            } else {
                // A higher threshold admits only stronger signals in the next round.
                rssiThreshold += 3;
            }
        } else { // no device found
            if (mScanTimes >= MAX_SCAN) {
                Log2.logError(TAG, "CALLBACK: no devices found, scan times: " + mScanTimes + ", rssi: " + rssiThreshold);
                mScanTimes = 0;
                rssiThreshold = rssiDefaultValue;

                if (mScanListener != null) {
                    mScanListener.onNoDeviceFound();
                }
                return;
            } else {
                // A lower threshold admits weaker signals in the next round.
                rssiThreshold -= 7;
            }
        }
        // scanForDevices(true) counts the next round and posts its stop. The loop continues until
        // a connect or a listener callback.
        mScannedDevices.clear();
        scanForDevices(true);
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @param isReconnect whether this is an automatic reconnect.
     */
    public void connect(final String address, boolean isReconnect) {

        recordStatus("connect " + address);
        // && binds tighter than ||, so an empty address is rejected only when deviceAddress is
        // also null. A null adapter is always rejected.
        if (mBluetoothAdapter == null || TextUtils.isEmpty(address) && deviceAddress == null) {
            Log2.logWarning(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return;
        }
        // An active discovery scan is stopped before connecting.
        if (mScanning) {
            mBluetoothAdapter.stopLeScan(mScanCallback);
            mScanning = false;
        }
        // A connect already in progress is left alone, so a second gatt object is not started
        // alongside it.
        if (ConnectionState.STATE_CONNECTING == mConnectionState
                ||  ConnectionState.STATE_RECONNECTING == mConnectionState) {
            Log2.logWarning(TAG, "connect: re/connecting return");
            return;
        }
        // make timeout to cancel current connect attempt
        handler.postDelayed(connectTimeoutRunnable, 7000);
        // The 7 s timeout is already posted when a running 133 recovery scan makes this return.
        // reconnect133ScanCallback removes the timeout when it finds the device.
        if (m133Scaning) {
            Log2.logWarning(TAG, "is m133Scaning");
            return;
        } else {
            // This also sets mConnectionState, which the in-progress guard above reads on the next
            // call.
            if (isReconnect) {
                notifyListeners(ConnectionState.STATE_RECONNECTING);
            } else {
                notifyListeners(ConnectionState.STATE_CONNECTING);
            }
        }
        deviceAddress = address;

        // getRemoteDevice builds a device object from the address string alone, with no scan
        // needed.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

        if (device == null) {
            Log2.logWarning(TAG, "Device not found.  Unable to connect.");
            return;
        }
        // A reconnect reuses the existing gatt through connect(). Otherwise any old gatt is closed
        // and a new one is made.
        if (gatt != null && isReconnect) {
            Log2.logInfo(TAG, "mBluetoothGatt.connect()");
            recordStatus("mBluetoothGatt.connect()");
            gatt.connect();
        } else {
            if (gatt != null) {
                Log2.logWarning(TAG, "Check before connect, mBluetoothGatt!= null, Clear it now!");
                try { gatt.close(); } catch (Exception e) {Log2.logError(TAG,e.getMessage());}
            }
            // connectGatt runs 100 ms later on the handler. With autoConnect false it makes a
            // direct attempt, bounded by connectTimeoutRunnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordStatus("device.connectGatt");
                    gatt = device.connectGatt(
                            context, false, gattCallback);

                    if (deviceName == null) {
                        deviceName = device.getName();
                    }
                }
            }, 100);
        }
        // Name and device are recorded at once, before the delayed connectGatt runs.
        deviceName = device.getName();
        mDevice = device;
        if (isReconnect) {
            // A reconnect never saves the paired device again.
            needPairSave = false;
        }
    }

    /**
     * Fires 7 s after connect unless setGattCharacteristics or the 133 scan callback removes it.
     * The state check must come before notifyListeners, which overwrites mConnectionState.
     */
    public final Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            recordStatus("connect time out, close gatt");
            // scanForDevices can post this runnable again while a connect is running. Removing it
            // here drops any second copy still pending.
            handler.removeCallbacks(connectTimeoutRunnable);
            if (ConnectionState.STATE_RECONNECTING == mConnectionState) {
                notifyListeners(ConnectionState.STATE_RECONNECT_FAIL);
            } else {
                notifyListeners(ConnectionState.STATE_TIME_OUT);
            }
            // Only the GATT link is closed here. Queued commands are not reset, unlike the
            // disconnect path of the GATT callback.
            closeGatt();
        }
    };

    /**
     * Consecutive status-133 disconnects allowed before a recovery scan. The counter rises through
     * 1 to 4, and the fifth consecutive 133 starts the scan and resets it to 0.
     */
    private final static int RECONNECT_COUNT = 4;

    /**
     * Volatile because it is read and written from the GATT callback thread. A successful
     * connection resets it.
     */
    public volatile int reconnectCount = 0;
    /**
     * True while the recovery scan runs. connect returns early while it is set.
     */
    public volatile boolean m133Scaning = false;
    /**
     * Matches on address only, with no name filter, against the target that getDeviceAddress
     * returns. On a match it stops the scan, cancels the timeout and starts a fresh connect.
     */
    public final BluetoothAdapter.LeScanCallback reconnect133ScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device.getAddress().equals(getDeviceAddress())) {
                Log2.logInfo(TAG, "find same addr ");
                mBluetoothAdapter.stopLeScan(reconnect133ScanCallback);
                m133Scaning = false;
                handler.removeCallbacks(connectTimeoutRunnable);
                connect(getDeviceAddress(), false);
            }
        }
    };

    /**
     * ECG/PPG packets counted since the last reset. It is guarded by recvLock and reset on
     * disconnect and on raw-data-stop.
     */
    public int receivedCount = 0;
    /**
     * Index of the last ECG/PPG packet accepted. The next index is compared with it to find gaps
     * and repeats.
     */
    public int lastIndex = 0;
    /**
     * Running total of missing packet indices. It is clamped at 0 when an index goes backwards.
     */
    public int missCount = 0;
    /**
     * Count of packets dropped because their index equalled lastIndex.
     */
    public int sameDataCounter = 0;
    /**
     * When true, parseEcgPpgData cancels ecgDataTimeoutRunnable. removeECGPPGDataTimeOut clears it
     * again.
     */
    public volatile boolean setTimeOut = false;
    /**
     * Every index skipped between two accepted packets, in the order found.
     */
    public ArrayList<Integer> mMissIndexList = new ArrayList<>();
    public Object recvLock = new Object();

    /**
     * The cache refresh needs the gatt still open. Then the link is disconnected and the client is
     * closed. After gatt is null, writeData refuses to send.
     */
    public void closeGatt() {
        refreshGattCache();
        disconnect();

        if (gatt == null) {
            return;
        }
        gatt.close();
        gatt = null;
    }

    /**
     * Always 3 s, whatever slowResend says.
     */
    public void scheduleResend() {
        handler.postDelayed(mReSendMsgRunnable, 3000); // resend msg after t seconds
    }

    public void setInitStateListener(CommandListener listener) {
        mInitStateListener = listener;
    }

    /**
     * mConnectionState is set before listeners run, so they see the new state. Callbacks run
     * synchronously on whichever thread reports the change. DISCONNECTED also clears the
     * characteristics, which makes isCharacteristicsReady false.
     */
    public void notifyListeners(ConnectionState state) {
        recordStatus("notifyListeners state: " + state);
        mConnectionState = state;
        if (state == ConnectionState.STATE_DISCONNECTED) {
            txCharacteristic = null;
            rxCharacteristic = null;
        }
        // call all listeners
        synchronized (listeners) {
            // The iterator works on a snapshot, so a listener added during this loop is not
            // visited in this pass. Null entries are skipped.
            if (!listeners.isEmpty()) {
                Iterator<BtStateListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    BtStateListener listener = iterator.next();
                    if (listener != null) {
                        listener.onStateChanged(state, mDevice);
                    }
                }
            } else {
                Log2.logWarning(TAG, "no listener to notify");
            }
        }
    }

    // internal usage
    public final void setNotificationEnabled(boolean enabled) {
        // Notifications need two steps: a local enable through setCharacteristicNotification, then
        // a write of the 0x2902 Client Characteristic Configuration descriptor on the peripheral.
        if (mBluetoothAdapter == null || gatt == null) {
            Log2.logWarning(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.setCharacteristicNotification(rxCharacteristic, enabled);

        BluetoothGattDescriptor descriptor = rxCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // The descriptor is given ENABLE_NOTIFICATION_VALUE whatever the enabled argument is.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Returns the last state set by notifyListeners.
     */
    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    /**
     * False when the adapter could not be obtained.
     */
    public boolean isBluetoothEnabled() {
        if (mBluetoothAdapter == null) {
            return false;
        }
        return mBluetoothAdapter.isEnabled();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * The characteristics are cleared first, so writeData refuses at once. gatt.disconnect() runs
     * asynchronously; its outcome arrives in onConnectionStateChange, and the gatt object stays
     * until closeGatt closes it.
     */
    public boolean disconnect() {
        recordStatus("disconnect");
        txCharacteristic = null;
        rxCharacteristic = null;
        if (mBluetoothAdapter == null) {
            Log2.logError(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        if (gatt == null) {
            Log2.logError(TAG, "disconnect: null == mBluetoothGatt");
            return false;
        } else {
            try { gatt.disconnect();} catch (Exception e) {Log2.logError(TAG,e.getMessage());}
        }
        return true;
    }

    // clears the cached GATT services through the hidden BluetoothGatt.refresh()
    public final boolean refreshGattCache() {
        // getMethod throws rather than returning null when refresh is absent. That and any invoke
        // failure end in false.
        try {
            BluetoothGatt currentGatt = gatt;
            if (currentGatt != null) {
                Method refresh = currentGatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    return (Boolean) refresh.invoke(currentGatt);
                }
            }
        } catch (Exception e) {
            Log2.logInfo(TAG, "An exception occured while refreshing device");
        }
        return false;
    }

    /**
     * Implements callback methods for GATT events that the app cares about.  For example,
     * connection change and services discovered.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            recordStatus("onConnectionStateChange status: " + status + ", newState: " + newState);
            if (gatt == null) {
                Log2.logError(TAG, "onConnectionStateChange gatt is null! status: " + status + ", newState: " + newState);
                mConnectionState = ConnectionState.STATE_DISCONNECTED;
                return;
            }

            Log2.logInfo(TAG, "gatt: " + gatt.toString());

            // The callback's gatt becomes the shared one, so later calls use the object that
            // reported this change.
            BleCommManager.gatt = gatt;

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                recordStatus("BluetoothGattCallback: STATE_CONNECTED");
                // Attempts to discover services after successful connection.
                if (txCharacteristic == null || rxCharacteristic == null) {
                    if (BleCommManager.gatt != null) {
                        boolean success = BleCommManager.gatt.discoverServices();
                        Log2.logInfo(TAG, "discoverServices: " + success);
                    } else {
                        Log2.logError(TAG, "onConnectionStateChange: mBluetoothGatt = null");
                        BleCommManager.gatt = gatt;
                        gatt.discoverServices();
                    }
                    recordStatus("discoverServices");
                }
                // A successful connection resets the 133 counter and clears the scan flag.
                reconnectCount = 0;
                m133Scaning = false;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log2.logInfo(TAG, "Disconnected from GATT server. "
                        + "Gatt state: " + status
                        + ", new state: " + newState);
                recordStatus("BluetoothGattCallback: STATE_DISCONNECTED.");
                // The ECG packet count restarts after any disconnect.
                receivedCount = 0;
                // Status 133 is counted toward the recovery scan. Any other status is reported as
                // a plain disconnect.
                if (133 == status) { // try to scan the same target device
                    if (reconnectCount >= RECONNECT_COUNT) {
                        reconnectCount = 0;
                        // start scan...
                        m133Scaning = true;
                        mBluetoothAdapter.startLeScan(reconnect133ScanCallback);
                    } else {
                        m133Scaning = false;
                        reconnectCount++;
                    }
                    // mConnectionState is read here before notifyListeners replaces it.
                    notifyListeners(mConnectionState == ConnectionState.STATE_RECONNECTING ?
                            ConnectionState.STATE_RECONNECT_FAIL : ConnectionState.STATE_TIME_OUT);
                } else {
                    // DISCONNECTED also clears both characteristics inside notifyListeners.
                    notifyListeners(ConnectionState.STATE_DISCONNECTED);
                }
                // Every disconnect tears down fully. releaseConnection drops every pending handler
                // post, so the 133 scan stop is queued after it.
                closeGatt();
                releaseConnection();
                // The recovery scan lasts at most 5 s. If reconnect133ScanCallback finds the
                // address sooner, it stops the scan itself.
                if (m133Scaning) {
                    // stop after 5s
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log2.logInfo(TAG, "scan 5 seconds");
                            mBluetoothAdapter.stopLeScan(reconnect133ScanCallback);
                            m133Scaning = false;
                        }
                    }, 5000);
                }
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                Log2.logInfo(TAG, "Connecting to GATT server.");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                // CONNECTING is only logged, because connect has already notified listeners.
                // DISCONNECTING is passed on.
                notifyListeners(ConnectionState.STATE_DISCONNECTING);
                Log2.logInfo(TAG, "Disconnecting from GATT server.");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log2.logInfo(TAG, "onServicesDiscovered!");
            recordStatus("BluetoothGattCallback: onServicesDiscovered.");
            // Later calls in this method use the object from this callback.
            BleCommManager.gatt = gatt;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                recordStatus("onServicesDiscovered: GATT_SUCCESS.");
                List<BluetoothGattService> serviceList = gatt.getServices();
                if (serviceList != null) {
                    // ByteCodec is switched to custom mode whenever the service list is readable.
                    boolean custom = true;
                    ByteCodec.setCustom(custom);
                    // One fixed service UUID is looked up. setGattCharacteristics picks the write
                    // and notify characteristics out of it.
                    BluetoothGattService serv = gatt.getService(UUID.fromString("00000205-0000-1000-8000-00805F9B34FC"));

                    if (BleCommManager.gatt == null) {
                        BleCommManager.gatt = gatt;
                    }
                    if (serv != null) {
                        recordStatus("find the gatt service.");
                        setGattCharacteristics(serv);
                    } else {
                        recordStatus("gatt service not found");
                        Log2.logError(TAG, "old and new service are not found.");
                    }
                    // The success path returns here. Both failure paths fall through to the
                    // rediscovery at the end.
                    return;
                } else {
                    recordStatus("getServices is null, discover again");
                    Log2.logInfo(TAG, "getServices is null, discover again");
                    // Each failed round sleeps 1 s on the callback thread before the next
                    // discoverServices. There is no retry counter.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The shared gatt is preferred, so rediscovery runs on the current connection
                    // object.
                    if (BleCommManager.gatt != null) {
                        gatt = BleCommManager.gatt;
                    }
                }
            } else {
                recordStatus("onServicesDiscovered: NOT GATT_SUCCESS, discover again");
                Log2.logInfo(TAG, "Gatt state: " + status + " , discover again");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (BleCommManager.gatt != null) {
                    gatt = BleCommManager.gatt;
                }
            }
            gatt.discoverServices();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Empty notifications are dropped before the first byte is read.
            final byte[] receiveBytes = characteristic.getValue();
            if (receiveBytes == null || receiveBytes.length == 0) {
                Log2.logError(TAG, "recv: empty notification, ignored");
                return;
            }
            Log2.logInfo(TAG, "recv: " + ByteCodec.bytesToHex(receiveBytes, false));
            // A first byte of -69 marks protocol frames. Every other first byte is treated as an
            // OTA acknowledgement.
            if (receiveBytes[0] == -69) {
                if (receiveBytes.length > 3 && receiveBytes[2] == -20) { // ECG PPG data
                    // ECG/PPG frames are parsed on receiveExecutor, so samples stay in arrival
                    // order.
                    receiveExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            parseEcgPpgData(receiveBytes);
                        }
                    });
                } else if (receiveBytes.length > 4
                        && receiveBytes[2] == -50
                        && receiveBytes[3] == 1
                        && receiveBytes[4] == 1
                        && receiveBytes[1] == 3) { // raw data stop
                    // The length test comes first, so indices 1 to 4 are in range. The stop is
                    // handled on the same executor as the samples, after any samples queued before
                    // it.
                    receiveExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Log2.logInfo(TAG, "raw data stop");
                            // The flag is true while a stream is open. cancelEcgCompleteTimeout
                            // clears it, so a repeated stop frame takes the else branch.
                            if (mECGPPGCompleteTimeOut.get()) {
                                cancelEcgCompleteTimeout();
                                CommandQueue.getInstance().reset();
                                synchronized (recvLock) {
                                    receivedCount = 0;
                                }
                                onEcgTimeout();
                            } else {
                                Log2.logError(TAG, "receive rawdata stop again, just return");
                            }
                        }
                    });
                } else {
                    // Other -69 frames are handled on the GATT callback thread.
                    onMessageReceived(receiveBytes);
                }
            } else { // ota ack
                String hexRecord = ByteCodec.toHexString(receiveBytes);
                String ackTag = CommandEncoder.separatorTag;
                // The hex is lowercased before the prefix test. The 00 suffix counts as success
                // and 01 as failure.
                if (hexRecord.toLowerCase().startsWith(ackTag + "00")) {
                    // Resetting sendCount brings back the 80 ms spacing that writeData uses for
                    // the first frames after an acknowledgement.
                    sendCount = 0;
                    OtaManager.getInstance().onOtaAck(true);
                } else if (hexRecord.toLowerCase().startsWith(ackTag +"01")) {
                    OtaManager.getInstance().onOtaAck(false);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Runs when a characteristic write completes. The status argument is not checked.
            byte[] sendBytes = characteristic.getValue();
            String stringValue = ByteCodec.bytesToHex(sendBytes, false);
            Log2.logInfo(TAG, "sent: " + stringValue);
            String timeSet = "01027e0100";
            // A written frame containing timeSet completes the queue's pending callback with 0 and
            // clears it, so it cannot fire twice.
            if (stringValue.length() >= 10 && stringValue.contains(timeSet)) { // set time
                CommandCallback cb = CommandQueue.getInstance().getCallback();
                if (cb != null) {
                    cb.onSuccess(0);
                    CommandQueue.getInstance().setCallback(null);
                }
            }
        }
    };

    public final void parseEcgPpgData(byte[] readBytes) {
        final String operationTag = "BleComm";
        JSONObject ecgppgJObj;
        // At least 5 bytes are needed, because the packet index sits at offsets 3 and 4.
        if (readBytes == null || readBytes.length < 5) {
            Log2.logError(operationTag, "ecg ppg packet too short, ignored");
            return;
        }
        if (setTimeOut) {
            removeECGPPGDataTimeOut();
        }
        // The complete timeout starts only on the first packet of a stream and is not pushed back
        // by later ones. With ecgTimeoutMs at 20000, it fires 20 s after the first packet unless a
        // raw-data-stop frame cancels it first.
        if (!mECGPPGCompleteTimeOut.get()) {
            startEcgCompleteTimeout();
        }
        String stringValue = ByteCodec.bytesToHex(readBytes, false);

        synchronized (recvLock) {
            receivedCount++;
            // ByteCodec.bytesToInt builds the packet index from bytes 3 and 4.
            int recvIndex = ByteCodec.bytesToInt(readBytes[3], readBytes[4]);
            Log2.logDebug(operationTag, "my counter: " + receivedCount
                    + ", recv index: " + recvIndex
                    + ", lastIndex: " + lastIndex
                    + ", missCount: " + missCount
                    + ", sameIndex: " + sameDataCounter);
            // A repeated index is counted and dropped before any gap is recorded.
            if (recvIndex == lastIndex) { // sometimes this case happens
                Log2.logError(operationTag, "recv same index: " + recvIndex + " return");
                sameDataCounter++;
                return;
            }
            // Example: lastIndex 5 and recvIndex 9 give 3 misses, and indices 6, 7 and 8 are
            // listed. If the index goes backwards, say from 100 to 2, the result is -99: the loop
            // adds nothing and missCount is clamped at 0 below.
            int finalMissCount = recvIndex - lastIndex - 1;
            for (int k = 1; k <= finalMissCount; k++ ) {
                int missIndex = lastIndex + k;
                mMissIndexList.add(new Integer(missIndex));
            }
            missCount += finalMissCount;
            lastIndex = recvIndex;
            if (missCount < 0) {
                Log2.logError(operationTag, "mMissIndexCounter < 0, adjust to 0, " + missCount);
                missCount = 0;
            }
        }

        // Ten hex characters are the first 5 bytes, which hold the header and the index. The rest
        // is read as 4-byte samples.
        String extractFormat = stringValue.substring(10);
        byte[] resultBytes = ByteCodec.hexToBytes(extractFormat);
        int sampleOffset = 0;
        JSONArray ecgppgJSONArray = new JSONArray();
        // Example: a 13-byte packet leaves 8 payload bytes, giving two samples. A trailing group
        // shorter than 4 bytes is ignored.
        while (sampleOffset + 4 <= resultBytes.length) {
            ecgppgJObj = new JSONObject();
            try {
                // PPG is built from bytes +1 and +0, and ECG from bytes +3 and +2, each passing
                // the second byte of its pair first.
                ecgppgJObj.put("PPG", ByteCodec.bytesToInt(resultBytes[sampleOffset + 1], resultBytes[sampleOffset + 0]));
                ecgppgJObj.put("ECG", ByteCodec.bytesToInt(resultBytes[sampleOffset + 3], resultBytes[sampleOffset + 2]));
                ecgppgJSONArray.put(ecgppgJObj);
            } catch (JSONException e) {
                Log2.logError(operationTag, "parseECGPPGRawData->while:ecgppgJObj.put, " + e.getMessage());
            }
            sampleOffset += 4;
        }
    }

    public final void setGattCharacteristics(BluetoothGattService gattService) {
        Log2.logDebug(TAG, "setGattChars(BluetoothGattService service)");
        // The loop stops as soon as both characteristics are set and the state is not
        // DISCONNECTED.
        List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
        if (gattCharacteristics != null) {
            for (BluetoothGattCharacteristic gattCharacteristic: gattCharacteristics) {
                String uuid = gattCharacteristic.getUuid().toString();
                Log2.logInfo(TAG, "found characteristic: " + uuid);
                if ("00000208-0000-1000-8000-00805F9B34FC".equalsIgnoreCase(uuid)) {
                    txCharacteristic = gattCharacteristic;
                    Log2.logInfo(TAG, "new txCharacteristic(write) ready");
                } else if ("00000207-0000-1000-8000-00805F9B34FC".equalsIgnoreCase(uuid) ) {
                    rxCharacteristic = gattCharacteristic;
                    // Notifications are enabled as soon as the notify characteristic turns up,
                    // even before the write characteristic is found.
                    setNotificationEnabled(true);
                    Log2.logInfo(TAG, "new rxCharacteristic(notify) ready");
                }
                if (isCharacteristicsReady()) {
                    // The paired device is saved only during a fresh CONNECTING attempt that still
                    // allows saving.
                    if (ConnectionState.STATE_CONNECTING == mConnectionState && needPairSave ) {
                        savePairedDevice(mDevice.getName(), mDevice.getAddress());
                        needPairSave = false;
                    }
                    break;
                }
            }
            if (isCharacteristicsReady()) {
                recordStatus("got gatt Characteristics");
                // The connection counts as established here, so the 7 s connect timeout is
                // cancelled.
                handler.removeCallbacks(connectTimeoutRunnable);
                final boolean compat = ByteCodec.isCompat();
                Log2.logInfo(TAG, "isCompat: " + compat);
                HealthDataSender.getInstance().setShortPacketMode(compat);
                // In compat mode the device-flag command is sent 75 ms later, ahead of the 200 ms
                // follow-up commands posted below.
                if (compat) {
                    Log2.logWarning(TAG, "need to setCompat");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HealthDataSender.getInstance().setDeviceFlag(compat, new CommandCallback() {
                                @Override
                                public void onFailed(int code) {
                                    Log2.logError(TAG, "setCompat failed " + code);
                                    recordStatus("setCompat cmd failed " + code);
                                }

                                @Override
                                public void onSuccess(Object obs) {
                                    Log2.logInfo(TAG, "setCompat success");
                                    recordStatus("setCompat cmd success");
                                }
                            });
                        }
                    }, 75);
                }
                // A true flag means a fresh connect: listeners get CONNECTED, the flag is cleared,
                // and the settings are queried, saved and handed to mInitStateListener. A false
                // flag leads to RECONNECTED and two queries.
                if (loadVibrateState()) {
                    recordStatus("notify->STATE_CONNECTED");
                    notifyListeners(ConnectionState.STATE_CONNECTED);
                    // Clearing the flag sends the next connection that did not start from
                    // scanForDevices into the reconnected branch.
                    saveVibrateState(false);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HealthDataSender.getInstance().getEzTrainDetail(new CommandCallback() {
                                @Override
                                public void onFailed(int code) {
                                    Log2.logError(TAG, "watchInit failed " + code);
                                    recordStatus("watchInit failed " + code);
                                }

                                @Override
                                public void onSuccess(Object obs) {
                                    DeviceSettings initState = (DeviceSettings) obs;
                                    Log2.logInfo(TAG, "watchInit success: " + initState.toString());
                                    recordStatus("watchInit success");
                                    saveInitState(initState);
                                    if (mInitStateListener != null) {
                                        mInitStateListener.onCommand(initState);
                                    }
                                }
                            });
                        }
                    }, 200);
                } else { // no vibrate -> reconnected
                    recordStatus("notify->STATE_RECONNECTED");
                    notifyListeners(ConnectionState.STATE_RECONNECTED);

                    Log2.logInfo(TAG, "auto reconnect, no vibrate, send fake disconn");

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getHrvData and getSleepData are each retried once on failure. Both
                            // are issued in the same runnable, without waiting for each other's
                            // callbacks.
                            HealthDataSender.getInstance().getHrvData(new CommandCallback() {
                                @Override
                                public void onFailed(int code) {
                                    Log2.logInfo(TAG, "sendIsFakeDisconnState onFailed " + code);
                                    recordStatus("reconnect cmd onFailed: " + code);

                                    HealthDataSender.getInstance().getHrvData(new CommandCallback() {
                                        @Override
                                        public void onFailed(int code) {
                                            Log2.logInfo(TAG, "resend sendIsFakeDisconnState onFailed " + code);
                                            recordStatus("resend reconnect cmd onFailed " + code);
                                        }

                                        @Override
                                        public void onSuccess(Object obs) {
                                            Log2.logInfo(TAG, "resend sendIsFakeDisconnState success");
                                            recordStatus("resend reconnect cmd success");
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(Object obs) {
                                    Log2.logInfo(TAG, "sendIsFakeDisconnState success");
                                    recordStatus("reconnect cmd success");
                                }
                            });
                            HealthDataSender.getInstance().getSleepData(new CommandCallback() {
                                @Override
                                public void onFailed(int code) {
                                    Log2.logInfo(TAG, "setDeviceTime onFailed " + code);
                                    recordStatus("setDeviceTime onFailed " + code);

                                    HealthDataSender.getInstance().getSleepData(new CommandCallback() {
                                        @Override
                                        public void onFailed(int code) {
                                            Log2.logInfo(TAG, "resend setDeviceTime onFailed " + code);
                                            recordStatus("resend setDeviceTime onFailed " + code);
                                        }

                                        @Override
                                        public void onSuccess(Object obs) {
                                            Log2.logInfo(TAG, "resend setDeviceTime success");
                                            recordStatus("resend setDeviceTime success");
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(Object obs) {
                                    Log2.logInfo(TAG, "setDeviceTime success");
                                    recordStatus("setDeviceTime success");
                                }
                            });
                        }
                    }, 200);
                }
            }
        } else {
            Log2.logError(TAG, "no characteristic found!");
            recordStatus("no characteristic found!");
        }
    }

    // status tracing is disabled
    public final void recordStatus(String status) {
    }

    public void addListener(BtStateListener listener) {
        synchronized (listeners) {
            // Duplicates are detected with equals, so adding the same listener twice keeps one
            // entry.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void startEcgCompleteTimeout() {
        // Removing first leaves at most one pending copy. The flag is set once the post is in
        // place.
        handler.removeCallbacks(ecgCompleteRunnable);
        Log2.logDebug(TAG, "setECGPPGCompleteTimeOut");
        handler.postDelayed(ecgCompleteRunnable, ecgTimeoutMs);
        mECGPPGCompleteTimeOut.set(true);
    }

    /**
     * Runs onEcgTimeout, which returns null without side effects. It does not clear
     * mECGPPGCompleteTimeOut.
     */
    public final Runnable ecgCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            onEcgTimeout();
        }
    };

    public DataSink onEcgTimeout() {
        return null;
    }

    // no ECG/PPG sink is kept
    public DataSink getPendingSink() {
        return null;
    }

    /**
     * Atomic, because receiveExecutor sets it and the handler thread reads it.
     */
    public AtomicBoolean mECGPPGCompleteTimeOut = new AtomicBoolean(false);

    /**
     * Clearing the flag lets the next ECG packet start a new complete timeout.
     */
    public final void cancelEcgCompleteTimeout() {
        Log2.logDebug(TAG, "removeECGPPGCompleteTimeOut");
        mECGPPGCompleteTimeOut.set(false);
        handler.removeCallbacks(ecgCompleteRunnable);
    }

    /**
     * Any state other than DISCONNECTED counts, so TIME_OUT with both characteristics set still
     * reports ready.
     */
    public boolean isCharacteristicsReady() {
        return txCharacteristic != null && rxCharacteristic != null
                && mConnectionState != ConnectionState.STATE_DISCONNECTED;
    }

    public final void releaseConnection() {
        Log2.logInfo(TAG, "disconnRelease start");
        mReSendFlag = false;

        // Removes every callback posted to handler: connect timeout, resends, scan stop, ECG
        // timers and delayed commands. receiverHandler is left alone.
        handler.removeCallbacksAndMessages(null);
        HealthDataSender.getInstance().setBusy(false);
        CommandQueue.getInstance().reset();
        BtConnectionManager.getInstance().reset();
        Log2.logInfo(TAG, "disconnRelease end");
    }

    /**
     * Calls the same onEcgTimeout as ecgCompleteRunnable. removeECGPPGDataTimeOut cancels it.
     */
    public final Runnable ecgDataTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log2.logInfo(TAG, "setECGPPGTimeOut");
            onEcgTimeout();
        }
    };

    public void removeECGPPGDataTimeOut() {
        handler.removeCallbacks(ecgDataTimeoutRunnable);
        setTimeOut = false;
        Log2.logDebug(TAG, "removeECGPPGDataTimeOut");
    }

    public String getDeviceAddress() {
        // When empty, the address is read from the paired file. That call returns two elements or
        // more, so index 1 exists. A missing file yields an empty address, and the file is read
        // again on the next call.
        if (TextUtils.isEmpty(deviceAddress)) {
            String[] names = loadPairedDeviceInfo();
            deviceAddress = names[1];
        }
        return deviceAddress;
    }

    /**
     * Synchronized, so writes from different threads go out one at a time, and the pacing sleeps
     * hold the lock.
     */
    public synchronized void writeData(byte[] bytes) {
        if (mBluetoothAdapter == null || gatt == null || txCharacteristic == null || bytes == null) {
            Log2.logError(TAG, "ble write error, clear");
            // Setting the flag before posting makes mReSendMsgRunnable take its give-up branch at
            // once and fail the queued commands.
            mReSendFlag = true;
            handler.post(mReSendMsgRunnable);
            return;
        }
        // Frames starting with -69 wait 10 ms. Frames starting with -91 wait 80 ms when sendCount
        // is 0, 1 or 16, and 10 ms otherwise. Example after an OTA success ack: 80, 80, then 10 ms
        // for the next fourteen frames, 80 at the seventeenth, then 10.
        if (bytes[0] == -69) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (bytes[0] == -91) {

            if (sendCount != 0 && sendCount != 1 && sendCount != 16) {

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {

                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            sendCount++;
        }
        final String hexRecord = ByteCodec.toHexString(bytes);
        // Except for hexBody and hexTail, each -69 frame is stored for resending and arms the
        // reply timer. onMessageReceived cancels that timer when a real reply arrives.
        if (bytes[0] == -69) {
            if (!CommandEncoder.hexBody.equals(hexRecord)
                    && !CommandEncoder.hexTail.equals(hexRecord)) {
                mPreviousMsg = bytes;
                if (slowResend) {
                    handler.postDelayed(mReSendMsgRunnable, 10 * 1000); // resend msg after t seconds
                } else {
                    handler.postDelayed(mReSendMsgRunnable, 3 * 1000); // resend msg after t seconds
                }
            }
        }

        if (gatt == null || txCharacteristic == null) {
            Log2.logError(TAG, "writeData: mBluetoothGatt or mTxCharacteristic is null!");
            return;
        }
        txCharacteristic.setValue(bytes);
        // writeCharacteristic returns false when the write cannot start. A -69 frame then gets one
        // more attempt 100 ms later, using the fields as they are at that moment.
        boolean sendResult = gatt.writeCharacteristic(txCharacteristic);
        if (!sendResult && bytes[0] == -69) {
            Runnable reSendRunnable = new Runnable() {
                @Override
                public void run() {
                    boolean sendAgainResult = false;
                    sendAgainResult = gatt.writeCharacteristic(txCharacteristic);
                    Log2.logError(TAG, "ble send failed, send again success: "
                            + sendAgainResult + ",bytes: " + hexRecord);
                }
            };
            handler.postDelayed(reSendRunnable, 100);
        } else if (!sendResult) {
            Log2.logError(TAG, "ble send: false->" + hexRecord);
        }
    }

    public void setScanListener(DeviceEventListener scanEventSink) {
        mScanListener = scanEventSink;
    }

    /**
     * Starts or cancels a scan. When enabling, a saved paired address is connected directly
     * instead of scanning.
     */
    public void scanForDevices(final boolean enable) {
        if (isTargetSdkAtLeast23()) {
            Log2.logInfo(TAG, "need to check ACCESS_COARSE_LOCATION");
            // A missing location permission ends the call with no scan and no callback.
            if (!checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                return;
            }
        }
        if (ConnectionState.STATE_CONNECTED == mConnectionState
                || ConnectionState.STATE_CONNECTING == mConnectionState
                || ConnectionState.STATE_RECONNECTED == mConnectionState
                || ConnectionState.STATE_RECONNECTING == mConnectionState) {
            Log2.logInfo(TAG, "re/connected or re/connecting, return");
            recordStatus("re/connected or re/connecting, return");
            // While a connect is running, the timeout is posted again. connectTimeoutRunnable
            // removes any extra copy when it fires.
            if (ConnectionState.STATE_CONNECTING == mConnectionState
                    || ConnectionState.STATE_RECONNECTING == mConnectionState) {
                handler.postDelayed(connectTimeoutRunnable, 7000);
            }
            return;
        }

        // Marks the next connection as fresh. This happens for both the enable and the cancel
        // call.
        saveVibrateState(true);

        // When enabling, a stored paired address is connected directly instead of scanning.
        if (enable && !mScanning) {
            try {
                String[] names = loadPairedDeviceInfo();
                // A stored address goes straight to connect, skipping name filters and RSSI
                // rounds.
                if (names.length == 2 && !TextUtils.isEmpty(names[1])) {
                    needPairSave = false;
                    deviceAddress = names[1];
                    connect(deviceAddress, false);
                    return;
                }
            } catch (Exception e) {
                Log2.logError(TAG, "scanAndConnectDevice error");
            }
        }

        if (enable) {
            if (mScanning) {
                Log2.logInfo(TAG, "already scanning");
                return;
            }
            // Each round starts from an empty list, and mScanTimes counts rounds for
            // evaluateScanResults.
            mScannedDevices.clear();
            mScanTimes++;
            Log2.logError(TAG, "scan times: " + mScanTimes
                    + ", with rssi: " + rssiThreshold);
            // Each round lasts 3 s before mStopScanRunnable evaluates it.
            handler.postDelayed(mStopScanRunnable, 3000);
            mScanning = true;
            // Legacy startLeScan. Results arrive through mScanCallback, created in init.
            mBluetoothAdapter.startLeScan(mScanCallback);
        } else {
            // Cancelling resets the threshold but keeps mScanTimes.
            rssiThreshold = -43;
            // Cancelling empties the list and removes the pending round end, so
            // evaluateScanResults does not run for it.
            mScannedDevices.clear();
            mScanning = false;
            handler.removeCallbacks(mStopScanRunnable);
            mBluetoothAdapter.stopLeScan(mScanCallback);
        }
    }

    /**
     * Frames starting with -91 written since the last OTA success ack. writeData reads it to pick
     * an 80 ms or 10 ms delay.
     */
    public int sendCount = 0;

}
