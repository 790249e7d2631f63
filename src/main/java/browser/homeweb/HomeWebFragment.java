/*
 * Hosts the browser's home page in a WebController and sends most link taps from it to the host
 * activity instead of loading them in place. The constructor resolves homeUrl. initView shows the
 * last saved screenshot as a preview, sizes the container and calls initWebView. initWebView picks
 * the engine flags, and its onCreated callback wires the touch, navigation and progress listeners,
 * attaches the view and finally calls loadHomeUrl. At progress 100 the preview is hidden, a tap
 * recorded on it is replayed into the page, and a screenshot reload is requested; saveHomeBitmap
 * writes the file that initView reads next time. The listeners share loadCount, clickPoint and the
 * static allowWebTouch.
 */
package browser.homeweb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import browser.ui.activities.HomeActivity;
import browser.utils.HtmlCssUtil;

import com.example.moduledatabase.sql.model.LauncherIconBean;
import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.PowerBean;
import com.norvanex.modulecolorful.MainCtrolView.TopView.TopViewCompact;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;
import com.norvanex.moduleuser.ui.activitys.DragActivity;

import custom.HomeUrlStore;

import java.io.File;
import java.net.URLDecoder;

import app.util.BitmapUtils;
import util.BottomKeyConstants;
import app.util.DisplayUtil;
import flavor.DeviceFlavor;
import util.HomeUrlEditor;
import app.util.BrowserState;
import app.util.UrlUtil;

import webview.GeolocationListenerAlt;
import webrequest.PromptResult;
import webview.RequestInfo;

import webpage.BrowserPage;
import webpage.NavigationListener;
import webpage.ProgressListener;

import prefs.AppConfig;
import prefs.FlagStore;
import prefs.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import p9.ToolBarView;
import com.norvanex.modulefunc.utils.ConfigManager;
import imageloader.ImageLoader;
import search.SearchUtil;
import com.norvanex.modulewebbase.utils.SearchEngines;
import com.norvanex.modulewebbase.utils.WebVersionUtil;
import kernel.WebViewChecker;
import webtype.WebViewType;
import permission.PermissionUtil;
import feature.FeatureFlags;
import webcontrol.WebController;
import webcontrol.WebCallbackHelper;
import fragment.BaseWebFragment;
import page.WebPageFragment;
import gesture.GestureUtil;
import sitepower.SiteAlertStore;
import host.GestureHost;

public class HomeWebFragment extends BaseWebFragment implements WebPageFragment, BrowserPage {
    /**
     * Assigned from the WebController constructor in initWebView, and again in onCreated if it is
     * still null when that callback runs, so code reached before creation sees null.
     */
    public WebController webView;
    /**
     * Set only in the constructor. Empty means loadHomeUrl loads nothing. shouldOverrideUrlLoading
     * lets an exact match load in place, and loadHomeUrl skips the load when the controller
     * already shows it.
     */
    protected String homeUrl = "";
    /**
     * When true, canGoBack reports false, initWebView may turn off both engine flags, and
     * shouldOverrideUrlLoading posts every link except the portal prefix, the homecache index and
     * homeUrl to the activity, without waiting for loadCount.
     */
    boolean showPreview = false;
    public boolean isLocalHome = false;//加载自定义首页
    /**
     * Cleared after the first finished load, so the delayed focus request in onPageFinished
     * happens only once per fragment.
     */
    boolean firstLoad = true;
    /**
     * Starts at -1. The 2-second task in onCreated and each touch on the web view (unless
     * countLocked) add one. When not previewing, link taps are sent away only at 1 or more.
     * Example: no touch gives 0 after the delay, and one later touch gives 1. Before that, links
     * load inside the home view. resetLoadState sets it to -1 and then to 2.
     */
    int loadCount = -1;
    /**
     * Raw X of the last ACTION_DOWN; handleTouchEvent measures horizontal drag from here.
     */
    private float touchStartX;
    /**
     * Reset on each ACTION_DOWN and cleared the first time a drag hands control back to the pager,
     * so that hand-back happens at most once per gesture.
     */
    boolean swipeAllowed = true;
    /**
     * Static, so every instance shares it, and each initWebView call may overwrite it. With
     * restricted file access, false moves the touch listener from the controller's view to the
     * controller itself.
     */
    public static boolean allowWebTouch = true;//允许网页触摸
    /**
     * Created only in onCreated for local homes. While it is null, bridge-prefixed URLs in
     * shouldOverrideUrlLoading fall through to the normal checks.
     */
    private JsBridge jsBridge;
    /**
     * URL of the controller recorded on each progress update above 60.
     */
    String lastUrl = "";
    /**
     * True between onPageStarted and onPageFinished.
     */
    boolean pageLoading = false;
    /**
     * Tap position on the preview image, in the image's own coordinates. The progress-100 handler
     * replays it once and then clears it.
     */
    private Point clickPoint;
    /**
     * When true, touches on the web view no longer raise loadCount.
     */
    boolean countLocked = false;

