/*
 * Hosts the browser's web-based start page and feeds it query parameters for the user token,
 * language, web core, device id, night mode and bottom padding. Each URL points at either a
 * bundled local copy or the remote page. On first use, when no upload key is stored, loadHomeUrl
 * shows a loading panel and builds an icon list from the loader's icons, place-0 mini programs and
 * default icons. It uploads that list with the search engines and only then lets the parent load
 * the page; an upload error shows an error panel with a retry button. Later loads go straight to
 * the page and, after a delay, upload changed launcher records and engines off the UI thread. A
 * web-view error sets the static useFallbackUrl flag so URLs point at the local copy, and
 * checkAndReload rebuilds a non-http URL once the startup window has passed.
 */
package browser.homeweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import browser.ui.activities.HomeActivity;
import browser.utils.HomeCacheUpdater;

import com.example.moduledatabase.sql.model.LauncherIconBean;
import com.example.moduledatabase.sql.model.LauncherIconBeanForUpload;
import com.example.moduledatabase.sql.model.LauncherIconTitleBean;
import com.example.moduledatabase.sql.model.LauncherRecordBean;
import com.example.moduledatabase.sql.model.MiniProgramEvent;
import com.example.moduledatabase.sql.model.MiniProgramLists;
import com.geek.thread.GeekThreadPools;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.modulefunc.utils.UpdateChecker;
import com.norvanex.modulemain.R;
import com.norvanex.modulenetrequest.model.SearchEnigneBean;
import com.norvanex.modulewebbase.utils.SearchEngineManager;
import com.norvanex.modulewebbase.utils.WebCoreChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import t5.UserSession;
import common.AssetCopier;
import flavor.DeviceFlavor;
import app.util.HashUtils;
import app.util.BrowserState;

import homeapi.HomePage;
import launcher.IconListUtil;
import launcher.LauncherIconLoader;
import webpage.BrowserPage;
import prefs.AppConfig;
import prefs.FlagStore;
import prefs.PrefsUtil;

import miniprogram.DefaultIconProvider;
import miniprogram.MiniProgramStore;

public class HomeFragment extends HomeWebFragment implements HomePage {

    /**
     * Set once by checkAndReload so the delayed home-cache update is scheduled at most once per
     * instance; reads and writes happen under that method's synchronized lock.
     */
    boolean refreshStarted = false;

    /**
     * Static, so after any instance sees a web-view error every later buildHomeUrl call in the
     * process picks the local copy; nothing in this class sets it back to false.
     */
    static boolean useFallbackUrl = false;

    /** The system makes the home page anew with this when it re-creates the screen. */
    public HomeFragment() {
        // The placeholder is only handed to the parent; the one-argument constructor overwrites
        // homeUrl with buildHomeUrl() straight away.
        this("https://m/");
    }

    public HomeFragment(String url) {
        super(url);
        showPreview = true;
        homeUrl = buildHomeUrl();
    }

