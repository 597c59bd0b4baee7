// Stand-in for the Samsung Health data SDK class com.samsung.android.sdk.healthdata.HealthDataStore (SDK
// not served here). connectService reports onConnected on the main looper, or onConnectionFailed with
// connectionErrorCode when a test has set one.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HealthDataStore {
    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    /** Stand-in only: when not 0, connectService fails with this HealthConnectionErrorResult code. */
    public static volatile int connectionErrorCode = 0;

    private final Context context;
    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        final int code = connectionErrorCode;
        post(() -> {
            if (listener == null) return;
            if (code != 0) {
                connected = false;
                listener.onConnectionFailed(new HealthConnectionErrorResult(code,
                        code != HealthConnectionErrorResult.CONNECTION_FAILURE && code != HealthConnectionErrorResult.TIMEOUT));
            } else {
                connected = true;
                listener.onConnected();
            }
        });
    }

    public void disconnectService() {
        if (!connected) return;
        connected = false;
        if (listener != null) listener.onDisconnected();
    }

    boolean isConnected() {
        return connected;
    }

    static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) r.run();
        else new Handler(main).post(r);
    }
}
