/*
 * When zaa runs with a non-null intent, the intent is started for a result through the stored
 * LifecycleFragment with request code 2; with a null intent zaa does nothing.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.zag;

public final class StartActivityCallback extends zag {
  public final Intent intent;
  public final LifecycleFragment fragment;

  public StartActivityCallback(Intent intent, LifecycleFragment fragment, int requestCode) {
    this.intent = intent;
    this.fragment = fragment;
  }

  @Override
  public final void zaa() {
    if (intent != null) {
      fragment.startActivityForResult(intent, 2);
    }
  }
}
