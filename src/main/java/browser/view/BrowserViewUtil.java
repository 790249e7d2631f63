package browser.view;

import android.app.Activity;
import android.os.Build;

import app.util.DisplayUtil;

/**
 * Measures of the browser screen's system bars.
 */
public class BrowserViewUtil {
    public static int dp2px(float dp) {
        return DisplayUtil.dp2px(dp);
    }

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    /** Whether the navigation bar can take a light colour (its icons then turn dark). */
    public static boolean canTintNavigationBar(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
