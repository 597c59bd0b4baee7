/*
 * Status listener that, when its pending result completes, removes that result from the collection
 * returned by zaad.zaa(owner), whatever the status.
 */
package unnamed;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.zaad;

public final class StatusRemover implements PendingResult.StatusListener {
    public final zaad owner;
    public final BasePendingResult result;

    public StatusRemover(zaad zaad, BasePendingResult basePendingResult) {
        super();
        owner = zaad;
        result = basePendingResult;
    }

    @Override
    public final void onComplete(Status status) {
        zaad.zaa(owner).remove(result);
    }
}
