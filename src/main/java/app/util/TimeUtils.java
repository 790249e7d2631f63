package app.util;

import java.util.Locale;

public class TimeUtils {
    /**
     * Seconds as "m:ss", or "h:mm:ss" from an hour up; 90 gives "1:30".
     */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
