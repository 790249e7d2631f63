package app.webview;

/**
 * Told of a preview page's load progress, 0 to 100.
 */
public class ProgressListener {
    public void onProgressChanged(PreviewWebView view, int newProgress) {
    }
}
