package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;

/**
 * Screen measures, shapes and the soft keyboard.
 */
public class DisplayUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    /** A rounded rectangle of color with corners of radius px, keeping padding px clear inside. */
    public static ShapeDrawable createRoundRect(int padding, int radius, int color) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        drawable.setPadding(padding, padding, padding, padding);
        return drawable;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard from the activity's focused view, if any. */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus);
        }
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    /** A rounded rectangle of color with corners of radius px. */
    public static ShapeDrawable createRoundRect(int radius, int color) {
        return createRoundRect(0, radius, color);
    }

    /** A foldable device: one with a hinge sensor. */
    public static boolean isFoldDevice() {
        return com.norvanex.modulefunc.activitys.BaseApplication.getAppContext().getPackageManager()
                .hasSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
