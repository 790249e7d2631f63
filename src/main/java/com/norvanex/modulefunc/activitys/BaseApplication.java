package com.norvanex.modulefunc.activitys;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import layers.ActivityTracker;
import prefs.PrefsUtils;

/**
 * The application base. getAppContext() returns the running application, set as soon as it has a
 * base context, so that static helpers and stores can reach it from anywhere.
 */
public class BaseApplication extends Application {
    private static BaseApplication sInstance;
    /** Whether the app shows its night theme; kept in the settings store. */
    public boolean nightMode;

    public static BaseApplication getAppContext() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nightMode = PrefsUtils.getInt("NIGHTMODE", 0) != 0;
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /** When the application was created: the app's start. */
    public final long startTime = System.currentTimeMillis();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A handler on the main thread. */
    public Handler getHandler() {
        return handler;
    }

    /** How many private (incognito) pages are open: 1 while private browsing is on, else 0. */
    public int isOpenIncognitog() {
        return app.util.BrowserState.getInstance().isPrivate() ? 1 : 0;
    }

    /** A screen at least 600 dp wide in both directions. */
    public boolean isPad() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The file name of the home page's screenshot in the tab screenshots (cache/tabcache). */
    public String getHomeBitmapPath(Context context) {
        return "home.png";
    }

    /** Ends the app: closes the current screen and those under it. */
    public void quit() {
        android.app.Activity current = ActivityTracker.current();
        if (current != null) {
            current.finishAffinity();
        }
    }

    private String lastCopyText;

    /** The copied text the app last took from the clipboard, so that it is taken once. */
    public String getLastCopyText() {
        return lastCopyText;
    }

    public void setLastCopyText(String lastCopyText) {
        this.lastCopyText = lastCopyText;
    }
}
