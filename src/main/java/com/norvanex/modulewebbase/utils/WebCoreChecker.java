package com.norvanex.modulewebbase.utils;

import android.os.Build;

import com.norvanex.modulefunc.activitys.BaseApplication;

/**
 * What the page core allows this app.
 */
public class WebCoreChecker {
    /** WebView opens no file:// pages for apps that target Android 11 or later. */
    public static boolean isFileRestricted() {
        return BaseApplication.getAppContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R;
    }
}
