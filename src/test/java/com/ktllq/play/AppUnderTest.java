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
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        AppServer server = AppServer.start();
        FlagStore.putString("MYUSESERVICEv2", server.getBaseUrl());
        return server;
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
