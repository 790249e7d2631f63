/*
 * Reads the screen width in pixels from the activity's current display metrics.
 */
package browser.view;

import android.app.Activity;

/**
 * Measures of the screen.
 */
public class ScreenUtil {
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
