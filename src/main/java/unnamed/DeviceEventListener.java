package unnamed;

/**
 * Outcome of a watch search. The search ends either with several watches in range
 * (onMultipleDevicesFound, reported as onScanStarted) or with none (onNoDeviceFound, reported as
 * onScanFinished).
 */
public interface DeviceEventListener {
    default void onScanStarted() {
    }

    default void onScanFinished() {
    }

    default void onMultipleDevicesFound() {
        onScanStarted();
    }

    default void onNoDeviceFound() {
        onScanFinished();
    }
}
