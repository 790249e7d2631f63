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

    private int appTheme;

    /** Sets the app's theme (an AppThemeType state), kept when save. */
    public void setAppTheme(int theme, boolean save) {
        appTheme = theme;
        if (save) {
            PrefsUtils.putInt("APPTHEME", theme);
        }
    }

    public int getAppTheme() {
        return appTheme;
    }

    private Integer bottomTheme;

    /** The bottom bar's style, a BottomThemeType state (BOTTOMTHEME). */
    public int getBottomTheme() {
        return bottomTheme != null ? bottomTheme : PrefsUtils.getInt("BOTTOMTHEME", 0);
    }

    /** Night mode on (mode not 0) or off, kept when save. */
    public void setNightMode(int mode, boolean save) {
        nightMode = mode != 0;
        if (save) {
            PrefsUtils.putInt("NIGHTMODE", mode);
        }
    }


    /** Ends the app: closes the current screen and those under it. */
    public void quit() {
        android.app.Activity current = ActivityTracker.current();
        if (current != null) {
            current.finishAffinity();
        }
    }

    private final java.util.Map<String, Handler> debounceHandlers = new java.util.HashMap<>();

    /** A main-thread handler of the key's own, so that clearing it touches no other key's work. */
    public synchronized Handler getDebounceHandler(String key) {
        Handler keyed = debounceHandlers.get(key);
        if (keyed == null) {
            keyed = new Handler(Looper.getMainLooper());
            debounceHandlers.put(key, keyed);
        }
        return keyed;
    }

    /** Whether the app shows its night theme (the app's setting, which its screens follow). */
    public boolean getNightModeParent() {
        return nightMode;
    }

    /** Sets the bottom bar's style; kept only when save (else until the app ends). */
    public void setBottomTheme(int theme, boolean save) {
        bottomTheme = theme;
        if (save) {
            PrefsUtils.putInt("BOTTOMTHEME", theme);
        }
    }

    /** The local home page's style, a HomeThemeType state (HOMETHEME). */
    public int getHomeTheme() {
        return PrefsUtils.getInt("HOMETHEME", 0);
    }

    public void setHomeTheme(int theme, boolean save) {
        if (save) {
            PrefsUtils.putInt("HOMETHEME", theme);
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

    /** The engine runtime, one for the app (a GeckoRuntime); null until the main screen makes it. */
    public Object sGeckoRuntime;

    public Object getCeckoRuntime() {
        return sGeckoRuntime;
    }

    public void setsGeckoRuntime(Object runtime) {
        sGeckoRuntime = runtime;
    }
}
