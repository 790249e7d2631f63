/*
 * Sends one credential-creation request: accept wraps the task completer in a
 * CreateCredentialCallback and hands it, with the options captured at construction, to the
 * connected service; any RemoteException the service throws reaches the caller.
 */
package app.fido;

import android.os.RemoteException;

import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialCreationOptions;
import com.google.android.gms.internal.fido.b5_2;
import com.google.android.gms.internal.fido.e5_2;

import apicore.ServiceCall;
import taskcore.TaskCompleter;

public final class CreateCredentialCall implements ServiceCall {
    public final Fido2Client client;
    public final BrowserPublicKeyCredentialCreationOptions options;

    public CreateCredentialCall(Fido2Client client, BrowserPublicKeyCredentialCreationOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void accept(Object target, Object taskSource) throws RemoteException {
        // Target must be the service object and taskSource the completer, in that order; other
        // types throw ClassCastException.
        com.google.android.gms.common.internal.d_2 service = (b5_2) target;
        TaskCompleter completer = (TaskCompleter) taskSource;
        CreateCredentialCallback callback = new CreateCredentialCallback(client, completer);
        ((e5_2) service.A()).t(callback, options);
    }
}
