package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulecomom.elonen.StaticFileServer;
import com.norvanex.modulefunc.safe.SafeUtil;
import com.norvanex.modulefunc.utils.AiWindowManager;
import com.norvanex.moduleuser.ui.view.SearchTipDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import appserver.AppServer;
import cn.vellanex.MainActivity;
import localserver.LocalServerHelper;
import prefs.FlagStore;

/**
 * What several tests do to the app: point it at a server stand-in, have the stand-in keep a text,
 * start the app, tap a settings row, and swipe.
 */
final class AppUnderTest {
    /**
     * Starts the app's server stand-in and points the app at it. FileProvider keeps the paths of
     * the first app it served, and each test's app has new ones, so it forgets them first.
     */
    static AppServer startServer() throws Exception {
        forgetEarlierApps();
        AppServer server = AppServer.start();
        FlagStore.putString("MYUSESERVICEv2", server.getBaseUrl());
        return server;
    }

    /**
     * Each test boots a new app in the same JVM. What the app keeps for its one process (the
     * FileProvider's paths, the local file server's folder, the panels bound to the first screen)
     * would still point at an earlier test's app, so it is forgotten here.
     */
    static void forgetEarlierApps() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        StaticFileServer local = ReflectionHelpers.getStaticField(LocalServerHelper.class, "server");
        if (local != null) {
            local.close();
            ReflectionHelpers.setStaticField(LocalServerHelper.class, "server", null);
        }
        SafeUtil.instance = null;
        ReflectionHelpers.setStaticField(AiWindowManager.class, "instance", null);
        SearchTipDialog.release();
    }

    /** Starts the launcher activity through its MAIN/LAUNCHER intent, as Android does. */
    static ActivityController<MainActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.ktllq.play");
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Has the app's server stand-in keep the text at the address. */
    static void keep(String url, String text) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /** The position of the settings row (SettleActivityBean) with the id in the list, or -1. */
    static int settleRow(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SettleActivityBean && ((SettleActivityBean) item).getId() == id) return i;
        }
        return -1;
    }

    /** Taps the settings row with the id, which must be there, and lets the screen answer. */
    static void clickSettleRow(ListView list, int id) {
        int position = settleRow(list, id);
        assertTrue("no row " + id, position >= 0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void swipe(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
