// Stand-in for the Samsung Health data SDK class com.samsung.android.sdk.healthdata.HealthResultHolder (SDK
// not served here). Holds an already computed result and delivers it to the listener on the given
// handler (main looper by default).
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

public final class HealthResultHolder<T extends HealthResultHolder.BaseResult> {
    public interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    /** Base of every result: a status and a count. */
    public static class BaseResult {
        public static final int STATUS_UNKNOWN = 0;
        public static final int STATUS_SUCCESSFUL = 1;
        public static final int STATUS_CANCELED = 2;
        public static final int STATUS_FAILED = 4;

        private final int status;
        private final int count;

        public BaseResult(int status, int count) {
            this.status = status;
            this.count = count;
        }

        public int getStatus() { return status; }
        public int getCount() { return count; }
    }

    private final T result;
    private final Handler handler;
    private boolean canceled;

    HealthResultHolder(T result, Handler handler) {
        this.result = result;
        this.handler = handler;
    }

    public T await() {
        return result;
    }

    public void cancel() {
        canceled = true;
    }

    public void setResultListener(ResultListener<T> listener) {
        Runnable r = () -> {
            if (!canceled && listener != null) listener.onResult(result);
        };
        if (handler != null) handler.post(r);
        else HealthDataStore.post(r);
    }
}
