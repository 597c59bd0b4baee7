package unnamed;

/**
 * Sends the phone's clock and time zone to the watch. The callback is completed when the write
 * is reported (see BleCommManager.onCharacteristicWrite).
 */
public class TimeSyncHelper {
    public static void syncTime(CommandCallback callback) {
        HealthDataSender sender = HealthDataSender.getInstance();
        if (!sender.checkConnected(callback)) {
            return;
        }
        CommandQueue.getInstance().setCallback(callback);
        sender.sendPackets(CommandEncoder.encodeTimeStampExtended(), callback);
    }
}
