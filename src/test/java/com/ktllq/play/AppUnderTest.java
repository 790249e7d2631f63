package com.ktllq.play;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import appserver.AppServer;
import prefs.FlagStore;

/** What several tests do to the app: point it at a server stand-in, and swipe. */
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
    static void forgetEarlierApps() throws Exception {
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        Field local = field(localserver.LocalServerHelper.class, "server");
        if (local.get(null) != null) {
            ((com.norvanex.modulecomom.elonen.StaticFileServer) local.get(null)).close();
            local.set(null, null);
        }
        for (Class<?> panel : new Class<?>[]{com.norvanex.modulefunc.safe.SafeUtil.class,
                com.norvanex.modulefunc.utils.AiWindowManager.class,
                com.norvanex.moduleuser.ui.view.SearchTipDialog.class, browser.utils.YuYinUtil.class}) {
            field(panel, "instance").set(null, null);
        }
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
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
