/*
 * Keeps one process-wide queue of outgoing Bluetooth command payloads and their callbacks, and
 * writes them one at a time. Callers enqueue with addCommand or addListener; sendNext writes the
 * head payload through BleCommManager and clears the ready flag, and a connection event sets ready
 * again and sends the next head. All list access locks on commands, and two static counters of
 * consecutive refused adds and blocked sends each call reset at five. A disconnect, or
 * characteristics that are not ready, fails and drops every queued entry.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import com.jalvero.blesdk.model.ConnectionState;

import java.util.ArrayList;
import java.util.Iterator;

public class CommandQueue {
    /**
     * The instance is created on the first getInstance() call, which is also when the constructor
     * registers its two listeners.
     */
    public static class Holder {
        public static final CommandQueue instance = new CommandQueue();

        public static CommandQueue getInstance() {
            return instance;
        }
    }

    public static CommandQueue getInstance() {
        return Holder.getInstance();
    }

    public class CommandEntry {
        public int cmdId;
        public byte[] payload;
        public CommandCallback callback;
        /**
         * When true, sendNext removes the entry right after writing its payload instead of leaving
         * it at the head.
         */
        public boolean removeAfterSend = false;

        public CommandEntry(int id, byte[] payload, CommandCallback callback) {
            this.cmdId = id;
            this.payload = payload;
            this.callback = callback;
        }

        public CommandEntry(int id, byte[] payload, CommandCallback callback, boolean removeAfterSend) {
            this.cmdId = id;
            this.payload = payload;
            this.callback = callback;
            this.removeAfterSend = removeAfterSend;
        }
    }

    public final String TAG = "MsgReqListMgr";
    public final ArrayList<CommandEntry> commands;
    public CommandCallback callback = null;
    public volatile boolean ready;

    public CommandQueue() {
        commands = new ArrayList<CommandEntry>();
        ready = true;
        BtConnectionManager.getInstance().addListener(new BtConnectionManager.BtConnectionListener() {
            @Override
            public void onConnected() {
                setReady(true);
                sendNext();
            }
        });

        BtManager.addStateListener(new BtStateListener() {
            @Override
            public void onStateChanged(ConnectionState state, BluetoothDevice device) {
                // Fails every entry with error code 2 and empties the queue; an entry with a null
                // callback is dropped without notice.
                if (ConnectionState.STATE_DISCONNECTED == state ||
                        !BleCommManager.getInstance().isCharacteristicsReady()) {
                    synchronized (commands) {
                        if (commands.size() > 0) {
                            for (CommandEntry commandEntry : commands) {
                                Log2.logWarning(TAG, "MsgReqListMgr: IBtStateListener->ERR_DISCONNECTED");
                                if (commandEntry.callback != null) {
                                    commandEntry.callback.onError(2);
                                }
                            }
                            commands.clear();
                        }
                    }
                }
            }
        });
    }

    public CommandCallback getCallback() {
        return callback;
    }

    public void setCallback(CommandCallback callback) {
        this.callback = callback;
    }

    private boolean setReady(boolean ready) {
        return this.ready = ready;
    }

    public static int addFailCount = 0;
    public void addCommand(int id, byte[] payload, CommandCallback callback) {
        synchronized (commands) {
            // A refusal needs both more than 20 entries and a non-null callback, so the queue
            // holds 21 before refusing and a null-callback command is always added. The fifth
            // refusal in a row clears everything through reset.
            if (commands.size() > 20 && callback != null) {
                callback.onError(3);
                Log2.logWarning(TAG, "current cmds' size > 20, refuse to add a new cmd(" + id + ").");
                addFailCount++;
                if (addFailCount >= 5) {
                    Log2.logError(TAG, "add cmd block too much, clear()");
                    reset();
                }
                return;
            }
            // A successful add restarts the count, so only consecutive refusals lead to reset.
            addFailCount = 0;
            CommandEntry cmd = new CommandEntry(id, payload, callback);
            commands.add(cmd);
        }
    }

    /**
     * Uses the same size limit as addCommand, but refusals here don't count toward addFailCount;
     * removeSelf becomes the entry's removeAfterSend flag.
     */
    public void addListener(int id, byte[] payload, CommandCallback callback, boolean removeSelf) {
        synchronized (commands) {
            if (commands.size() > 20 && callback != null) {
                callback.onError(3);
                Log2.logWarning(TAG, "current cmds' size > 20, refuse to add a new cmd(" + id + ").");
                return;
            }
            Log2.logInfo(TAG, "add listener, id: " + id);
            CommandEntry cmd = new CommandEntry(id, payload, callback, removeSelf);
            commands.add(cmd);
        }
    }

    /**
     * Returns the callback of the earliest entry whose cmdId matches, or null when none does.
     */
    public CommandCallback getCallbackById(int id) {
        synchronized (commands)
        {
            if (commands.size() > 0)
            {
                CommandEntry task = commands.get(0);
                if (id == task.cmdId)
                {
                    return task.callback;
                }

                for (int i = 0; i < commands.size(); i++) {
                    task = commands.get(i);
                    if (id == task.cmdId) {
                        return task.callback;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Copies the list under the lock so callers can iterate without holding it; the entries
     * themselves are shared.
     */
    public ArrayList<CommandEntry> copyCommands() {
        synchronized (commands) {
            ArrayList<CommandEntry> taskList = new ArrayList<>();
            taskList.addAll(commands);
            return taskList;
        }
    }

    public void removeCommandsById(int id) {
        synchronized (commands) {
            if (commands.size() > 0) {
                Iterator<CommandEntry> iterator = commands.iterator();
                while (iterator.hasNext()) {
                    CommandEntry commandEntry = iterator.next();
                    if (id == commandEntry.cmdId) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void reset() {
        // Zeros both static counters, empties the queue, drops the queue callback and marks the
        // queue ready, so the next sendNext writes at once.
        addFailCount = sendFailCount = 0;
        synchronized (commands) {
            commands.clear();
        }
        setCallback(null);
        setReady(true);
        HealthDataSender.getInstance().setBusy(false);
        HealthDataSender.getInstance().setAutoUpload(false);
    }

    /**
     * Unlike removeCommandsById, this stops after the earliest entry with this id.
     */
    public void removeFirstListener(int cmdId) {
        synchronized (commands)
        {
            if (commands.size() > 0)
            {
                Iterator<CommandEntry> iterator = commands.iterator();
                while (iterator.hasNext())
                {
                    CommandEntry cmdTask = iterator.next();
                    if (cmdId == cmdTask.cmdId)
                    {
                        Log2.logInfo(TAG, "remove first listener, id: " + cmdTask.cmdId);
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    public static int sendFailCount = 0;
    // 发送下一条指令
    public void sendNext() {
        // A send is blocked only when the queue is not ready and auto-upload is off. For example,
        // after a removeAfterSend entry is written autoUpload is true, so the next call writes
        // even though ready was just cleared.
        if (!ready && !HealthDataSender.getInstance().isAutoUpload()) {
            Log2.logWarning(TAG, "send: waiting for parse data, can't send right now.");
            sendFailCount++;
        } else {
            sendFailCount = 0;
            synchronized (commands) {
                if (commands.size() > 0) {
                    BleCommManager.getInstance().writeData(commands.get(0).payload);
                    if (commands.get(0).removeAfterSend) {
                        HealthDataSender.getInstance().setAutoUpload(true);
                        // The head matches its own cmdId, so this removes the head; the nested
                        // lock on commands is reentrant.
                        removeFirstListener(commands.get(0).cmdId);
                    } else
                        HealthDataSender.getInstance().setAutoUpload(false);

                    // Within this class, only onConnected and reset set ready back to true.
                    setReady(false);
                } else
                    Log2.logInfo(TAG, "send: no msg to send right now.");
            }
        }
        // Checked on both paths: five blocked calls in a row reset the queue, while any call that
        // passes the guard zeros the count even when there is nothing to send.
        if (sendFailCount >= 5) {
            Log2.logError(TAG, "send() block too much, clear()");
            reset();
        }
    }
}
