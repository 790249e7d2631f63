/*
 * Client for four asynchronous FIDO2 operations. Each public method wraps its argument in a call
 * object that keeps a reference to this client, registers it with a builder along with its own
 * numeric code, and passes the built request to e, returning the resulting ApiTask. The API
 * descriptor shared by every instance is built once in the static block.
 */
package app.fido;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.FidoCredentialDetails;
import com.google.android.gms.internal.fido.a5_2;

import java.util.List;

import apicore.StatusMapper;
import fidoapi.FidoFeatures;
import taskcore.ApiTask;

public class Fido2Client extends com.google.android.gms.common.api.f_2<com.google.android.gms.common.api.a_2.d_2.c_2> {
    private static final com.google.android.gms.common.api.a_2.g_2 clientKey;
    private static final com.google.android.gms.common.api.a_2 api;

    @Deprecated
    public Fido2Client(Context context) {
        super(context, api, com.google.android.gms.common.api.a_2.d_2.l0, new StatusMapper());
    }

    public ApiTask<List<FidoCredentialDetails>> listCredentials(String relyingPartyId) {
        return e(com.google.android.gms.common.api.internal.c_2.a().b(new ListCredentialsCall(this, relyingPartyId)).e(5430).a());
    }

    public ApiTask<PendingIntent> createCredential(BrowserPublicKeyCredentialCreationOptions options) {
        return e(com.google.android.gms.common.api.internal.c_2.a().b(new CreateCredentialCall(this, options)).e(5412).a());
    }

    public ApiTask<PendingIntent> getCredential(BrowserPublicKeyCredentialRequestOptions options) {
        return e(com.google.android.gms.common.api.internal.c_2.a().b(new GetCredentialCall(this, options)).e(5413).a());
    }

    public ApiTask<Boolean> isPlatformAuthenticatorAvailable() {
        // Only this request also supplies FidoFeatures.AVAILABILITY_CHECK to the builder; the
        // other three set just the call object and the code.
        return e(com.google.android.gms.common.api.internal.c_2.a().b(new IsAvailableCall(this)).d(FidoFeatures.AVAILABILITY_CHECK).e(5416).a());
    }

    static {
        // clientKey must be assigned before api because the api constructor takes it, and static
        // code runs in textual order.
        clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
        api = new com.google.android.gms.common.api.a_2<>(
                "Fido.FIDO2_PRIVILEGED_API",
                new a5_2(),
                Fido2Client.clientKey);
    }
}
