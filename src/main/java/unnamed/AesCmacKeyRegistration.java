/*
 * Creates four static objects for the AES-CMAC key type and hands them to a shared registry when
 * register() is called. The objects are built once, when the class loads, from the type URL and
 * from pairs of classes. register() fetches the registry from zzgm.zzb() and gives each object to
 * its own registry method.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzfv;
import com.google.android.gms.internal.firebase_auth_api.zzfy;
import com.google.android.gms.internal.firebase_auth_api.zzgm;
import com.google.android.gms.internal.firebase_auth_api.zzgp;
import com.google.android.gms.internal.firebase_auth_api.zzgs;
import com.google.android.gms.internal.firebase_auth_api.zzgv;
import com.google.android.gms.internal.firebase_auth_api.zzgw;
import com.google.android.gms.internal.firebase_auth_api.zzhg;
import com.google.android.gms.internal.firebase_auth_api.zzhh;
import com.google.android.gms.internal.firebase_auth_api.zzhm;
import com.google.android.gms.internal.firebase_auth_api.zzhn;
import com.google.android.gms.internal.firebase_auth_api.zzho;
import com.google.android.gms.internal.firebase_auth_api.zzhp;
import com.google.android.gms.internal.firebase_auth_api.zzhq;
import com.google.android.gms.internal.firebase_auth_api.zzpx;

import java.security.GeneralSecurityException;

public final class AesCmacKeyRegistration {
    /**
     * Declared before the two fields that take it, because static initializers run in textual
     * order.
     */
    public static final zzpx aesCmacTypeUrl =
            zzhg.zzb("type.googleapis.com/google.crypto.tink.AesCmacKey");

    public static final zzgs aesCmacPrimitiveFactory =
            zzgs.zzc(zzhn.zza, zzhm.class, zzgw.class);

    public static final zzgp aesCmacKeyManager =
            zzgp.zzc(zzho.zza, aesCmacTypeUrl, zzgw.class);

    public static final zzfy aesCmacKeyFactory =
            zzfy.zzc(zzhp.zza, zzhh.class, zzgv.class);

    public static final zzfv aesCmacKeyGenerator =
            zzfv.zzb(zzhq.zza, aesCmacTypeUrl, zzgv.class);

    /**
     * Registration runs in a fixed order; if one call throws GeneralSecurityException, the objects
     * after it stay unregistered.
     */
    public static void register() throws GeneralSecurityException {
        zzgm registry = zzgm.zzb();
        registry.zzf(aesCmacPrimitiveFactory);
        registry.zze(aesCmacKeyManager);
        registry.zzd(aesCmacKeyFactory);
        registry.zzc(aesCmacKeyGenerator);
    }
}
