package webpage;

import android.view.View;

import webrequest.PromptResult;
import webview.GeolocationListenerAlt;

/**
 * Told how a page loads and what it asks of the user: progress, title, JavaScript dialogs and
 * location requests. By default WebView shows its own dialogs and a location request waits
 * unanswered.
 */
public class ProgressListener {
    public void onProgressChanged(BrowserPage page, int progress) {
    }

    public void onReceivedTitle(BrowserPage page, String title) {
    }

    /** True if the listener will settle result itself. */
    public boolean onJsAlert(BrowserPage page, String url, String message, PromptResult result) {
        return false;
    }

    /** True if the listener will settle result itself. */
    public boolean onJsConfirm(BrowserPage page, String url, String message, PromptResult result) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationListenerAlt callback) {
    }

    public View getVideoLoadingProgressView() {
        return null;
    }
}
