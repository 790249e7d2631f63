/*
 * Receives the answer to a credential-list request: a failure Status is wrapped in an ApiException
 * for the completer's d method, and a List reaches its c method unchanged.
 */
package app.fido;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.j2_2;

import java.util.List;

final class CredentialListCallback extends j2_2 {

    final y6.g_2 completer;

    CredentialListCallback(Fido2PrivilegedClient client, y6.g_2 completer) {
        this.completer = completer;
    }

    @Override
    public final void a(Status status) {
        ApiException apiException = new ApiException(status);
        completer.d(apiException);
    }

    @Override
    public final void i(List list) {
        completer.c(list);
    }
}
