package app.util;

import android.content.Context;
import android.widget.Toast;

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
}
