/*
 * Holds the options for one credential-creation request until the API framework invokes a. That
 * method wraps the completer in a CreateCredentialCallback and calls t with the options, so the
 * outcome arrives later through the callback rather than as a return value.
 */
package app.fido;

import android.os.RemoteException;

import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialCreationOptions;
import com.google.android.gms.internal.fido.b5_2;
import com.google.android.gms.internal.fido.c5_2;
import com.google.android.gms.internal.fido.e5_2;

public final class CreateCredentialOperation implements g6.i_2 {

    public final Fido2PrivilegedClient client;
    public final BrowserPublicKeyCredentialCreationOptions options;

    public CreateCredentialOperation(
            Fido2PrivilegedClient client, BrowserPublicKeyCredentialCreationOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void a(Object api, Object taskCompletionSource) throws RemoteException {
        // Either argument of another runtime type throws ClassCastException here, before the
        // remote call is made.
        final com.google.android.gms.common.internal.d_2 service = (b5_2) api;
        final y6.g_2 completer = (y6.g_2) taskCompletionSource;
        c5_2 callback = new CreateCredentialCallback(client, completer);
        ((e5_2) service.A()).t(callback, options);
    }
}
