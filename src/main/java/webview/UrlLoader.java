/*
 * Declares a single method that takes a URL string to load.
 */
package webview;

public interface UrlLoader {
    void loadUrl(String url);
}
