package custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * This edition's switches and values, as its manifest carries them, and the addresses of the app's
 * own web pages.
 */
public class AppLinks {
    /**
     * A value from the manifest's application meta-data, or null.
     */
    public static String getValue(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null || info.metaData.get(key) == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether this edition has the new interface style; this one keeps the classic style.
     */
    public static boolean isNewStyle() {
        return false;
    }

    public static String getPromoteUrl() {
        return "https://site.example/promote.html";
    }

    public static String getHelpUrl() {
        return "https://site.example/help.html";
    }

    /** Removes what the X5 core keeps in the app's data folder. */
    public static void clearTbsData() {
        java.io.File data = new java.io.File(com.norvanex.modulefunc.activitys.BaseApplication.getAppContext().getApplicationInfo().dataDir);
        for (String name : new String[]{"app_tbs", "app_tbs_64", "app_tbs_common_share", "app_x5webview"}) {
            app.util.ArrayUtils.deleteRecursively(new java.io.File(data, name));
        }
    }
}
