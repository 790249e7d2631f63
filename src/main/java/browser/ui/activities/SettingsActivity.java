/*
 * Builds the browser's main settings screen as a list of rows, then sends each tap to the right
 * sub-screen, menu or action by the row's numeric id. refreshSettleList assembles the rows on a
 * pool thread, and which rows appear depends on DeviceInfo, AppLinks and DisplayUtil checks. It
 * then hands the list to the inherited list view on the UI thread and installs a click listener
 * bound to that same list. Menus for language, app entry and debug logging write ConfigStore
 * values and call refreshSettleList again, so row labels always come from the stored values. The
 * cache menu runs its deletions on a pool thread and, for every choice except the size report,
 * ends by asking whether to quit the app.
 */
package browser.ui.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bookmark.importer.CoreManager;
import app.bookmark.importer.PageLauncher;
import app.db.DownloadDb;
import app.db.HistoryDao;
import app.util.ArrayUtils;
import app.util.BrowserUtil;
import app.util.ClipboardUtils;
import app.util.DeviceInfo;
import app.util.DisplayUtil;
import app.util.FontFileUtil;
import l9.LanguageUtil;
import app.util.ToastUtil;
import browser.ui.activities.settle.AboutSettleActivity;
import browser.ui.activities.settle.BackupSettleActivity;
import browser.ui.activities.settle.CoreSettleActivity;
import browser.ui.activities.settle.DownloadSettleActivity;
import browser.ui.activities.settle.FirefoxSettleActivity;
import browser.ui.activities.settle.FoldDeviceActivity;
import browser.ui.activities.settle.ObsessionSettleActivity;
import browser.ui.activities.settle.PassWordRainsActivity;
import browser.ui.activities.settle.PlugSettleActivity;
import browser.ui.activities.settle.SearchSettleActivity;
import browser.ui.activities.settle.StyleSettleActivity;
import browser.ui.activities.settle.VideoSettleActivity;
import browser.ui.activities.settle.WebSettleActivity;
import browser.ui.activities.settle.base.SimpleListActivity;
import browser.utils.FilesUtil;

import com.example.moduledatabase.sql.model.DownloadV2Bean;
import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.SettleChangeEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulebase.views.MimicryLinnerLayout;
import com.norvanex.modulefunc.cachewebviewlib.WebViewCacheInterceptorInst;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulefunc.views.FlowLayout;
import com.norvanex.modulemain.R;

import custom.AppLinks;

import t5.UserSession;
import search.SearchHistoryDb;
import prefs.ConfigStore;
import app.urls.ApiUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * titleBar, listView, context, setItems, showList and notifyChanged are not declared here, so they
 * come from SimpleListActivity; context is cast to AppCompatActivity for every dialog, so it must
 * be this activity or another AppCompatActivity.
 */
public class SettingsActivity extends SimpleListActivity {

    /**
     * Starts with four ids; refreshSettleList swaps in a three-id array without touping2 whenever
     * DeviceInfo.hasCoreChoice is true, and later refreshes never restore the four-id array.
     */
    int[] mainMenuIds = {
            R.string.choise_to,
            R.string.touping1,
            R.string.touping2,
            R.string.touping3
    };

    /**
     * The int stored under "LANGUAGE" is an index into this array, with 20 entries, so 0 to 19.
     * Index 0 always means "follow the device", and the refresh code shows languageNames[index] as
     * the language row's value.
     */
    String[] languageNames = new String[]{"设备语言(Device language)", "简体中文", "English", "Afrikaans", "አማርኛ", "عربي", "Deutsch", "euskara",
            "Français", "bahasa Indonesia", "italiano", "日本語", "Português", "Русский язык", "shqiptare", "ภาษาไทย", "বাংলা", "Tiếng Việt", "Türkçe", "Español"};

    /**
     * Its three entries match the first three of languageNames, so indexes 0 to 2 name the same
     * language in either array. A larger stored index, saved while the long list was shown, throws
     * when this array is indexed, and refreshSettleList's catch then resets "LANGUAGE" to 0.
     */
    String[] shortLanguageNames = new String[]{"设备语言(Device language)", "简体中文", "English"};
    /**
     * Indexed by the "VIDEOPLAYER" setting, which defaults to 1, so with nothing stored the entry
     * row shows the second name.
     */
    String[] videoPlayerNames = new String[]{"本地视频", "网页浏览"};


