package browser.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.moduledatabase.sql.model.DownloadV2Bean;
import com.geek.thread.GeekThreadPools;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.SettleChangeEvent;
import com.norvanex.modulefunc.safe.SafeUtil;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.modulefunc.utils.FuncUtils;
import com.norvanex.modulefunc.utils.TabPageNavigator;
import com.norvanex.modulemain.R;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;
import com.norvanex.modulewebbase.utils.BrowserHelper;
import com.norvanex.modulewebbase.utils.TabManagerProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Timer;

import app.bookmark.importer.PageLauncher;
import app.db.HistoryDao;
import app.db.UserAgentManager;
import app.download.DownloadDialog;
import app.util.BrowserState;
import app.util.ToastUtil;
import app.util.UrlUtil;
import browser.AdManager;
import browser.BrowserActivity;
import browser.ProgressListener;
import browser.homeweb.HomeFragment;
import browser.ui.activities.settle.BackupSettleActivity;
import browser.utils.ResideUtil;
import custom.DeviceStateChecker;
import custom.ScanRequestCodes;
import docfile.DocumentPathResolver;
import fa.UrlFormatter;
import p9.ToolBarView;
import pa.FullscreenDialog;
import prefs.PrefsUtils;
import u5.BookmarkManager;
import webview.WebTab;

/**
 * The browser's main screen: the open tabs with the page of the current one, the home page
 * (HomeFragment) in place of a tab's page while the tab is at home, the top bar with the address
 * and the bottom bar. It carries out the commands that the app posts to it as HomeActivityEvents.
 */
