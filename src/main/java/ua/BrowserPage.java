package ua;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import java.util.HashMap;

import webpage.NavigationListener;
import webpage.ProgressListener;
import webview.TabInfo;

/**
 * A page as its engine shows it (custom.GeckoBrowser): the app's page (webpage.BrowserPage, which
 * its listeners are handed) with what the browser asks of the engine.
 */
public interface BrowserPage extends webpage.BrowserPage {
    void addJavascriptInterface(Object object, String name);

    void clearAnimation();

    void clearFocus();

    void clearHistory();

    boolean canGoBack();

    void destroy();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void freeMemory();

    View getPlaceholderView();

    int getScrollY();

    WebSettings getSettings();

    String getTitle();

    View getView();

    void goBack();

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, Object historyUrl);

    void loadUrl(String url);

    void loadUrlWithHeaders(String url, HashMap<String, String> headers);

    void onPause();

    void onResume();

    void postDelayed(Runnable action, int delay);

    void reload();

    void saveWebArchive(String filename);

    void scrollTo(int x, int y);

    void stopLoading();

    void setBackgroundColor(int color);

    void setDayOrNight(boolean isDay);

    void setDesktopMode(boolean enabled);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnTouchListener(View.OnTouchListener listener);

    void release();

    void setProgressListener(ProgressListener progressListener);

    void setThemeListener(ThemeListener themeListener);

    void setTabInfo(TabInfo tabInfo);

    void setNavigationListener(NavigationListener navigationListener);

    /** True once a picture is asked for; the callback gets it, or null when it can't be had. */
    boolean captureScreenshot(ScreenshotCallback callback);

    /** The engine's session the page shows. */
    Object getSession();

    boolean isLoading();

    @Override
    default void requestFocus(boolean focus) {
        if (focus) {
            getView().requestFocus();
        } else {
            getView().clearFocus();
        }
    }
}
