package com.norvanex.modulefunc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.MessageDialog;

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

    /** Tells the user the tip, with a button that does the action. */
    public void showAction(Context context, String url, String tip, String action, View.OnClickListener listener) {
        MessageDialog.show((AppCompatActivity) context, "", tip)
                .setOkButton(action, (dialog, v) -> {
                    listener.onClick(v);
                    return false;
                })
                .setCancelButton(android.R.string.cancel);
    }

    /**
     * showAction as the video home calls it: title, subtitle, tip, action and its listener; the
     * two more listeners it may take are null there.
     */
    public void showAction(Context context, String title, String subtitle, String tip, String action,
                           View.OnClickListener listener, View.OnClickListener second, View.OnClickListener third) {
        showAction(context, title, tip, action, listener);
    }
}
