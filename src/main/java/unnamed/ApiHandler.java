/*
 * Dispatches each incoming Message by its what code: 1 runs the ApiCallback carried in msg.obj
 * against the stored target, and 2 rethrows the RuntimeException carried in msg.obj from
 * handleMessage.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.internal.zabi;
import com.google.android.gms.internal.base.zau;

public final class ApiHandler extends zau {
    public final zabi target;

    public ApiHandler(zabi opPromise, Looper looper) {
        super(looper);
        this.target = opPromise;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) {
            ((ApiCallback) msg.obj).run(target);
        } else if (what == 2) {
            // The exception object travels in msg.obj, so anything other than a RuntimeException
            // there fails this cast with ClassCastException.
            throw (RuntimeException) msg.obj;
        } else {
            new StringBuilder("Unknown message id: ").append(what);
        }
    }
}
