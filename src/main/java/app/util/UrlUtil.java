package app.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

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
     * The URL as one resource is known by: see FontFileUtil.resolveUrl.
     */
    public static String normalizeUrl(String url) {
        return FontFileUtil.resolveUrl(url);
    }

    /**
     * An http or https address.
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
