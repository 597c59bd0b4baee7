/*
 * Lazily creates one process-wide ExecutorService with one core and one maximum thread, zero
 * keep-alive and an unbounded queue; the volatile field and the second null check inside the lock
 * stop racing first callers from building two, and later Contexts are ignored.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.gtm.zzef;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SharedExecutor {
    public static ExecutorService getExecutor(Context context) {
        if (executor == null) {
            synchronized (SharedExecutor.class) {
                if (executor == null) {
                    executor = new zzef(context, 1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new SharedThreadFactory());
                }
            }
        }
        return executor;
    }

    public static volatile ExecutorService executor;
}
