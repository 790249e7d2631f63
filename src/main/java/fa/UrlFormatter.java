package fa;

import android.text.TextUtils;

/**
 * Turns what the user typed as an address into one.
 */
public class UrlFormatter {
    /** "example.com/a" becomes "https://example.com/a"; an address with a scheme stays. */
    public static String format(String input) {
        String url = input == null ? "" : input.trim();
        if (TextUtils.isEmpty(url) || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:(?!\\d+[/?#]).*")) {
            return url;
        }
        return "https://" + url;
    }
}
