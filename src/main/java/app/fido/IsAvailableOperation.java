/*
 * Runs the availability query when the framework invokes a: it casts both arguments, wraps the
 * completer in an AvailabilityCallback and calls v. The query takes no input beyond the callback,
 * so the boolean answer arrives through that callback.
 */
package app.fido;

import android.os.RemoteException;

import com.google.android.gms.internal.fido.b5_2;
import com.google.android.gms.internal.fido.d2_2;
import com.google.android.gms.internal.fido.e5_2;

public final class IsAvailableOperation implements g6.i_2 {

    public final Fido2PrivilegedClient client;

    public IsAvailableOperation(Fido2PrivilegedClient client) {
        this.client = client;
    }

    @Override
    public final void a(Object api, Object taskCompletionSource) throws RemoteException {
        final com.google.android.gms.common.internal.d_2 service = (b5_2) api;
        final y6.g_2 completer = (y6.g_2) taskCompletionSource;
        d2_2 callback = new AvailabilityCallback(client, completer);
        ((e5_2) service.A()).v(callback);
    }
}
