/*
 * Base for components that must be set up once: initialize runs the subclass's onInitialize, calls
 * zzf.zzH() and then marks the instance initialized, a second initialize throws, and
 * ensureInitialized throws until the first one has finished.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzkz;

public abstract class InitializableComponent extends com.google.android.gms.measurement.internal.q1 {
    private boolean initialized;

    public InitializableComponent(zzkz service) {
        super(service);
        zzf.zzM();
    }

    public final void ensureInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        zzf.zzH();
        // Set only after onInitialize and zzH return, so if either throws the component stays
        // uninitialized and initialize may be called again.
        initialized = true;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public abstract boolean onInitialize();
}
