/*
 * Checks what the main menu leaves in its static stores, under Robolectric: the user agent mode
 * and its saved index in PrefsUtils, the ad white list held both by AdWhiteList and by AdWhiteDao,
 * and the history table with its search, expiry, clearing and favicon column. The last test starts
 * an AppServer, points FlagStore at it and checks that ConfigKeys.syncHistory delivers a history
 * row to that server as a form body.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.db.AdWhiteDao;
import app.db.HistoryDao;
import app.db.UserAgentManager;
import app.urls.ApiUrls;
import app.util.UrlUtil;
import c9.AdWhiteList;
import appserver.AppServer;
import com.norvanex.modulefunc.utils.ConfigKeys;
import prefs.FlagStore;
import prefs.PrefsUtils;

/** What the main menu keeps: the user agent mode, the ad white list and the history. */
@RunWith(RobolectricTestRunner.class)
public class MenuDataTest {
    @Test
    public void userAgentSwitchGoesToDesktopAndBackAndIsKept() {
        // The test starts from mobile mode.
        assertFalse(UserAgentManager.isDesktopMode());
        UserAgentManager.setMode(2);
        UserAgentManager.saveMode();
        // The menu's switch from mobile: desktop is selected and kept.
        UserAgentManager.setDesktopMode();
        UserAgentManager.saveMode();
        assertTrue(UserAgentManager.isDesktopMode());
        // Desktop is saved as index 1 under CACHE_USERAGENT_INDEX; 0 is only the default returned
        // when nothing is saved.
        assertEquals(1, PrefsUtils.getInt("CACHE_USERAGENT_INDEX", 0));
        // and back: a kept desktop index never comes back as the mobile one.
        UserAgentManager.setMode(UserAgentManager.getMobileMode());
        assertFalse(UserAgentManager.isDesktopMode());
        // Going back to the mobile mode gives index 0, even though mode 2 was saved before the
        // switch to desktop.
        assertEquals(0, UserAgentManager.getCurrentUserAgentIndex());
    }

    @Test
    public void adWhiteListAddsAndRemovesAHostButKeepsTheAppsOwn() {
        AdWhiteList list = AdWhiteList.getInstance();
        // Adding to the list and adding through the DAO are separate calls, and each store is
        // checked on its own below.
        list.add("ads.example");
        new AdWhiteDao(null).addUrl("ads.example");
        assertTrue(list.contains("ads.example"));
        assertTrue(new AdWhiteDao(null).getAllUrls().contains("ads.example"));

        AdWhiteDao.deleteByUrl("ads.example");
        list.remove("ads.example");
        assertFalse(list.contains("ads.example"));
        assertFalse(new AdWhiteDao(null).getAllUrls().contains("ads.example"));
        // After the removal, the host of the app's own base URL still counts as locked in the
        // list.
        assertTrue(list.isLocked(UrlUtil.getHost(ApiUrls.getBaseUrl())));
    }

    @Test
    public void historyIsSearchedExpiredAndCleared() {
        HistoryDao.insertHistory("Weather today", "https://weather.example/today", "");
        // A title of 400 x characters, which the search below is expected to return cut to 299.
        HistoryDao.insertHistory(new String(new char[400]).replace('\0', 'x'), "https://long.example/", "");
        // 40L keeps the arithmetic in long: 40 × 24 × 3600 × 1000 = 3,456,000,000 ms, which is
        // past the int maximum of 2,147,483,647.
        HistoryDao.insertHistoryAt("Old news", "https://news.example/old", "", System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        assertEquals(List.of("Weather today"), titles(HistoryDao.search("weather")));
        assertEquals(299, titles(HistoryDao.search("long.example")).get(0).length());

        HistoryDao.deleteExpired();
        assertFalse(titles(HistoryDao.queryAll()).contains("Old news"));
        // Only the 40-day-old row is removed; the two fresh rows stay.
        assertEquals(2, titles(HistoryDao.queryAll()).size());

        HistoryDao.clearAll();
        assertEquals(0, titles(HistoryDao.queryAll()).size());

        // The favicon comes from the page's own host, not from an address in its query.
        HistoryDao.insertHistory("Login", "https://site.example/login?next=http://other.example/home", "");
        try (Cursor found = HistoryDao.search("site.example")) {
            assertTrue(found.moveToFirst());
            assertEquals("https://site.example/favicon.ico", found.getString(found.getColumnIndexOrThrow("FAVICON")));
        }
    }

    @Test
    public void interconnectHandsTheHistoryToTheServerOnce() throws Exception {
        AppServer server = AppServer.start();
        try {
            FlagStore.putString("MYUSESERVICEv2", server.getBaseUrl());
            ConfigKeys.token = "link-1";
            HistoryDao.insertHistory("Weather today", "https://weather.example/today", "");
            ConfigKeys.syncHistory(false);
            Waits.until(() -> HistoryDao.getUnsynced().isEmpty());
            // The body is read back from the server's /Hulian/sync/history path and URL-decoded,
            // because it arrives form-encoded, so the token, the JSON array and the address can be
            // matched as plain text.
            try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + "/Hulian/sync/history").openStream()) {
                String sent = java.net.URLDecoder.decode(new String(in.readAllBytes(), "UTF-8"), "UTF-8");
                assertTrue(sent, sent.startsWith("token=link-1&data=[") && sent.contains("weather.example/today"));
            }
        } finally {
            // The server stops in finally, so a failed wait or assertion does not leave it
            // running.
            server.stop();
        }
    }

    /**
     * Collects column 1 of each row as the title. The cursor is closed here, so each caller passes
     * a fresh cursor and must not use it afterwards.
     */
    private static List<String> titles(Cursor cursor) {
        List<String> titles = new ArrayList<>();
        try (Cursor rows = cursor) {
            while (rows.moveToNext()) {
                titles.add(rows.getString(1));
            }
        }
        return titles;
    }
}
