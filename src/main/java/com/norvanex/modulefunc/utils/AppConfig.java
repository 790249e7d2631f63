package com.norvanex.modulefunc.utils;

import prefs.PrefsUtils;

import com.norvanex.modulebase.beans.SettleBean;

import app.util.BrowserState;

/**
 * Run-time switches that the app sets from its settings and from the server.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private boolean webMenuUrlEnabled;
    private boolean featureEnabled;

    public static AppConfig getInstance() {
        return instance;
    }

    public void setWebMenuUrlEnabled(boolean enabled) {
        webMenuUrlEnabled = enabled;
    }

    /**
     * @param save whether to keep the value as the start-up setting (FeatureSwitch.STARTUP_KEY),
     *             which the app reads at start
     */
    public void setFeatureEnabled(boolean enabled, boolean save) {
        featureEnabled = enabled;
        if (save) {
            prefs.FeatureSwitch.putBoolean(prefs.FeatureSwitch.STARTUP_KEY, enabled);
        }
    }

    private int longClickSpeed;

    /**
     * The speed a long press plays at, as the index the settings chose.
     */
    public void setLongClickSpeed(int index) {
        longClickSpeed = index;
    }
    private boolean state;
    private long stateTime;

    /** The agent the system's web view gives itself. */
    public String getSystemAgent() {
        return android.webkit.WebSettings.getDefaultUserAgent(com.norvanex.modulefunc.activitys.BaseApplication.getAppContext());
    }

    /** Whether the screen shows as usual (false while a page shows full screen), and since when. */
    public void updateState(boolean state, long time) {
        this.state = state;
        stateTime = time;
    }


    /** The settings the server gives. */
    public SettleBean getConfig() {
        return BrowserState.getInstance().getSettleBean();
    }

    private boolean resideSaved;

    /** Whether the side menu's items, as last shown, are saved. */
    public void setResideSaved(boolean saved) {
        resideSaved = saved;
    }

    /** Coupon detection: 0 on, 1 off (COUPONMODE). */
    public int getCouponMode() {
        return PrefsUtils.getInt("COUPONMODE", 0);
    }

    public void setCouponMode(boolean on) {
        PrefsUtils.putInt("COUPONMODE", on ? 0 : 1);
    }

    /** Whether videos on pages open in the app's player (VIDEOPLAYERENABLED). */
    public boolean isVideoPlayerEnabled() {
        return PrefsUtils.getBoolean("VIDEOPLAYERENABLED", true);
    }

    public void setVideoPlayerEnabled(boolean enabled) {
        PrefsUtils.putBoolean("VIDEOPLAYERENABLED", enabled);
    }

    /** How the player shows: 0 floating, 1 list, 2 manual (PLAYSHOWMODE). */
    public int getPlayShowMode() {
        return PrefsUtils.getInt("PLAYSHOWMODE", 0);
    }

    public void setPlayShowMode(int mode) {
        PrefsUtils.putInt("PLAYSHOWMODE", mode);
    }

    /** The folder the web page cache is kept in. */
    public String getCachePath(android.content.Context context) {
        return new java.io.File(context.getCacheDir(), "CacheWebViewCache").getPath();
    }

    /**
     * When the user's membership runs out, in seconds; 0 while there is none (memberships are
     * bought through the app's server, which answers unpaid).
     */
    public long getExpireTime() {
        return 0;
    }

    private int youhuiCount;

    /** Counts the times a copied link was checked for coupons in this run of the app. */
    public void setYouhuiShown(boolean shown) {
        youhuiCount = shown ? youhuiCount + 1 : 0;
    }

    public int getYouhuiCount() {
        return youhuiCount;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }
}
