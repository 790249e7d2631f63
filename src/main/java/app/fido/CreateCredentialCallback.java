/*
 * Receives the outcome of a credential-creation request as a Status plus a PendingIntent, and
 * passes both, with the completer, to the static k_2.a call.
 */
package app.fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.c5_2;

import g6.k_2;

final class CreateCredentialCallback extends c5_2 {

    final y6.g_2 completer;

    CreateCredentialCallback(Fido2PrivilegedClient client, y6.g_2 completer) {
        this.completer = completer;
    }

    @Override
    public final void k(Status status, PendingIntent pendingIntent) {
        k_2.a(status, pendingIntent, completer);
    }
}
