package unnamed;

import android.content.Context;

/**
 * Static entry to the watch link held by BleCommManager.
 */
public class BtManager {
    private static final String TAG = "BtManager";

    public static void init(Context context) {
        BleCommManager.getInstance().init(context);
    }

    public static void registerStateListener(BtStateListener listener) {
        BleCommManager.getInstance().addListener(listener);
    }

    public static void addStateListener(BtStateListener listener) {
        BleCommManager.getInstance().addListener(listener);
    }

    /**
     * Searches for a watch whose name contains one of the given names and connects to it. A
     * watch paired before is connected directly.
     */
    public static void connect(String[] names) {
        BleCommManager manager = BleCommManager.getInstance();
        if (!manager.isInitialized()) {
            Log2.logError(TAG, "connect: not initialized");
            return;
        }
        manager.setNameFilters(names);
        manager.scanForDevices(true);
    }

    /**
     * The gatt callback then reports STATE_DISCONNECTED and releases the connection.
     */
    public static void disconnect() {
        BleCommManager.getInstance().disconnect();
    }

    public static void reconnect() {
        BleCommManager manager = BleCommManager.getInstance();
        String address = manager.getDeviceAddress();
        if (address == null || address.isEmpty()) {
            Log2.logWarning(TAG, "reconnect: no paired watch");
            return;
        }
        manager.connect(address, true);
    }
}
