package browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanex.modulebase.beans.TwoStringBean;
import com.norvanex.moduleuser.ui.activitys.SupportJSActivity;

import app.util.BrowserState;

import com.norvanex.modulenetrequest.model.SearchEnigneBean;
import com.norvanex.modulewebbase.utils.BrowserHelper;

import java.net.URLDecoder;

import org.json.JSONObject;

import prefs.FeatureSwitch;

import core.CoreType;
import ra.HostCallback;

/**
 * One browser page, drawn by Android's WebView.
 */
public class AdManager {
    public static final String HOME_URL = "file:///android_asset/pages/homepage.html";

    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap, Object extra);
    }

    public interface LongCaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    protected final WebView webView;
    /** The address last asked for; while an error page shows, the one that failed. */
    private String requestedUrl;

    public AdManager(Context context, AttributeSet attrs) {
        webView = new WebView(context, attrs);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(BrowserState.getInstance().showImages);
        // The user's scripts and the chosen font go into every page once it has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                requestedUrl = url;
                pageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                for (TwoStringBean script : SupportJSActivity.getScripts()) {
                    view.evaluateJavascript(script.getValue(), null);
                }
                // The font chosen in the web browsing settings: its style sheet (FONTABOT) joins the page.
                String font = FeatureSwitch.getString("FONTABOT", "");
                if (!font.isEmpty()) {
                    view.evaluateJavascript("(function(){var s=document.createElement('style');s.textContent="
                            + JSONObject.quote(font) + ";document.documentElement.appendChild(s);})()", null);
                }
                pageFinished(url);
            }
        });
    }

    /** The page began to load url. */
    protected void pageStarted(String url) {
    }

    /** The page has loaded url. */
    protected void pageFinished(String url) {
    }

    /**
     * Clears the count of the ads the page kept from showing. Pages here filter no ads, so there
     * is no count.
     */
    public void cleatAdNum() {
    }

    public View getView() {
        return webView;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public String getErrorUrl() {
        return requestedUrl;
    }

    /**
     * The words searched for when this page is an engine's result page, else its address.
     */
    public String getSearchTitle() {
        String url = getUrl();
        if (url == null) {
            return null;
        }
        for (SearchEnigneBean engine : BrowserHelper.getInstance(webView.getContext()).getEngines()) {
            if (url.startsWith(engine.getUrl())) {
                String query = url.substring(engine.getUrl().length()).split("&")[0];
                try {
                    return URLDecoder.decode(query, "UTF-8");
                } catch (Exception e) {
                    return query;
                }
            }
        }
        return url;
    }

    public boolean checkIsHomePage() {
        return TextUtils.isEmpty(getUrl()) || HOME_URL.equals(getUrl());
    }

    public boolean checkIsWeb() {
        return getUrl() != null && getUrl().startsWith("http");
    }

    public boolean checkIsYJsearch() {
        return getUrl() != null && getUrl().startsWith("yjsearch://");
    }

    /** The view shown in place of the web content, if any; a plain page has none. */
    public HostCallback getCurrentChild() {
        return null;
    }

    public int getCoreTag() {
        return CoreType.SYSWEBVIEW.getState();
    }

    /**
     * Opens the page again in a small window over other apps (the overlay permission is the
     * caller's to ask for); its close mark ends it.
     */
    public void startTinyScreen() {
        Context app = webView.getContext().getApplicationContext();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        FrameLayout frame = new FrameLayout(app);
        WebView tiny = new WebView(app);
        tiny.getSettings().setJavaScriptEnabled(true);
        tiny.loadUrl(getUrl());
        frame.addView(tiny);
        TextView close = new TextView(app);
        close.setText("\u00d7");
        close.setTextSize(24);
        close.setBackgroundColor(Color.WHITE);
        close.setOnClickListener(v -> {
            windows.removeView(frame);
            tiny.destroy();
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(screen.widthPixels / 2, screen.heightPixels / 3,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        windows.addView(frame, params);
    }

    public void loadUrl(String url) {
        requestedUrl = url;
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void loadJs(String js) {
        evaluateJavascript(js, null);
    }

    public void evaluateJavascript(String js, ValueCallback<String> callback) {
        webView.evaluateJavascript(js.startsWith("javascript:") ? js.substring(11) : js, callback);
    }

    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }

    public void findAllAsync(String text) {
        webView.findAllAsync(text);
    }

    /** Hears which match of the last search is current, and how many there are. */
    public void setFindListener(WebView.FindListener listener) {
        webView.setFindListener(listener);
    }

    public void findNext(boolean forward) {
        webView.findNext(forward);
    }

    public void clearMatches() {
        webView.clearMatches();
    }

    /** The certificate of the page's secure connection, or null. */
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    public void saveWebArchive(String path) {
        webView.saveWebArchive(path);
    }

    /**
     * Forgets the cookies and stored data of a host; an empty host means this page's.
     */
    public void clearDataFromHost(String host) {
        String url = TextUtils.isEmpty(host) ? getUrl() : "https://" + host;
        clearCookies(url);
        Uri uri = Uri.parse(url);
        WebStorage.getInstance().deleteOrigin(uri.getScheme() + "://" + uri.getHost());
    }

    /** Forgets the cookies the browser keeps for an address. */
    public static void clearCookies(String url) {
        CookieManager cookies = CookieManager.getInstance();
        String all = cookies.getCookie(url);
        if (all != null) {
            for (String cookie : all.split(";")) {
                cookies.setCookie(url, cookie.split("=")[0].trim() + "=; Max-Age=0");
            }
        }
    }

    /** The visible part of the page as a picture; null while the page has no size. */
    public void captureBitmap(CaptureCallback callback, int quality) {
        callback.onCaptured(draw(webView.getHeight()), null);
    }

    /** The whole page, top to bottom, as one picture; null while the page has no size. */
    public void captureLongBitmapAsync(LongCaptureCallback callback) {
        callback.onCaptured(draw((int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density)));
    }

    private Bitmap draw(int height) {
        if (webView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
        int scrollY = webView.getScrollY();
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, -(height > webView.getHeight() ? 0 : scrollY));
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * The page's snapshot kept in the snapshot folder under its address's hash (where the tab page
     * saves it), or null while there is none.
     */
    public String getExtraTitleImagePath() {
        if (getUrl() == null) {
            return null;
        }
        java.io.File file = new java.io.File(app.util.FontFileUtil.getSnapshotDir(), app.util.HashUtils.hash(getUrl())
                + app.util.FileNameUtils.getSuffix());
        return file.exists() ? file.getPath() : null;
    }

    /** The views the page shows: its web view. */
    public java.util.List<View> getViewList() {
        return java.util.Collections.singletonList(getView());
    }

    /** Whether the page was let go while its tab stays open; a page here lives until its tab closes. */
    public boolean checkIsDestory() {
        return false;
    }
}
