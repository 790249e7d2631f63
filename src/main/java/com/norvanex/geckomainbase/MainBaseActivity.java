package com.norvanex.geckomainbase;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ApiClient;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

import java.util.HashMap;

import app.download.DownloadDialog;
import app.util.BrowserState;
import app.util.FontFileUtil;
import browser.ui.activities.HomeActivity;
import browser.utils.DownloadUtil;
import prefs.ConfigStore;
import prefs.PrefsUtils;

/**
 * The main screen with its engine runtime and its entrance: the home page, or the video home
 * where the app starts there (VIDEOPLAYER: -1 not chosen, 0 player, 1 browser).
 */
public class MainBaseActivity extends HomeActivity {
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
}
