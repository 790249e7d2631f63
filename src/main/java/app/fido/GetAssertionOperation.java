/*
 * Holds the request options for one assertion until the API framework invokes a. That method wraps
 * the completer in a GetAssertionCallback and calls u with the options, so the outcome arrives
 * through the callback.
 */
package app.fido;

import android.os.RemoteException;

import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions;
import com.google.android.gms.internal.fido.b5_2;
import com.google.android.gms.internal.fido.c5_2;
import com.google.android.gms.internal.fido.e5_2;

public final class GetAssertionOperation implements g6.i_2 {

    public final Fido2PrivilegedClient client;
    public final BrowserPublicKeyCredentialRequestOptions options;

    public GetAssertionOperation(
            Fido2PrivilegedClient client, BrowserPublicKeyCredentialRequestOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void a(Object api, Object taskCompletionSource) throws RemoteException {
        // Either argument of another runtime type throws ClassCastException before the remote
        // call, as in the other operations.
        final com.google.android.gms.common.internal.d_2 service = (b5_2) api;
        final y6.g_2 completer = (y6.g_2) taskCompletionSource;
        c5_2 callback = new GetAssertionCallback(client, completer);
        ((e5_2) service.A()).u(callback, options);
    }
}
