/*
 * Exposes four FIDO2 requests through the GoogleApi base class, using an Api keyed by one static
 * ClientKey. Each public method wraps a matching operation object, which holds the caller's input,
 * in a TaskApiCall built by a chained call with a fixed number. It then passes that call to the
 * inherited e method and returns the resulting y6.f_2. The operation later talks to the service,
 * and its callback delivers the outcome.
 */
package app.fido;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.FidoCredentialDetails;
import com.google.android.gms.internal.fido.a5_2;

import java.util.List;

public class Fido2PrivilegedClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    private static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();

    private static final Api API = new Api<>("Fido.FIDO2_PRIVILEGED_API", new a5_2(), CLIENT_KEY);

    @Deprecated
    public Fido2PrivilegedClient(Context context) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, new g6.a_2());
    }

    public y6.f_2<List<FidoCredentialDetails>> listCredentials(String rpId) {
        return e(
                TaskApiCall.a().b(new ListCredentialsOperation(this, rpId)).e(5430).a());
    }

    public y6.f_2<PendingIntent> createCredentialIntent(BrowserPublicKeyCredentialCreationOptions options) {
        return e(
                TaskApiCall.a().b(new CreateCredentialOperation(this, options)).e(5412).a());
    }

    public y6.f_2<PendingIntent> getAssertionIntent(BrowserPublicKeyCredentialRequestOptions options) {
        return e(TaskApiCall.a().b(new GetAssertionOperation(this, options)).e(5413).a());
    }

    /**
     * Only this request also adds r6.b_2.h to the chain through d. It takes no input, so its
     * operation holds just the client.
     */
    public y6.f_2<Boolean> isAvailable() {
        return e(
                TaskApiCall.a()
                        .b(new IsAvailableOperation(this))
                        .d(r6.b_2.h)
                        .e(5416)
                        .a());
    }
}
