/*
 * Captures a name, origin, value and timestamp when built and, each time it is run, passes them
 * unchanged to service.zzY, so that call can be deferred to whatever runs this Runnable.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzid;

public final class EventDispatchTask implements Runnable{
    public final zzid service;
    public final String name;
    public final String origin;
    public final Object value;
    public final long timestamp;

    public EventDispatchTask(zzid service, String name, String origin, Object value, long timestamp) {
        this.service = service;
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        this.service.zzY(this.name, this.origin, this.value, this.timestamp);
    }
}
