/*
 * Callable that yields the app instance id only when analytics storage consent is granted twice:
 * in the consent stored for the request's app and in the consent parsed from the request.
 * Otherwise it logs a message and returns null.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzkz;
import com.google.android.gms.measurement.internal.zzq;

import java.util.concurrent.Callable;

public final class AppInstanceIdTask implements Callable {
    public final zzkz service;
    public final zzq request;

    public AppInstanceIdTask(zzkz zzkz, zzq zzq) {
        service = zzkz;
        request = zzq;
    }

    @Override
    public final Object call() throws Exception {
        Object ret = null;
        // Preconditions.checkNotNull throws NullPointerException when request.zza is null, before
        // any lookup is made.
        zzai storedConsent = service.zzh(Preconditions.checkNotNull(request.zza));

        zzah storage = zzah.ANALYTICS_STORAGE;
        if (storedConsent.zzi(storage) != true) {
            service.zzay().zzj().zza("Analytics storage consent denied. Returning null app instance id");
        } else {
            // Reached only when stored consent allows storage; the request's own consent string
            // must allow it as well.
            zzai requestConsent = zzai.zzb(request.zzv);
            if (requestConsent.zzi(storage)) {
                // The only path that produces a non-null result.
                ret = service.zzd(request).e0();
            } else {
                service.zzay().zzj().zza("Analytics storage consent denied. Returning null app instance id");
            }
        }

        return ret;
    }
}
