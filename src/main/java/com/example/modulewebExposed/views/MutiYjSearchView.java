package com.example.modulewebExposed.views;

import android.content.Context;
import android.widget.FrameLayout;

import browser.AdManager;
import ra.HostCallback;

/**
 * The app's own search (yjsearch://): the results of one engine at a time, in a page of their own.
 */
public class MutiYjSearchView extends FrameLayout implements HostCallback {
    private final AdManager newsPage;

    public MutiYjSearchView(Context context) {
        super(context);
        newsPage = new AdManager(context, null);
        addView(newsPage.getView());
    }

    /** The address of the results page shown. */
    public String getNewsPageUrl() {
        return newsPage.getUrl();
    }
}
