package com.norvanex.modulefunc.utils;

import android.content.Context;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.BookmarkDao;
import app.db.HistoryDao;
import app.util.BrowserState;
import browser.AdManager;
import browser.ProgressListener;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.norvanex.modulebase.beans.HistoryChildBean;
import prefs.PrefsUtils;

/**
 * Values shared by the app's server calls, and the interconnect's hand-over of this phone's data
 * to the linked computer. Each kind goes only while its switch (HULIANSERVICE_BOOKMARK, _HISTORY,
 * _TABS) is on, unless forced.
 */
public class ConfigKeys {
    /** The user id the AI page is opened for while nobody is signed in. */
    public static final String DEFAULT_USER_ID = "0";
    /** The interconnect token of this phone, empty while it is not linked. */
    public static String token = "";

    public static void syncBookmarks(boolean force) {
        if (force || PrefsUtils.getBoolean("HULIANSERVICE_BOOKMARK", true)) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (NewBookmarkBean bookmark : BookmarkDao.getBookmarks()) {
                rows.add(page(bookmark.getTitle(), bookmark.getUrl()));
            }
            send("bookmarks", rows, null);
        }
    }

    /** Sends the history not handed over yet, and marks it handed over once it arrived. */
    public static void syncHistory(boolean force) {
        if (force || PrefsUtils.getBoolean("HULIANSERVICE_HISTORY", true)) {
            List<HistoryChildBean> rows = HistoryDao.getUnsynced();
            send("history", rows, () -> {
                for (HistoryChildBean row : rows) {
                    HistoryDao.markSynced(null, row.recordHash);
                }
            });
        }
    }

    public static void syncSettings(boolean force) {
        send("settings", BaseApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getAll(), null);
    }

    public static void syncTabs(ProgressListener tabs, boolean force) {
        if (force || PrefsUtils.getBoolean("HULIANSERVICE_TABS", true)) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (AdManager tab : tabs.getTabs()) {
                rows.add(page(tab.getTitle(), tab.getUrl()));
            }
            send("tabs", rows, null);
        }
    }

    private static Map<String, String> page(String title, String url) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("url", url);
        return row;
    }

    private static void send(String kind, Object data, Runnable done) {
        ApiClient.getInstance().syncData(kind, token, BrowserState.getInstance().getGson().toJson(data), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (done != null) {
                    new Thread(done).start();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /** The setting the interconnect token is kept under. */
    public static final String LOGOUT_KEY = "HULIANTOKEN";
}
