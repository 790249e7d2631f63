package app.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Finds web addresses in text, such as what was copied.
 */
public class UrlDetector {
    public static boolean hasLinks(String text) {
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text).find();
    }
}
