/*
 * Sends one platform-authenticator availability query: accept wraps the completer in an
 * IsAvailableCallback, which sets a Boolean result or fails the task with the returned Status, and
 * sends it to the service with no request options.
 */
package app.fido;

import android.os.RemoteException;

import com.google.android.gms.internal.fido.b5_2;
import com.google.android.gms.internal.fido.e5_2;

import apicore.ServiceCall;
import taskcore.TaskCompleter;

public final class IsAvailableCall implements ServiceCall {
    public final Fido2Client client;

    public IsAvailableCall(Fido2Client client) {
        this.client = client;
    }

    @Override
    public final void accept(Object target, Object taskSource) throws RemoteException {
        com.google.android.gms.common.internal.d_2 service = (b5_2) target;
        TaskCompleter completer = (TaskCompleter) taskSource;
        IsAvailableCallback callback = new IsAvailableCallback(client, completer);
        ((e5_2) service.A()).v(callback);
    }
}
