package unnamed;

/**
 * Receiver of a finished ECG/PPG stream. BleCommManager.onEcgTimeout hands out none.
 */
public interface DataSink {
}
