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
     * Addresses that are no web page (about:, file:, data: ...), which history does not sync.
     */
    public static boolean isIgnoredUrl(String url) {
        return url == null || !url.startsWith("http");
    }

    /** The host of an address, or "" when it has none. */
    public static String getHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** Where a site keeps its icon. */
    public static String getIconUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
    }

    /** The app's own pages (home page, new tab). */
    public static boolean isHomePage(String url) {
        return url != null && (url.startsWith("file:///android_asset/") || url.startsWith("chrome://newtab"));
    }

    /** The app's own pages, which are no web page (home page, new tab, about:). */
    public static boolean isInnerPage(String url) {
        return isHomePage(url) || (url != null && (url.startsWith("chrome://") || url.startsWith("about:")));
    }

    /** A URL that a page can load (http, https, file, content, about, data ...). */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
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

    /**
     * Whether what was typed is an address rather than words to search for: "example.com" and
     * "https://a.example/x" are, "news today" is not.
     */
    public static boolean isUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String text = input.trim();
        return !text.contains(" ") && (text.contains("://") || android.util.Patterns.WEB_URL.matcher(text).matches());
    }
}
