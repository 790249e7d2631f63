/*
 * Sends one credential-retrieval request: accept wraps the task completer in a
 * GetCredentialCallback, whose k method forwards the service's Status and PendingIntent to
 * TaskResults.complete, and hands it with the request options to the connected service.
 */
package app.fido;

import android.os.RemoteException;

import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions;
import com.google.android.gms.internal.fido.b5_2;
import com.google.android.gms.internal.fido.e5_2;

import apicore.ServiceCall;
import taskcore.TaskCompleter;

public final class GetCredentialCall implements ServiceCall {
    public final Fido2Client client;
    public final BrowserPublicKeyCredentialRequestOptions options;

    public GetCredentialCall(Fido2Client client, BrowserPublicKeyCredentialRequestOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void accept(Object target, Object taskSource) throws RemoteException {
        // Casts fail with ClassCastException unless target is the service object and taskSource
        // the completer.
        com.google.android.gms.common.internal.d_2 service = (b5_2) target;
        TaskCompleter completer = (TaskCompleter) taskSource;
        GetCredentialCallback callback = new GetCredentialCallback(client, completer);
        ((e5_2) service.A()).u(callback, options);
    }
}
