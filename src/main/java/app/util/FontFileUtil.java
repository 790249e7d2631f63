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
}
