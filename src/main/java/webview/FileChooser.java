package webview;

import android.net.Uri;
import android.webkit.ValueCallback;

import browser.BrowserPage;

/**
 * Receives the chosen Uris for the given page through valueCallback.
 */
public interface FileChooser {
    void showFileChooser(BrowserPage browserPage, ValueCallback<Uri[]> valueCallback);
}
