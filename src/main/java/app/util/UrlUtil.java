package app.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
    /**
     * A title for a page that has none: its last path segment (a file name), else its host.
     */
    public static String titleFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
            return uri.getLastPathSegment();
        }
        return TextUtils.isEmpty(uri.getHost()) ? url : uri.getHost();
    }

    public static String cleanUrl(String url) {
        return url == null ? null : url.trim();
    }

    /**
     * Addresses that are no web page (about:, file:, data: ...), which history does not sync.
     */
    public static boolean isIgnoredUrl(String url) {
        return url == null || !url.startsWith("http");
    }
}
