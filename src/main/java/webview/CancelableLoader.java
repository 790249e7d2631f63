/*
 * Declares loading a URL string, plus cancel for stopping that load.
 */
package webview;

public interface CancelableLoader {
    void cancel();

    void load(String url);
}
