package app.webview;

import app.browser.WebRequest;

/**
 * Told as a preview page loads; override what you need.
 */
public class PageClient {
    public void onPageFinished(PreviewWebView view, String url) {
    }

    /**
     * True keeps the page from loading the request.
     */
    public boolean shouldOverrideUrlLoading(PreviewWebView view, WebRequest request, boolean newSession) {
        return false;
    }
}
