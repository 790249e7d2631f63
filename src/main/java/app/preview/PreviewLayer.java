/*
 * Wraps a web view that a Creator builds and routes its page-finished, link and progress callbacks
 * to a PageClient and a ProgressListener that can be swapped. The constructor gets the view from
 * the creator, sets its size and clients, and then hands the finished layer to creator.onCreate.
 * Callers then load pages and read the current address. release destroys the view, so the layer is
 * not usable after it.
 */
package app.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.WebRequest;
import app.webview.PageClient;
import app.webview.PreviewWebView;
import app.webview.ProgressListener;

/**
 * The online preview of a file: a web view that the creator makes and then sets up (its
 * listeners, where it is shown). The page client and progress listener hear of its loads.
 */
public class PreviewLayer {
    public interface Creator {
        Object createPreview(Object context, String url);

        void onCreate(PreviewLayer layer);
    }

    private final PreviewWebView webView;
    /**
     * Default listeners, so events that arrive before any setter is called still have a receiver.
     */
    private PageClient pageClient = new PageClient();
    private ProgressListener progressListener = new ProgressListener();

    /**
     * @param fillParent whether the view fills its parent wherever it is added
     */
    public PreviewLayer(Context context, String url, Creator creator, boolean fillParent) {
        // createPreview must return a PreviewWebView, as PreviewHelper.bind does; any other object
        // throws ClassCastException here.
        webView = (PreviewWebView) creator.createPreview(context, url);
        if (fillParent) {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The clients read the pageClient and progressListener fields when each event fires, so a
        // replacement set later, even from onCreate, handles the events that follow.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageClient.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A true result from the page client stops the web view from loading the link
                // itself.
                return pageClient.shouldOverrideUrlLoading(webView, new WebRequest(request.getUrl()), false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressListener.onProgressChanged(webView, newProgress);
            }
        });
        // Called last, so the creator receives a layer whose view and clients are already set up.
        creator.onCreate(this);
    }

    public void setPageClient(PageClient pageClient) {
        this.pageClient = pageClient;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public View getView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    public void release() {
        webView.destroy();
    }
}
