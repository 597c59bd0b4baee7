/*
 * Passes each event's bundle to eventLogger as an "_err" event with origin "auto". It uses zzF
 * with str when str is non-empty, and zzD otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzid;

public final class ErrorEventForwarder implements EventListener {
  public final zzid eventLogger;

  public ErrorEventForwarder(zzid eventLogger) {
    this.eventLogger = eventLogger;
  }

  @Override
  public final void onEvent(String str, String str2, Bundle bundle) {
    if (!TextUtils.isEmpty(str)) {
      this.eventLogger.zzF("auto", "_err", bundle, str);
    } else {
      this.eventLogger.zzD("auto", "_err", bundle);
    }
  }
}
