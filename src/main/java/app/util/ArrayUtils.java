package app.util;

import android.net.Uri;
import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;

import browser.utils.StringUtil;

public class ArrayUtils {
    /**
     * One line per item, for showing a list (such as the permissions an extension asks for) in a
     * dialog message.
     */
    public static String toMessage(String[] items, Context context) {
        return TextUtils.join("\n", items);
    }

    /**
     * A copy of the menu labels with the chosen one marked.
     */
    public static String[] markSelected(String[] labels, int selected) {
        String[] marked = labels.clone();
        if (selected >= 0 && selected < marked.length) {
            marked[selected] = marked[selected] + " \u2713";
        }
        return marked;
    }

    /**
     * markSelected for labels given as string resources.
     */
    public static String[] markSelectedRes(int[] labels, int selected) {
        return markSelected(StringUtil.fromResIds(labels), selected);
    }

    /**
     * True when the file was there and is gone.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * A file downloaded only to be previewed.
     */
    public static void clearTempFile(String path) {
        deleteFile(path);
    }

    /**
     * From Android 11 only all-files access counts; before it, the write permission.
     */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Deletes the file, or the folder with all it holds; nothing when it is not there. */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Wipes all the app's data, as the system's own "clear storage" does; the app then ends. */
    public static void clearAppData(Context context) {
        ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }

    /**
     * An APK kept as "name.apk.1" (as some apps keep the packages they pass on) goes to the
     * system installer; false for any other address.
     */
    public static boolean tryInstallApk(String url, Activity activity, Uri uri) {
        if (url == null || !url.endsWith(".1") || !url.contains("apk")) {
            return false;
        }
        new util.ApkInstaller(activity).install(uri);
        return true;
    }

    /** 1 when version a is newer than b, -1 when older, 0 when the same ("1.10" is newer than "1.9"). */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
