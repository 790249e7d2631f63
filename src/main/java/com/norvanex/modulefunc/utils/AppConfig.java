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
    private boolean featureFromServer;

    public static AppConfig getInstance() {
        return instance;
    }

    public void setWebMenuUrlEnabled(boolean enabled) {
        webMenuUrlEnabled = enabled;
    }

    /**
     * @param fromServer whether the value came from the server rather than the local setting
     */
    public void setFeatureEnabled(boolean enabled, boolean fromServer) {
        featureEnabled = enabled;
        featureFromServer = fromServer;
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
}
