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

    /** A URL that a page can load (http, https, file, content, about, data ...). */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static String getQueryParameter(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }

    /** The last two labels of the host: "m.baidu.com" gives "baidu.com". */
    public static String getDomain(String url) {
        String host = getHost(url);
        if (TextUtils.isEmpty(host)) {
            return host;
        }
        String[] labels = host.split("\\.");
        return labels.length <= 2 ? host : labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /**
     * The URL as one resource is known by: see FontFileUtil.resolveUrl.
     */
    public static String normalizeUrl(String url) {
        return FontFileUtil.resolveUrl(url);
    }
}
