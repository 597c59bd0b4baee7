/*
 * Hands the Status received by zbc to the stored ResultHolder through setResult, so the pending
 * result completes with that status as its value.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.auth_api.zbd;

public final class ResultHolderCallback extends zbd {
    public final BaseImplementation.ResultHolder resultHolder;

    public ResultHolderCallback(BaseImplementation.ResultHolder resultHolder2) {
        this.resultHolder = resultHolder2;
    }

    @Override
    public final void zbc(Status status) {
        this.resultHolder.setResult(status);
    }
}
