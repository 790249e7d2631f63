/*
 * Finishes a list-credentials task: an error Status is wrapped as an exception and set on the
 * completer, and a successful reply's list becomes the result.
 */
package app.fido;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.j2_2;

import java.util.List;

import taskcore.TaskCompleter;

final class ListCredentialsCallback extends j2_2 {
    final TaskCompleter callback;
    ListCredentialsCallback(Fido2Client client, TaskCompleter callback) {
        super();
        this.callback = callback;
    }
    @Override
    public final void a(Status st) {
        com.google.android.gms.common.api.b_2 exception = new com.google.android.gms.common.api.b_2(st);
        callback.setException(exception);
    }

    @Override
    public final void i(List list) {
        // The raw List is forwarded as it arrives; its element types are not checked here.
        callback.setResult(list);
    }
}