public class HomeActivity extends MuctiFuncBaseActivity implements BrowserActivity, TabManagerProvider,
        WebTab.TabListener {
    /** What the page's scripts asked for and is not done yet; a new address drops it. */
    public static final ArrayList<Object> eventQueue = new ArrayList<>();
    public ToolBarView topView;
    public String selectedText = "";
    public String currentHost = "";
    public String currentTitle = "";
    public String homePageUrl = AdManager.HOME_URL;
    public int navigationMode;
    /** Message 7 refreshes the bars' colours for the page (obj: the address it is for). */
    public Handler uiHandler;
    /** The element of the page pressed last, and the bookmark being edited; a new address drops them. */
    public Object domBean, bookmarkStore;
    public Timer hideTimer;
    /** The page's scripts, menu entries, plug-in menus and visited pages, kept per address. */
    public final ArrayList<Object> jsBeans = new ArrayList<>(), menuItems = new ArrayList<>(),
            plugMenus = new ArrayList<>(), history = new ArrayList<>();
    private final VideoPlugin videoPlugin = new VideoPlugin();
    private ViewGroup webContainer;
    private HomeFragment homeFragment;
    private BookmarkManager webCore;
    private ActionMode actionMode;

    /** The videos the page offers to the app's player; a new address forgets them. */
    public static class VideoPlugin {
        public final ArrayList<String> videos = new ArrayList<>();

        public void reset() {
            videos.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        contentLayout = findViewById(R.id.content_layout);
        backgroundLayout = findViewById(R.id.rl_background);
        statusBarView = findViewById(R.id.status_bar_view);
        topLayout = findViewById(R.id.rl_top);
        gestureLayout = findViewById(R.id.gesture_layout);
        pageView = findViewById(R.id.page_view);
        homeView = pageView;
        webContainer = findViewById(R.id.web_container);
        topView = findViewById(R.id.top_view);
        toolBar = findViewById(R.id.bottom_bar);
        bottomLayout = toolBar;
        barView = toolBar;
        menuBar = ResideUtil.getInstance(this);
        tabManager = new ProgressListener();
        webCore = new BookmarkManager(tabManager);
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 7) {
                    refreshStatusBar((WebTab) webView, toolBar, msg);
                }
            }
        };
        findViewById(R.id.tv_url).setOnClickListener(v -> handleMenuAction(25));
        findViewById(R.id.bar_back).setOnClickListener(v -> goBack());
        findViewById(R.id.bar_forward).setOnClickListener(v -> {
            if (((WebView) webView.getView()).canGoForward()) {
                ((WebView) webView.getView()).goForward();
            }
        });
        findViewById(R.id.bar_home).setOnClickListener(v -> openUrl(AdManager.HOME_URL, false));
        findViewById(R.id.bar_tabs).setOnClickListener(v -> handleMenuAction(4));
        findViewById(R.id.bar_menu).setOnClickListener(v -> ResideUtil.getInstance(this).show());
        updateStatusBarHeight();
        addTab();
        // History older than the days kept (CLEAROUTHISTORY) goes at each start.
        HistoryDao.deleteExpired();
        applyOrientation();
        openIntent(getIntent());
        EventBus.getDefault().register(this);
        checkForUpdate(0, false, (WebTab) webView);
        restoreHulianToken();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openIntent(intent);
    }

    /** What the app was started with: a link opens, words (extra "query") are searched. */
    private void openIntent(Intent intent) {
        String query = intent.getStringExtra("query");
        if (intent.getData() != null) {
            openUrl(intent.getDataString(), false);
        } else if (!TextUtils.isEmpty(query)) {
            openUrl(typedToUrl(query), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initialResume = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Shows the home page in the home area (once). */
    public void showHomePage() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment("https://m/");
            currentPage = homeFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.page_view, homeFragment).commit();
        }
    }

    /** Opens a new tab, at home, after the others and shows it. */
    public WebTab addTab() {
        WebTab tab = new WebTab(this, this);
        webCore.apply(tab);
        tabManager.getTabs().add(tab);
        webContainer.addView(tab.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        selectTab(tabManager.getTabs().size() - 1);
        return tab;
    }

    /** Shows the tab at index. */
    public void selectTab(int index) {
        if (index < 0 || index >= tabManager.getTabs().size()) {
            return;
        }
        tabManager.select(index);
        webView = tabManager.getCurrentPage();
        for (AdManager tab : tabManager.getTabs()) {
            tab.getView().setVisibility(tab == webView ? View.VISIBLE : View.GONE);
        }
        ((TextView) findViewById(R.id.bar_tabs)).setText(String.valueOf(tabManager.getTabs().size()));
        showPage(webView.getUrl());
    }

    /** Closes the tab at index; the one before it shows if it was the current one. */
    public void closeTab(int index) {
        if (index < 0 || index >= tabManager.getTabs().size()) {
            return;
        }
        int current = tabManager.getCurrentIndex();
        AdManager tab = tabManager.getTabs().remove(index);
        webContainer.removeView(tab.getView());
        ((WebView) tab.getView()).destroy();
        if (tabManager.getTabs().isEmpty()) {
            addTab();
        } else {
            selectTab(index < current || (index == current && current > 0) ? current - 1 : current);
        }
    }

    /**
     * The home page shows while the current tab is at home (no address, or the home page's); it is
     * told when it shows again.
     */
    private void showPage(String url) {
        boolean home = TextUtils.isEmpty(url) || UrlUtil.isHomePage(url);
        if (home && pageView.getVisibility() != View.VISIBLE && homeFragment != null) {
            homeFragment.onVisibilityChanged(true);
        }
        pageView.setVisibility(home ? View.VISIBLE : View.INVISIBLE);
        webContainer.setVisibility(home ? View.INVISIBLE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_url)).setText(home ? "" : url);
        uiHandler.obtainMessage(7, url).sendToTarget();
    }

    /**
     * Loads the address in the current tab, or in a new one (newex). An address of the app's own
     * search (yjsearch://go?q=) opens the search the home page chose for the words, else the first
     * engine's.
     */
    @Override
    public String openUrl(String url, boolean newex) {
        if (newex) {
            addTab();
        }
        if (TextUtils.isEmpty(url)) {
            url = AdManager.HOME_URL;
        } else if (url.startsWith("yjsearch://go?q=")) {
            String words = Uri.decode(url.substring(16));
            String chosen = ConfigManager.getInstance().getSearchUrlMap().get(words);
            url = chosen != null ? chosen : BrowserHelper.getInstance(this).getEngines().get(0).getUrl() + Uri.encode(words);
        }
        webView.loadUrl(url);
        showPage(url);
        return url;
    }

    /** What the user typed: an address opens, other words are searched with the chosen engine. */
    private String typedToUrl(String typed) {
        String text = typed.trim();
        if (text.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") || (!text.contains(" ") && text.contains("."))) {
            return UrlFormatter.format(text);
        }
        ArrayList<com.norvanex.modulenetrequest.model.SearchEnigneBean> engines = BrowserHelper.getInstance(this).getEngines();
        return engines.get(Math.min(PrefsUtils.getInt("SEARCHENGINE", 0), engines.size() - 1)).getUrl() + Uri.encode(text);
    }

    private void goBack() {
        if (((WebView) webView.getView()).canGoBack()) {
            ((WebView) webView.getView()).goBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (((WebView) webView.getView()).canGoBack()) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageStarted(WebTab tab, String url) {
        if (tab == webView) {
            showPage(url);
            GeekThreadPools.executeWithGeekThreadPool(new LoadUrlTask(this, url));
        }
    }

    @Override
    public void onPageFinished(WebTab tab, String url) {
        if (tab == webView) {
            uiHandler.obtainMessage(7, url).sendToTarget();
        }
        if (tab.checkIsWeb() && !BrowserState.getInstance().isPrivate()) {
            HistoryDao.insertHistory(TextUtils.isEmpty(tab.getTitle()) ? url : tab.getTitle(), url, "");
        }
    }

    /** The current page moved to url: the top bar shows it. */
    public void onUrlChanged(String url) {
        runOnUiThread(() -> ((TextView) findViewById(R.id.tv_url)).setText(UrlUtil.isHomePage(url) ? "" : url));
    }

    public VideoPlugin getVideoPlugin() {
        return videoPlugin;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeActivityEvent(HomeActivityEvent event) {
        String msg = event.getMsg();
        switch (event.getType()) {
            case TOURL:
                openUrl(msg, false);
                break;
            case TOURLADDTAB:
                openUrl(msg, true);
                break;
            case TOURLDECTIP:
                openUrl(typedToUrl(msg), false);
                break;
            case ADDTAB:
                addTab();
                TabPageNavigator.getInstance(this).reloadTabs();
                break;
            case SELECTPAGE:
                selectTab(Integer.parseInt(msg));
                break;
            case DELETETAB:
                closeTab(Integer.parseInt(msg));
                break;
            case CLEARTAB:
                // The current tab stays when the settings say so (CLEATTABKEEPCURRENT).
                boolean keepCurrent = PrefsUtils.getBoolean("CLEATTABKEEPCURRENT", false);
                AdManager current = webView;
                while (tabManager.getTabs().size() > 1) {
                    closeTab(keepCurrent && tabManager.getTabs().get(0) == current ? 1 : 0);
                }
                if (!keepCurrent) {
                    closeTab(0);
                }
                break;
            case DIFINEDFUC:
                handleMenuAction(Integer.parseInt(msg));
                break;
            case DOINCOGIN:
                togglePrivateMode(false);
                break;
            case NEWINTENT:
                if ("openBooki".equals(msg)) {
                    startActivity(new Intent(this, BookmarksHistoryActivity.class));
                } else if ("LightSysApp".equals(msg)) {
                    AdManager page = new AdManager(this, null);
                    page.loadUrl(event.getMsg2());
                    new FullscreenDialog(this, page.getView(), () -> ((WebView) page.getView()).destroy()).show();
                }
                break;
            case QRCODE:
                if (ScanUtil.startScan(this, ScanRequestCodes.REQUEST_SCAN, null) != ScanUtil.SUCCESS) {
                    ToastUtil.show(this, R.string.scan_unavailable);
                }
                break;
            case RELOADHOME:
            case LOGIN:
                if (homeFragment != null) {
                    homeFragment.reloadWebView();
                }
                break;
            case RELOADHOMEBITMAP:
                if (homeFragment != null) {
                    homeFragment.saveHomeBitmap();
                }
                break;
            case UPDATETOPBAR2:
            case RELOAOTTOM:
                uiHandler.obtainMessage(7).sendToTarget();
                break;
            case CHANGERESIDEMENU:
                // The menu is built from the saved actions, in the current language, when it opens next.
                ResideUtil.getInstance(this).dismiss();
                break;
            case CLEARCACHE:
            case CLEARCACHE2:
                for (AdManager tab : tabManager.getTabs()) {
                    ((WebView) tab.getView()).clearCache(true);
                }
                break;
            case CHANGEUA:
                setUserAgent(msg);
                webView.reload();
                break;
            case FRESHFOX:
                webView.reload();
                break;
            case SHOWFIREFOXLOGIN:
            case SHOWFIREFOXSETTLE:
                // The account's settings (what it keeps a copy of) while signed in, else its sign-in,
                // which the account service here never offers.
                if (DeviceStateChecker.isLoggedIn()) {
                    startActivity(new Intent(this, BackupSettleActivity.class));
                } else {
                    ToastUtil.show(this, R.string.account_sign_in_unavailable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A setting changed (type 0): the pages and the screen take the settings again. Type 1 is the
     * switch of moduleuser's SettleActivity, which nothing here reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettleChangeEvent(SettleChangeEvent event) {
        if (event.getType() == 0) {
            for (AdManager tab : tabManager.getTabs()) {
                webCore.apply(tab);
            }
            applyOrientation();
        }
    }

    /** The screen turns as the settings say (DEVICEDIRECT): 1 landscape, 2 portrait, else as it is held. */
    private void applyOrientation() {
        int direct = PrefsUtils.getInt("DEVICEDIRECT", 0);
        setRequestedOrientation(direct == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : direct == 2 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Private browsing on or off: private pages are kept in no history. */
    @Override
    public void togglePrivateMode(boolean auto) {
        BrowserState state = BrowserState.getInstance();
        state.setPrivate(!state.isPrivate());
        menuBar.setActive(35, state.isPrivate());
        ToastUtil.show(this, state.isPrivate() ? R.string.private_on : R.string.private_off);
    }

    /** Page down: the screen-down action. */
    @Override
    public void pageDown() {
        handleMenuAction(61);
    }

    /** The ad actions open the ad settings. */
    @Override
    public void onAdAction() {
        PageLauncher.openAdSettings(this, 0, "");
    }

    @Override
    public void onAdPrefixAction() {
        PageLauncher.openAdSettings(this, 0, "");
    }

    /** The page's translation opens in a new tab, as from the page-info drawer's translate row. */
    @Override
    public void translatePage() {
        if (webView.checkIsWeb()) {
            openUrl(SafeUtil.translateUrl(webView.getUrl()), true);
        } else {
            ToastUtil.showRes(R.string.ad_please_go_web);
        }
    }

    @Override
    public void directTranslate() {
        translatePage();
    }

    /** Desktop mode on or off, switched as the desktop-site action does. */
    @Override
    public void onDesktopModeChanged(boolean enable, boolean changeToast) {
        if (enable != UserAgentManager.isDesktopMode()) {
            applyUserAgent(true);
        }
    }

    /** Find in page, as Ctrl+F. */
    @Override
    public void openFindItem() {
        handleMenuAction(46);
    }

    @Override
    public synchronized BookmarkManager getWebCore() {
        return webCore;
    }

    @Override
    public AdManager getCurrentWeb() {
        return webView;
    }

    @Override
    public ProgressListener getBlockEngine() {
        return tabManager;
    }

    @Override
    public ProgressListener getTabManager() {
        return tabManager;
    }

    @Override
    public ViewGroup getWebContainer() {
        return webContainer;
    }

    /** The download folder the settings chose. */
    @Override
    public String getSaveDir() {
        return FuncUtils.getDownloadDir();
    }

    @Override
    public ActionMode getActionMode() {
        return actionMode;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionMode = mode;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode = null;
    }

    /** No veil is laid over this screen. */
    @Override
    public View getMaskView() {
        return null;
    }

    @Override
    public void enterFullscreen(View view, FullscreenDialog.DialogController controller, String title, boolean landscape) {
        new FullscreenDialog(this, view, controller).show();
    }

    /** The download dialog open over this screen: a folder picked from it comes back here. */
    private DownloadDialog downloadDialog;

    @Override
    public void attachDownloadDialog(DownloadDialog dialog) {
        downloadDialog = dialog;
    }

    /** The folder picked from the download dialog's path menu (848461) becomes the dialog's folder. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 848461 && resultCode == RESULT_OK && downloadDialog != null) {
            downloadDialog.setSavePath(DocumentPathResolver.fromTreeUri(this, data.getData()).getPath());
        }
    }

    /** A download the user did not keep stops. */
    @Override
    public void handleDownloadRecord(DownloadV2Bean record) {
        DownloadTask task = record == null ? null : downloads.remove(record.getUrl());
        if (task != null) {
            task.cancel();
        }
    }

    /** Opens a link of the app's own schemes (ktllq://, chrome://) with what handles it. */
    public void handleSchemeUrl(String url, Intent extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setPackage(getPackageName());
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The home page has mostly loaded. */
    public void onHomeProgress() {
    }
}
