/*
 * Adapts WebView's GeolocationPermissions.Callback to GeolocationListener by forwarding
 * onPermission's origin, allow and retain arguments unchanged to callback.invoke.
 */
package webview;

import android.webkit.GeolocationPermissions;

public class GeolocationCallbackWrapper implements GeolocationListener {
    GeolocationPermissions.Callback callback;
    int permissionLevel = 1;
    public GeolocationCallbackWrapper(GeolocationPermissions.Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onPermission(String origin, boolean allow, boolean retain) {
        // Throws NullPointerException if constructed with a null callback.
        callback.invoke(origin, allow, retain);
    }
}
