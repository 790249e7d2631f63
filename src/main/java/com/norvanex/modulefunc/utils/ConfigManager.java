package com.norvanex.modulefunc.utils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.HashMap;

import app.util.BrowserState;

/**
 * The browser's state while it runs, beside BrowserState: when it started, the searches the home
 * page hands on, and the page's bottom padding.
 */
public class ConfigManager {
    private static ConfigManager instance;
    /** Search URL by keyword, for searches that the home page opens as yjsearch:// links. */
    private final HashMap<String, String> searchUrlMap = new HashMap<>();
    private long lastSwitchTime = -1;
    /** Whether the next touch on a page is one the app made, not the user. */
    private boolean simulatedClick;
    private boolean bottomBarEnabled = true;

    /** The application whose run this state belongs to. */
    private BaseApplication app;

    /** The state of this run of the app; a new application (a restarted process) starts afresh. */
    public static synchronized ConfigManager getInstance() {
        BaseApplication app = BaseApplication.getAppContext();
        if (instance == null || instance.app != app) {
            instance = new ConfigManager();
            instance.app = app;
        }
        return instance;
    }

    /** When the running application was created; -1 before there is one. */
    public long getStartTime() {
        BaseApplication app = BaseApplication.getAppContext();
        return app == null ? -1 : app.startTime;
    }

    /** When the page core was last switched; -1 if it never was. */
    public long getLastSwitchTime() {
        return lastSwitchTime;
    }

    /** The URL of the page shown now, "" before there is one. */
    public String getCurrentUrl() {
        String url = BrowserState.getInstance().getCurrentUrl();
        return url == null ? "" : url;
    }

    public HashMap<String, String> getSearchUrlMap() {
        return searchUrlMap;
    }

    public void setSimulatedClick(boolean simulatedClick) {
        this.simulatedClick = simulatedClick;
    }

    public boolean isBottomBarEnabled() {
        return bottomBarEnabled;
    }

    /** Script that keeps the last px pixels of a page clear of the bottom bar. */
    public String getBottomPaddingJs(int px) {
        return "document.body.style.paddingBottom='" + px + "px';";
    }
    private int nightColor = android.graphics.Color.BLACK;
    /** Whether the main screen runs; it clears this as it closes. */
    private boolean running;

    /** The colour of the bars and pages in night mode. */
    public int getNightColor() {
        return nightColor;
    }

    public void setNightColor(int nightColor) {
        this.nightColor = nightColor;
    }

    /** The status bar is hidden while pages show full screen. */
    public boolean isStatusBarHidden() {
        return BrowserState.getInstance().isFullscreen();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** How the home page opens: 0 circle, 1 vertical, 2 from the right, 3 from the left, 4 fade, 5 none (HOMEANIM). */
    public int getHomeAnim() {
        return prefs.PrefsUtils.getInt("HOMEANIM", 0);
    }

    public void setHomeAnim(int anim) {
        prefs.PrefsUtils.putInt("HOMEANIM", anim);
    }

    /** Whether an empty search box offers to clear the search history; it always does. */
    public boolean isShowClearButton() {
        return true;
    }

    private String lastSearchUrl;
    private String lastSearchWords;

    /** The last search an engine ran: its address and the words typed. */
    public void saveLastSearch(String url, String words) {
        lastSearchUrl = url;
        lastSearchWords = words;
    }

    /** The home page chosen for this run; null until one is, when the saved one counts. */
    private String homeUrl;

    /** The home page: the one chosen, else the saved one (HOMEURL), else the app's own page. */
    public String getHomeUrl() {
        return homeUrl != null ? homeUrl
                : prefs.PrefsUtils.getString("HOMEURL", "file:///android_asset/pages/homepage.html");
    }

    /** Makes url the home page; save keeps it for later runs too. */
    public void setHomeUrl(String url, boolean save) {
        homeUrl = url;
        if (save) {
            prefs.PrefsUtils.putString("HOMEURL", url);
        }
    }
}
