package com.norvanex.modulefunc.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import app.util.DeviceInfo;
import app.util.FontFileUtil;
import app.util.HashUtils;
import prefs.PrefsUtils;

/**
 * The network, the download folders and saving files to the app's own one.
 */
public class FuncUtils {
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The shared Download folder.
     */
    public static String getSdcardPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /**
     * The download folder the settings chose (DOWNLOAD_PATH_TYPE 1): fast mode's is the shared
     * downloads, a picked folder's path is kept under its address's hash; else the app's own.
     */
    public static String getDownloadDir() {
        if (PrefsUtils.getInt(PrefsUtils.DOWNLOAD_PATH_TYPE, 0) != 1) {
            return FontFileUtil.getDefaultPath();
        }
        return DeviceInfo.isFastMode() ? getSdcardPath() : PrefsUtils.getString("DOWNLOADURLKET_"
                + HashUtils.hash(PrefsUtils.getString(PrefsUtils.DOWNLOAD_PATH_URI, "")), FontFileUtil.getDefaultPath());
    }

    /**
     * The folder without a trailing slash.
     */
    public static String normalizePath(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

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
        File dir = new File(FontFileUtil.getDefaultPath());
        dir.mkdirs();
        callback.onDirReady(dir.getAbsolutePath());
    }
}
