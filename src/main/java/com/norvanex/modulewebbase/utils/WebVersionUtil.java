package com.norvanex.modulewebbase.utils;

import android.webkit.WebView;

/**
 * Whether the device has a WebView that can show pages.
 */
public class WebVersionUtil {
    public static boolean isSupported() {
        try {
            return WebView.getCurrentWebViewPackage() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
