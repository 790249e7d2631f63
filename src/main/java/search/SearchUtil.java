package search;

import android.content.Context;
import android.net.Uri;

/**
 * Reads the keyword out of a search engine's result URL.
 */
public class SearchUtil {
    /** The query parameters that engines put the keyword in, in the order they are tried. */
    private static final String[] KEYWORD_PARAMS = {"word", "wd", "keyword", "query", "q"};

    /** The keyword, or null when the URL carries none. */
    public static String getKeyword(String url, Context context) {
        try {
            Uri uri = Uri.parse(url);
            for (String name : KEYWORD_PARAMS) {
                String value = uri.getQueryParameter(name);
                if (value != null && !value.trim().isEmpty()) {
                    return value.trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
