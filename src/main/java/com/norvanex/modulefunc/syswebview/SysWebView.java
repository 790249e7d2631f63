package com.norvanex.modulefunc.syswebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A page on the system WebView, with scripts and page storage on.
 */
public class SysWebView extends WebView {
    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
