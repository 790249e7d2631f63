package com.norvanex.modulefunc.syswebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A page on the system's own WebView, for the app's helper pages.
 */
public class SysWebView extends WebView {
    public SysWebView(Context context) {
        super(context);
    }

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
