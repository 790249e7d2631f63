/*
 * Gives the engines to choose from: the JSON list kept in the settings store under SEARCHENGINES
 * when it parses, otherwise two built-in entries with the addresses from SearchEngines. Each call
 * reads and parses the store again, since nothing is cached.
 */
package com.norvanex.modulewebbase.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvanex.modulenetrequest.model.SearchEnigneBean;

import java.util.ArrayList;

import app.util.BrowserState;
import prefs.PrefsUtils;

/**
 * The search engines the user can choose from: the list kept as JSON under SEARCHENGINES, or the
 * built-in engines until one is kept.
 */
public class SearchEngineManager {
    private static final SearchEngineManager instance = new SearchEngineManager();

    /**
     * The context is not used, and every caller shares the one instance made when the class loads.
     */
    public static SearchEngineManager getInstance(Context context) {
        return instance;
    }

    public ArrayList<SearchEnigneBean> getEngines() {
        String json = PrefsUtils.getString("SEARCHENGINES", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // A stored list that fails to parse is printed, and the built-in list follows.
                return BrowserState.getInstance().getGson().fromJson(json,
                        new TypeToken<ArrayList<SearchEnigneBean>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<SearchEnigneBean> engines = new ArrayList<>();
        engines.add(new SearchEnigneBean("Baidu", SearchEngines.BAIDU));
        engines.add(new SearchEnigneBean("Sogou", SearchEngines.SOGOU));
        return engines;
    }
}
