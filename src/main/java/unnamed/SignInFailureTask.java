/*
 * Runnable that handles a connection result for a ConnectionManager, but only while
 * GoogleApiManager.zar still maps the manager's api key to a zabq entry. A success marks the
 * manager connected and either requests sign-in or fetches the remote service without sign-in; a
 * failure, or a SecurityException from that fetch, is passed to zabq.zar.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabq;

public final class SignInFailureTask implements Runnable {
    public final ConnectionResult result;
    public final ConnectionManager owner;

    public SignInFailureTask(ConnectionManager connectionManager, ConnectionResult connectionResult) {
        super();
        owner = connectionManager;
        result = connectionResult;
    }

    @Override
    public final void run() {
        ConnectionManager connectionManager = owner;
        zabq zabq = (zabq) GoogleApiManager.zar(connectionManager.apiManager).get(ConnectionManager.getApiKey(connectionManager));
        // Without an entry for the key the result is dropped.
        if(null == zabq) {
            return;
        }

        ConnectionResult connectionResult = result;
        if(connectionResult.isSuccess()) {
            // Set before either branch, so it stays true even when the service fetch below fails.
            ConnectionManager.setConnected(owner,true);
            if(ConnectionManager.getClient(owner).requiresSignIn() == true) {
                ConnectionManager.requestSignIn(owner);
            } else {
                try {
                    ConnectionManager.getClient(owner).getRemoteService(null, ConnectionManager.getClient(owner).getScopesForConnectionlessNonSignIn());
                } catch (SecurityException exception) {
                    ConnectionManager.getClient(owner).disconnect("Failed to get service from broker.");
                    ConnectionResult connectionResult2 = new ConnectionResult(10);
                    zabq.zar(connectionResult2, null);
                }
            }
        } else {
            zabq.zar(connectionResult, null);
        }
    }
}
