/*
 * Binder status callback that completes a TaskCompletionSource: TaskUtil sets Boolean.TRUE as the
 * result when the Status is successful, and otherwise fails the task with an ApiException built
 * from that status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCompletionCallback extends IStatusCallback.Stub {
  public final TaskCompletionSource completionSource;

  public StatusCompletionCallback(zay helper, TaskCompletionSource completionSource) {
    super();
    this.completionSource = completionSource;
  }

  @Override
  public final void onResult(Status status) {
    TaskUtil.trySetResultOrApiException(status, Boolean.TRUE, completionSource);
  }
}
