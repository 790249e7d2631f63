package com.norvanex.modulefunc.utils;

import android.util.Log;

/**
 * Messages for the developer's log.
 */
public class MessageUtil {
    public static void log(Object from, String message) {
        Log.d(from.getClass().getSimpleName(), String.valueOf(message));
    }
}
