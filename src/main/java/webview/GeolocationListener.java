/*
 * Receives a geolocation decision for one origin, with allow and retain flags.
 */
package webview;

public interface GeolocationListener {
    void onPermission(String origin, boolean allow, boolean retain);
}
