package app.util;

import android.content.Context;
import android.widget.Toast;

import com.norvanex.modulefunc.activitys.BaseApplication;

/**
 * The system toast, for messages that should not take the app's own layer style.
 */
public class ToastUtil {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(int message) {
        show(BaseApplication.getAppContext(), message);
    }

    public static void showToast(String message) {
        show(BaseApplication.getAppContext(), message);
    }

    public static void showShort(Context context, String message) {
        show(context, message);
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Shows the message from any thread (on the main thread). */
    public static void show(String message) {
        BaseApplication.getAppContext().getHandler().post(() -> showToast(message));
    }
}
