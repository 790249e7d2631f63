package app.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view a download's online preview is shown in.
 */
public class PreviewWebView extends WebView {
    public PreviewWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