    /**
     * Shows the app-entry choices with the current one marked by ArrayUtils.markSelected. The
     * tapped position is stored as-is, so menu order must stay the same as videoPlayerNames. The
     * refresh afterwards rebuilds row 450 so its label shows the new value.
     */
    private void showVideoPlayerMenu() {
        int select = ConfigStore.getInt("VIDEOPLAYER", 1);
        String[] out = ArrayUtils.markSelected(videoPlayerNames, select);
        BottomMenu.show(((AppCompatActivity) context), out, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                ConfigStore.putInt("VIDEOPLAYER", index);
                notifyChanged();
                refreshSettleList();
            }
        }).setTitle("App入口");
    }

    /**
     * Runs on a pool thread from the cache menu. It removes every top-level entry in
     * FontFileUtil's default path whose name is not the exact file name of a DownloadDb record;
     * subdirectories are removed recursively. For example, with a.mp4 and b.zip in the folder and
     * only a.mp4 in the database, b.zip is deleted. Names are compared with TextUtils.equals, so
     * case and extension must match exactly.
     */
    private void deleteUnlistedDownloads() {
        String directoryPath = FontFileUtil.getDefaultPath();
        ArrayList<DownloadV2Bean> beans = new DownloadDb(context).getAll();
        File directory = new File(directoryPath);
        // A missing folder means there is nothing to clean, so the method returns before reading
        // its contents.
        if (!directory.exists()) {
            return;
        }
        File[] files = directory.listFiles();
        for (File file : files) {
            String fileName = file.getName();
            boolean shouldDelete = true;
            // Linear scan of all records for each file, so the cost grows with files times
            // records; the break stops at the first match.
            for (DownloadV2Bean bean : beans) {
                if (TextUtils.equals(fileName, bean.getFileName())) {
                    shouldDelete = false;
                    break;
                }
            }
            if (shouldDelete) {
                ArrayUtils.deleteRecursively(file);
            }
        }
    }

    /**
     * Called from the cache menu's pool task, not on the UI thread, and wipes web and engine
     * caches in a fixed order. It first posts CLEARCACHE2 to the home screen over EventBus. In
     * fast mode it also opens the "CLEARWEBCACHE" link, which is posted to the UI thread because
     * opening a link from this worker thread is not done here directly.
     */
    private void clearAllCache() {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CLEARCACHE2, ""));
        if (DeviceInfo.isFastMode()) {
            runOnUiThread(() -> {
                AppLinks.openLink("CLEARWEBCACHE", context);
            });
        }
        try {
            String packageName = context.getPackageName();
            String[] strs;
            // Each path is built as the data directory plus "/data/<package>/<folder>"; with
            // getDataDirectory returning "/data" the first becomes "/data/data/<package>/cache".
            // isX5Build builds add the engine folders (app_tbs, app_x5webview and the others
            // listed) to the common set.
            if (AppLinks.isX5Build()) {
                strs = new String[]{
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/cache", Environment
                        .getDataDirectory().getAbsolutePath()
                        + "/data/" + packageName + "/app_appcache",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_webview",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_h5container",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_debugtbs",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_SGLib",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_sslcache",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_tbs",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_tbs_64",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_tbs_common_share",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_TBSqmsp",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_u4_webview",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_ucmsdk",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_x5webview",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_hws_webview",
                        FontFileUtil.getFontCacheDir()
                };
            } else {
                // Builds that are not isX5Build clear only cache, app_appcache, app_h5container
                // and the font cache directory, leaving app_webview in place.
                strs = new String[]{
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/cache", Environment
                        .getDataDirectory().getAbsolutePath()
                        + "/data/" + packageName + "/app_appcache",
                        Environment.getDataDirectory().getAbsolutePath()
                                + "/data/" + packageName + "/app_h5container",
                        FontFileUtil.getFontCacheDir()
                };
            }
            // deleteRecursively is given each path whether or not it exists.
            for (int i = 0; i < strs.length; i++) {
                ArrayUtils.deleteRecursively(new File(strs[i]));
            }
            // Runs after the folders above are removed, then the AppConfig cache path is removed
            // recursively as well.
            context.getCacheDir().delete();
            ArrayUtils.deleteRecursively(new File(AppConfig.getInstance().getCachePath(context)));
            // Has its own catch so that a failure in clearTbsData or WebStorage still lets the
            // font cache and WebView database steps below run.
            try {
                AppLinks.clearTbsData();
                WebStorage.getInstance().deleteAllData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Also caught on its own so that a font cache failure does not skip the WebView
            // database clearing that follows.
            try {
                FontFileUtil.clearFontCache();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // These platform calls clear saved site passwords, HTTP auth credentials, form
            // autofill data, favicons and geolocation grants. Any exception reaching the outer
            // catch skips every later step and is only printed.
            WebViewDatabase.getInstance(context).clearUsernamePassword();
            WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
            WebViewDatabase.getInstance(context).clearFormData();
            WebIconDatabase.getInstance().removeAllIcons();
            GeolocationPermissions.getInstance().clearAll();
            WebViewCacheInterceptorInst.getInstance().clearCache();
            WebViewCacheInterceptorInst.getInstance().clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fast mode hands language choice to the "LANGUAGE:" link and writes nothing here. Otherwise
     * the menu's positions are stored directly as the "LANGUAGE" index.
     */
    private void showLanguageMenu() {
        if (DeviceInfo.isFastMode()) {
            AppLinks.openLink("LANGUAGE:", context);
        } else {
            int select = ConfigStore.getInt("LANGUAGE", 0);
            String[] out;
            // This uses the same condition as the language row in refreshSettleList. Both must
            // pick the same array, or the selection index will not match the names shown.
            if (DeviceInfo.isMainApp(context) || DeviceInfo.matchesBuildKey())
                out = ArrayUtils.markSelected(languageNames, select);
            else
                out = ArrayUtils.markSelected(shortLanguageNames, select);
            BottomMenu.show(((AppCompatActivity) context), out, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    ConfigStore.putInt("LANGUAGE", index);
                    // SYSTEMLANGUAGE is kept in step with the index, so it is true exactly when
                    // position 0, device language, is chosen.
                    ConfigStore.putBoolean("SYSTEMLANGUAGE", index == 0);
                    if (index != 0) {
                        // LanguageUtil.LANGUAGES is offset by one because menu index 0 is the device language.
                        // Menu index 2 ("English") maps to LanguageUtil.LANGUAGES[1], so LanguageUtil.LANGUAGES must stay
                        // in the same order as languageNames from its second entry on.
                        LanguageUtil.setLanguage(context, LanguageUtil.LANGUAGES[index - 1]);
                        // Only an explicit language posts CHANGERESIDEMENU; choosing device
                        // language at index 0 does not.
                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGERESIDEMENU));
                    } else {
                        // Index 0 takes the current default Locale's tag, for example "en-US", so
                        // the app follows whatever locale the JVM reports at that moment.
                        LanguageUtil.setLanguage(context, Locale.getDefault().toLanguageTag());

                    }
                    // notifyChanged comes before the refresh, and the refresh redraws the language
                    // row from the newly stored index.
                    notifyChanged();
                    refreshSettleList();

                }
            }).setTitle(context.getResources().getString(R.string.default_yy));
        }
    }

    /**
     * Only sets the title; every row comes from refreshSettleList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.settle);
    }

    /**
     * Runs in two stages: rows are built into a new local list on the geek thread pool, then
     * setItems, showList and the click listener run on the UI thread. Each call installs a new
     * listener bound to its own list, so taps always resolve against the rows currently shown.
     * Headers use id -1, which no case matches, so tapping them does nothing.
     */
    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SettleActivityBean> items = new ArrayList<>();
                // Replaces the mainMenuIds field in place; once this has run, the field stays
                // three entries long for the rest of the activity's life.
                if (DeviceInfo.hasCoreChoice(context)) {
                    mainMenuIds = new int[]{
                            R.string.choise_to,
                            R.string.touping1,
                            R.string.touping3
                    };
                }
                // MAINTITLE and SBLIT rows carry id -1 and no icon; they only label sections.
                items.add(new SettleActivityBean(-1,
                        context.getResources().getString(R.string.settle),
                        SettleAdapter.RowType.MAINTITLE, null));

                items.add(new SettleActivityBean(-1, getString(R.string.normal_done), SettleAdapter.RowType.SBLIT, ""));

                // The entry row needs both hasAppEntry and isSupported being false, and its value
                // reads videoPlayerNames with the stored "VIDEOPLAYER" index.
                if (DeviceInfo.hasAppEntry(context)) {
                    if (!DeviceInfo.isSupported()) {
                        int value = ConfigStore.getInt("VIDEOPLAYER", 1);
                        items.add(new SettleActivityBean(450, "App入口", SettleAdapter.RowType.SELECT, videoPlayerNames[value], R.drawable.android_line, R.drawable.android_line_white));
                    }
                }
                // If the stored index is past the end of the chosen name array, the exception
                // skips the language row for this pass. The catch stores 0, so the next refresh
                // shows the device-language entry. Example: "LANGUAGE" = 5 on a build using
                // shortLanguageNames makes shortLanguageNames[5] throw, and the setting is reset.
                try {
                    if (DeviceInfo.isMainApp(context) || DeviceInfo.matchesBuildKey()) {
                        items.add(
                                new SettleActivityBean(322, getString(R.string.default_yy),
                                        SettleAdapter.RowType.SELECT, languageNames[ConfigStore.getInt("LANGUAGE", 0)],
                                        R.drawable.language, R.drawable.language_white));
                    } else {
                        // In fast mode the value is left empty, because the choice is made through
                        // the "LANGUAGE:" link and not stored here.
                        if (DeviceInfo.isFastMode()) {
                            items.add(
                                    new SettleActivityBean(322, getString(R.string.default_yy),
                                            SettleAdapter.RowType.SELECT, "",
                                            R.drawable.language, R.drawable.language_white));
                        } else {
                            items.add(
                                    new SettleActivityBean(322, getString(R.string.default_yy),
                                            SettleAdapter.RowType.SELECT, shortLanguageNames[ConfigStore.getInt("LANGUAGE", 0)],
                                            R.drawable.language, R.drawable.language_white));
                        }
                    }
                } catch (Exception e) {
                    ConfigStore.putInt("LANGUAGE", 0);
                    e.printStackTrace();
                }
                items.add(new SettleActivityBean(310, getString(R.string.ui_settle),
                        SettleAdapter.RowType.SELECT, "", R.drawable.palette_line, R.drawable.palette_line_white));
                items.add(new SettleActivityBean(302, getString(R.string.search_settle),
                        SettleAdapter.RowType.SELECT, "", R.mipmap.bar_search, R.mipmap.bar_search_white));
                if (DeviceInfo.hasCoreChoice(context)) {
                    String[] values = new String[]{getString(R.string.x5_core), getString(R.string.origin_core)};
                    try {
                        // getCoreType() is shifted down by one: 1 shows the first value and 2 the
                        // second. Any other result throws out of bounds and falls back to
                        // values[1] below.
                        items.add(new SettleActivityBean(315,
                                context.getResources().getString(R.string.item_viewpaper_one_core_text_0),
                                SettleAdapter.RowType.SELECT, values[new CoreManager(context).getCoreType() - 1],
                                R.drawable.compass_line, R.drawable.compass_line_white));
                    } catch (Exception e) {
                        items.add(new SettleActivityBean(315,
                                context.getResources().getString(R.string.item_viewpaper_one_core_text_0),
                                SettleAdapter.RowType.SELECT, values[1],
                                R.drawable.compass_line, R.drawable.compass_line_white));
                    }
                }

                // The plug row appears when isX5Build or fast mode holds, and the ad-filter row
                // below needs both to be false, so exactly one of the two rows is ever shown.
                if (AppLinks.isX5Build() || DeviceInfo.isFastMode())
                    items.add(new SettleActivityBean(304, getString(R.string.plug_settle),
                            SettleAdapter.RowType.SELECT, "", R.mipmap.bar_plug, R.mipmap.bar_plug_white));
                items.add(new SettleActivityBean(300, getString(R.string.web_visit_settle),
                        SettleAdapter.RowType.SELECT, "", R.mipmap.bar_ua, R.mipmap.bar_ua_white));

                items.add(new SettleActivityBean(-1, getString(R.string.high), SettleAdapter.RowType.SBLIT, ""));

                // The fold-device row is added only when DisplayUtil reports a foldable screen.
                if (DisplayUtil.isFoldDevice()) {
                    items.add(new SettleActivityBean(475, getString(R.string.fold_device),
                            SettleAdapter.RowType.SELECT, "", R.mipmap.bar_newpage, R.mipmap.bar_newpage_white));
                }
                items.add(new SettleActivityBean(306, getString(R.string.download_main_settle),
                        SettleAdapter.RowType.SELECT, "", R.mipmap.bar_download, R.mipmap.bar_download_white));
                items.add(new SettleActivityBean(102, getString(R.string.page_pw_settle), SettleAdapter.RowType.SELECT
                        , "", R.drawable.lock_line, R.drawable.lock_line_white));
                // Both fast-mode rows reuse the lock icon and open the "pay" and "location" links
                // in the click handler.
                if (DeviceInfo.isFastMode()) {
                    items.add(new SettleActivityBean(472, "付款方式", SettleAdapter.RowType.SELECT
                            , "", R.drawable.lock_line, R.drawable.lock_line_white));
                    items.add(new SettleActivityBean(473, "地址和其他信息", SettleAdapter.RowType.SELECT
                            , "", R.drawable.lock_line, R.drawable.lock_line_white));
                }
                items.add(new SettleActivityBean(343, getString(R.string.hulian_service),
                        SettleAdapter.RowType.SELECT, "", R.mipmap.bar_hulian, R.mipmap.bar_hulian_white));
                if (!AppLinks.isX5Build() && !DeviceInfo.isFastMode())
                    items.add(new SettleActivityBean(380, getString(R.string.ad_filter),
                            SettleAdapter.RowType.SELECT, "", R.drawable.minus_circle_line, R.drawable.minus_circle_line_white));
                items.add(new SettleActivityBean(100, getString(R.string.video_player), SettleAdapter.RowType.SELECT
                        , "", R.drawable.video_play, R.drawable.video_play_white));

                // BUTTOM rows from here on still dispatch through the same id switch as SELECT
                // rows.
                items.add(new SettleActivityBean(329, context.getResources().getString(R.string.back_title),
                        SettleAdapter.RowType.BUTTOM, "", R.drawable.storage_line, R.drawable.storage_line_white));
                items.add(new SettleActivityBean(96, getString(R.string.obsession_settle), SettleAdapter.RowType.BUTTOM
                        , "", R.drawable.emoji_line, R.drawable.emoji_line_white));
                items.add(new SettleActivityBean(-1, context.getResources().getString(R.string.filetype_5), SettleAdapter.RowType.SBLIT, ""));
                // The help row appears only in dev mode and opens a path under ApiUrls.getBaseUrl.
                if (DeviceInfo.isDevMode()) {
                    items.add(new SettleActivityBean(383, getString(R.string.help_doc),
                            SettleAdapter.RowType.BUTTOM, "", R.drawable.help_line, R.drawable.help_line_white));
                }
                // Id 20 is the only route to showCacheMenu from this list.
                items.add(new SettleActivityBean(20, context.getResources().getString(R.string.clear_cache),
                        SettleAdapter.RowType.BUTTOM, "", R.drawable.recycle_line, R.drawable.recycle_line_white));
                items.add(new SettleActivityBean(382, getString(R.string.setting_4), SettleAdapter.RowType.BUTTOM
                        , "", R.drawable.information_circle_line, R.drawable.information_circle_line_white));
                // Adds up the sizes of files in the app's external files directory whose names
                // start with "yj_log" and puts the formatted total into the row label. The SWITCH
                // value is "0" when BUILDDEBUGFILE is true and "1" when false. Example: logs of
                // 1,048,576 and 524,288 bytes give a total of 1,572,864 passed to formatSize.
                if (DeviceInfo.isFastMode()) {
                    File[] logFiles = getExternalFilesDir(null).listFiles((dir, name) -> {
                        return name.startsWith("yj_log");
                    });
                    long fileLength = 0;
                    for (File logFile : logFiles) {
                        fileLength += logFile.length();
                    }
                    items.add(new SettleActivityBean(497, "生成debug日志(" + FontFileUtil.formatSize(fileLength) + ")",
                            SettleAdapter.RowType.SWITCH, ConfigStore.getBoolean("BUILDDEBUGFILE", true) ? "0" : "1"));

                }
                // Tapping this row, id 365, sends the user to the system default-apps screen.
                items.add(new SettleActivityBean(365, getString(R.string.set_default_broser),
                        SettleAdapter.RowType.BUTTOM, ""));


                // Views may only be touched on the UI thread, so the finished list crosses over
                // here. items is final so the listener below can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setItems(items);
                        showList();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                // Ignores positions past the end of the captured list, which
                                // guards against a tap landing while a shorter list is being
                                // installed.
                                if (items == null || items.size() <= pos)
                                    return;
                                // Dispatch is by row id, not position, because rows appear or
                                // vanish per build and device. A new row needs a unique id here
                                // and a matching SettleActivityBean id above.
                                switch (items.get((int) pos).getId()) {
                                    case 12:
                                        showVoiceAssistantDialog();
                                        break;
                                    case 20:
                                        showCacheMenu();
                                        break;
                                    case 21:
                                        // Flips the stored X5 flag by reading it through one
                                        // CoreManager and writing through another, then posts a
                                        // type-0 SettleChangeEvent so listeners can react.
                                        SettleChangeEvent settleChangeEvent = new SettleChangeEvent();
                                        settleChangeEvent.setType(0);
                                        new CoreManager(context).setX5Enabled(!new CoreManager(context).isX5Enabled());
                                        EventBus.getDefault().post(settleChangeEvent);
                                        break;
                                    case 96:
                                        startActivity(new Intent(context, ObsessionSettleActivity.class));
                                        break;
                                    case 100:
                                        startActivity(new Intent(context, VideoSettleActivity.class));
                                        break;
                                    case 102:
                                        // isX5Build builds use BrowserUtil's password page. Fast
                                        // mode starts a class by name inside this package, and
                                        // other builds use PassWordRainsActivity.
                                        if (AppLinks.isX5Build())
                                            BrowserUtil.openPasswordPage(context);
                                        else if (DeviceInfo.isFastMode()) {
                                            Intent intent = new Intent();
                                            // The component is named by its class string, so
                                            // renaming or moving that activity breaks this only at
                                            // run time.
                                            intent.setComponent(new ComponentName(SettingsActivity.this.context.getPackageName(), "com.norvanex.chromemainbase.PassWordActivity"));
                                            ((Activity) context).startActivity(intent);
                                        } else {
                                            startActivity(new Intent(context, PassWordRainsActivity.class));
                                        }
                                        break;
                                    case 300:
                                        startActivity(new Intent(context, WebSettleActivity.class));
                                        break;
                                    case 302:
                                        startActivity(new Intent(context, SearchSettleActivity.class));
                                        break;
                                    case 304:
                                        startActivity(new Intent(context, PlugSettleActivity.class));
                                        break;
                                    case 306:
                                        startActivity(new Intent(context, DownloadSettleActivity.class));
                                        break;
                                    case 310:
                                        startActivity(new Intent(context, StyleSettleActivity.class));
                                        break;
                                    // Opens an empty URL first, then posts TOURL with the base URL
                                    // for the home screen to load.
                                    case 314:

                                        BrowserUtil.openUrl(context, "");
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, ApiUrls.getBaseUrl()));
                                        break;
                                    case 315:
                                        context.startActivity(new Intent(context, CoreSettleActivity.class));
                                        break;
                                    case 322:
                                        showLanguageMenu();
                                        break;
                                    case 329:
                                        context.startActivity(new Intent(context, BackupSettleActivity.class));
                                        break;
                                    case 343:
                                        context.startActivity(new Intent(context, FirefoxSettleActivity.class));
                                        break;
                                    case 365:
                                        try {
                                            Intent intent = new Intent();
                                            // Uses the system action string directly; if no
                                            // activity handles it, startActivity throws, and the
                                            // empty catch leaves the screen unchanged.
                                            intent.setAction("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                                            startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case 380:
                                        // Opens the ad settings with mode 0 and an empty bookmark
                                        // string.
                                        String bookmark = "";
                                        PageLauncher.openAdSettings(context, 0, bookmark);
                                        break;
                                    case 382:
                                        startActivity(new Intent(context, AboutSettleActivity.class));
                                        break;
                                    case 383:
                                        // The path is appended to the base URL as-is, with no
                                        // encoding, and passed to BrowserUtil.openUrl.
                                        BrowserUtil.openUrl(context, ApiUrls.getBaseUrl() + "category/帮助文档/");
                                        break;
                                    case 450:
                                        showVideoPlayerMenu();
                                        break;
                                    case 472:
                                        AppLinks.openLink("pay", context);
                                        break;
                                    case 473:
                                        AppLinks.openLink("location", context);
                                        break;
                                    case 475:
                                        context.startActivity(new Intent(context, FoldDeviceActivity.class));
                                        break;
                                    // Turning logging off first deletes existing log files, then
                                    // the flipped flag is stored and the list refreshed. Example:
                                    // true leads to logs deleted, false stored, and the row
                                    // redrawn with value "1" and a recounted size. Turning it on
                                    // deletes nothing.
                                    case 497:
                                        boolean value = ConfigStore.getBoolean("BUILDDEBUGFILE", true);
                                        if (value) {
                                            File[] logFiles = getExternalFilesDir(null).listFiles((dir, name) -> {
                                                return name.startsWith("yj_log");
                                            });
                                            for (File logFile : logFiles) {
                                                logFile.delete();
                                            }
                                        }
                                        ConfigStore.putBoolean("BUILDDEBUGFILE", !value);
                                        refreshSettleList();
                                        break;
                                }
                            }
                        });
                    }
                });

            }
        });

    }


    /*
     * 建立清除缓存选择菜单
     */
    protected void showCacheMenu() {
        // The menu position becomes `which` in the switch below, so the order of cache[0] to
        // cache[7] must match cases 0 to 7 exactly.
        String video = getResources().getString(com.norvanex.moduleuser.R.string.HomeActivity_clear_video_cache);
        String speek = getResources().getString(com.norvanex.moduleuser.R.string.HomeActivity_read_cache);

        String cookies = getResources().getString(com.norvanex.moduleuser.R.string.HomeActivity_cookies_cache);

        String history = getResources().getString(com.norvanex.moduleuser.R.string.HomeActivity_history_cache);

        String record = getResources().getString(com.norvanex.moduleuser.R.string.HomeActivity_search_cache);
        String clearread = getResources().getString(com.norvanex.moduleuser.R.string.clearread);
        String all = getResources().getString(com.norvanex.moduleuser.R.string.HomeActivity_all);
        String copy = getString(R.string.copy_cache_message);

        String cache[] = new String[8];
        cache[0] = video;
        cache[1] = speek;
        cache[2] = cookies;
        cache[3] = history;
        cache[4] = record;
        cache[5] = clearread;
        cache[6] = all;
        cache[7] = copy;

        BottomMenu.show(((AppCompatActivity) context), cache, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int which) {
                try {
                    // The wait dialog is dismissed by the dialog library after 800 ms no matter
                    // how long the cleanup takes. The work itself moves to the pool so that file
                    // deletion stays off the UI thread.
                    WaitDialog.show(((AppCompatActivity) context), "loading");
                    TipDialog.dismiss(800);
                    GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Choices 1 and 6 both run clearAllCache before
                                // deleteUnlistedDownloads; choice 6 also clears history and search
                                // history.
                                switch (which) {
                                    case 0:
                                        ArrayUtils.clearAppData(context);
                                        break;
                                    case 1:
                                        clearAllCache();
                                        deleteUnlistedDownloads();
                                        break;
                                    case 2:
                                        WebViewCacheInterceptorInst.getInstance().clearCache();
                                        break;
                                    case 3:

                                        //清除历史记录
                                        HistoryDao.clearAll();

                                        break;
                                    case 4:
                                        // A SearchHistoryDb is built with this context and dropped
                                        // before the static clear runs; case 6 repeats the same
                                        // two steps.
                                        new SearchHistoryDb(context);
                                        SearchHistoryDb.clear();
                                        break;
                                    case 5:
                                        // Removes a fixed folder under the external storage root
                                        // whether or not it exists.
                                        ArrayUtils.deleteRecursively(new File(Environment.getExternalStorageDirectory() + File.separator + "yjBrowser/yuyinshibie"));
                                        break;
                                    case 6:
                                        clearAllCache();
                                        deleteUnlistedDownloads();
                                        //清除历史记录
                                        HistoryDao.clearAll();

                                        new SearchHistoryDb(context);
                                        SearchHistoryDb.clear();

                                        break;
                                    case 7:
                                        // Starts a second pool task, so case 7 returns at once;
                                        // the report reaches the UI only through its own
                                        // runOnUiThread below.
                                        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                                            @Override
                                            public void run() {

                                                StringBuilder builder = new StringBuilder();

                                                String packageName1 = context.getPackageName();
                                                File file = new File(Environment.getDataDirectory().getAbsolutePath()
                                                        + "/data/" + packageName1);
                                                // Sizes are divided by 1024 twice with long
                                                // division, so values under 1 MB show as 0. Example:
                                                // 5,500,000 bytes gives 5371, then 5, and prints
                                                // "5mb".
                                                long size = FilesUtil.getSize(file) / 1024 / 1024;
                                                builder.append("根data大小:"
                                                        + size
                                                        + "mb"
                                                        + "\n");
                                                File[] childerns = file.listFiles();
                                                File max = null;
                                                long b = 0;
                                                // Strict > keeps the first child when sizes tie; if
                                                // every child is 0 bytes, max stays null and the
                                                // breakdown below is skipped.
                                                for (File childern : childerns) {
                                                    long ss = FilesUtil.getSize(childern);
                                                    if (ss > b) {
                                                        max = childern;
                                                        b = ss;
                                                    }
                                                    builder.append(childern.getName() + ":"
                                                            + ss / 1024 / 1024
                                                            + "mb"
                                                            + "\n");
                                                }
                                                if (max != null) {
                                                    builder.append("最大子文件" + max.getName() + FilesUtil.getSize(max) / 1024 / 1024 + "mb" + "\n");
                                                    // Breaks down only the largest top-level child, one
                                                    // level deep, using the same rounding to whole
                                                    // megabytes.
                                                    File[] childerns2 = max.listFiles();
                                                    for (File childern : childerns2) {
                                                        long ss = FilesUtil.getSize(childern);
                                                        builder.append(childern.getName() + ":"
                                                                + ss / 1024 / 1024
                                                                + "mb"
                                                                + "\n");
                                                    }
                                                }

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Shows the report prefilled in an input dialog that
                                                        // can't be cancelled by back or outside taps. The
                                                        // same text is copied to the clipboard right away,
                                                        // so the toast appears whether or not the dialog is
                                                        // read.
                                                        InputDialog.show((AppCompatActivity) context
                                                                , "xx", null)
                                                                .setOkButton(com.norvanex.modulebase.R.string.sure)
                                                                .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                                                                    @Override
                                                                    public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {

                                                                        return false;
                                                                    }
                                                                }).setInputText(builder.toString())
                                                                .setOnDismissListener(new OnDismissListener() {
                                                                    @Override
                                                                    public void onDismiss() {

                                                                    }
                                                                }).setCancelButton(com.norvanex.modulebase.R.string.cancel)
                                                                .setCancelable(false);
                                                        ClipboardUtils.copyToClipboardLabeled(context, builder.toString());
                                                        ToastUtil.show(context, "复制成功");
                                                    }
                                                });
                                            }
                                        });

                                        break;
                                    default:
                                        break;
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {

                                // Case 7 leaves before the restart prompt because its report
                                // arrives on its own task. Every other choice, even one that
                                // threw, reaches the prompt below.
                                if (which == 7)
                                    return;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The OK button quits the whole app through
                                        // BaseApplication; the other two buttons only close the
                                        // dialog.
                                        MessageDialog.show(((AppCompatActivity) context), com.norvanex.moduleuser.R.string.tip, com.norvanex.moduleuser.R.string.restart_yic)
                                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        BaseApplication.getAppContext().quit();
                                                        return false;
                                                    }
                                                }).setOtherButton(com.norvanex.moduleuser.R.string.cancel)
                                                .setCancelButton(com.norvanex.moduleuser.R.string.update_1);

                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }
        });
    }


    /**
     * Lists the voice command labels in a FlowLayout and offers two buttons that write
     * "YUYINZHUSHOUv3". ml_b1 always stores 1. ml_b3 stores 0 only if the account's expire time,
     * in seconds, is not already past or equals 8023; otherwise it goes to login, and both buttons
     * dismiss and refresh.
     */
    protected void showVoiceAssistantDialog() {
        String[] headerTextArray = {
                "搜索 雨见浏览器",
                "念出网页上的关键词",
                "前进",
                "后退",
                "向下滚动",
                "向上滚动",
                "回到主页",
                "收藏网页",
                "翻译",
                "朗读网页",
                "停止滚动",
                "关闭识别",
                "清空结果"
        };
        BottomDialog.show(((AppCompatActivity) context), com.norvanex.moduleuser.R.layout.dialog_yuyin,
                new BottomDialog.OnBindView() {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {
                        // 获取到 FlowLayout 容器
                        FlowLayout flowLayout = v.findViewById(com.norvanex.moduleuser.R.id.fl_yuyin);
                        // Each label is inflated with the FlowLayout as parent but not attached,
                        // so it gets FlowLayout layout params and is then added by hand in array
                        // order.
                        LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this.context);
                        for (int i = 0; i < headerTextArray.length; i++) {
                            TextView headerView = (TextView) inflater.inflate(com.norvanex.moduleuser.R.layout.item_text, flowLayout, false);
                            headerView.setText(headerTextArray[i]);
                            flowLayout.addView(headerView);
                        }
                        MimicryLinnerLayout ml_b1 = v.findViewById(com.norvanex.moduleuser.R.id.ml_b1);
                        ml_b1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ConfigStore.putInt("YUYINZHUSHOUv3", 1);
                                dialog.doDismiss();
                                refreshSettleList();
                            }
                        });
                        MimicryLinnerLayout ml_b3 = v.findViewById(com.norvanex.moduleuser.R.id.ml_b3);
                        ml_b3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Compares the expire time in seconds with the current time in
                                // seconds, so with expire time 1000 any current moment fails and
                                // takes the login branch. The one exception is the exact value
                                // 8023, which always counts as valid.
                                if (AppConfig.getInstance().getExpireTime() < (System.currentTimeMillis() / 1000) && AppConfig.getInstance().getExpireTime() != 8023) {

                                    // With no signed-in user, LOGIN is posted to the home screen
                                    // and this activity closes so that screen can show. A
                                    // signed-in user gets the login page opened directly instead.
                                    if (UserSession.getUser() == null) {
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.LOGIN));
                                        finish();
                                    } else {
                                        BrowserUtil.openLoginPage(context);
                                    }
                                } else {
                                    ConfigStore.putInt("YUYINZHUSHOUv3", 0);

                                }
                                // Runs on both branches, so the dialog always closes and the list
                                // is rebuilt even when the setting was not changed.
                                dialog.doDismiss();
                                refreshSettleList();
                            }
                        });


                    }
                });
    }

}
