/*
 * Receives the reply to a credential-retrieval request and passes its Status and PendingIntent,
 * with the stored completer, to TaskResults.complete to finish the task.
 */
package app.fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.c5_2;

import apicore.TaskResults;
import taskcore.TaskCompleter;

final class GetCredentialCallback extends c5_2 {
    final TaskCompleter callback;
    GetCredentialCallback(Fido2Client client, TaskCompleter callback) {
        super();
        this.callback = callback;
    }
    @Override
    public final void k(Status st, PendingIntent pi) {
        TaskResults.complete(st, pi, callback);
    }
}
