/*
 * Holds two engines' search address prefixes and builds a search address by appending the
 * percent-encoded keyword, so "a b" gives BAIDU + "a%20b".
 */
package com.norvanex.modulewebbase.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The search URLs of the engines the home page knows by name.
 */
public class SearchEngines {
    public static final String BAIDU = "https://m.baidu.com/s?word=";
    public static final String SOGOU = "https://m.sogou.com/web/searchList.jsp?keyword=";
    private static final SearchEngines instance = new SearchEngines();

    /**
     * The context is unused, and all callers share one instance.
     */
    public static SearchEngines getInstance(Context context) {
        return instance;
    }

    public String getBaiduSearchUrl(String keyword) {
        return BAIDU + Uri.encode(keyword);
    }

    public String getSogouSearchUrl(String keyword) {
        return SOGOU + Uri.encode(keyword);
    }
}
