package com.norvanex.modulefunc.utils;

import android.content.Context;

import java.io.File;

/**
 * Tidies the folders the app writes to.
 */
public class CacheCleaner {
    private static final CacheCleaner instance = new CacheCleaner();

    public static CacheCleaner getInstance() {
        return instance;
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
}
