package lf;

import android.app.Activity;
import android.os.Build;

/**
 * The display cutout (notch) of the device.
 */
public class DisplayCutoutUtil {
    /** The bottom inset the window last reported. */
    public static int bottomInset;

    public static boolean hasCutout(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && activity.getWindowManager().getDefaultDisplay().getCutout() != null;
    }
}
