/*
 * Turns numbered menu actions, keyboard shortcuts and lifecycle events into operations on the
 * current tab, such as bookmarks, history, snapshots, user-agent switching, ad whitelisting,
 * animated tab swipes, full screen and find-in-page. handleMenuAction is the hub: it switches on
 * an integer code and calls the helpers below, many of which (openUrl, getWebCore, updateTitle and
 * the other empty hooks) do nothing here, so a subclass has to supply them. Key presses go out as
 * sticky HomeActivityEvent codes on EventBus rather than calling helpers directly. Two Handlers
 * run self-rescheduling loops for the interconnect service: a 5-second token poll and a sync loop
 * measured in minutes. onPause and onDestroy stop both loops, and onResume restarts them when
 * needResume was set. Much of the code casts context to HomeActivity or BrowserActivity, so the
 * running activity must be one of those.
 */
package browser.ui.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import browser.ui.activities.settle.SinglePowerActivity;
import browser.utils.ResideUtil;
import browser.utils.YuYinUtil;
import browser.view.ScreenUtil;
import browser.view.TabManager;

import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.example.modulewebExposed.views.MutiYjSearchView;
import com.geek.thread.GeekThreadPools;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.interfaces.OnShowListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.beans.MsgBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.safe.SafeUtil;
import com.norvanex.modulefunc.utils.AiWindowManager;
import com.norvanex.modulefunc.utils.ApiClient;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulefunc.utils.BitmapHolder;
import com.norvanex.modulefunc.utils.ConfigKeys;
import com.norvanex.modulefunc.utils.InterconnectManager;
import com.norvanex.modulefunc.utils.TabPageNavigator;
import com.norvanex.modulemain.BrowserApp;
import com.norvanex.modulemain.R;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;
import com.norvanex.moduleuser.ui.activitys.PowerActivity;
import com.norvanex.moduleuser.ui.activitys.SupportJSActivity;
import com.norvanex.moduleuser.ui.view.BookmarkEditDialog;
import com.norvanex.moduleuser.ui.view.SearchTipDialog;

import custom.AppLinks;
import custom.BookmarkMerger;
import custom.DeviceStateChecker;

import app.util.BitmapFileSaver;
import app.util.BrowserState;
import app.util.BrowserUtil;
import app.util.DeviceInfo;
import app.util.DisplayUtil;
import app.util.FileNameUtils;
import app.util.FontFileUtil;
import app.util.HashUtils;
import app.util.ToastUtil;
import app.util.UrlUtil;

import ja.SidePanel;

import java.util.ArrayList;
import java.util.List;

import pa.FullscreenDialog;

import prefs.FeatureSwitch;
import prefs.PrefsUtils;
import prefs.UserAgentStore;

import core.CoreType;

import app.db.AdWhiteDao;
import app.db.BookmarkDao;
import app.db.HistoryDao;
import app.db.UserAgentManager;

import browser.AdManager;
import browser.BrowserActivity;
import ra.HostCallback;

import t5.UserSession;

import browser.ProgressListener;

import v2.HomeBar;

import w5.SwipeAnimHelper;

import org.greenrobot.eventbus.EventBus;

public class MuctiFuncBaseActivity extends DownloadHomeBaseActivity {
    /**
     * Page wrapper for the current tab that most actions work on; it can be null when no tab is
     * attached, and many methods check for that before using it.
     */
    public AdManager webView;
    /**
     * Used by case 54 to read the index of the tab that is closed.
     */
    public ProgressListener tabManager;

    /**
     * Last URL that switchHostVariant redirected, kept so the same URL is not redirected twice in
     * a row; applyUserAgent resets it to "" before each mode switch.
     */
    protected String lastRedirectUrl;
    /**
     * Owns the 5-second refreshToken loop; null while that loop is stopped.
     */
    Handler tokenHandler;
    /**
     * Owns the periodic sync loop started by scheduleHulianService; null while stopped, and
     * cancelPendingHandlers checks it to decide whether needResume should be set.
     */
    Handler hulianHandler;
    /**
     * Reset to "" by case 59 just before the image-list script is injected.
     */
    public String imageListTag;
    /**
     * Phase of the animated tab swipe in cases 16 and 17: 0 until the view has moved one screen
     * width, 1 once the neighbouring tab has been selected, and 2 after 1.2 widths, when the view
     * re-enters from the opposite edge.
     */
    public int swipeState = 0;
    /**
     * True during the 800 ms gap in case 2 between blanking the page and reopening its URL.
     */
    public boolean historyLoading = false;
    /**
     * True while the full-screen dialog opened by case 58 is showing; reset in that dialog's exit
     * callback.
     */
    boolean fullScreen = false;
    /**
     * Re-entry guard for toggleHandView, so a second toggle is ignored while the expand animation
     * is still running.
     */
    boolean handBusy = false;
    public boolean desktopMode = false;
    /**
     * Set when cancelPendingHandlers stops a running sync loop, so onResume knows to restart
     * polling; case 27 clears it to keep polling off after a manual disconnect.
     */
    boolean needResume = false;
    /**
     * onResume restarts polling only while this is false.
     */
    protected boolean initialResume = true;

