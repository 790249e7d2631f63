package com.norvanex.geckomainbase;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.example.moduledatabase.sql.model.LauncherIconBean;
import com.example.moduledatabase.sql.model.LauncherIconTitleBean;
import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.beans.TwoStringBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AiWindowManager;
import com.norvanex.modulefunc.utils.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

import java.util.ArrayList;
import java.util.HashMap;

import app.db.UserAgentManager;
import app.download.DownloadDialog;
import app.util.BrowserState;
import app.util.FontFileUtil;
import app.util.UrlUtil;
import browser.ui.activities.HomeActivity;
import browser.utils.DownloadUtil;
import launcher.LauncherIconLoader;
import mainui.MainActivityApi;
import prefs.ConfigStore;
import prefs.PrefsUtils;
import webview.WebTab;

/**
 * The main screen with its engine runtime and its entrance: the home page, or the video home
 * where the app starts there (VIDEOPLAYER: -1 not chosen, 0 player, 1 browser).
 */
public class MainBaseActivity extends HomeActivity implements MainActivityApi {
    private GeckoRuntime geckoRuntime;
    /** A version check for an extension is under way; cleared 5 s after the server answers. */
    public boolean extensionLoading;
    /** The address an extension downloaded last: the same one twice in a row is fetched once. */
    public String lastDownloadUrl;
    private int downloadId;
    /** The app's part in extensions' actions and tabs: the engine's own handling. */
    public final ExtensionDelegate webDelegate = new ExtensionDelegate();

    public static class ExtensionDelegate implements WebExtension.ActionDelegate, WebExtension.TabDelegate {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGeckoRuntime();
    }

    /** The entrance is set up once the screen has made its own views. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initHomeEntrance();
    }

    /**
     * The engine runtime, one for the app, whose extensions' permission prompts the app answers.
     * The extensions it holds get their states (ApplyExtensionStatesTask) and are counted.
     */
    protected void initGeckoRuntime() {
        BaseApplication app = BaseApplication.getAppContext();
        if (app.getCeckoRuntime() == null) {
            app.setsGeckoRuntime(new GeckoRuntime());
            MainBaseApp.installPromptDelegate((GeckoRuntime) app.getCeckoRuntime());
        }
        geckoRuntime = (GeckoRuntime) app.getCeckoRuntime();
        HashMap<String, String> homePaths = BrowserState.getInstance().getGson().fromJson(
                PrefsUtils.getString("PLUGHOMEPATHS", "{}"), new StringMapTypeToken(this).getType());
        geckoRuntime.getWebExtensionController().list().accept(extensions -> GeekThreadPools.executeWithGeekThreadPool(() -> {
            new ApplyExtensionStatesTask(this, extensions, homePaths).run();
            new CountEnabledExtensionsRunnable(this, extensions).run();
        }));
    }

    public GeckoRuntime getGeckoRuntime() {
        return geckoRuntime;
    }

    /** The browser's entrance: the home page. */
    public void initHomeEntrance() {
        showHomePage();
    }

    /** The browser is about to show in place of the video home. */
    public void beforeWebMode() {
        showHomePage();
    }

    /** The video home is back: the app starts there again. */
    public void backToPlayer() {
        ConfigStore.putInt("VIDEOPLAYER", 0);
    }

