/*
 * Receives an availability answer: a failure Status is wrapped in an ApiException and passed to
 * the completer's d method, while a boolean reaches its c method unchanged.
 */
package app.fido;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.d2_2;

final class AvailabilityCallback extends d2_2 {

    final y6.g_2 completer;

    AvailabilityCallback(Fido2PrivilegedClient client, y6.g_2 completer) {
        this.completer = completer;
    }

    @Override
    public final void a(Status status) {
        ApiException apiException = new ApiException(status);
        completer.d(apiException);
    }

    @Override
    public final void g(boolean value) {
        completer.c(value);
    }
}
