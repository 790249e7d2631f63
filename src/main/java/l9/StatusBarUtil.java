package l9;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The system bars of the main screen. The app paints its own status bar view: the window's bar is
 * transparent and the layout reaches under it.
 */
public class StatusBarUtil {
    /** The top inset the window last reported (devices with a cutout). */
    public static int topInset;
    /** Extra space kept at the bottom; 0 where the window itself keeps the navigation bar clear. */
    public static int bottomOffset;
    /** Whether the bottom bar has taken a thin navigation bar's height as its padding. */
    public static boolean navBarPadded;

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
    }

    /** Dark status bar icons on a light bar (light true), or light icons. */
    public static void setLightMode(Activity activity, boolean light) {
        setFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    public static boolean hasNavigationBar(Activity activity) {
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && activity.getResources().getBoolean(id);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** Lets the page and the bottom bar reach under the navigation bar. */
    public static void setNavigationBarTransparent(Activity activity, boolean transparent) {
        setFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, transparent);
        if (transparent) {
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private static void setFlag(Activity activity, int flag, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
