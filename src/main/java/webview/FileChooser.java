/*
 * Receives a BrowserPage with a ValueCallback<Uri[]> through which chosen file URIs are returned.
 */
package webview;

import android.net.Uri;
import android.webkit.ValueCallback;

import webpage.BrowserPage;

public interface FileChooser {
    void showFileChooser(BrowserPage browserPage, ValueCallback<Uri[]> valueCallback);
}