    /**
     * Switches one-handed mode by animating the top padding of contentLayout: with no padding the
     * page slides down, otherwise it snaps back. The expand target is half the layout height minus
     * 80 dp; for example a 2000 px layout at density 3 gives 1000 − 240 = 760 px.
     */
    private void toggleHandView() {
        if (handBusy)
            return;
        handBusy = true;
        int padding = contentLayout.getPaddingTop();
        int endHeight;

        int screenHeight = contentLayout.getHeight();
        // The tap-to-close listener is removed first on both paths, so only the expand path below
        // re-attaches it and the collapsed page does not react to taps.
        contentLayout.setOnClickListener(null);

        if (padding > 0) {
            endHeight = 0;
        } else {
            endHeight = (screenHeight / 2) - DisplayUtil.dp2px(80.0F);
        }

        // The branch keys off the padding read before any change, so padding of 0 means hand mode
        // is currently off and is being turned on.
        if (padding == 0) {
            bottomLayout.setVisibility(View.GONE);

            // Tapping the pushed-down page posts the same "32" code that handleMenuAction maps to
            // this toggle.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "32"));
                }
            });

            // 100 ms animation from the current padding to endHeight; the black background fills
            // the exposed top strip while it runs.
            ValueAnimator va = ValueAnimator.ofInt(contentLayout.getPaddingTop(), endHeight).setDuration(100);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int toInt = (int) animation.getAnimatedValue();
                    contentLayout.setBackgroundColor(Color.BLACK);
                    contentLayout.setPadding(0, toInt, 0, 0);
                    // handBusy is released only when a frame reports exactly endHeight, which the
                    // animator's final frame delivers.
                    if (toInt == endHeight) {
                        handBusy = false;
                    }
                }
            });
            va.start();
            // Marks menu item 32 as active so the menu reflects hand mode.
            menuBar.setActive(32, true);
            ResideUtil.getInstance((HomeActivity) context).setHandMode(true);
            // A black hint label is inserted at position 0 of ll_head and tagged with the
            // handleview id, so the exit path can find it by that id and remove it.
            LinearLayout llHead = findViewById(R.id.ll_head);

            TextView tv_click = new TextView(context);
            tv_click.setText(R.string.click_close_hand);
            tv_click.setPadding(0, 100, 0, 10);
            tv_click.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_click.setBackgroundColor(Color.BLACK);
            tv_click.setTextColor(context.getResources().getColor(R.color.left_fonts_color));
            tv_click.setId(R.id.handleview);

            llHead.addView(tv_click, 0);
            tv_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "32"));
                }
            });
        } else {
            // Exiting skips animation and clears handBusy at once, so the next toggle is accepted
            // immediately.
            contentLayout.setPadding(0, 0, 0, 0);
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            handBusy = false;
            bottomLayout.setVisibility(View.VISIBLE);
            menuBar.setActive(32, false);
            ResideUtil.getInstance((HomeActivity) context).setHandMode(false);
            LinearLayout ll_head = findViewById(R.id.ll_head);
            View removeView = ll_head.findViewById(R.id.handleview);
            ll_head.removeView(removeView);
        }
    }

    /**
     * Without a tab, or on the home page, this opens the ad settings directly. Otherwise it shows
     * a two-item menu: item 0 opens ad settings, and item 1 adds the current host to the ad
     * whitelist or removes it from the list, depending on whether the host is already listed.
     */
    private void showAdMenu() {
        if (webView == null || webView.checkIsHomePage()) {
            app.bookmark.importer.PageLauncher.openAdSettings(context, 0, "");
        } else {
            try {
                // If the URL cannot be parsed the host stays "", and the menu then offers "add"
                // rather than "cancel".
                String host = "";
                try {
                    String url = webView.getUrl();
                    host = UrlUtil.getHost(url);
                } catch (Exception ignored) {
                }
                String[] items = new String[]{context.getString(R.string.ad_settle), context.getString(R.string.addwhite)};
                // The second item reads "cancel white" only when the whitelist is enabled and
                // already contains this host.
                if (!TextUtils.isEmpty(host) && (c9.AdWhiteList.getInstance().isEnabled()) && c9.AdWhiteList.getInstance().contains(host)) {
                    items = new String[]{context.getString(R.string.ad_settle), context.getString(R.string.cancel_white)};
                }
                String[] finalTitles = items;
                BottomMenu.show((AppCompatActivity) context, finalTitles, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        if (index == 0) {
                            app.bookmark.importer.PageLauncher.openAdSettings(context, 0, "");
                        } else {
                            // The host is read again at click time, because the page may have
                            // navigated while the menu was open.
                            String host = null;
                            try {
                                host = UrlUtil.getHost(webView.getUrl());
                                if (TextUtils.isEmpty(host)) {
                                    ToastUtil.showRes(R.string.ad_please_go_web);
                                    return;
                                }
                                c9.AdWhiteList whiteList = c9.AdWhiteList.getInstance();
                                if ((whiteList.isEnabled()) && whiteList.contains(host)) {
                                    // Locked hosts cannot be removed from the list; the user gets
                                    // a toast and nothing changes.
                                    if (whiteList.isLocked(host)) {
                                        ToastUtil.showToast(getString(R.string.no_can_white));
                                        return;
                                    }
                                    // Removal updates both the stored table and the in-memory
                                    // list, so the two stay in step; the add branch below does the
                                    // same in reverse order.
                                    AdWhiteDao.deleteByUrl(host);
                                    c9.AdWhiteList.getInstance().remove(host);
                                    ToastUtil.showRes(R.string.delete_success);
                                } else {
                                    c9.AdWhiteList.getInstance().add(host);
                                    new AdWhiteDao(context).addUrl(host);
                                    ToastUtil.showRes(R.string.addsuccess);
                                }
                            } catch (Exception e) {
                                // A null URL or any parse failure ends up here and shows the "go
                                // to a web page" hint.
                                ToastUtil.showRes(R.string.ad_please_go_web);
                            }

                        }
                    }
                });

            } catch (Exception ignored) {
                ToastUtil.showRes(R.string.ad_please_go_web);
            }
        }
    }

    protected void dismissResidePanel() {
        ResideUtil.getInstance((HomeActivity) context).hidePanel();
    }

    public void onAvoidTracking() {
    }

    /**
     * Starts the small floating-window playback of the current page. While the
     * "needhintchuangkouhua" preference is true (its default), Android M and newer first checks
     * the overlay permission and opens the system permission screen when it is missing. With the
     * preference false, playback starts with no check.
     */
    public void startFloatingWindow() {
        try {
            if (PrefsUtils.getBoolean("needhintchuangkouhua", true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(context)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        // Request code 54 is passed with the permission screen; playback is not
                        // started on this path.
                        startActivityForResult(intent, 54);
                    } else {
                        if (webView != null) {
                            webView.startTinyScreen();
                        } else {
                            ToastUtil.showShort(context, getString(R.string.open_fail_later));
                        }
                    }
                }
            } else {
                if (webView != null) {
                    webView.startTinyScreen();
                } else {
                    ToastUtil.showShort(context, getString(R.string.open_fail_later));
                }
            }
        } catch (Exception e) {
            // An exception from the permission intent or from playback shows a long toast and is
            // logged.
            ToastUtil.showLong(context, getString(R.string.float_requery));
            e.printStackTrace();
        }
    }

    protected void switchHostVariant(String originUrl, boolean down) {
        try {
            String host = UrlUtil.getHost(originUrl);
            // With one dot or none (example.com, localhost) the first and last dot positions
            // match, so there is no subdomain to swap and the method returns.
            if (host.indexOf(".") == host.lastIndexOf(".")) {
                return;
            }
            // Returns if this exact URL was the last one redirected, which stops a reload of the
            // same address from starting another swap.
            if (TextUtils.equals(lastRedirectUrl, originUrl)) {
                return;
            }
            // For one hard-coded wap URL prefix in desktop mode, loading stops and the site root
            // is loaded after 500 ms; lastRedirectUrl is set to that root first, so a repeat call
            // returns early. Execution then falls through to the label check below.
            if (down && originUrl.startsWith("https://pan.baidu.com/wap")) {
                if (TextUtils.equals(lastRedirectUrl, "https://pan.baidu.com/")) {
                    return;
                }
                lastRedirectUrl = "https://pan.baidu.com/";
                webView.stopLoading();
                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(lastRedirectUrl);
                    }
                }, 500);
            }
            // First host label, e.g. "m" from m.example.com; the branches below return unless it
            // is exactly "m" (down) or "www" (up).
            String hostName = host.substring(0, host.indexOf("."));
            String newHost;
            if (down) {
                if (!TextUtils.equals(hostName, "m"))
                    return;
                // The label check guarantees the host starts with this prefix, so the first match
                // replaced is the leading one.
                newHost = host.replaceFirst("m.", "www.");
            } else {
                if (!TextUtils.equals(hostName, "www"))
                    return;
                newHost = host.replaceFirst("www.", "m.");
            }
            // Recorded before the asynchronous ping, so a second call for the same URL returns
            // early even if the ping is still in flight.
            lastRedirectUrl = originUrl;
            String targetUrl = originUrl.replace(host, newHost);
            // The rewritten URL is loaded only in the success callback, on the UI thread; a failed
            // ping leaves the page as it is.
            ApiClient.getInstance().pingUrl(targetUrl, new UrlReloadCallback(this, targetUrl));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null here; setUserAgent and case 44 call methods on the result, so a subclass must
     * override this before those paths can run.
     */
    public synchronized u5.BookmarkManager getWebCore() {
        return null;
    }

    /**
     * Stops both polling loops and drops their Handlers, so refreshToken and scheduleHulianService
     * build new ones next time. needResume is set only if the sync loop was running.
     */
    public void cancelPendingHandlers() {
        if (hulianHandler != null) {
            needResume = true;
            hulianHandler.removeCallbacksAndMessages(null);
            hulianHandler = null;
        }
        if (tokenHandler != null) {
            tokenHandler.removeCallbacksAndMessages(null);
            tokenHandler = null;
        }
    }

    public void onDesktopModeChanged(boolean enable, boolean changeToast) {
    }

    /**
     * Restores the interconnect session on start-up: when the service flag is on and a token is
     * stored, the token goes into ConfigKeys and both loops start. Passing true syncs bookmarks,
     * history, settings and tabs straight away.
     */
    public void restoreHulianToken() {
        if (PrefsUtils.getBoolean("HULIANSERVICE", false)) {
            String token = PrefsUtils.getString("HULIANTOKEN", "");
            if (!TextUtils.isEmpty(token)) {
                ConfigKeys.token = token;
                scheduleHulianService(true);
                refreshToken();
            }
        }
    }

    public String openUrl(String url, boolean newex) {
        return null;
    }

    public void pageDown() {
    }

    /**
     * Sends the visible text of the current web page to the AI window. On channel builds with the
     * placeholder flag, a missing user or an empty token goes to onTokenMissing and the page is
     * not read.
     */
    protected void extractPageText() {
        if (DeviceInfo.isChannelBuild(context) && DeviceInfo.isPlaceholder()) {
            UserMsgBean userMsgBean = UserSession.getUser();
            if (userMsgBean == null || TextUtils.isEmpty(userMsgBean.getToken())) {
                onTokenMissing();
                return;
            }
        }
        try {
            // startsWith("http") covers both http and https; a null URL throws inside the try and
            // falls through to the toast below.
            if ((webView != null && webView.checkIsWeb() && webView.getUrl().startsWith("http"))) {
                AiWindowManager.getInstance((Activity) context).refresh();
                // The script can be replaced through the "AITXTRULE" preference. The default reads
                // the body's innerText and passes it to the page's JSInterface.addhtml bridge.
                String js = PrefsUtils.getString("AITXTRULE", "var article = document.querySelector(\"body\");\n" +
                        "var text = article.innerText;\n" +
                        "console.log(text);\n" +
                        "JSInterface.addhtml(text);");
                webView.evaluateJavascript(js, null);

                // Returning here skips the toast, which is reached only for non-web pages or after
                // an exception.
                return;
            }
        } catch (Exception ignored) {
        }
        ToastUtil.showRes(R.string.ad_please_go_web);
    }

    public void showResideSection() {
        ResideUtil.getInstance((HomeActivity) context).getMenuHolder().exitReside();
    }

    protected void openSettingsPage() {
        t2.DownloadLauncher.open(context);
    }

    /**
     * Picks a URL to scope the permission page. A search view supplies its child's news-page URL,
     * and a normal http(s) page supplies its own URL. With a URL, the per-host screen opens with
     * that host as the "host" extra; otherwise, or after any exception, the general permission
     * screen opens.
     */
    public void openPowerPage() {
        try {
            String newsUrl = null;
            if (webView != null) {
                if (webView.checkIsYJsearch()) {
                    HostCallback hostCall = webView.getCurrentChild();
                    if (hostCall instanceof MutiYjSearchView) {
                        newsUrl = ((MutiYjSearchView) hostCall).getNewsPageUrl();
                    }
                } else if (webView.checkIsWeb() && webView.getUrl().startsWith("http")) {
                    newsUrl = webView.getUrl();
                }
            }
            if (!TextUtils.isEmpty(newsUrl)) {
                String host = UrlUtil.getHost(newsUrl);
                Intent intent = new Intent(context, SinglePowerActivity.class);
                intent.putExtra("host", host);
                startActivity(intent);
                return;
            }
        } catch (Exception ignored) {
        }
        startActivity(new Intent(context, PowerActivity.class));
    }

    public void openFindItem() {
    }

    public void onBookmarkAdded(String title, String url) {
    }

    /**
     * Closes the side panel and shows the find bar. Its callbacks clear matches or step backward
     * (false) and forward (true) on webView as it is when the button is pressed, and they log
     * rather than throw if that fails.
     */
    public void showFindInPage() {
        ResideUtil.getInstance((HomeActivity) context).dismiss();
        TabManager.getInstance(context).show(contentLayout, new TabManager.FindCallback() {
            @Override
            public void dismiss() {
                try {
                    webView.clearMatches();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void last() {
                try {
                    webView.findNext(false);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void next() {
                try {
                    webView.findNext(true);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });
    }

    public void onPostOpen() {
    }

    /**
     * Captures the current tab for the tab navigator. The "drwpic" preference defaults to true
     * unless the app is the lite build or the build key matches; when it is off, the navigator
     * opens with no image.
     */
    protected void captureSnapshot() {
        boolean drwpic =
                PrefsUtils.getBoolean("drwpic", !DeviceInfo.isLiteApp(context) && !DeviceInfo.isBuildKeyMatch());
        if (!drwpic) {
            TabPageNavigator.getInstance((Activity) context).show(null, null);
            return;
        }
        String url = webView.getUrl();
        // When the home view is visible no capture is taken, and the navigator gets the shared
        // home-page snapshot path built below.
        if (homeView == null || homeView.getVisibility() != View.VISIBLE) {
            webView.captureBitmap(new AdManager.CaptureCallback() {
                @Override
                public void onCaptured(Bitmap bitmap , Object obj) {
                    if (bitmap == null) {
                        // Without a bitmap the navigator gets a path made from the URL hash alone,
                        // with no time suffix, and nothing is saved.
                        String filenameorigin = HashUtils.hash(url);
                        String mFileName = FontFileUtil.getSnapshotDir() + "/" + filenameorigin;
                        // Opening the navigator is posted to the UI thread, because this capture
                        // callback is not tied to one here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TabPageNavigator.getInstance((Activity) context).show(mFileName, null);
                            }
                        });
                    } else {
                        // A captured page is named by URL hash plus a time suffix, so repeated
                        // captures of one URL get distinct files.
                        String filenameorigin = HashUtils.hash(url) + FileNameUtils.timeSuffix();

                        String mFileName = FontFileUtil.getSnapshotDir() + "/" + filenameorigin;
                        if (UrlUtil.isInnerPage(url)) {
                            // The new-tab page instead uses a key built from the home page URL,
                            // the home style and "night" or "default". Every capture of it in the
                            // same style and theme therefore shares one file and overwrites the
                            // last.
                            if (TextUtils.equals(url, "chrome://newtab/")) {
                                filenameorigin = HashUtils.hash(DeviceInfo.isFastMode() ? "chrome://newtab/" : "file:///android_asset/pages/homepage.html") + FeatureSwitch.getHomeStyle() + (BaseApplication.getAppContext().isNightMode() ? "night" : "default");
                                mFileName = FontFileUtil.getSnapshotDir() + "/" + filenameorigin;
                            }
                        }

                        // Effectively final copy so the background saver can read the name chosen
                        // above.
                        String finalFilenameorigin = filenameorigin;
                        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The file is written on a real-time pool thread while the
                                        // navigator shows the in-memory bitmap straight away, so
                                        // display does not wait for disk.
                                        BitmapFileSaver.save(finalFilenameorigin, bitmap);
                                    }
                                }, ThreadType.REAL_TIME_THREAD,
                                ThreadPriority.REAL_TIME);
                        TabPageNavigator.getInstance((Activity) context).show(mFileName, bitmap);
                    }

                }
            }, 0);
        } else {
            // Same home key as above; the navigator reads an earlier saved file instead of
            // capturing a new one.
            String filenameorigin = HashUtils.hash(DeviceInfo.isFastMode() ? "chrome://newtab/" : "file:///android_asset/pages/homepage.html") + FeatureSwitch.getHomeStyle() + (BaseApplication.getAppContext().isNightMode() ? "night" : "default");
            String mFileName = FontFileUtil.getSnapshotDir() + "/" + filenameorigin;
            TabPageNavigator.getInstance((Activity) context).show(mFileName, null);
        }
    }

    public void onReadModeHook() {
    }

    public void onResourceAgreed() {
    }

    public void openUblock() {

    }

    /**
     * Polls the interconnect task status every 5 seconds. Each call first clears pending ticks, so
     * only one timer is armed however often it is called.
     */
    public void refreshToken() {
        if (tokenHandler == null) {
            tokenHandler = new Handler();
        } else {
            tokenHandler.removeCallbacksAndMessages(null);
        }
        tokenHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshToken();
            }
        }, 5000);
        // Each tick queries with the current ConfigKeys.token; a network failure switches the
        // panel to offline.
        ApiClient.getInstance().queryTaskStatus(ConfigKeys.token, new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                InterconnectManager.getInstance((Activity) context).showOffline();
            }

            @Override
            public void onSuccess(Object obj) {
                try {
                    // The reply "reloadtoken" makes the code fetch a new token instead of showing
                    // a message; the new token is stored in ConfigKeys and used from the next
                    // 5-second tick on.
                    if (TextUtils.equals("reloadtoken", (String) obj)) {
                        ApiClient.getInstance().fetchHuLianToken(new ApiClient.ResultCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                try {
                                    ConfigKeys.token = (String) obj;
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } else {
                        // Any other reply is passed to the panel, null included; a non-String
                        // reply fails the cast and is ignored.
                        if (obj == null) {
                            InterconnectManager.getInstance((Activity) context).showMessage(null);
                        } else {
                            InterconnectManager.getInstance((Activity) context).showMessage((String) obj);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }


    public void onPageTitleHook(String title) {
    }

    /**
     * Runs the periodic sync. The interval is "HULIANSERVICE_FREQ" minutes, default 5, i.e. 5 × 60
     * × 1000 = 300000 ms. Scheduled ticks pass true and so sync each time; a call with false, as
     * from onResume, only arms the timer.
     */
    public void scheduleHulianService(boolean toast) {
        if (hulianHandler == null) {
            hulianHandler = new Handler();
        } else {
            // Clearing earlier callbacks keeps a single pending tick, so calls made while it is
            // armed restart the interval rather than stacking timers.
            hulianHandler.removeCallbacksAndMessages(null);
        }
        hulianHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleHulianService(true);
            }
        }, PrefsUtils.getInt("HULIANSERVICE_FREQ", 5) * 60 * 1000);
        if (toast) {
            ConfigKeys.syncBookmarks(false);
            ConfigKeys.syncHistory(false);
            ConfigKeys.syncSettings(false);
            // Tabs are synced from HomeActivity's block engine, so this needs context to be a
            // HomeActivity.
            ConfigKeys.syncTabs(((HomeActivity) context).getBlockEngine(), false);
        }
    }


    protected void openPageInFastMode() {
    }


    public void translatePage() {
    }

    public void onBookmarkDeleted() {
    }

    public void onDirectAction() {
    }

    //移动模式与电脑模式
    public void applyUserAgent(boolean refresh) {
        // Toggles between desktop and mobile user agents: it sets the agent on the core, swaps the
        // host variant, optionally reloads, then updates the bar and menu indicators.
        try {
            // Cleared so switchHostVariant will act on the current URL even if it was the last one
            // redirected.
            lastRedirectUrl = "";
            if (webView != null) {
                // Currently in desktop mode, so this branch switches back to mobile.
                if (UserAgentManager.isDesktopMode()) {
                    String newAgent = null;
                    try {
                        if (!DeviceInfo.isDevMode()) {
                            String url = webView.getUrl();
                            String host = UrlUtil.getHost(url);
                            // A per-site agent may be stored under "ua" plus the host hash; dev
                            // mode skips that lookup, and a parse failure leaves newAgent null.
                            String hn = "ua" + HashUtils.hash(host);
                            String ua = UserAgentStore.get(hn, "");
                            if (!TextUtils.isEmpty(ua)) {
                                newAgent = ua;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // With no per-site agent, the default mobile agent is used, except that dev
                    // mode on the system WebView core uses the system's own agent.
                    if (TextUtils.isEmpty(newAgent)) {
                        newAgent = UserAgentManager.getMobileAgent();
                        if (DeviceInfo.isDevMode()) {
                            if (webView != null) {
                                if (webView.getCoreTag() == CoreType.SYSWEBVIEW.getState()) {
                                    newAgent = AppConfig.getInstance().getSystemAgent();
                                }
                            }
                        }
                    }
                    UserAgentManager.setMode(UserAgentManager.getMobileMode());
                    setUserAgent(newAgent);
                    switchHostVariant(webView.getUrl(), false);
                } else {
                    UserAgentManager.setDesktopMode();
                    UserAgentManager.saveMode();
                    String url = webView.getUrl();
                    setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/110.0.4844.51 Safari/537.36");
                    switchHostVariant(url, true);
                }
                // The reload applies the new agent to the page already loaded; a host swap started
                // above loads separately once its ping succeeds.
                if (refresh) {
                    webView.reload();
                }
            }
            try {
                // Only a HomeBar shows the desktop indicator; other bar types are left alone.
                if (barView != null && barView instanceof HomeBar) {
                    ((HomeBar) barView).setDesktopActive(UserAgentManager.isDesktopMode());
                }
            } catch (Exception e) {
            }
            // Menu bar item 5 shows the desktop state, matching case 5, which calls this method.
            if (menuBar != null) {
                menuBar.setActive(5, UserAgentManager.isDesktopMode());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * One entry point for the bookmark button with three outcomes: an edit dialog with delete for
     * a URL already bookmarked, an add dialog for a new URL, or a URL prompt when there is no page
     * or the home page is showing.
     */
    public void toggleBookmark() {
        if (webView != null && !TextUtils.isEmpty(webView.getUrl()) && !webView.getUrl().equals("file:///android_asset/pages/homepage.html")) {
            if (BookmarkDao.contains(webView.getUrl())) {
                try {
                    // The URL is captured now, so the delete removes this bookmark even if the tab
                    // navigates before the user confirms.
                    String url = webView.getUrl();
                    NewBookmarkBean newBookmarkBean = BookmarkDao.getByUrl(webView.getUrl());
                    BookmarkEditDialog editDialog = new BookmarkEditDialog((Activity) context, newBookmarkBean.getUrl(), newBookmarkBean.getTitle(), newBookmarkBean.getParent(), newBookmarkBean.getId());
                    editDialog.setOnDeleteListener(new BookmarkEditDialog.OnDeleteListener() {
                        @Override
                        public void onDelete() {
                            // The delete runs on a pool thread: table row, hook, device checker
                            // copy when enabled, then the title is refreshed on the UI thread so
                            // the bookmark state shown updates.
                            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        BookmarkDao.deleteByUrl(url);
                                        onBookmarkDeleted();
                                        if (DeviceStateChecker.isEnabled()) {
                                            DeviceStateChecker.getInstance((AppCompatActivity) context).removeBookmark(url);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    String title = webView.getTitle();
                                                    updateTitle(title);
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            // The success toast and dialog dismissal happen straight away, without
                            // waiting for the background delete.
                            ToastUtil.showShort(context, context.getResources().getString(R.string.cancleSuccess));
                            if (BaseApplication.getAppContext().isPad()) {

                                // On pads the onBookmarkAdded hook is also called after deletion,
                                // with the title plus a trailing space.
                                onBookmarkAdded(webView.getTitle() + " ", webView.getUrl());
                            }

                            editDialog.dismiss();
                            ResideUtil.getInstance((HomeActivity) context).dismiss();
                        }
                    });
                    editDialog.show();
                } catch (Exception e) {
                    // A failed lookup or dialog build, e.g. a bookmark row not found, shows the
                    // "cancel failed" toast.
                    ToastUtil.showShort(context, context.getResources().getString(R.string.cancleFail));
                }
            } else {
                String url = webView.getUrl();
                String title = webView.getTitle();
                // The panel is closed first and the add dialog opens 100 ms later, on the app
                // handler.
                ResideUtil.getInstance((HomeActivity) context).dismiss();
                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BookmarkEditDialog addnewDialog;
                        // New bookmarks are created under parent "0".
                        addnewDialog = new BookmarkEditDialog((Activity) context, url, title, "0");
                        addnewDialog.show();

                        addnewDialog.setOnAddListener(new BookmarkEditDialog.OnAddListener() {
                            @Override
                            public void onAdded() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            onBookmarkAdded(webView.getTitle() + " ", webView.getUrl());
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }, 100);
            }
        } else {
            InputDialog.build((AppCompatActivity) context).setTitle(R.string.inpt_line)
                    .setMessage(null).setOkButton(com.norvanex.modulewebbase.R.string.sure, new OnInputDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                            // Empty input returns true and starts no work.
                            if (TextUtils.isEmpty(inputText)) {
                                return true;
                            }
                            TipDialog tipDialog = TipDialog.build((AppCompatActivity) context);
                            tipDialog.setMessage("loading...").showNoAutoDismiss();
                            // The URL is formatted and its title fetched on a pool thread, because
                            // fetchTitle is a network call; the add dialog opens back on the UI
                            // thread once the loading tip is dismissed.
                            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                                @Override
                                public void run() {
                                    String newInput = fa.UrlFormatter.format(inputText);
                                    String title = ApiClient.getInstance().fetchTitle(newInput);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tipDialog.doDismiss();
                                            BookmarkEditDialog addDialog = new BookmarkEditDialog((Activity) context, newInput, title, "0");
                                            addDialog.show();
                                        }
                                    });


                                }
                            });
                            return false;
                        }
                    }).setCancelButton(com.norvanex.modulewebbase.R.string.cancel)
                    .setHintText(com.norvanex.modulewebbase.R.string.please_input)
                    .setCancelable(true)
                    .setOnShowListener(new OnShowListener() {
                        @Override
                        public void onShow(BaseDialog dialog) {
                            if (dialog instanceof InputDialog) {
                                InputDialog inputDialog = (InputDialog) dialog;
                                // The keyboard is requested 500 ms after the dialog shows.
                                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        inputDialog.showKeyBord((AppCompatActivity) context);
                                    }
                                }, 500);
                            }
                        }
                    }).show();
        }
    }

    public void togglePrivateMode(boolean auto) {
    }

    public void updateTitle(String title) {
    }


    public void onClearAction() {
    }

    public void directTranslate() {
    }

    /**
     * Builds a quick history menu from at most the first 10 rows returned by HistoryDao.queryAll,
     * then a final "all history" entry. Choosing the last index opens the full history page; any
     * other index opens its URL. For example, 3 rows give 4 items, and index 3 equals length − 1
     * and opens history.
     */
    public void showHistoryMenu() {
        // try-with-resources closes the cursor once the menu has been handed to BottomMenu, even
        // on an exception.
        try (Cursor cursor = HistoryDao.queryAll()) {
            List<String> titles = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            int index = 0;
            while (cursor.moveToNext() && index < 10) {
                new MsgBean();
                String title = cursor.getString(cursor.getColumnIndex("TITLE"));
                // Search entries store the query behind this scheme prefix; removing it shows the
                // bare query. A null title throws here, and the menu is then not shown.
                title = title.replace("yjsearch://go?q=", "");
                titles.add(title);
                String url = cursor.getString(cursor.getColumnIndex("URL"));

                urls.add(url);
                index++;
            }
            titles.add(getResources().getString(R.string.HomeActivity_all_history));
            // The same label is added to urls so both arrays stay the same length and menu indexes
            // map one to one.
            urls.add(getResources().getString(R.string.HomeActivity_all_history));
            String[] titleArray = new String[titles.size()];
            titles.toArray(titleArray);
            String[] urlArray = new String[urls.size()];
            urls.toArray(urlArray);
            BottomMenu.show((AppCompatActivity) context, titleArray, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            try {
                                if (titleArray.length == index + 1) {
                                    app.bookmark.importer.PageLauncher.openHistory(context);
                                } else {
                                    openUrl(urlArray[index], false);
                                }
                            } catch (Exception e) {
                            }
                        }
                    })
                    .setCancelButtonText(R.string.cancel);
        } catch (Exception ignored) {

        }
    }

    public void onAdAction() {

    }

    public void onResideAction() {

    }

    /**
     * Stops both polling loops and releases the interconnect manager when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPendingHandlers();
        InterconnectManager.getInstance((Activity) context).release();
    }

    /**
     * Hardware keyboard shortcuts, active unless fast mode is on and while the "KEYBOARD"
     * preference is true (default). A matched combination posts its code as a sticky event and
     * returns true, which consumes the key; unmatched keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
        if (DeviceInfo.isFastMode()) {
            return super.onKeyDown(keyCode, key);
        }
        if (PrefsUtils.getBoolean("KEYBOARD", true)) {
            // Ctrl is tested before Alt, so Ctrl+Alt+D takes the Ctrl branch and posts "47", not
            // "25".
            if (key.isCtrlPressed()) {
                if (keyCode == KeyEvent.KEYCODE_F) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "46"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_N) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "13"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_R) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "11"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_D) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "47"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "16"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "17"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_T) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "21"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_W) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "54"));
                    return true;
                }
            } else if (key.isAltPressed()) {
                if (keyCode == KeyEvent.KEYCODE_D) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "25"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_E) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "26"));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    // Alt+F4 sends the task to the background instead of finishing the activity.
                    moveTaskToBack(true);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, key);
    }


    /**
     * The loops are stopped on every pause so polling does not run in the background;
     * cancelPendingHandlers records whether onResume should restart them.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelPendingHandlers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only when initialResume is false and a loop was stopped by a pause;
        // false arms the sync timer without syncing at once, and refreshToken queries at once.
        if (!initialResume && needResume) {
            scheduleHulianService(false);
            refreshToken();
        }
    }

    public void onHistoryOpened(String url, String title) {
    }

    public void onTokenMissing() {
    }

    public void onAdPrefixAction() {
    }

    /**
     * Captures the whole scrolling page. The wait dialog shows while the asynchronous capture
     * runs, and a dismissal is requested after 2000 ms and again when the result arrives.
     */
    protected void captureLongScreenshot() {
        ((Activity) context).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.show((AppCompatActivity) context, getString(R.string.capture));
                        TipDialog.dismiss(2000);
                        webView.captureLongBitmapAsync(new AdManager.LongCaptureCallback() {
                            @Override
                            public void onCaptured(Bitmap bitmap) {
                                TipDialog.dismiss();
                                // A null bitmap shows a failure dialog whose buttons only close
                                // it.
                                if (bitmap == null) {
                                    MessageDialog.show((AppCompatActivity) context,
                                                    R.string.tip, R.string.capture_fail).
                                            setOkButton(R.string.go)
                                            .setCancelButton(R.string.cancel).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    return false;
                                                }
                                            });
                                } else {
                                    // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4,
                                    // so a 1080 × 5000 capture drops from about 21.6 MB to 10.8
                                    // MB; the copy is mutable.
                                    Bitmap bitmap1 = bitmap.copy(Bitmap.Config.RGB_565, true);
                                    // The copy is placed in the shared holder and the viewer is
                                    // opened with a null argument.
                                    BitmapHolder.getInstance().setBitmap(bitmap1);
                                    BrowserUtil.openImage(context, null);
                                }

                            }
                        });
                    }
                });

    }

    /**
     * Delegates to getWebCore, so this path needs a subclass that returns a non-null core.
     */
    protected void setUserAgent(String agent) {
        getWebCore().setUserAgent(agent);
    }

    /**
     * Central dispatcher: maps each numeric menu action to its helper or hook. Codes 1 to 61 are
     * handled, and unknown codes do nothing.
     */
    protected void handleMenuAction(int action) {
        switch (action) {
            case 1:
                startFloatingWindow();
                break;
            case 2:
                // "BOOKHISTORYSTYLE" 0 selects the pad side panel; any other value opens the full
                // bookmarks screen.
                int noSwitch = PrefsUtils.getInt("BOOKHISTORYSTYLE", 0);
                // Unless the bookmark merger is active, the page is blanked and the same URL
                // reopened 800 ms later, with historyLoading true during the gap.
                if (!BookmarkMerger.isActive() && webView != null) {
                    String url = webView.getUrl();
                    historyLoading = true;
                    webView.loadUrl("about:blank");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openUrl(url, false);
                            onHistoryOpened(url, url);
                            historyLoading = false;
                        }
                    }, 800);
                }
                // Pads with style 0 show bookmarks in the side panel after closing the reside
                // panel; other devices open the bookmarks and history activity.
                if (BrowserApp.getInstance().isPad() && noSwitch == 0) {
                    ResideUtil.getInstance((HomeActivity) context).dismiss();
                    SidePanel.getInstance((Activity) context).show();
                    SidePanel.getInstance((Activity) context).showBookmarks();
                } else {
                    startActivity(new Intent(context, BookmarksHistoryActivity.class));
                }
                break;
            case 3:
                int noSwitch1 = PrefsUtils.getInt("BOOKHISTORYSTYLE", 0);
                // Same style rule as case 2, but showing history.
                if (BrowserApp.getInstance().isPad() && noSwitch1 == 0) {
                    ResideUtil.getInstance((HomeActivity) context).dismiss();
                    SidePanel.getInstance((Activity) context).show();
                    SidePanel.getInstance((Activity) context).showHistory();
                } else {
                    app.bookmark.importer.PageLauncher.openHistory(context);
                }
                break;
            case 4:
                captureSnapshot();
                break;
            case 5:
                applyUserAgent(true);
                break;
            case 6:
                this.openUblock();
                break;
            case 7:
                this.pageDown();
                break;
            case 8:
                openSettingsPage();
                break;
            case 9:
                this.onAdAction();
                break;
            case 10:
                onAdPrefixAction();
                break;
            case 11:
                this.onResideAction();
                break;
            case 12:
                BrowserUtil.exitApp(context);
                break;
            case 13:
                this.togglePrivateMode(true);
                break;
            case 14:
                this.onAvoidTracking();
                break;
            case 15:
                this.onDirectAction();
                break;
            case 16:
                try {
                    // Case 16 moves to the previous tab; on the first tab (index 0) it wraps to
                    // the last one.
                    int index = ((BrowserActivity) context).getBlockEngine().getCurrentIndex();
                    if (index > 0) {
                        if (AppLinks.isNewStyle()) {
                            int w = ScreenUtil.getScreenWidth((Activity) context);
                            // Animates from 0 to 2.2 screen widths over 399 ms with deceleration;
                            // the listener below turns this single value into a move out and a
                            // move back in.
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, w * 2.2f);
                            valueAnimator.setInterpolator(new DecelerateInterpolator());
                            valueAnimator.setDuration(399);
                            valueAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        // When the animation ends, the swipe helper is told to
                                        // finish.
                                        SwipeAnimHelper.getInstance(context).finish();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });

                            // Reset before the animation starts, so the first-width crossing below
                            // fires once per swipe.
                            swipeState = 0;
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    try {
                                        Float value = (Float) animation.getAnimatedValue();
                                        // Crossing one width selects the previous tab once (state
                                        // 0 to 1); crossing 1.2 widths moves to state 2. With w =
                                        // 1080 the tab changes at 1080 and re-entry starts at
                                        // 1296.
                                        if (value > w && swipeState == 0) {
                                            swipeState = 1;
                                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + (index - 1)));
                                        } else if (value > w * 1.2f && swipeState == 1) {
                                            swipeState = 2;
                                        }
                                        Float newValue = value;
                                        if (swipeState == 2) {
                                            // In state 2 the view re-enters from the left: at 1296
                                            // the translation is −1080, and at the end value 2376
                                            // it is −1080 + 1080 = 0, back in place.
                                            newValue = -w + (value - w * 1.2f);
                                        }
                                        webView.getView().setTranslationX(newValue);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            });
                            valueAnimator.start();

                        } else {
                            // The classic style switches tabs with no animation.
                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + (index - 1)));
                        }

                    } else {
                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + (((HomeActivity) context).getBlockEngine().getTabs().size() - 1)));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                break;
            case 17:
                try {
                    // Case 17 mirrors case 16 for the next tab, wrapping from the last tab to
                    // index 0.
                    int index = ((BrowserActivity) context).getBlockEngine().getCurrentIndex();
                    if (index < ((HomeActivity) context).getBlockEngine().getTabs().size() - 1) {
                        if (AppLinks.isNewStyle()) {
                            int w = ScreenUtil.getScreenWidth((Activity) context);
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, w * 2.2f);
                            valueAnimator.setInterpolator(new DecelerateInterpolator());
                            valueAnimator.setDuration(399);
                            valueAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        SwipeAnimHelper.getInstance(context).finish();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });


                            swipeState = 0;
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    try {
                                        Float value = (Float) animation.getAnimatedValue();
                                        if (value > w && swipeState == 0) {
                                            swipeState = 1;
                                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + (index + 1)));
                                        } else if (value > w * 1.2f && swipeState == 1) {
                                            swipeState = 2;
                                        }
                                        Float newValue = value;
                                        if (swipeState == 2) {
                                            newValue = -w + (value - w * 1.2f);
                                        }
                                        // Negating the same value mirrors the motion, so the page
                                        // leaves to the left and re-enters from the right.
                                        webView.getView().setTranslationX(-newValue);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            });
                            valueAnimator.start();
                        } else {
                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + (index + 1)));
                        }

                    } else {
                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + 0));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 18:
                showHistoryMenu();
                break;
            case 19:
                // Voice input is skipped in the lite build.
                if (!DeviceInfo.isLiteApp(context)) {
                    YuYinUtil.getInstance(context).start((Activity) context);
                }
                break;
            case 20:
                this.translatePage();
                break;
            case 21:
                this.directTranslate();
                break;
            case 22:
                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.QRCODE));
                break;
            case 23:
                if (webView != null) {
                    webView.scrollTo(0, 0);
                    ToastUtil.showLong(context, getString(com.example.moduledatabase.R.string.web_to_top));
                }
                break;
            case 24:
                if (webView != null) {
                    // A very large y offset scrolls to the bottom of the page whatever its height.
                    webView.scrollTo(0, 99999999);
                    ToastUtil.showLong(context, getString(com.example.moduledatabase.R.string.web_to_bottom));

                }
                break;
            case 25:
                // Defaults are used if webView is missing: title and searchTitle stay "" and url
                // stays the home page, because the first getter throws before url is reassigned.
                String title = "";
                String url = "file:///android_asset/pages/homepage.html";
                String searchTitle = "";
                try {
                    title = webView.getTitle();
                    url = webView.getUrl();
                    String trytitle = webView.getSearchTitle();
                    // An empty title, about:blank, or a base64 HTML data URL is replaced by the
                    // error URL, so a failed page still offers its real address.
                    if (TextUtils.isEmpty(trytitle) || TextUtils.equals(trytitle, "about:blank") || trytitle.startsWith("data:text/html;charset=utf-8;base64")) {
                        trytitle = webView.getErrorUrl();
                    }
                    if (!TextUtils.isEmpty(trytitle)) {
                        searchTitle = trytitle;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (DeviceInfo.isFastMode()) {
                    this.openPageInFastMode();
                } else {
                    SearchTipDialog.getInstance((HomeActivity) context).show(title, url, searchTitle);
                }
                break;
            case 26:
                onPostOpen();
                break;
            case 27:
                // Disconnect: stops both loops, clears needResume so the next onResume does not
                // restart them, and releases the manager.
                cancelPendingHandlers();
                this.needResume = false;
                InterconnectManager.getInstance((Activity) context).release();
                break;
            case 28:
                // Prepares the manager and opens it only when it reports a connection.
                InterconnectManager.getInstance((Activity) context).prepare();
                if (InterconnectManager.getInstance((Activity) context).isConnected()) {
                    InterconnectManager.getInstance((Activity) context).open();
                }
                break;
            case 29:
                captureSnapshot();
                // The pin waits 500 ms so the navigator shown by captureSnapshot is present first.
                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TabPageNavigator.getInstance((Activity) context).pin();
                    }
                }, 500);
                break;
            case 30:
                dismissResidePanel();
                break;
            case 31:
                if (webView.checkIsWeb()) {
                    // Opens the panel with an empty title and also shows its safe layout; case 34
                    // opens the same panel with the page title.
                    SafeUtil.getInstance(context).showPanel("");
                    SafeUtil.getInstance(context).showSafeLayout();
                } else {
                    ToastUtil.showRes(R.string.ad_please_go_web);
                }
                break;
            case 32:
                toggleHandView();
                break;
            case 33:
                onDesktopModeChanged(true, true);
                break;
            case 34:
                shareCurrentTitle();
                break;
            case 35:
                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DOINCOGIN, ""));
                break;
            case 36:
                ResideUtil.getInstance((HomeActivity) context).getMenuHolder().showAddMenu();
                break;
            case 37:
                // The script manager opens differently by mode: new style uses its own screen,
                // fast mode opens the extensions page in a new tab, and otherwise the JS support
                // activity opens.
                if (AppLinks.isNewStyle()) {
                    BrowserUtil.openScriptManager(context);
                } else if (DeviceInfo.isFastMode()) {
                    ResideUtil.getInstance((HomeActivity) context).dismiss();
                    openUrl("chrome://extensions", true);
                } else {
                    context.startActivity(new Intent(context, SupportJSActivity.class));
                }
                break;
            case 38:
                ResideUtil.getInstance((HomeActivity) context).getMenuHolder().showPcControl(true);
                break;
            case 39:
                this.openFindItem();
                break;
            case 40:
                BrowserUtil.openAdvancedFind(context);
                break;
            case 41:
                ResideUtil.getInstance((HomeActivity) context).getMenuHolder().onGuanciClick();
                break;
            case 42:
                ResideUtil.getInstance((HomeActivity) context).getMenuHolder().onJiasuClick();
                break;
            case 43:
                ResideUtil.getInstance((HomeActivity) context).getMenuHolder().onLoadImageClick();
                break;
            case 44:
                // Needs getWebCore to be overridden, since the base returns null.
                getWebCore().report(context);
                break;
            case 45:
                this.openPowerPage();
                break;
            case 46:
                if (webView != null && webView.checkIsWeb()) {
                    showFindInPage();
                } else {
                    ToastUtil.showRes(R.string.ad_please_go_web);
                }
                break;
            case 47:
                this.toggleBookmark();
                break;
            case 48:
                if (AppLinks.isNewStyle()) {
                    this.onClearAction();
                } else {
                    ResideUtil.getInstance((HomeActivity) context).getMenuHolder().clearAll();
                }
                break;
            case 49:
                ResideUtil.getInstance((HomeActivity) context).getMenuHolder().closeAll();
                break;
            case 50:
                showAdMenu();
                break;
            case 51:
                if (webView != null && webView.checkIsWeb()) {
                    captureLongScreenshot();
                } else {
                    ToastUtil.showRes(R.string.ad_please_go_web);
                }
                break;
            case 52:
                if (webView != null && webView.checkIsWeb()) {
                    // Dev and fast modes hand over to onReadModeHook. Otherwise the BrowserState
                    // flag read by isDarkTheme acts as a toggle: while it is set, a reload undoes
                    // the change; while it is clear, a script enlarges each element's computed
                    // font size by 3 px (16 px becomes 19 px). The flag flips afterwards and menu
                    // item 52 mirrors it.
                    if (DeviceInfo.isDevMode() || DeviceInfo.isFastMode()) {
                        onReadModeHook();
                    } else {
                        if (BrowserState.getInstance().isDarkTheme()) {
                            webView.reload();
                        } else {
                            String cssCode = "(function() {var elements = document.getElementsByTagName('*');for (var i = 0; i < elements.length; i++) {var element = elements[i];var fontSize = parseInt(window.getComputedStyle(element).fontSize); element.style.fontSize = (fontSize + 3) + 'px';}})();";
                            webView.loadJs(cssCode);
                        }
                        BrowserState.getInstance().setDarkTheme(!BrowserState.getInstance().isDarkTheme());
                        if (menuBar != null) {
                            menuBar.setActive(52, BrowserState.getInstance().isDarkTheme());
                        }
                    }
                } else {
                    ToastUtil.showRes(R.string.ad_please_go_web);
                }
                break;
            case 53:
                if (InterconnectManager.getInstance((Activity) context).isConnected()) {
                    InterconnectManager.getInstance((Activity) context).showPanel();
                } else {
                    BrowserUtil.openConnect((Activity) context);
                }
                break;
            case 54:
                // Closes the tab at tabManager's current index by posting a DELETETAB event.
                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DELETETAB, "" + tabManager.getCurrentIndex()));
                break;
            case 55:
                showResideSection();
                break;
            case 56:
                // "RESORCEXIEYI" starts true, so the first use shows a consent dialog. Accepting
                // runs the hook, warns if no page is open, and clears the flag so later uses skip
                // the dialog; declining only closes it.
                if (PrefsUtils.getBoolean("RESORCEXIEYI", true)) {
                    MessageDialog.show((AppCompatActivity) context, R.string.tip, R.string.resource_xieyi, R.string.yunxu, R.string.deny).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            onResourceAgreed();
                            if (webView == null || TextUtils.equals(webView.getUrl(), "file:///android_asset/pages/homepage.html")) {
                                ToastUtil.showShort(context, context.getString(R.string.please_go_web));
                            }
                            PrefsUtils.putBoolean("RESORCEXIEYI", false);

                            return false;
                        }
                    }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });

                } else {
                    onResourceAgreed();
                    if (webView == null || TextUtils.equals(webView.getUrl(), "file:///android_asset/pages/homepage.html")) {
                        ToastUtil.showShort(context, context.getString(R.string.please_go_web));
                    }
                }

                break;
            case 57:
                // Same consent pattern with "AIXIEYI": text extraction runs after acceptance, or
                // directly once accepted before.
                if (PrefsUtils.getBoolean("AIXIEYI", true)) {
                    MessageDialog.show((AppCompatActivity) context, R.string.service_xy,
                                    R.string.ai_xieyi,
                                    R.string.agree_this, R.string.cancel)
                            .setOnOkButtonClickListener(
                                    new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            PrefsUtils.putBoolean("AIXIEYI", false);
                                            extractPageText();
                                            return false;
                                        }
                                    });
                } else {
                    extractPageText();
                }
                break;
            case 58:
                try {
                    if (webView == null || !webView.checkIsWeb()) {
                        ToastUtil.showRes(R.string.ad_please_go_web);
                        // return, not break, leaves the dispatcher early; a failing check is
                        // caught and execution continues to the try below.
                        return;
                    }
                } catch (Exception ignored) {
                }
                try {
                    BrowserActivity browserActivity = (BrowserActivity) context;
                    // Tab index and view are captured before the view is detached, so exit can put
                    // it back at the same position.
                    AppConfig.getInstance().updateState(false, System.currentTimeMillis());
                    int index = browserActivity.getBlockEngine().getCurrentIndex();
                    View fullscreenView = browserActivity.getCurrentWeb().getView();
                    browserActivity.getWebContainer().removeView(fullscreenView);
                    ToastUtil.showShort(context, context.getResources().getString(com.example.modulewebExposed.R.string.infull));
                    fullScreen = true;
                    browserActivity.enterFullscreen(fullscreenView, new FullscreenDialog.DialogController() {
                        @Override
                        public void onExit() {
                            try {
                                // On exit the view returns to its old container slot, that tab is
                                // reselected, the view is made visible and fullScreen is cleared.
                                browserActivity.getWebContainer().addView(fullscreenView, index);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            ToastUtil.showLong(context, context.getResources().getString(com.example.modulewebExposed.R.string.infullout));
                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + index));
                            fullscreenView.setVisibility(View.VISIBLE);
                            fullScreen = false;
                        }
                    }, "", false);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 59:
                if (webView != null && webView.checkIsWeb()) {
                    // The tag is reset before the page script rebuilds the image list.
                    imageListTag = "";
                    webView.loadJs("javascript:vellanexBuildImgList_jdichih()");
                } else {
                    ToastUtil.showRes(R.string.ad_please_go_web);
                }
                break;
            case 60:
                // Scrolls up by one viewport height with smooth behaviour; case 61 scrolls down
                // the same distance.
                String js = "window.scrollBy({ top: -window.innerHeight,behavior: 'smooth'});";
                webView.loadJs(js);
                break;
            case 61:
                String downjs = "window.scrollBy({ top: window.innerHeight,behavior: 'smooth'});";
                webView.loadJs(downjs);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the panel with the current page title, or "" when webView is null or the getter
     * throws.
     */
    public void shareCurrentTitle() {
        String title = "";
        try {
            title = webView.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SafeUtil.getInstance(context).showPanel(title);
    }

}
