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
    /** Whether a page's menus, timers and history carry over to the next address; not in this edition. */
    public static boolean keepsPageState() {
        return false;
    }
}
