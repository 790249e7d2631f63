package app.util;

import android.text.TextUtils;

public class FontFileUtil {
    /**
     * The key under which a media URL is kept: the URL without its fragment, which never changes
     * the resource. Empty for an empty URL.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int hash = url.indexOf('#');
        return (hash < 0 ? url : url.substring(0, hash)).trim();
    }

    /** The folder the page snapshots are kept in. */
    public static String getSnapshotDir() {
        java.io.File dir = new java.io.File(com.norvanex.modulefunc.activitys.BaseApplication.getAppContext().getFilesDir(), "snapshots");
        dir.mkdirs();
        return dir.getPath();
    }
}
