package com.norvanex.modulefunc.syswebview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.util.FontFileUtil;
import app.util.UrlFilter;
import t5.ResponseHelper;

/**
 * Client for {@link NoImgWebView} that answers requests matched by
 * {@link UrlFilter#isBlocked(String)} with an empty response.
 */
class ImageBlockingClient extends BaseWebView.DefaultClient {

    final NoImgWebView webView;

    ImageBlockingClient(NoImgWebView webView) {
        // DefaultClient is an inner class of BaseWebView, so it must be constructed through the
        // enclosing NoImgWebView instance.
        webView.super();
        this.webView = webView;
    }

    @Override
    void onPageFinished(WebView view, String url) {
        // Re-apply after each page load
        NoImgWebView.applyImageBlocking(webView);
    }

    @Override
    WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        // Rules are matched against the normalized URL, not the raw request URL.
        String reqUrl = FontFileUtil.normalizeUrl(request.getUrl().toString());

        // 先走规则拦截
        if (UrlFilter.isBlocked(reqUrl)) return ResponseHelper.createEmpty();

        return null; // 其余照常加载
    }
}
