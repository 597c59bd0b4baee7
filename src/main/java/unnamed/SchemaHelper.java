/*
 * Abstract contract: subclasses report whether a zzll is supported, build an eq4 from an object,
 * and dispose of an object.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzll;

public abstract class SchemaHelper {
    public SchemaHelper() {
        super();
    }

    public abstract boolean isSupported(zzll zzv);


    public abstract eq4 newSchema(Object object);


    public abstract void dispose(Object object);
}
