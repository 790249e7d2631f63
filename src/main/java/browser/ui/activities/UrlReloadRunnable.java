package browser.ui.activities;

/**
 * Loads the stored URL into the activity's current webView when run on the UI thread.
 */
class UrlReloadRunnable implements Runnable {
    final UrlReloadCallback callback;

    UrlReloadRunnable(final UrlReloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.webView.loadUrl(callback.url);
    }
}
