package com.norvanex.modulefunc.utils;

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

    /** The settings the server gives. */
    public SettleBean getConfig() {
        return BrowserState.getInstance().getSettleBean();
    }

    private int youhuiCount;

    /** Counts the times a copied link was checked for coupons in this run of the app. */
    public void setYouhuiShown(boolean shown) {
        youhuiCount = shown ? youhuiCount + 1 : 0;
    }

    public int getYouhuiCount() {
        return youhuiCount;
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

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }
}
