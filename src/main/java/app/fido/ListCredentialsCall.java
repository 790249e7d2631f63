/*
 * Sends one list-credentials request: accept wraps the completer in a ListCredentialsCallback and
 * sends it with the query string to the connected service.
 */
package app.fido;

import android.os.RemoteException;

import com.google.android.gms.internal.fido.b5_2;
import com.google.android.gms.internal.fido.e5_2;

import apicore.ServiceCall;
import taskcore.TaskCompleter;

public final class ListCredentialsCall implements ServiceCall {
    public final Fido2Client client;
    /**
     * Holds the relyingPartyId given to Fido2Client.listCredentials, sent unchanged to the
     * service.
     */
    public final String query;

    public ListCredentialsCall(Fido2Client client, String query) {
        this.client = client;
        this.query = query;
    }

    @Override
    public final void accept(Object target, Object taskSource) throws RemoteException {
        com.google.android.gms.common.internal.d_2 service = (b5_2) target;
        TaskCompleter completer = (TaskCompleter) taskSource;
        ListCredentialsCallback callback = new ListCredentialsCallback(client, completer);
        ((e5_2) service.A()).s(callback, query);
    }
}