    /**
     * 构建首页URL
     */
    public static String buildHomeUrl() {
        // With no signed-in user the token stays empty, so the page receives a blank ck parameter.
        UserMsgBean bean = UserSession.getUser();
        String ck = "";
        if (bean != null) {
            ck = bean.getToken();
        }
        boolean bo = FlagStore.getBoolean("WEBHOMETOBOTTOM", false);
        String core = "webview";
        // Core tag: chrome for Chrome-core builds; for Gecko builds, webview on Android 11 (API R)
        // and later when WebCoreChecker reports file access restricted, otherwise gecko; every
        // other build reports webview.
        if (DeviceFlavor.isChromeCore())
            core = "chrome";
        else if (DeviceFlavor.isGeckoCore()) {
            //不安卓11以及最新安卓11允许加载file模式
            boolean canUgreenbrower = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && WebCoreChecker.isFileRestricted();
            if (canUgreenbrower) core = "webview";
            else core = "gecko";
        }
        // All parameters sit before the trailing "#/", so they stay in the query string while the
        // page's router sees only the root fragment.
        String url = "?ck=" + ck + "&lang=" + DeviceFlavor.getLanguage() + "&version=3&core=" + core + "&devid=" + DeviceFlavor.getDeviceId() + "&night=" + BaseApplication.getAppContext().isNightMode() + "&paddingBottom=" + bo + "&prod=android#/";
        // The local copy is chosen when fallback is forced, when no start time is recorded (-1),
        // or within 3000 ms of it; e.g. start 10000, now 12500 gives 2500 < 3000, so local; at
        // 13000 the difference is 3000 and the remote page is used.
        if (useFallbackUrl || ConfigManager.getInstance().getStartTime() == -1 || System.currentTimeMillis() - ConfigManager.getInstance().getStartTime() < 3000) {
            // Existence of this one bundled script is the test for whether the assets were copied;
            // if it is missing the whole asset copy runs before the URL is built.
            String assertPath = AssetCopier.getHomeDir() + "/static/js/app.f55daf8a.js";
            String indexPath = AssetCopier.getHomeDir() + "/index.html";
            File filePath = new File(assertPath);
            if (!filePath.exists()) {
                AssetCopier.copy(BaseApplication.getAppContext());
            }
            boolean canUgreenbrower = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && WebCoreChecker.isFileRestricted();
            if (DeviceFlavor.isGeckoCore() && !canUgreenbrower) {
                url = "file://" + indexPath + url;
            } else {
                String authority = DeviceFlavor.getAppId() + ".fileprovider";
                String file = indexPath;
                Uri uri = FileProvider.getUriForFile(BaseApplication.getAppContext(), authority, new File(file));
                url = uri.toString() + url;
            }
        } else {
            // Remote case: the same query string is appended to the hosted page address.
            url = "https://m.homepage.example" + url;
        }
        return url;
    }

