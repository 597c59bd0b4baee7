/*
 * zzia subclass whose zza returns its argument unchanged; the constructor always passes true and
 * null upward and does not use defaultValue.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzhx;
import com.google.android.gms.internal.measurement.zzia;

public final class IdentityValue extends zzia {
    public IdentityValue(zzhx zzhx, String name, String key, boolean defaultValue)
    {
        super(zzhx, name, key, true, null);
    }

    @Override
    public final Object zza(Object value) {
        return value;
    }
}
