/*
 * Connection callbacks that forward each event to the owning manager while the object returned by
 * a.j(owner) is locked, with unlock in a finally block so the lock is released even if a call
 * throws. Failures and successful connects both record a result through a.l and then call a.p; a
 * suspension branches on a.q.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.a;
import com.google.android.gms.common.api.internal.zabz;
import com.google.android.gms.common.api.internal.zay;

public final class ConnectionCallbacks implements zabz {
    public final a owner;

    /**
     * The zay argument is not stored or read.
     */
    public ConnectionCallbacks(a manager, zay zay) {
        super();
        owner = manager;
    }

    @Override
    public final void zaa(@NonNull ConnectionResult connectionResult) {
        a.j(owner).lock();

        try {
            a.l(owner, connectionResult);
            a.p(owner);
        } finally {
            a.j(owner).unlock();
        }

    }

    @Override
    public final void zab(@Nullable Bundle bundle) {
        a.j(owner).lock();

        try {
            // A connect carrying a bundle is recorded as ConnectionResult.RESULT_SUCCESS; the
            // bundle itself is not read.
            a.l(owner, ConnectionResult.RESULT_SUCCESS);
            a.p(owner);
        } finally {
            a.j(owner).unlock();
        }

    }

    @Override
    public final void zac(int cause, boolean flag) {
        a.j(owner).lock();

        try {
            // When a.q is true the flag is cleared through a.m(false) and cause and flag go to
            // a.n; otherwise it is set and the listener from a.h gets onConnectionSuspended.
            if (a.q(owner)) {
                a.m(owner, false);
                a.n(owner, cause, flag);
            } else {
                a.m(owner, true);
                a.h(owner).onConnectionSuspended(cause);
            }
        } finally {
            a.j(owner).unlock();
        }

    }
}
