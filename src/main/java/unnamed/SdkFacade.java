/*
 * Static entry point that ties a BLE device manager, a command sender and app callbacks together.
 * The static initializer builds three listeners, takes the HealthDataSender and BleCommManager
 * singletons, and loads the stored device settings into currentState; init then registers the
 * listeners and starts BtManager. Connection, scan and command outcomes become integer codes sent
 * to the one StateCallback, and walk data becomes JSON for the WalkDataCallback. All state is
 * static and shared, so a callback set later replaces the earlier one.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.jalvero.blesdk.interfaces.NotiMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkFacade {
    /**
     * Last known device settings: reloaded from the stored copy on connect, and taken from the
     * device's reply after a reconnect or a connectAndVibrate call.
     */
    public static com.jalvero.blesdk.model.DeviceSettings currentState;
    public static final DeviceEventListener scanListener;
    public static int counter;
    public static final BtStateListener connectionListener;
    /**
     * Every device request in this class goes through this sender, and its results come back
     * through CommandCallback.
     */
    public static HealthDataSender commands;
    public static final CommandListener initStateListener;
    /**
     * May be null; every path in this class that sends a state code checks it first.
     */
    public static StateCallback stateCallback;
    /**
     * May be null; getTotalWalkData checks it on both success and failure before use.
     */
    public static WalkDataCallback walkDataCallback;
    public static BleCommManager bleManager;

    public static BleCommManager getBleManager() {
        return bleManager;
    }

    /**
     * Returns the value just stored, so callers can chain on it.
     */
    public static com.jalvero.blesdk.model.DeviceSettings setCurrentState(com.jalvero.blesdk.model.DeviceSettings currentState) {
        return SdkFacade.currentState = currentState;
    }

    public static void reportState(int code) {
        SdkFacade.notifyStateCallback(code);
    }

    public static void logMessage(String message) {
        SdkFacade.logSdk(message);
    }

    public static com.jalvero.blesdk.model.DeviceSettings getCurrentState() {
        return currentState;
    }

    public static void logSdk(String message) {
        Log2.logInfo("Sdk", message);
    }

    /**
     * Maps a raw failure code through validateMode: 1 or 2 become 7001, any other code 7002.
     */
    public static int toErrorCode(int code) {
        return SdkFacade.validateMode(code);
    }

    public static HealthDataSender getCommands() {
        return commands;
    }


    /**
     * Builds a one-element JSON array from the paired-device info, taking entry 0 as DeviceName
     * and entry 1 as DeviceAddress; TextUtils.isEmpty turns null or empty entries into "", and an
     * empty info array gives "" for both keys.
     */
    public static JSONArray getDeviceInfo() {
        bleManager.isInitialized();
        JSONArray devices = new JSONArray();
        JSONObject device = new JSONObject();
        String[] pairedInfo = bleManager.loadPairedDeviceInfo();
        try {
            if (pairedInfo.length > 0) {
                if (TextUtils.isEmpty(pairedInfo[0])) {
                    device.put("DeviceName", "");
                } else {
                    device.put("DeviceName", pairedInfo[0]);
                }
                if (TextUtils.isEmpty(pairedInfo[1])) {
                    device.put("DeviceAddress", "");
                } else {
                    device.put("DeviceAddress", pairedInfo[1]);
                }
            } else {
                device.put("DeviceName", "");
                device.put("DeviceAddress", "");
            }
        } catch (JSONException e) {
            // The error is only printed; the device object is still added, possibly missing keys.
            e.printStackTrace();
        }
        devices.put(device);
        return devices;
    }


    public static StateCallback getStateCallback() {
        return stateCallback;
    }

    /**
     * Codes sent in this class: 1002 timeout, 1003 connected, 1004 disconnected, 1007 scan
     * started, 1008 scan finished, 1012 reconnected, 1013 reconnect failed.
     */
    public static void notifyStateCallback(int code) {
        if (stateCallback != null) {
            stateCallback.onStateChanged(code);
        }
    }



    public static WalkDataCallback getWalkDataCallback() {
        return walkDataCallback;
    }

    /**
     * Sends getHrmData and reports to walkDataCallback: success as a JSON object built from the
     * returned CurDayData and its SportRecord, failure as a 7001 or 7002 code from toErrorCode.
     */
    public static void getTotalWalkData() {
        commands.getHrmData(new CommandCallback() {

            @Override
            public void onFailed(int errorCode) {
                logMessage("getTotalWalkData failed: " + errorCode);
                if (SdkFacade.getWalkDataCallback() != null) {
                    SdkFacade.getWalkDataCallback().callbackUpdateTotalWalkDataFail(SdkFacade.toErrorCode(errorCode));
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Assumes getHrmData reports a CurDayData; any other type throws
                // ClassCastException here.
                CurDayData curDayData = (CurDayData) data;
                SdkFacade.logMessage("getTotalWalkData success, " + curDayData.toString());
                if (SdkFacade.getWalkDataCallback() != null) {
                    JSONObject jsonObject = new JSONObject();
                    SportRecord sportRecord = curDayData.getSportRecord();
                    try {
                        jsonObject.put("Year", sportRecord.getYear());
                        // Zero-padded to two digits, e.g. month 3 becomes "03"; Year is stored as
                        // a number without padding.
                        jsonObject.put("Month", String.format("%02d", sportRecord.getMonth()));
                        jsonObject.put("Day", String.format("%02d", sportRecord.getDay()));
                        jsonObject.put("Time", String.format("%02d", sportRecord.getHour()));
                        jsonObject.put("Minute", String.format("%02d", sportRecord.getMinute()));
                        jsonObject.put("Walk", sportRecord.getWalk());
                        jsonObject.put("RUN", sportRecord.getRun());
                        jsonObject.put("WalkTime", curDayData.walkTime);
                        jsonObject.put("RunTime", curDayData.runTime);
                        jsonObject.put("WalkKcal", curDayData.walkKcal);
                        jsonObject.put("RunKcal", curDayData.runKcal);
                        jsonObject.put("WalkDistance", curDayData.walkDistance);
                        jsonObject.put("RunDistance", curDayData.runDistance);
                        jsonObject.put("RemainerCount", 0);
                        jsonObject.put("ActLevel", sportRecord.getActLevel());
                    } catch (Exception e) {
                        Log2.logError("Sdk", "dicWalkData error");
                    }
                    SdkFacade.getWalkDataCallback().callbackUpdateTotalWalkData(jsonObject);
                }
            }
        });
    }



    public static int validateMode(int code) {
        // For example, code 2 gives 7001, while 0 or 3 gives 7002.
        if ((1 == code || 2 == code)) {
            return 7001;
        }
        return 7002;
    }

    /**
     * Registers the connection listener with BtManager and the scan and init-state listeners with
     * the BLE manager, then starts BtManager with the application context taken from the argument.
     */
    public static void init(Context context) {
        Log2.logInfo("Sdk", "SDK.init!");
        BtManager.registerStateListener(connectionListener);
        bleManager.setScanListener(scanListener);
        bleManager.setInitStateListener(initStateListener);
        BtManager.init(context.getApplicationContext());
    }

    public static boolean isConnected() {
        return bleManager.isCharacteristicsReady();
    }

    public static void connectAndVibrate(String[] names) {
        // Already connected: set the reconnect flag, report 1003 and fetch settings with
        // getEzTrainDetail; otherwise connect by the given names through BtManager.
        if (isConnected()) {
            NotiMgr.getInstance().sNeedReconnect = true;
            if (stateCallback != null) {
                stateCallback.onStateChanged(1003);
            }
            commands.getEzTrainDetail(new CommandCallback() {
                @Override
                public void onFailed(int errorCode) {
                    logMessage("fake disconnect, then connect vibrates failed " + errorCode);
                }

                @Override
                public void onSuccess(Object data) {
                    logMessage("fake disconnect, then connect vibrates success");
                    try {
                        // The reply must be DeviceSettings; a wrong type leaves currentState
                        // unchanged, while a failed save leaves it updated but not persisted, and
                        // either is only logged.
                        setCurrentState((com.jalvero.blesdk.model.DeviceSettings) data);
                        getBleManager().saveInitState(SdkFacade.getCurrentState());
                    } catch (Exception e) {
                        Log2.logError("Sdk", e.getMessage());
                    }
                }
            });
        } else {
            BtManager.connect(names);
        }
    }

    public static void sendFakeDisconnect() {
        // With notifications on, report 1004 and send getHrvData; otherwise disconnect through
        // BtManager.
        if (bleManager.isNotificationOn()) {
            if (stateCallback != null) {
                stateCallback.onStateChanged(1004);
            }
            commands.getHrvData(new CommandCallback() {

                @Override
                public void onFailed(int errorCode) {
                    logMessage("sendIsFakeDisconnState onFailed " + errorCode);
                    // One retry only; if it also fails, the failure is just logged.
                    getCommands().getHrvData(new CommandCallback() {

                        @Override
                        public void onFailed(int errorCode) {
                            logMessage("resend sendIsFakeDisconnState onFailed " + errorCode);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            logMessage("resend sendIsFakeDisconnState success");
                        }
                    });
                }

                @Override
                public void onSuccess(Object data) {
                    logMessage("sendIsFakeDisconnState success");
                }
            });
        } else {
            BtManager.disconnect();
        }
    }

    public static void setStateCallback(StateCallback stateCallback) {
        SdkFacade.stateCallback = stateCallback;
    }

    public static void setWalkDataCallback(WalkDataCallback walkDataCallback) {
        SdkFacade.walkDataCallback = walkDataCallback;
    }

    public static void setDataCallback(ConfigCallback configCallback) {
        // Forwards to the command sender; the facade keeps no reference of its own.
        commands.setWalkListener(configCallback);
    }

    static {
        counter = 0;
        // Turns each connection state into a state code; on connect the stored settings are
        // reloaded, and on reconnect fresh settings are requested from the device and saved, with
        // the stored copy as fallback.
        connectionListener = new BtStateListener() {

            @Override
            public void onConnectionStateChanged(com.jalvero.blesdk.model.ConnectionState connectionState, BluetoothDevice bluetoothDevice) {
                switch (connectionState) {
                    case STATE_TIME_OUT: {
                        SdkFacade.reportState(1002);
                        break;
                    }
                    case STATE_CONNECTED: {
                        SdkFacade.reportState(1003);
                        // Stored settings become current right after the connected code is
                        // reported.
                        SdkFacade.setCurrentState(SdkFacade.getBleManager().loadInitState());
                        break;
                    }
                    case STATE_DISCONNECTED: {
                        SdkFacade.reportState(1004);
                        break;
                    }

                    case STATE_RECONNECTED: {
                        SdkFacade.reportState(1012);
                        SdkFacade.getCommands().getEzTrainTotal(new CommandCallback() {

                            @Override
                            public void onFailed(int errorCode) {
                                // Falls back to the last saved settings when the device request
                                // fails.
                                SdkFacade.setCurrentState(SdkFacade.getBleManager().loadInitState());
                                SdkFacade.logMessage("getInitState failed " + errorCode);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                SdkFacade.setCurrentState((com.jalvero.blesdk.model.DeviceSettings) data);
                                // Persisting the reply means a later connect or failed reconnect
                                // loads these settings through loadInitState.
                                SdkFacade.getBleManager().saveInitState(SdkFacade.getCurrentState());
                            }
                        });
                        break;
                    }

                    case STATE_RECONNECT_FAIL: {
                        SdkFacade.reportState(1013);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // Reports 1007 and 1008 for scan start and end, and does nothing while no state callback
        // is set.
        scanListener = new DeviceEventListener() {

            @Override
            public void onScanStarted() {
                if (getStateCallback() == null) {
                    return;
                }
                getStateCallback().onStateChanged(1007);
            }

            @Override
            public void onScanFinished() {
                if (getStateCallback() == null) {
                    return;
                }
                getStateCallback().onStateChanged(1008);
            }
        };
        // Ignores its DeviceSettings argument and reloads currentState from the stored settings
        // while holding the lock of the previous currentState object.
        initStateListener = new CommandListener() {

            @Override
            public void onCommand(com.jalvero.blesdk.model.DeviceSettings deviceSettings) {
                com.jalvero.blesdk.model.DeviceSettings heldState = SdkFacade.getCurrentState();
                synchronized (heldState) {
                    SdkFacade.setCurrentState(SdkFacade.getBleManager().loadInitState());
                    return;
                }
            }
        };
        commands = HealthDataSender.getInstance();
        // Assigns bleManager and seeds currentState from the stored settings in one step, so
        // getCurrentState returns saved settings before any connection.
        currentState = (bleManager = BleCommManager.getInstance()).loadInitState();
    }
}
