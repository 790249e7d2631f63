/*
 * Checks whether the app holds a set of runtime permissions against the context given at
 * construction; a single denied permission counts as missing.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class DataHelper {
    private final Context context;

    public DataHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the app lacks any of the permissions.
     */
    public boolean isPermissionMissing(String[] permissions) {
        // Returns at the first denied permission; an empty array finds nothing missing and gives
        // false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
