package webpage;

import android.graphics.Bitmap;

import webview.RequestInfo;

/**
 * Told where a page goes: loads starting and finishing, errors, and each request before it loads.
 * Override what is needed; the defaults let everything load.
 */
public class NavigationListener {
    public void onPageStarted(BrowserPage page, String url, Bitmap favicon) {
    }

    public void onPageFinished(BrowserPage page, String url) {
    }

    /** A main-frame load failed: WebView's error code and its description. */
    public void onReceivedError(BrowserPage page, int errorCode, CharSequence description) {
    }

    /** True if the listener handled the request and the page should not load it. */
    public boolean shouldOverrideUrlLoading(BrowserPage page, RequestInfo request, boolean newWindow) {
        return false;
    }

    /** True if the loss of the page's render process was handled; false ends the app. */
    public boolean onRenderProcessGone(BrowserPage page) {
        return false;
    }
}
