package unnamed;

import android.bluetooth.BluetoothDevice;

import com.jalvero.blesdk.model.ConnectionState;

/**
 * Connection changes of the watch. BleCommManager calls onStateChanged, which by default hands
 * the change to onConnectionStateChanged.
 */
public interface BtStateListener {
    default void onStateChanged(ConnectionState state, BluetoothDevice device) {
        onConnectionStateChanged(state, device);
    }

    default void onConnectionStateChanged(ConnectionState state, BluetoothDevice device) {
    }
}
