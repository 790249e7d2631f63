package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.norvanex.modulefunc.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.db.PlayerHistoryDao;
import app.urls.ApiUrls;
import appserver.AppServer;
import prefs.FlagStore;

/** The play history in the database, and the app's calls to its server. */
@RunWith(RobolectricTestRunner.class)
public class DataAndServerTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        FlagStore.putString("MYUSESERVICEv2", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void playHistoryKeepsPlayedItemsAndFindsThem() {
        PlayerHistoryDao.saveHistory("Sunset timelapse", "https://v.example/sunset.mp4#t=3", "https://v.example/page");
        PlayerHistoryDao.saveHistory("Ocean", "https://v.example/ocean.mp4", "https://v.example/page");
        PlayerHistoryDao.saveHistory("Renamed", "https://v.example/ocean.mp4", "https://v.example/other");
        PlayerHistoryDao.saveHistory("Local", "content://media/1", "content://media/1");

        try (Cursor all = PlayerHistoryDao.getAllHistory()) {
            assertEquals(2, all.getCount());
        }
        try (Cursor found = PlayerHistoryDao.searchHistory("sunset")) {
            assertTrue(found.moveToFirst());
            assertEquals("Sunset timelapse", found.getString(1));
            // Column 1 is the title; column 3 holds the address without its #t=3 fragment.
            assertEquals("https://v.example/sunset.mp4", found.getString(3));
            assertFalse(found.moveToNext());
        }
        try (Cursor found = PlayerHistoryDao.searchHistory("Ocean")) {
            assertEquals(1, found.getCount());
        }
    }

    @Test
    public void anUntitledItemIsNamedAfterItsFile() {
        // With an empty title, search finds the file name of the third argument, trailer.mp4, not
        // the a.mp4 of the second.
        PlayerHistoryDao.saveHistory("", "https://v.example/a.mp4", "https://v.example/movies/trailer.mp4");
        try (Cursor found = PlayerHistoryDao.searchHistory("trailer.mp4")) {
            assertEquals(1, found.getCount());
        }
    }

    @Test
    public void apiCallsReachTheServerThroughApiUrls() throws Exception {
        // Nothing has been posted to the scale-fit address yet, so the fetch fails; after the post
        // it returns exactly the posted text.
        assertEquals("failed", fetchScaleFit());
        post(ApiUrls.getScaleFitUrl(), "[\"m.news.example\"]");
        assertEquals("[\"m.news.example\"]", fetchScaleFit());
    }

    /** What ApiClient.fetchScaleFit answers: the server's text, or "failed". */
    private static Object fetchScaleFit() throws Exception {
        // A one-element array lets the anonymous callback hand its answer out, and Waits.until
        // polls until either branch has filled it.
        Object[] answer = new Object[1];
        ApiClient.getInstance().fetchScaleFit(new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            @Override
            public void onFailure() {
                answer[0] = "failed";
            }
        });
        Waits.until(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void theServiceHostMovesToTheNextHostAndWrapsAround() {
        ApiUrls.updateServiceHost("https://api2.example/index.php/api/Init/x");
        // A URL on api2 moves the base to api3, and three more moves from api3 land on api1.
        assertEquals("https://api3.example/index.php/api", ApiUrls.getBaseUrl());
        ApiUrls.updateServiceHost(ApiUrls.getBaseUrl());
        ApiUrls.updateServiceHost(ApiUrls.getBaseUrl());
        ApiUrls.updateServiceHost(ApiUrls.getBaseUrl());
        assertEquals("https://api1.example/index.php/api", ApiUrls.getBaseUrl());
    }

    /**
     * Fails the test unless the server answers 200.
     */
    static void post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
