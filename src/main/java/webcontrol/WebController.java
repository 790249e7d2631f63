package webcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import webpage.BrowserPage;
import webpage.NavigationListener;
import webpage.ProgressListener;
import webrequest.PromptResult;
import webview.RequestInfo;

/**
 * A page of the browser on Android's WebView. It reports what the page does to its navigation
 * and progress listeners, and hands itself to the callback's onCreated before the constructor
 * returns, so the caller sets it up there. useX5Core and useSystem choose between Tencent's X5 core
 * and the system WebView; this build has only the system WebView, which every page uses. tag
 * names the screen the page belongs to.
 */
public class WebController implements BrowserPage {
    public interface Callback {
        /** Calls the method named method on obj; WebCallbackHelper.invoke does it. */
        Object invoke(Object obj, String method);

        void onCreated(WebController controller);
    }

    private WebView webView;
    private final AttributeSet attrs;
    private final Callback callback;
    private NavigationListener navigationListener = new NavigationListener();
    private ProgressListener progressListener = new ProgressListener();
    /** Set when the render process went away: the next load puts a new WebView in its place. */
    private boolean rendererGone;

    public WebController(Context context, AttributeSet attrs, Callback callback, boolean useX5Core,
                         boolean useSystem, String tag) {
        this.attrs = attrs;
        this.callback = callback;
        createWebView(context);
    }

    /** Makes the page's WebView and hands it to the callback's onCreated to be set up. */
    private void createWebView(Context context) {
        webView = new WebView(context, attrs);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        callback.onCreated(this);
    }

    public View getView() {
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void setNavigationListener(NavigationListener listener) {
        navigationListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void postDelayed(Runnable action, long delayMillis) {
        webView.postDelayed(action, delayMillis);
    }

    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        webView.setOnTouchListener(listener);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void loadUrl(String url) {
        replaceGoneView();
        webView.loadUrl(url);
    }

    public void reload() {
        replaceGoneView();
        webView.reload();
    }

    /**
     * A WebView whose render process went away can't show a page again: a new one takes its place
     * in the screen, and the callback's onCreated sets it up as it did the first.
     */
    private void replaceGoneView() {
        if (!rendererGone) {
            return;
        }
        rendererGone = false;
        WebView gone = webView;
        if (gone.getParent() != null) {
            ((ViewGroup) gone.getParent()).removeView(gone);
        }
        gone.destroy();
        createWebView(gone.getContext());
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void onResume() {
        webView.onResume();
    }

    /** True once a page has been asked to load. */
    public boolean isReady() {
        return webView.getUrl() != null;
    }

    public boolean needsReload() {
        return rendererGone;
    }

    /**
     * light shows pages in their own colours; false lets WebView darken them for the night
     * theme.
     */
    public void applyTheme(boolean light) {
        if (Build.VERSION.SDK_INT >= 33) {
            webView.getSettings().setAlgorithmicDarkeningAllowed(!light);
        } else if (Build.VERSION.SDK_INT >= 29) {
            webView.getSettings().setForceDark(light ? WebSettings.FORCE_DARK_OFF : WebSettings.FORCE_DARK_ON);
        }
    }

    /** Forgets the pages visited and applies the theme anew. */
    public void reset(boolean light) {
        webView.clearHistory();
        applyTheme(light);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void requestFocus(boolean focus) {
        if (focus) {
            webView.requestFocus();
        } else {
            webView.clearFocus();
        }
    }

    /** Draws the page as it shows now; a page not laid out yet gives null. */
    public void captureBitmap(ScreenshotCallback callback) {
        if (webView.getWidth() == 0 || webView.getHeight() == 0) {
            callback.onCaptured(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        callback.onCaptured(bitmap);
    }

    public void destroy() {
        webView.destroy();
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return navigationListener.shouldOverrideUrlLoading(WebController.this, new Request(request), false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            navigationListener.onPageStarted(WebController.this, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            navigationListener.onPageFinished(WebController.this, url);
        }

        /** Only a failed page counts; a failed image or script inside it does not. */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                navigationListener.onReceivedError(WebController.this, error.getErrorCode(), error.getDescription());
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            rendererGone = true;
            return navigationListener.onRenderProcessGone(WebController.this);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressListener.onProgressChanged(WebController.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            progressListener.onReceivedTitle(WebController.this, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return progressListener.onJsAlert(WebController.this, url, message, new PromptResult(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return progressListener.onJsConfirm(WebController.this, url, message, new PromptResult(result));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            progressListener.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return progressListener.getVideoLoadingProgressView();
        }
    }

    private static class Request implements RequestInfo {
        private final WebResourceRequest request;

        Request(WebResourceRequest request) {
            this.request = request;
        }

        @Override
        public Uri getUrl() {
            return request.getUrl();
        }

        @Override
        public boolean isForMainFrame() {
            return request.isForMainFrame();
        }

        @Override
        public boolean hasGesture() {
            return request.hasGesture();
        }

        @Override
        public boolean isRedirect() {
            return request.isRedirect();
        }

        @Override
        public String getMethod() {
            return request.getMethod();
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return request.getRequestHeaders();
        }
    }
}
