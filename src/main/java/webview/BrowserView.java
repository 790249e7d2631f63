/*
 * Contract for a browser screen extending BrowserHost, covering page loading and navigation, tab
 * access through TabManager and WebTab, downloads, custom and fullscreen views, progress and title
 * display, and script and message passing. It nests three callback interfaces, and six methods
 * marked @Override redeclare BrowserHost methods here.
 */
package webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.viewpager.widget.ViewPager;

import com.example.moduledatabase.sql.model.DownloadV2Bean;
import com.norvanex.modulebase.views.GestureLayout;

import java.util.Map;

import org.json.JSONObject;

import browser.ProgressListener;
import host.BrowserHost;

public interface BrowserView extends BrowserHost {
    /**
     * Takes the same ValueCallback<Uri[]> type that FileChooser.showFileChooser receives.
     */
    void openFileChooser(ValueCallback<Uri[]> valueCallback);

    void setProgress(int progress);

    public static interface VoidCallback {
        void onResult();
    }

    public static interface BoolCallback {
        void onResult(boolean isAdded);
    }

    /**
     * Declares no methods, so implementing it adds a type tag and no behaviour.
     */
    public static interface MarkerCallback {
    }


    void downloadFile(Context context, String url, String name, String type);

    /**
     * saveFile takes the same parameters except the trailing direct flag.
     */
    @Override
    void download(String url, String userAgent, String contentDisposition, String mimeType, long contentLength, String fileName, String referer, boolean direct);

    void addCustomView(View view, ProgressListener.ViewCallback callback, String name, boolean enabled);

    void hideCustomView();

    void setPosition(int position);

    void setTitle(String title);

    void setUrl(String url);

    TabManager getTabManager();

    @Override
    void setState(boolean show, boolean animate);

    void startDownload(DownloadV2Bean downloadV2Bean);

    void setFavicon(String url);

    boolean isIncognito();

    void reloadPage();

    void setSearchText(String text);

    void stopLoading();

    void goBack();

    void saveFile(String url, String userAgent, String contentDisposition, String mimeType, long contentLength, String fileName, String referer);

    void setLoaded(boolean loaded);

    ViewGroup getContainer();

    /**
     * Returns Object, so callers must cast to the concrete web view type.
     */
    Object getWebView();

    void scrollTo(int x, int y);

    void setHomePage(String url);

    WebTab getTab();

    void setDesktopMode(boolean enabled);

    void attachTab(WebTab webTab, boolean select, boolean animate, Object data);

    String translateUrl(String url);

    void updateTitle(String title);

    void destroyWebView();

    void openUrlInTab(WebTab webTab, String url);

    void setScrollY(int y);

    void setSearchEngine(String engine);

    void setCookie(String url, String cookie);

    /**
     * Raw Map: callers get no type checking on keys or values.
     */
    Map getHeaders();

    @Override
    void onMessage(String type, String key, String value);

    void clearCache();

    void pause();

    void resume();

    GestureLayout getGestureLayout();

    Handler getHandler();

    String getCurrentUrl();

    @Override
    String getKey();

    void loadUrl(String url);

    void setLabel(String label);

    /**
     * Returns the queue that exposes UpdateInputEvents, the event type
     * LocalServerHelper.urlFromEvent turns into a URL.
     */
    InputEventQueue getInputQueue();

    void setTabIndex(int index);

    void hideProgress();

    void showProgress();

    void toggleFullscreen();

    void setTheme(int theme);

    void setZoomMode(String mode);

    void close();

    void shareUrl(Activity activity, String url, String title);

    @Override
    void post(String message, int duration);

    /**
     * Like getWebView, returns Object, whereas WebViewHost.getVideoview returns the VideoView
     * type.
     */
    Object getVideoView();

    void setPrivateMode(boolean enabled);

    void setStatus(String status);

    void runScript(String script, String name);

    void setNestedView(View view, ProgressListener.ViewCallback callback);

    void setStatusBar(String color);

    void sendMessage(JSONObject message, String target);

    boolean isFullscreen();

    int getTabIndex();

    Activity getActivity();

    /**
     * Uses the androidx ViewPager type, redeclared from BrowserHost.
     */
    @Override
    ViewPager getViewPager();

    void refresh();

    void setTabInfo(String info);

    void setSwipeEnabled(boolean enabled);

    int findAll(String text, VoidCallback callback);

    Handler getMainHandler();
}
