/*
 * Holds the string passed to listCredentials until the framework invokes a. That method casts both
 * arguments, wraps the completer in a CredentialListCallback and calls s with the string; the list
 * or the failure comes back later through the callback.
 */
package app.fido;

import android.os.RemoteException;

import com.google.android.gms.internal.fido.b5_2;
import com.google.android.gms.internal.fido.e5_2;
import com.google.android.gms.internal.fido.j2_2;

public final class ListCredentialsOperation implements g6.i_2 {

    public final Fido2PrivilegedClient client;
    public final String filter;

    public ListCredentialsOperation(Fido2PrivilegedClient client, String filter) {
        this.client = client;
        this.filter = filter;
    }

    @Override
    public final void a(Object api, Object taskCompletionSource) throws RemoteException {
        final com.google.android.gms.common.internal.d_2 service = (b5_2) api;
        final y6.g_2 completer = (y6.g_2) taskCompletionSource;
        j2_2 callback = new CredentialListCallback(client, completer);
        ((e5_2) service.A()).s(callback, filter);
    }
}
