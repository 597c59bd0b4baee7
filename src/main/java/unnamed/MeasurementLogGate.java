/*
 * Reports whether debug logging is on: zza is true only when measurementService.zzL() is true and
 * Log.isLoggable allows level 3 (DEBUG) for the tag from zzay().zzq().
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.measurement.internal.zzei;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzhb;

public final class MeasurementLogGate implements zzei {
    public final zzfy measurementService;

    public MeasurementLogGate(zzhb uploadService, zzfy measurementService) {
        this.measurementService = measurementService;
    }

    @Override
    public final boolean zza() {
        return this.measurementService.zzL() && Log.isLoggable(this.measurementService.zzay().zzq(), 3);
    }
}
