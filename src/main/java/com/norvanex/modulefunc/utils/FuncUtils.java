package com.norvanex.modulefunc.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Saving files to the app's download folder.
 */
public class FuncUtils {
    public interface SaveCallback {
        void onDirReady(String dir);
    }

    /**
     * Whether the app may write to the download folder: always from Android 10 on, where it writes
     * to its own folder, else with the storage permission.
     */
    public static boolean checkStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Makes sure the download folder exists and hands it to the callback, which writes the file.
     */
    public static void saveFile(String url, String name, SaveCallback callback) {
        File dir = com.norvanex.modulefunc.activitys.BaseApplication.getAppContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        callback.onDirReady(dir.getAbsolutePath());
    }
}
