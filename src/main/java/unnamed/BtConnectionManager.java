package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins the notification packets of one frame, answers it and hands the parsed reply to the
 * callback of the queued command with the same sequence number. Once a reply is handled the
 * listeners are told the channel is free again, which lets CommandQueue send its next command.
 */
public class BtConnectionManager {
    private static final String TAG = "BtConnMgr";

    public interface BtConnectionListener {
        void onConnected();
    }

    public static class Holder {
        public static final BtConnectionManager instance = new BtConnectionManager();
    }

    public static BtConnectionManager getInstance() {
        return Holder.instance;
    }

    private final CopyOnWriteArrayList<BtConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public void addListener(BtConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void reset() {
        pending.reset();
    }

    public synchronized void onDataReceived(byte[] bytes) {
        if (ByteCodec.checkHeader(bytes) == 0) {
            pending.reset();
        }
        pending.write(bytes, 0, bytes.length);
        byte[] frame = pending.toByteArray();
        int expected = frameLength(frame);
        if (expected < 0 || frame.length < expected) {
            // wait for the rest of the frame
            return;
        }
        pending.reset();
        handleFrame(Arrays.copyOf(frame, expected));
    }

    /**
     * Whole frame size from its length field (header, length, length-counted bytes and two check
     * bytes), or -1 while the length field itself is incomplete.
     */
    private int frameLength(byte[] frame) {
        if (frame.length < 2) {
            return -1;
        }
        if (ByteCodec.isMultiByte(frame[1])) {
            if (frame.length < 3) {
                return -1;
            }
            return 3 + ByteCodec.combineBytes(frame[1], frame[2]) + 2;
        }
        return 2 + frame[1] + 2;
    }

    private void handleFrame(byte[] frame) {
        BleCommManager manager = BleCommManager.getInstance();
        PacketParser packet = new PacketParser(frame);
        if (packet.isAck()) {
            return;
        }
        if (!packet.isValid() || packet.getPayload() == null) {
            Log2.logError(TAG, "invalid frame: " + ByteCodec.toHexString(frame));
            manager.sendStatusAck(false);
            return;
        }
        manager.sendStatusAck(true);

        byte[] payload = packet.getPayload();
        byte[] command = new byte[payload.length + 2];
        command[0] = frame[0];
        command[1] = (byte) packet.getCmd();
        System.arraycopy(payload, 0, command, 2, payload.length);
        CmdParser parser = new CmdParser(command);

        int sequence = packet.getSequence();
        CommandQueue queue = CommandQueue.getInstance();
        CommandCallback callback = queue.getCallbackById(sequence);
        if (!parser.isFromUpload()) {
            queue.removeCommandsById(sequence);
            if (callback != null) {
                if (parser.isParsed()) {
                    callback.onSuccess(parser.getResult());
                } else {
                    callback.onError(4);
                }
            }
        }
        for (BtConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }
}
