package u5;

import android.app.Activity;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import app.browser.WebRequest;
import browser.AdManager;
import pa.ChromeListener;
import pa.ClientListener;

/**
 * A page for a panel (not a tab): its owner sets it up in an Initializer, which runs as the page
 * is made.
 */
public class WebWindow extends AdManager {
    public interface Initializer {
        void init(WebWindow window);
    }

    /**
     * systemCore: whether the page is drawn by the system WebView, which is the only engine here.
     */
    public WebWindow(Activity activity, AttributeSet attrs, Initializer initializer, boolean systemCore) {
        super(activity, attrs);
        initializer.init(this);
    }

    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public void addJavascriptInterface(Object bridge, String name) {
        webView.addJavascriptInterface(bridge, name);
    }

    public void setChromeClient(ChromeListener listener) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(WebWindow.this, newProgress);
            }
        });
    }

    public void setWebClient(ClientListener listener) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return listener.shouldOverrideUrl(WebWindow.this, new WebRequest(request.getUrl()), false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(WebWindow.this, url);
            }
        });
    }

    public void refresh() {
        webView.reload();
    }

    public void destroy() {
        webView.destroy();
    }
}
