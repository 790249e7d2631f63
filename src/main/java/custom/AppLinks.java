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

    public static String getPrivacyUrl() {
        return "https://site.example/privacy.html";
    }

    public static String getServiceUrl() {
        return "https://site.example/service.html";
    }

    /** Whether this edition offers its YouTube setting; this one does not. */
    public static boolean isYoutubeEnabled() {
        return false;
    }

    public static String getFeedbackUrl() {
        return "https://site.example/feedback.html";
    }

    /** Whether this edition's own pages and links are offered; they are. */
    public static boolean isAvailable() {
        return true;
    }

    /** Opens one of the app's own pages (such as open_source_licenses) in the browser. */
    public static void openPage(String page, Context context) {
        app.util.BrowserUtil.startBrowser(context, "https://site.example/" + page + ".html");
    }

    /** Whether this edition draws pages with the X5 core; this one uses the system WebView. */
    public static boolean isX5Build() {
        return false;
    }

    /** Opens a link of the fast edition's own (pay, location, LANGUAGE: ...) in the browser. */
    public static void openLink(String link, Context context) {
        app.util.BrowserUtil.openUrl(context, link);
    }

    /** Removes what the X5 core keeps in the app's data folder. */
    public static void clearTbsData() {
        java.io.File data = new java.io.File(com.norvanex.modulefunc.activitys.BaseApplication.getAppContext().getApplicationInfo().dataDir);
        for (String name : new String[]{"app_tbs", "app_tbs_64", "app_tbs_common_share", "app_x5webview"}) {
            app.util.ArrayUtils.deleteRecursively(new java.io.File(data, name));
        }
    }
}
