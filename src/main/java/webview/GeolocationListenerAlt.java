package webview;

/**
 * Receives a geolocation permission decision for one origin, in the form of WebView's
 * GeolocationPermissions.Callback. Unrelated to GeolocationListener, so implementing one doesn't
 * satisfy the other.
 */
public interface GeolocationListenerAlt {
    void invoke(String origin, boolean allow, boolean retain);
}