    /** Asks for the access to the device's files that the video home needs (answer: 25468). */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25468);
        }
    }

    /** The ad-block extension (menu action 6): enabled, allowed in private tabs or installed, then opened. */
    @Override
    public void openUblock() {
        geckoRuntime.getWebExtensionController().list().accept(new ExtensionListConsumer(this, geckoRuntime));
    }

    /**
     * Asks the app's server for the extension's newest version (FoxVersionCallback): showDialog
     * installs it whatever the version, else a newer one is installed quietly.
     */
    public void installExtension(String id, String localVersion, boolean showDialog, Object from) {
        extensionLoading = true;
        ApiClient.getInstance().fetchFoxVersion(id, localVersion, new FoxVersionCallback(this, localVersion, showDialog, id));
    }

    /** Opens the extension's own pages in a new tab. */
    public void openFoxExtension(WebExtension extension) {
        runOnUiThread(() -> openUrl(extension.metaData.baseUrl, true));
    }

    /** Opens the helper add-on (addon.author@mail.example), when it is installed. */
    public void openAddonExtension() {
        geckoRuntime.getWebExtensionController().list().accept(extensions -> {
            for (WebExtension extension : extensions) {
                if ("addon.author@mail.example".equals(extension.id)) {
                    openFoxExtension(extension);
                }
            }
        });
    }

    /** The id of an extension's next download. */
    public synchronized int nextDownloadId() {
        return ++downloadId;
    }

    /** A download the app could not fetch itself: the download dialog offers it to the user. */
    public void showDownloadFallback(String url, String userAgent, String contentDisposition, String mimeType,
                                     long contentLength, String fileName, String referer) {
        DownloadDialog.getInstance(this).showDownloadInfo(url, FontFileUtil.getFileName(url, contentDisposition, mimeType),
                getSaveDir(), "", (address, path, name) ->
                        DownloadUtil.getInstance(this).addDownload(address, userAgent, contentLength, path, name),
                Math.max(contentLength, 0));
    }

    /**
     * A new tab's page hands its file links to the download dialog, and its text (from the AI
     * summary's script, as JSInterface.addhtml) to the AI summary window.
     */
    @Override
    public WebTab addTab() {
        WebTab tab = super.addTab();
        WebView page = (WebView) tab.getView();
        page.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                showDownloadFallback(url, userAgent, contentDisposition, mimeType, contentLength, "", ""));
        page.addJavascriptInterface(new PageScripts(), "JSInterface");
        return tab;
    }

    /** What the page's scripts hand to the app. */
    public class PageScripts {
        @JavascriptInterface
        public void addhtml(String text) {
            AiWindowManager.getInstance(MainBaseActivity.this).setDocument(text);
        }
    }

    /** Saves the page with the system WebView's own means: a web archive named after its title. */
    @Override
    public void savePage() {
        String title = webView.getTitle() == null ? "" : webView.getTitle().replace(" ", "").replaceAll("[/\\\\]", "_");
        webView.saveWebArchive(getSaveDir() + "/" + (TextUtils.isEmpty(title) ? "page" : title) + ".mht");
    }

    /**
     * Offers the user agents UserAgentManager keeps; the chosen one is kept and the pages take it.
     * The last entry asks for an agent of the user's own, which is kept among them.
     */
    @Override
    public void showUserAgentDialog() {
        ArrayList<TwoStringBean> agents = UserAgentManager.getUserAgentList(this);
        ArrayList<String> names = new ArrayList<>();
        for (TwoStringBean agent : agents) {
            names.add(agent.getName());
        }
        BottomMenu.show(this, names, (text, index) -> {
            if (index < agents.size() - 1) {
                useUserAgent(index);
            } else {
                InputDialog.build(this).setTitle(R.string.setuseragent).setOkButton(R.string.sure, (dialog, v, input) -> {
                    if (!TextUtils.isEmpty(input)) {
                        useUserAgent(UserAgentManager.addCustomUserAgent(new TwoStringBean(input, input)));
                    }
                    return false;
                }).setCancelButton(R.string.cancel).show();
            }
        }).setTitle(UserAgentManager.getCurrentUserAgent());
    }

    private void useUserAgent(int index) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGEUA, UserAgentManager.setMode(index)));
    }

    /** Adds the page to the home page's icons as it is, with no editor. */
    @Override
    public void addToHome() {
        LauncherIconBean icon = new LauncherIconBean();
        icon.setUrl(webView.getUrl());
        LauncherIconTitleBean title = new LauncherIconTitleBean();
        title.setTitle(webView.getTitle());
        title.setImg(UrlUtil.getIconUrl(webView.getUrl()));
        icon.setTitle(title);
        LauncherIconLoader.getInstance(this).addIcon(icon);
    }
}
