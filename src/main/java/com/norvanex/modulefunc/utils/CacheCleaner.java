package com.norvanex.modulefunc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * Removes cached files and tidies the folders the app writes to. While it is active (a download
 * dialog is open) a scheduled cleanup waits for the next one.
 */
public class CacheCleaner {
    private static final CacheCleaner instance = new CacheCleaner();
    private boolean active;

    public static CacheCleaner getInstance() {
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Deletes what lies under the path, or under the app's cache folder when the path is empty.
     */
    public void cleanCache(String path, Context context) {
        deleteChildren(TextUtils.isEmpty(path) ? context.getCacheDir() : new File(path));
    }

    /**
     * Cleans the app's cache folder after the delay, in milliseconds, unless it is active then.
     */
    public void scheduleCleanup(Context context, String delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!active) {
                cleanCache("", context);
            }
        }, Long.parseLong(delay));
    }

    /**
     * Removes the empty files that failed saves leave in a folder.
     */
    public void clean(String dir, Context context) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() == 0) {
                    file.delete();
                }
            }
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
    /** Removes the empty files that failed downloads left in the download folder. */
    public void clean() {
        clean(app.util.FontFileUtil.getDefaultPath(), null);
    }

    /**
     * Shows a message at the bottom of the screen with an action beside it; tapping the action
     * runs it and closes the message. second (run by a tap on the message) and dismissed (run as it
     * closes) may be null.
     */
    public void showAction(Context context, String title, String subtitle, String message, String action,
                           android.view.View.OnClickListener listener, android.view.View.OnClickListener second,
                           Runnable dismissed) {
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        bar.setBackgroundColor(0xFF333333);
        bar.setPadding(24, 24, 24, 24);
        android.widget.TextView text = new android.widget.TextView(context);
        text.setText(TextUtils.isEmpty(title) ? message : title + " " + message);
        text.setTextColor(0xFFFFFFFF);
        bar.addView(text, new android.widget.LinearLayout.LayoutParams(0, -2, 1));
        android.widget.TextView button = new android.widget.TextView(context);
        button.setText(action);
        button.setTextColor(0xFF8AB4F8);
        bar.addView(button);
        per.goweii.anylayer.dialog.DialogLayer layer = layers.LayerFactory.createDialog(context).contentView(bar)
                .gravity(android.view.Gravity.BOTTOM);
        button.setOnClickListener(v -> {
            layer.dismiss();
            listener.onClick(v);
            if (dismissed != null) {
                dismissed.run();
            }
        });
        if (second != null) {
            text.setOnClickListener(second);
        }
        layer.show();
    }
}