    public HomeWebFragment(String url) {
        if (url.startsWith("https://m/")) {
            isLocalHome = true;
            if (DeviceFlavor.isRestrictedFileAccess()) {
                // If getUriForFile throws, the stack trace is printed and homeUrl stays empty. The
                // check below also skips this case, so loadHomeUrl then loads nothing.
                try {
                    String path = BrowserState.getInstance().getHtmlPath();
                    File file = new File(path);
                    homeUrl = FileProvider.getUriForFile(BaseApplication.getAppContext(),
                            BaseApplication.getAppContext().getPackageName() + ".fileprovider", file).toString();
                    String path2 = AppConfig.getHomePageBackupPath();
                    if (TextUtils.isEmpty(path2)) {
                        File file2 = new File(path2);
                        FileProvider.getUriForFile(getContext(),
                                BaseApplication.getAppContext().getPackageName() + ".fileprovider", file2).toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This is the exact opposite of the restricted local case above, so a content URI set
        // there is never overwritten.
        if (!isLocalHome || !DeviceFlavor.isRestrictedFileAccess()) {
            homeUrl = url.replace("https://m/", "file://");
        }
    }

    /**
     * Called from the 2-second task in onCreated and from every progress update above 60. It
     * reapplies the theme and makes the web view visible. Then, for remote pages outside the
     * portal prefix, it injects ConfigManager's bottom-padding script: 55dp on phones and 0 on
     * pads. Failures are caught, so a missing controller only prints a trace.
     */
    private void refreshPreview(BrowserPage web) {
        try {
            // Every setNightMode call in this class passes the negation of the app's night flag,
            // so applyTheme gets true in day mode.
            boolean cur = !BaseApplication.getAppContext().isNightMode();
            setNightMode(cur);
            webView.getView().setVisibility(View.VISIBLE);
            try {
                if (homeUrl.startsWith("https://m.home-portal.example")) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Local homes take their bottom space from the layout margin set in onCreated, not
            // from injected script.
            if (isLocalHome) return;
            try {
                int h = BaseApplication.getAppContext().isPad() ? 0 : DisplayUtil.dp2px(55.0F);
                ConfigManager.getInstance().getBottomPaddingJs(h);
                webView.evaluateJavascript(ConfigManager.getInstance().getBottomPaddingJs(h), null);
            } catch (Exception e) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the screenshot stored under cache/tabcache at the home bitmap name so the user sees
     * the last capture until the progress-100 handler hides it. Without a file in night mode, the
     * web container is hidden until that handler makes it visible. After the top-margin
     * adjustment, this creates the web view.
     */
    @Override
    public void initView() {
        super.initView();
        // If onCreateView has not inflated a view, the method returns before initWebView, so no
        // web view exists.
        if (rootView == null) return;
        ViewGroup webContailer = ((ViewGroup) rootView).findViewById(R.id.ll_web);
        String path = "/data/user/0/" + mContext.getPackageName() + "/cache/tabcache/"
                + BaseApplication.getAppContext().getHomeBitmapPath(mContext);
        File file = new File(path);
        if (file.exists()) {
            ImageView imageView = rootView.findViewById(R.id.iv_preview);
            Bitmap bitmap;
            // Under restricted file access the bitmap is decoded directly from the file; otherwise
            // ImageLoader loads it asynchronously from the path.
            if (DeviceFlavor.isRestrictedFileAccess()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (showPreview) {
                    //用户点击事件后需要看一下i那里点击了
                    imageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // 检查事件类型是否为 DOWN（点击）
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 获取点击的坐标（x, y）
                                float x = event.getX();  // 获取点击的 X 坐标
                                float y = event.getY();  // 获取点击的 Y 坐标
                                clickPoint = new Point((int) x, (int) y);
                                new StringBuilder().append("Clicked at: x=")
                                        .append(x)
                                        .append(", y=")
                                        .append(y);
                            }
                            return false;  // 返回 false 允许事件继续传递
                        }
                    });
                }
                imageView.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().loadImage(imageView.getContext(), path, imageView, 0);
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            // In night mode without a screenshot the container stays hidden until progress 100.
            if (BaseApplication.getAppContext().isNightMode()) {
                webContailer.setVisibility(View.GONE);
            }
        }
        if (mContext instanceof HomeActivity) {
            ToolBarView topViewBasic = ((HomeActivity) mContext).topView;
            // The compact top bar overlays the content, so the container's top margin is set to
            // the bar's height to keep the page below it. A cast failure is caught.
            if (topViewBasic instanceof TopViewCompact) {
                try {
                    ViewGroup.MarginLayoutParams linearParams2 = (ViewGroup.MarginLayoutParams) webContailer.getLayoutParams();
                    linearParams2.topMargin = topViewBasic.getTopHeight();
                    webContailer.setLayoutParams(linearParams2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        initWebView();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
    }

    @Override
    public void onHiddenStateChanged(boolean hidden) {
        // Only acts when the fragment becomes visible.
        if (hidden) return;
        // For a local home, the CSS is regenerated first. The reload is posted to the app handler
        // so it runs there after regeneration completes, and the page picks up the new styles.
        if (ConfigManager.getInstance().getCurrentUrl().startsWith("https://m/")) {
            HtmlCssUtil.refreshCss(new HtmlCssUtil.CallBack() {
                @Override
                public void onComplete() {
                    BaseApplication.getAppContext().getHandler().post(new Runnable() { @Override public void run() {
                            reloadWebView(); }});
                }
            }, mContext);
        }
    }

    @Override
    public void onPageResume() {
        // Resumes the controller and steps back one history entry if there is one, moving the home
        // view toward its starting page.
        super.onPageResume();
        if (webView != null) {
            webView.onResume();
            if (webView.canGoBack())
                webView.goBack();
        }
        // These two checks are independent. If both flavours apply and the controller needs a
        // reload, a reload runs and then homeUrl is loaded as well.
        if (DeviceFlavor.isRestrictedFileAccess() && webView != null && webView.needsReload()) {
            webView.reload();
        }
        if (DeviceFlavor.isLiteMode() && webView != null && webView.needsReload()) {
            webView.loadUrl(homeUrl);
        }
    }


    public void reloadWebView() {
        // Does nothing before the web view exists.
        if (webView != null) webView.reload();
    }


    protected void initWebView() {
        // useX5Core starts true only when HomeUrlStore reports support and homeUrl is non-empty
        // with a content, file or http prefix, or the page is a local home.
        boolean useX5Core = HomeUrlStore.isX5Supported() && !TextUtils.isEmpty(homeUrl) && (homeUrl.startsWith("content") ||
                homeUrl.startsWith("file") || homeUrl.startsWith("http") || isLocalHome);
        // Without that support the flag depends on the checker instead: it is true whenever the
        // detected kernel type differs from the X5WEBVIEW state.
        if (!HomeUrlStore.isX5Supported()) {
            useX5Core = new WebViewChecker(mContext).getKernelType() != WebViewType.X5WEBVIEW.getState();
        }
        boolean useSystem = true;
        // In preview with support, both flags are cleared and touches disabled unless SDK is 30 or
        // higher and WebVersionUtil reports support.
        if (showPreview && HomeUrlStore.isX5Supported() && !(showPreview && Build.VERSION.SDK_INT >= 30 && WebVersionUtil.isSupported())) {
            allowWebTouch = false;
            useX5Core = false;
            useSystem = false;
        }

        // Restricted access with preview: outside HomeActivity, touches and useX5Core are forced
        // on. Inside it, fallback happens when SDK is below 30, the version is unsupported, or a
        // switch time exists and is at least 3000 ms old. Because && binds tighter than ||, a time
        // of -1 never triggers that last clause. Example: a switch 5000 ms ago gives fallback; one
        // 1000 ms ago keeps the earlier flags.
        if (DeviceFlavor.isRestrictedFileAccess() && showPreview) {
            if (!(mContext instanceof HomeActivity)) {
                allowWebTouch = true;
                useX5Core = true;
                useSystem = false;
            } else if (Build.VERSION.SDK_INT < 30 || !WebVersionUtil.isSupported()
                    || ConfigManager.getInstance().getLastSwitchTime() != -1
                    && System.currentTimeMillis() - ConfigManager.getInstance().getLastSwitchTime() >= 3000) {
                allowWebTouch = false;
                useX5Core = false;
                useSystem = false;
            }
        } else if (DeviceFlavor.isRestrictedFileAccess()) {
            allowWebTouch = false;
            useX5Core = false;
            useSystem = false;
        }
        new StringBuilder().append(System.currentTimeMillis()).append("");
        // All setup happens in onCreated. The controller is built with the flags chosen above and
        // the tag "home".
        webView = new WebController(mContext, null, new WebController.Callback() {
            @Override
            public Object invoke(Object obj, String method) {
                return WebCallbackHelper.invoke(this, obj, method);
            }

            @Override
            public void onCreated(WebController controller) {
                new StringBuilder().append(System.currentTimeMillis()).append("");
                new StringBuilder().append(System.currentTimeMillis()).append("");
                // Covers the callback running before the constructor call has returned and
                // assigned the field.
                if (webView == null) webView = controller;
                if (!HomeUrlStore.isX5Supported() && BaseApplication.getAppContext().isNightMode()) {
                    controller.getView().setVisibility(View.GONE);
                }

                // The bridge is registered before loadHomeUrl at the end of this callback, so the
                // local page's script can call go from its first load.
                if (isLocalHome) {
                    jsBridge = new JsBridge();
                    controller.addJavascriptInterface(jsBridge, "yjbrowser");
                }
                try {
                    // Zoom is turned off where the settings allow it; a failure is ignored.
                    controller.getSettings().setSupportZoom(false);
                } catch (Exception e) {

                }
                setNightMode(!BaseApplication.getAppContext().isNightMode());
                // Two seconds after creation loadCount rises by one, for example from -1 to 0, and
                // the preview state is refreshed.
                controller.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCount++;
                        refreshPreview(null);
                    }
                }, 2000);
                // A transparent background lets the container and preview show through until the
                // page paints.
                controller.setBackgroundColor(0);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                // Local homes get a 50dp bottom margin on phones without restricted access and
                // none otherwise. Remote pages instead pad the whole root by 55dp on phones unless
                // WEBHOMETOBOTTOM is set.
                if (isLocalHome) {
                    if (!BaseApplication.getAppContext().isPad() &&
                           !DeviceFlavor.isRestrictedFileAccess()) {
                        layoutParams.bottomMargin = DisplayUtil.dp2px(50.0F);
                    } else {
                        layoutParams.bottomMargin = 0;
                    }
                } else {
                    //第三方页面
                    if (!FlagStore.getBoolean("WEBHOMETOBOTTOM", false) &&
                            !BaseApplication.getAppContext().isPad()) {
                        rootView.setPadding(0, 0, 0, DisplayUtil.dp2px(55.0F));
                    }
                }
                LinearLayout root = rootView.findViewById(R.id.ll_web);
                root.addView(controller.getView(), layoutParams);
                new StringBuilder().append(System.currentTimeMillis()).append("");
                new StringBuilder().append(System.currentTimeMillis()).append("");
                // Both branches count the touch and feed handleTouchEvent. They return false, so
                // the page still receives the event. Only the object the listener is attached to
                // differs.
                if (!(DeviceFlavor.isRestrictedFileAccess() && !allowWebTouch)) {
                    controller.getView().setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            if (!countLocked) {
                                loadCount++;
                            }
                            handleTouchEvent(event);
                            return false;
                        }
                    });
                } else {
                    controller.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            if (!countLocked) {
                                loadCount++;
                            }
                            handleTouchEvent(event);
                            return false;
                        }
                    });
                }
                controller.setNavigationListener(new NavigationListener() {
                    @Override
                    public void onPageFinished(BrowserPage page, String url) {
                        super.onPageFinished(page, url);
                        // Cleared on every finished load; onPageStarted sets it again.
                        pageLoading = false;
                        new StringBuilder().append(System.currentTimeMillis()).append("");
                        // With the feature flag on, focus is requested 300 ms after the first
                        // finished load only; an exception there is ignored.
                        if (FeatureFlags.autoFocusOnLoad()) {
                            if (firstLoad) {
                                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            page.requestFocus(true);
                                        } catch (Exception e) {

                                        }
                                    }
                                }, 300);
                                firstLoad = false;
                            }
                        }
                    }


                    @Override
                    public void onPageStarted(BrowserPage view, String url, Bitmap favicon) {
                        // The theme is reapplied at the start of every page, before the base
                        // handler runs.
                        setNightMode(!BaseApplication.getAppContext().isNightMode());
                        pageLoading = true;
                        super.onPageStarted(view, url, favicon);
                    }
                    @Override
                    public boolean onRenderProcessGone(BrowserPage r) {
                        return true;
                    }

                    @Override
                    public void onReceivedError(BrowserPage controller, int i, CharSequence s) {
                        // Forwards to onWebViewError, which subclasses can override; here it does
                        // nothing.
                        onWebViewError(controller, i, s);
                    }


                    @Override
                    public boolean shouldOverrideUrlLoading(BrowserPage view, RequestInfo request, boolean b1) {
                        // Only main-frame requests are examined; subframe loads always proceed
                        // (false).
                        if (request.isForMainFrame()) {
                            String url = request.getUrl().toString();
                            if (DeviceFlavor.isRestrictedFileAccess() && url.startsWith("https://browser-app.example/t")) {
                                // Strips the prefix and hands the rest to the bridge, e.g.
                                // ".../tyjllq:gourl#abc" becomes "norvanex:gourl#abc". This needs
                                // jsBridge, which exists only for local homes; otherwise the URL
                                // goes on to the checks below.
                                String localUrl = url.replace("https://browser-app.example/t", "");
                                if (jsBridge != null) {
                                    jsBridge.go(localUrl);
                                    return true;
                                }
                            }
                            // Navigation to the app's own homepage.html file is consumed and never
                            // loads in the view.
                            if (url.startsWith("file:///data/user/0/" + mContext.getPackageName() + "/files/homepage.html")) {
                                return true;
                            }
                            // These schemes are handed to HomeActivity and are consumed even when
                            // the context is some other activity.
                            if (url.startsWith("ktllq://") || url.startsWith("chrome://")) {
                                if (mContext instanceof HomeActivity) {
                                    ((HomeActivity) mContext).handleSchemeUrl(url, null);
                                }
                                return true;
                            }
                            if (url.startsWith("norvanex:gourl#")) {
                                String originUrl = url.replace("norvanex:gourl#", "");
                                try {
                                    originUrl = URLDecoder.decode(originUrl, "utf-8");
                                    originUrl = originUrl.trim();
                                } catch (Exception e) {

                                }
                                if (originUrl.contains("m.baidu.com")) {
                                    String key = SearchUtil.getKeyword(originUrl, mContext);
                                    if (!TextUtils.isEmpty(key)) {
                                        originUrl = SearchEngines.getInstance(mContext).getBaiduSearchUrl(key);
                                    }
                                } else if (originUrl.contains("sogou.com")) {
                                    String key = SearchUtil.getKeyword(originUrl, mContext);
                                    if (!TextUtils.isEmpty(key)) {
                                        originUrl = SearchEngines.getInstance(mContext).getSogouSearchUrl(key);
                                    }
                                }
                                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLDECTIP, originUrl));
                                return true;
                            } else if (url.startsWith("norvanex:gestureDown#")) {
                                GestureUtil.dispatch(BottomKeyConstants.SLIDE_DOWN, BottomKeyConstants.PAGE_HOME);
                            } else if (url.startsWith("norvanex:goLight#")) {
                                try {
                                    String originUrl = url.replace("norvanex:goLight#", "");
                                    LauncherIconBean launcherIconBean = new LauncherIconBean();
                                    launcherIconBean.setId(-1);
                                    launcherIconBean.setUrl(originUrl);
                                    openLightApp(launcherIconBean);
                                } catch (Exception e) {

                                }
                            }

                            // URLs that UrlUtil rejects are consumed and go nowhere.
                            if (!UrlUtil.isValidUrl(request.getUrl().toString())) {
                                return true;
                            }

                            // The home page itself always loads in place.
                            if (TextUtils.equals(request.getUrl().toString(), homeUrl)) {
                                return false;
                            }
                            final String url2 = request.getUrl().toString();
                            final String open_url = url2;
                            if (showPreview) {
                                if (url2.startsWith("https://m.home-portal.example")) {
                                    return false;
                                }
                                if (url2.contains("/cache/homecache/index.html")) {
                                    return false;
                                }
                                if (url2.startsWith("https://metaso.cn/") && !TextUtils.equals("https://metaso.cn/?s=REFERRER_ID&referrer_s=REFERRER_ID", url2) && !DeviceFlavor.isRestrictedFileAccess()) {
                                    String q = UrlUtil.getQueryParameter(url2, "q");
                                    ConfigManager.getInstance().getSearchUrlMap().put(q, url2);
                                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, "yjsearch://go?q=" + q));
                                    return true;
                                }
                                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, open_url));
                                return true;
                            } else {
                                // Below 1, for example a redirect before any touch, the method
                                // falls to return false and the page navigates inside the home
                                // view.
                                if (loadCount >= 1) {
                                    DisplayUtil.hideSoftInput(controller.getView());
                                    try {
                                        if (showPreview && url2.startsWith("https://m.home-portal.example")) {
                                            return false;
                                        }
                                        if (showPreview && TextUtils.equals(homeUrl, open_url)) {
                                            return false;
                                        }
                                        //判断是否放开同样host的uri
                                        if (PrefsUtil.getBoolean("USERSMALLAPPOPENSAME", true)) {
                                            if (!isLocalHome && !showPreview) {
                                                if (open_url.contains("login") || open_url.contains("register")) {
                                                    if (DeviceFlavor.isLiteMode()) {
                                                        HomeUrlEditor.openInSmallWindow(mContext, open_url);
                                                    } else {
                                                        HomeUrlEditor.openInLightPage(mContext, open_url);
                                                    }
                                                    return true;
                                                }
                                                String host1 = UrlUtil.getHost(ConfigManager.getInstance().getCurrentUrl());
                                                String host2 = UrlUtil.getHost(open_url);
                                                if (!TextUtils.isEmpty(host1) && !TextUtils.isEmpty(host2)) {
                                                    if (TextUtils.equals(host1, host2)) {
                                                        //允许打开
                                                        if (DeviceFlavor.isLiteMode()) {
                                                            HomeUrlEditor.openInSmallWindow(mContext, open_url);
                                                        } else {
                                                            HomeUrlEditor.openInLightPage(mContext, open_url);
                                                        }
                                                        return true;
                                                    }
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                        // A failure in these checks is printed, and the URL
                                        // continues to the routing below.
                                        e.printStackTrace();
                                    }
                                    // The chat-site prefix opens the chat screen. The search-site
                                    // rule repeats the preview one. Any other URL is posted to the
                                    // activity as TOURL.
                                    if (url2.startsWith("https://ai.grogo.cn/")) {
                                        HomeUrlEditor.openAiChat(mContext);
                                        return true;
                                    } else if (url2.startsWith("https://metaso.cn/") && !TextUtils.equals("https://metaso.cn/?s=REFERRER_ID&referrer_s=REFERRER_ID", url2) && !DeviceFlavor.isRestrictedFileAccess()) {
                                        String q = UrlUtil.getQueryParameter(url2, "q");
                                        ConfigManager.getInstance().getSearchUrlMap().put(q, url2);
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, "yjsearch://go?q=" + q));
                                        return true;
                                    } else {
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, request.getUrl().toString()));
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }
                        return false;
                    }
                });
                new StringBuilder().append(System.currentTimeMillis()).append("");
                controller.setProgressListener(new ProgressListener() {
                    @Override
                    public View getVideoLoadingProgressView() {
                        // An empty full-size FrameLayout is shown while video loads.
                        View overView = new FrameLayout(mContext);
                        overView.setLayoutParams(new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT));
                        return overView;
                    }

                    @Override
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationListenerAlt callback) {

                        // Four-item menu titled with the origin. Items 0 and 2 pass true as the
                        // first flag and then request both location permissions with request code
                        // 1 if either is missing. Items 1 and 3 pass false. The second flag is
                        // false for items 0 and 1 and true for items 2 and 3.
                        String[] items = new String[]{mContext.getString(com.norvanex.modulecommon.R.string.pos_tip1),
                                mContext.getString(com.norvanex.modulecommon.R.string.pos_tip2),
                                mContext.getString(com.norvanex.modulecommon.R.string.pos_tip3),
                                mContext.getString(com.norvanex.modulecommon.R.string.pos_tip4)};
                        BottomMenu.show((AppCompatActivity) mContext, items, new OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                switch (index) {
                                    case 0:
                                        callback.invoke(origin, true, false);
                                        // Runtime permissions exist only from API 23. Fine and
                                        // coarse are requested together, with code 1,
                                        // when either is missing.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (PermissionUtil.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                                    != PackageManager.PERMISSION_GRANTED
                                                    || PermissionUtil.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                                                    != PackageManager.PERMISSION_GRANTED) {

                                                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                                            }
                                        }
                                        break;
                                    case 1:
                                        callback.invoke(origin, false, false);
                                        break;
                                    case 2:
                                        callback.invoke(origin, true, true);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (PermissionUtil.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                                    != PackageManager.PERMISSION_GRANTED
                                                    || PermissionUtil.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                                                    != PackageManager.PERMISSION_GRANTED) {

                                                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                                            }
                                        }
                                        break;
                                    case 3:
                                        callback.invoke(origin, false, true);
                                        break;
                                }
                            }
                        }).setTitle(origin + mContext.getString(com.norvanex.modulecommon.R.string.getLocation));
                        super.onGeolocationPermissionsShowPrompt(origin, callback);
                    }

                    @Override
                    public boolean onJsConfirm(BrowserPage page, String url, String message, final PromptResult result) {
                        // Modal dialog. OK confirms and cancel cancels the result. Returning true
                        // tells the page that the app handles the confirm.
                        MessageDialog.show((AppCompatActivity) mContext, mContext.getString(com.norvanex.modulecommon.R.string.tip), message, "允许", "拒绝")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        result.confirm();
                                        return false;
                                    }
                                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        result.cancel();
                                        return false;
                                    }
                                }).setCancelable(false)
                                .setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        result.cancel();
                                    }
                                }).setButtonOrientation(LinearLayout.VERTICAL);
                        return true;
                    }

                    @Override
                    public boolean onJsAlert(BrowserPage obj, String url, String message, final PromptResult result) {
                        // Alerts are keyed by the page's domain. A domain stored as deny, or a
                        // message containing any of the four listed keywords, is cancelled without
                        // a dialog.
                        String key = UrlUtil.getDomain(url);
                        if (SiteAlertStore.getStatus(key) == PowerBean.Status.deny || message.contains("攻击")
                                || message.contains("版本过低") || message.contains("崩溃") || message.contains("浏览器")) {
                            result.cancel();
                            return true;
                        }
                        // Three buttons: OK confirms, cancel cancels, and the third stores the
                        // domain with the page title, "ALERT" and 1 in SiteAlertStore before
                        // cancelling.
                        MessageDialog.show((AppCompatActivity) mContext, mContext.getString(com.norvanex.modulecommon.R.string.tip), message, "允许", "拒绝", "拒绝并不再提示")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        result.confirm();
                                        return false;
                                    }
                                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        result.cancel();
                                        return false;
                                    }
                                }).setCancelable(false)
                                .setOnOtherButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        SiteAlertStore.save(key, controller.getTitle(), "ALERT", 1);
                                        result.cancel();
                                        return false;
                                    }
                                }).setButtonOrientation(LinearLayout.VERTICAL);
                        return true;
                    }

                    @Override
                    public void onProgressChanged(BrowserPage obj, int state) {
                        new StringBuilder().append(state).append("：：").append(obj.getUrl());
                        new StringBuilder().append(System.currentTimeMillis()).append("||").append(state).append("：：").append(obj.getUrl());
                        // Runs on every update above 60, not once: HomeActivity is notified (a
                        // cast failure is caught), lastUrl is recorded and the preview is
                        // refreshed.
                        if (state > 60) {
                            try {
                                ((HomeActivity) mContext).onHomeProgress();
                                lastUrl = controller.getUrl();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            refreshPreview(obj);
                        }
                        if (state == 100) {
                            try {
                                ImageView imageView = rootView.findViewById(R.id.iv_preview);
                                // Replays the tap recorded on the preview: a down at once and an
                                // up 20 ms later at the same point, with ConfigManager's
                                // simulated-click flag set first. The coordinates are relative to
                                // the preview image and are used unchanged. Clearing clickPoint
                                // keeps the replay to one time.
                                if (clickPoint != null) {
                                    long downTime = SystemClock.uptimeMillis();
                                    long eventTime = SystemClock.uptimeMillis();
                                    ConfigManager.getInstance().setSimulatedClick(true);
                                    int x = clickPoint.x;
                                    int y = clickPoint.y;
                                    MotionEvent downEvent = MotionEvent.obtain(
                                            downTime, eventTime, MotionEvent.ACTION_DOWN, clickPoint.x,
                                            clickPoint.y, 0);
                                    controller.getWebView().dispatchTouchEvent(downEvent);
                                    controller.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 在记录的点击坐标处补发抬起事件
                                            long eventTime = SystemClock.uptimeMillis();
                                            MotionEvent motionEvent = MotionEvent.obtain(
                                                    eventTime, eventTime, MotionEvent.ACTION_UP, x, y, 0);
                                            controller.getWebView().dispatchTouchEvent(motionEvent);
                                        }
                                    }, 20);
                                    clickPoint = null;
                                }
                                // The screenshot is hidden 333 ms later so the page can paint
                                // under it first.
                                if (imageView.getVisibility() == View.VISIBLE) {
                                    BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                imageView.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 333);
                                }
                                // Undoes the night-mode hiding done in initView.
                                ViewGroup webContailer = ((ViewGroup) rootView).findViewById(R.id.ll_web);
                                webContailer.setVisibility(View.VISIBLE);
                                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted 333 ms later for the activity to reload its
                                        // stored home bitmap.
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOMEBITMAP));
                                    }
                                }, 333);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        super.onProgressChanged(obj, state);
                    }

                    @Override
                    public void onReceivedTitle(BrowserPage obj, String s) {
                        super.onReceivedTitle(obj, s);
                    }
                });
                new StringBuilder().append(System.currentTimeMillis()).append("");
                // Runs last, after every listener is attached, so the first load is observed.
                loadHomeUrl();
            }
        }, useX5Core, useSystem, "home");
    }

    protected void loadHomeUrl() {
        new StringBuilder().append(System.currentTimeMillis()).append("");
        // Empty when the constructor's file-provider step failed; nothing is loaded then.
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }
        try {
            // Skips a load when the controller already shows homeUrl. If getUrl throws, the trace
            // is printed and the load still happens.
            if (TextUtils.equals(webView.getUrl(), homeUrl)) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append(System.currentTimeMillis()).append("");

        webView.loadUrl(homeUrl);
    }

    /**
     * 加载错误提示
     */
    protected void onWebViewError(BrowserPage controller, int i, CharSequence s) {
    }

    /**
     * Keeps horizontal drags inside the page. On down, the start X is recorded and the pager is
     * told not to intercept. Up gives control back to the pager. On move, once the drag exceeds
     * 10px (for example from 100 to 112), swipe-back mode returns control to the pager, and
     * swipeAllowed makes that happen once per gesture. Extra fingers are ignored.
     */
    public void handleTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getRawX();
            swipeAllowed = true;
            if (getContext() instanceof GestureHost) {
                ViewGroup viewPager = ((GestureHost) getContext()).getViewPager();
                if (FlagStore.getBoolean("CEBIANSHUQIAN", true)) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                } else {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // 多指按下时不处理
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 滑动结束后，交还给viewpager处理事件
            if (getContext() instanceof GestureHost) {
                ((GestureHost) getContext()).getViewPager().requestDisallowInterceptTouchEvent(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX = Math.abs(event.getRawX() - touchStartX);
            if (deltaX > 10 && swipeAllowed) {
                if (BrowserState.getInstance().isSwipeBack()) {
                    swipeAllowed = false;
                    if (getContext() instanceof GestureHost) {
                        ((GestureHost) getContext()).getViewPager().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }

    public void setNightMode(boolean isNightMode1) {
        // Local homes keep their own styling, and before creation there is nothing to theme.
        if (isLocalHome) return;
        if (webView != null) webView.applyTheme(isNightMode1);
    }

    public void resetLoadState(boolean isNightMode1) {
        // Link taps load in place at first. Two seconds later the count jumps to 2, past the
        // threshold of 1, so taps route to the activity without waiting for a touch.
        loadCount = -1;
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCount = 2;
            }
        }, 2000);
        if (webView != null) webView.reset(isNightMode1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls, so the attached web view survives
        // view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_page_web, container, false);
        }
        return rootView;
    }


    @Override
    public boolean canGoBack() {
        // In preview the home page never reports back history.
        if (showPreview) return false;
        return webView != null && webView.canGoBack();
    }

    @Override
    public void saveHomeBitmap() {
        // The capture is processed on GeekThreadPools. Null, recycled or blank bitmaps are
        // dropped, so no file or preference is written for them.
        webView.captureBitmap(new BrowserPage.ScreenshotCallback() {
            @Override
            public void onCaptured(Bitmap bitmap) {
                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (bitmap != null && !bitmap.isRecycled() && !BitmapUtils.isBlank(bitmap)) {
                                try {
                                    if (FlagStore.getBoolean("WEBHOMETOBOTTOM", false)) {
                                        // Samples the pixel 3px in from the left and bottom edges.
                                        // A bitmap smaller than 4x4 makes getPixel throw, the
                                        // inner catch prints it, and the save still happens.
                                        // Example: pure red (255,0,0) gives about 76, which is
                                        // below 192, so theme 0.
                                        int pixelColor = bitmap.getPixel(3, bitmap.getHeight() - 3);
                                        int red = Color.red(pixelColor);
                                        int green = Color.green(pixelColor);
                                        int blue = Color.blue(pixelColor);
                                        int alpha = Color.alpha(pixelColor);
                                        // White (255,255,255) gives 255 and theme 1; mid gray 128
                                        // gives 128 and theme 0.
                                        double grayValue = 0.299 * red + 0.587 * green + 0.114 * blue;
                                        if (grayValue > 192) {
                                            bottomColorTheme = 1;
                                        } else {
                                            bottomColorTheme = 0;
                                        }
                                        // The result is stored and UPDATETOPBAR2 is posted so the
                                        // bars can recolour to match.
                                        FlagStore.putInt("ORIGINTHEMEBOTTOMCOLOR", bottomColorTheme);
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.UPDATETOPBAR2));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A timestamp is recorded before saving, at quality 100, to the
                                // same name that initView reads.
                                PrefsUtil.putString("HOMEICONNAME", System.currentTimeMillis() + "");
                                BitmapUtils.save(BaseApplication.getAppContext().getHomeBitmapPath(mContext),
                                        bitmap, 100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        // Ignored until the view exists; like the other calls, it passes the negated flag.
        if (rootView == null) {
            return;
        }
        setNightMode(!isNightMode);
        super.onNightModeChanged(isNightMode);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // The controller is destroyed, but the field keeps its reference.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void goBack() {
        if (webView != null) webView.goBack();
    }


    /**
     * Methods are called from page script on a background thread. go accepts the same norvanex
     * prefixes as shouldOverrideUrlLoading, plus go_book, which opens DragActivity. Other URLs are
     * ignored.
     */
    public class JsBridge {

        //HTML调用java中带参无返回值的方法
        @JavascriptInterface
        public void go(String url) {
            // Same decoding and search-host rewriting as shouldOverrideUrlLoading, but nothing is
            // returned, so only the posted event matters.
            if (url.startsWith("norvanex:gourl#")) {
                String originUrl = url.replace("norvanex:gourl#", "");
                try {
                    originUrl = URLDecoder.decode(originUrl, "utf-8");
                    originUrl = originUrl.trim();
                } catch (Exception e) {

                }
                if (originUrl.contains("m.baidu.com")) {
                    String key = SearchUtil.getKeyword(originUrl, mContext);
                    if (!TextUtils.isEmpty(key)) {
                        originUrl = SearchEngines.getInstance(mContext).getBaiduSearchUrl(key);
                    }
                } else if (originUrl.contains("sogou.com")) {
                    String key = SearchUtil.getKeyword(originUrl, mContext);
                    if (!TextUtils.isEmpty(key)) {
                        originUrl = SearchEngines.getInstance(mContext).getSogouSearchUrl(key);
                    }
                }
                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLDECTIP, originUrl));
            } else if (url.startsWith("norvanex:gestureDown#")) {
                // Dispatches the home-page slide-down gesture; no URL is loaded.
                GestureUtil.dispatch(BottomKeyConstants.SLIDE_DOWN, BottomKeyConstants.PAGE_HOME);
            } else if (url.startsWith("norvanex:goLight#")) {
                try {
                    // The remainder becomes the URL of a LauncherIconBean with id -1 and opens as
                    // a light app. Any failure is ignored.
                    String originUrl = url.replace("norvanex:goLight#", "");
                    LauncherIconBean launcherIconBean = new LauncherIconBean();
                    launcherIconBean.setId(-1);
                    launcherIconBean.setUrl(originUrl);
                    openLightApp(launcherIconBean);
                } catch (Exception e) {

                }
            } else if (url.startsWith("norvanex:go_book#")) {
                // Launches DragActivity through the fragment's startActivity.
                Intent intent = new Intent(mContext, DragActivity.class);
                startActivity(intent);
            }
        }
    }


    /** The address the home page shows. */
    @Override
    public String getUrl() {
        // Null until the controller exists.
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public void requestFocus(boolean focus) {
        // onPageFinished reaches this through page.requestFocus for the delayed first-load focus.
        // Before creation it does nothing.
        if (webView != null) {
            webView.requestFocus(focus);
        }
    }
}
