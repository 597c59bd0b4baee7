/*
 * Acts as a connection-failure listener that completes the stored StatusPendingResult with a
 * Status built from CommonStatusCodes.INTERNAL_ERROR.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.api.internal.zabe;

public final class ConnectionFailedCallback implements GoogleApiClient.OnConnectionFailedListener {
    public final StatusPendingResult statusResult;

    public ConnectionFailedCallback(zabe apiClient, StatusPendingResult statusResult) {
        this.statusResult = statusResult;
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Every failure maps to the same code, so whoever receives the result cannot tell failure
        // causes apart.
        statusResult.setResult(new Status(CommonStatusCodes.INTERNAL_ERROR));
    }
}
