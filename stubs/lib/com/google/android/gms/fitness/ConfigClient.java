// Stand-in for the Google Fit class com.google.android.gms.fitness.ConfigClient (play-services-fitness not served here).
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {
    ConfigClient() {
    }

    /** Succeeds at once; the stand-in keeps no Fit registration to revoke. */
    public Task<Void> disableFit() {
        return Tasks.forResult(null);
    }
}
