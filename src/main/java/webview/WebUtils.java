/*
 * Static helper mapping a RequestInfo to a String; fromRequest returns null for any input, so
 * callers must handle null.
 */
package webview;

public final class WebUtils {

    public static String fromRequest(RequestInfo request) {
        return null;
    }
}
