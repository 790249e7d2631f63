/*
 * Thin static wrappers over ContextCompat for checking a runtime permission and loading a drawable
 * resource.
 */
package app.compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class DrawableUtil {
    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Resolves the resource against the context's theme.
     */
    public static android.graphics.drawable.Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