    /**
     * Hides the loading panel, colours the error panel black or white by night mode, shows the
     * localized failure text joined to the message with "_", and wires the retry button.
     */
    private void showErrorState(String message) {
        View errorContainer, loadingContainer;
        errorContainer = rootView.findViewById(R.id.ll_error_container);
        loadingContainer = rootView.findViewById(R.id.ll_loading_container);
        loadingContainer.setVisibility(View.GONE);
        boolean night = BaseApplication.getAppContext().isNightMode();
        TextView title = rootView.findViewById(R.id.tv_error_title);
        if (night) {
            errorContainer.setBackgroundColor(Color.BLACK);
            title.setTextColor(Color.WHITE);
        } else {
            errorContainer.setBackgroundColor(Color.WHITE);
            title.setTextColor(Color.BLACK);
        }
        TextView tv_error_message = rootView.findViewById(R.id.tv_error_message);
        // Wrapped so a resource lookup failure still lets the error panel become visible below.
        try {
            tv_error_message.setText(context.getResources().getString(R.string.atomic_component_load_failed) + "_" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        errorContainer.setVisibility(View.VISIBLE);
        // 设置重试按钮点击事件
        rootView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重试加载
                showLoadingState();
                // Retry shows the loading panel at once and calls loadHomeUrl 1000 ms later via
                // the app handler; each showErrorState call replaces the click listener, so
                // repeated errors do not stack retries.
                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHomeUrl();
                    }
                }, 1000);
            }
        });
    }


    // 显示加载状态
    private void showLoadingState() {
        // Failures here, such as a missing view in rootView, are logged and leave the panels as
        // they were.
        try {
            View loadingContainer = rootView.findViewById(R.id.ll_loading_container);
            boolean night = BaseApplication.getAppContext().isNightMode();
            TextView title = rootView.findViewById(R.id.tv_loading_title);
            if (night) {
                loadingContainer.setBackgroundColor(Color.BLACK);
                title.setTextColor(Color.WHITE);
            } else {
                loadingContainer.setBackgroundColor(Color.WHITE);
                title.setTextColor(Color.BLACK);
            }
            loadingContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传首页记录和搜索引擎数据
    public static void syncLauncherData(Context context) {
        // Launcher records come from JSON stored under LAUNCHERRECORD; malformed JSON is logged
        // and leaves the list null. An upload is sent when there is at least one record or when
        // the hash of the serialized engine list differs from the one saved after the last
        // success; e.g. no records and unchanged engines sends nothing.
        try {
            Gson gson = BrowserState.getInstance().getGson();
            String launcherStr = PrefsUtil.getString("LAUNCHERRECORD", "");
            ArrayList<LauncherRecordBean> arrayList = null;
            if (!TextUtils.isEmpty(launcherStr)) {
                try {
                    arrayList = gson.fromJson(launcherStr, new TypeToken<ArrayList<LauncherRecordBean>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            //获取搜索引擎
            ArrayList<SearchEnigneBean> searchEnigneBeans = SearchEngineManager.getInstance(context).getEngines();
            //检查引擎数据是否产生变化
            String engineMD5 = PrefsUtil.getString("ENGINEUOLOADMD5", "");
            String nowEngineMD5 = HashUtils.hash(BrowserState.getInstance().getGson().toJson(searchEnigneBeans));
            if ((arrayList != null && arrayList.size() > 0) || !TextUtils.equals(engineMD5, nowEngineMD5)) {
                UpdateChecker.getInstance().uploadRecords(arrayList, searchEnigneBeans, new UpdateChecker.UpdateCallback() {
                    @Override
                    public void onNoChange() {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The hash is saved only on success, so a failed upload leaves the old
                        // hash and the next call tries again.
                        PrefsUtil.putString("ENGINEUOLOADMD5", nowEngineMD5);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyTheme() {
        // The HomeActivity content layout is set transparent first; a failure there is logged and
        // does not stop the parent theming below.
        try {
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).contentLayout.setmBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.applyTheme();
    }

    @Override
    public void onPageResume() {
        // Chrome core reloads the current page once the view is ready, while Gecko core loads
        // homeUrl afresh; each step checks webView for null.
        if (webView != null)
            webView.onResume();
        if (DeviceFlavor.isChromeCore() && webView != null && webView.isReady()) {
            webView.reload();
        }
        if (DeviceFlavor.isGeckoCore() && webView != null && webView.isReady()) {
            webView.loadUrl(homeUrl);
        }

    }

    @Override
    public void reloadWebView() {
        // Runs on the real-time pool. Nothing happens while the upload key is empty. Otherwise it
        // applies the same upload test as syncLauncherData, and in the no-change callback, the
        // success callback and the no-upload case it returns to the UI thread, where
        // checkAndReload either starts its own load (true) or the view is simply reloaded.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    AppConfig.init(context);
                    String cacheKey = FlagStore.getString("UPLOADHOMEICONLASTKEYv11", "");
                    if (!TextUtils.isEmpty(cacheKey)) {
                        Gson gson = BrowserState.getInstance().getGson();
                        String launcherStr = PrefsUtil.getString("LAUNCHERRECORD", "");
                        ArrayList<LauncherRecordBean> arrayList = null;
                        if (!TextUtils.isEmpty(launcherStr)) {
                            try {
                                arrayList = gson.fromJson(launcherStr, new TypeToken<ArrayList<LauncherRecordBean>>() {
                                }.getType());
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                        //获取搜索引擎
                        ArrayList<SearchEnigneBean> searchEnigneBeans = SearchEngineManager.getInstance(context).getEngines();
                        //检查首页数据是否产生变化
                        String engineMD5 = PrefsUtil.getString("ENGINEUOLOADMD5", "");
                        String nowEngineMD5 = HashUtils.hash(BrowserState.getInstance().getGson().toJson(searchEnigneBeans));
                        if ((arrayList != null && arrayList.size() > 0) || !TextUtils.equals(engineMD5, nowEngineMD5)) {
                            UpdateChecker.getInstance().uploadRecords(arrayList, searchEnigneBeans, new UpdateChecker.UpdateCallback() {
                                @Override
                                public void onNoChange() {
                                    ((Activity) context).runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Skips the plain reload when checkAndReload has
                                                    // already queued a full loadHomeUrl.
                                                    if (checkAndReload()) return;
                                                    webView.reload();
                                                }
                                            }
                                    );
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    PrefsUtil.putString("ENGINEUOLOADMD5", nowEngineMD5);
                                    ((Activity) context).runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (checkAndReload()) return;
                                                    webView.reload();
                                                }
                                            }
                                    );
                                }
                            });
                        } else {
                            ((Activity) context).runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (checkAndReload()) return;
                                            webView.reload();
                                        }
                                    }
                            );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ThreadType.REAL_TIME_THREAD, ThreadPriority.REAL_TIME);

    }

    @Override
    protected void loadHomeUrl() {
        // AppConfig.init runs before the key is read; an empty key means the icon set has never
        // been uploaded, so the page is withheld until an upload succeeds.
        AppConfig.init(context);
        String cacheKey = FlagStore.getString("UPLOADHOMEICONLASTKEYv11", "");
        if (TextUtils.isEmpty(cacheKey)) {
            //显示加载状态
            ((Activity) context).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            showLoadingState();
                        }
                    }
            );
            //先从upload拉取图标进行缓存，失败的话就显示重试按钮
            LauncherIconLoader.getInstance(context).loadIcons(context, true, new LauncherIconLoader.IconCallback() {
                @Override
                public void onIconsLoaded(ArrayList<LauncherIconBean> arrayList, ArrayList<LauncherIconBean> arrayList1, ArrayList<MiniProgramEvent> arrayList2) {

                }

                @Override
                public void onIconsReady(ArrayList<LauncherIconBean> sourceList, int textColor) {
                    // Only onIconsReady does work; onIconsLoaded is left empty.
                    try {
                        List<MiniProgramLists> miniProgramList = MiniProgramStore.getAll();
                        for (MiniProgramLists item : miniProgramList) {
                            MiniProgramEvent miniProgramEvent = item.getMiniProgramEvent();
                            // Mini programs without an event are skipped, and only those with
                            // place 0 become icons, each with id -1, mode 1, background 0 and the
                            // loader's text colour.
                            if (miniProgramEvent == null) continue;
                            if (item.getPlace() == 0) {
                                LauncherIconBean iconBean = new LauncherIconBean();
                                iconBean.setId(-1);
                                iconBean.setUrl(miniProgramEvent.getUrl());
                                LauncherIconTitleBean titleBean = new LauncherIconTitleBean();
                                titleBean.setTitle(miniProgramEvent.getName());
                                titleBean.setMode(1);
                                titleBean.setImg(miniProgramEvent.getImg());
                                titleBean.setStitle(miniProgramEvent.getTopcoler());
                                titleBean.setColorbg(0);
                                titleBean.setColortitle(textColor);
                                iconBean.setTitle(titleBean);
                                sourceList.add(iconBean);
                            }
                        }
                        // Defaults are appended after the mini programs, and the combined list
                        // goes through IconListUtil.normalize before packing.
                        sourceList.addAll(DefaultIconProvider.getIcons());
                        //开始打包上传
                        sourceList = IconListUtil.normalize(sourceList);
                        ArrayList<LauncherIconBeanForUpload> launcherIconBeanForUploadList = new ArrayList<>();
                        for (LauncherIconBean bean : sourceList) {
                            // Per-icon try, so an entry that throws (for example one with a null
                            // title) is left out instead of aborting the whole upload.
                            try {
                                String url = bean.getUrl();
                                int id = bean.getId();
                                String title = bean.getTitle().getTitle();
                                String iconurl = bean.getTitle().getImg();
                                //仅仅http链接才当为自定义
                                iconurl = iconurl.startsWith("http") ? iconurl : "";
                                launcherIconBeanForUploadList.add(new LauncherIconBeanForUpload(id, title, url, iconurl));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //获取搜索引擎
                        ArrayList<SearchEnigneBean> searchEnigneBeans = SearchEngineManager.getInstance(context).getEngines();
                        // Success hides both panels and loads the page; an error shows the error
                        // panel with the server message.
                        UpdateChecker.getInstance().uploadIcons(launcherIconBeanForUploadList, searchEnigneBeans, new UpdateChecker.UpdateCallback() {
                            @Override
                            public void onNoChange() {

                            }

                            @Override
                            public void onSuccess(Object result) {
                                ((Activity) context).runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rootView.findViewById(R.id.ll_loading_container).setVisibility(View.GONE);
                                                    rootView.findViewById(R.id.ll_error_container).setVisibility(View.GONE);
                                                    // Calls the parent's implementation directly;
                                                    // calling loadHomeUrl() here would run this override
                                                    // again and repeat the key check.
                                                    HomeFragment.super.loadHomeUrl();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                );
                            }

                            @Override
                            public void onError(String msg) {
                                ((Activity) context).runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                showErrorState(msg);
                                            }
                                        }
                                );
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } else {
            // Key present: both panels are hidden and the page loads immediately, then changed
            // records and engines are uploaded after a 2000 ms pause on a pool thread.
            try {
                rootView.findViewById(R.id.ll_loading_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_error_container).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.loadHomeUrl();
            //检查下首页是否新增数据需要进行上传
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    syncLauncherData(context);
                }
            });
        }
    }

    @Override
    protected void onWebViewError(BrowserPage view, int error, CharSequence message) {
        ((Activity) context).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Objects.toString(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The first error switches to the local copy and reloads; later errors
                            // only show the panel because the flag stays true. If the upload key
                            // is already stored, that reload hides the error panel again.
                            showErrorState(error + "-" + message);
                            if (!useFallbackUrl) {
                                useFallbackUrl = true;
                                homeUrl = buildHomeUrl();
                                loadHomeUrl();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );
    }

    /**
     * Synchronized because upload callbacks on several threads can call it at once. Returns true
     * when it has queued a loadHomeUrl, so callers skip their own reload, and false when the
     * caller should reload.
     */
    public synchronized boolean checkAndReload() {
        if (!refreshStarted) {
            refreshStarted = true;
            //多个会并发，需同步
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        String newVersionPath = AssetCopier.getHomeDir();
                        HomeCacheUpdater.update(newVersionPath);
                    } catch (Exception e) {
                    }
                }
            });
        }
        try {
            // Under fallback the local URL is kept as is and the caller reloads.
            if (useFallbackUrl) return false;
            // A non-http URL is the local copy; rebuilding gives the remote URL once 3000 ms have
            // passed since the recorded start time, e.g. five seconds after start.
            if (!TextUtils.isEmpty(homeUrl) && !homeUrl.startsWith("http")) {
                homeUrl = buildHomeUrl();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadHomeUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            } else if (!lastUrl.startsWith("https://m.homepage.example") && !pageLoading) {
                pageLoading = true;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadHomeUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateBottomMargin(int bottomMargin) {
        try {
            View view_new = webView.getView();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_new.getLayoutParams();
            // The margin is 0 when the bottom bar is disabled; the cast expects LinearLayout
            // params, and any other type throws ClassCastException, which is logged.
            layoutParams.bottomMargin = !ConfigManager.getInstance().isBottomBarEnabled() ? 0 : bottomMargin;
            view_new.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Both showing and hiding rebuild the URL, so token, night-mode and padding changes are
        // picked up, and then run the full load path.
        homeUrl = buildHomeUrl();
        loadHomeUrl();
    }
}
