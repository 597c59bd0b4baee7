/*
 * Completes a task from a Status: zab passes it to TaskUtil.trySetResultOrApiException with a null
 * result. The task then succeeds or fails with an ApiException according to the status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ModuleInstallTaskCallback extends zaa
{
    public final TaskCompletionSource<?> taskSource;

    public ModuleInstallTaskCallback(zay helper, TaskCompletionSource<?> source)
    {
        this.taskSource = source;
    }

    @Override
    public final void zab(Status status)
    {
        TaskUtil.trySetResultOrApiException(status, null, this.taskSource);
    }
}
