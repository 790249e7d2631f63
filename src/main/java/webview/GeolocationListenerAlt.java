package webview;

/**
 * Same signature as GeolocationListener, but the two types are unrelated, so implementing one
 * doesn't satisfy the other.
 */
public interface GeolocationListenerAlt {
    void onPermission(String origin, boolean allow, boolean retain);
}
