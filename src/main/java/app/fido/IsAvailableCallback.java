/*
 * Completes an availability query's task one of two ways: a failure Status becomes an exception
 * set on the completer, and a boolean reply becomes the task result.
 */
package app.fido;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.d2_2;

import taskcore.TaskCompleter;

final class IsAvailableCallback extends d2_2 {
    final TaskCompleter callback;
    IsAvailableCallback(Fido2Client client, TaskCompleter callback) {
        super();
        this.callback = callback;
    }
    @Override
    public final void a(Status st) {
        com.google.android.gms.common.api.b_2 exception = new com.google.android.gms.common.api.b_2(st);
        callback.setException(exception);
    }

    @Override
    public final void g(boolean result) {
        callback.setResult(result);
    }
}
