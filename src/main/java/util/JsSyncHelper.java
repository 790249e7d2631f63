package util;

import android.app.Activity;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.File;

/**
 * The font file that pages are shown in when the user chose one.
 */
public class JsSyncHelper {
    public static String getFontPath() {
        return new File(BaseApplication.getAppContext().getFilesDir(), "font.ttf").getPath();
    }

    /**
     * Asks for what choosing a local font needs and tells whether the caller must wait for it; the
     * system's file picker needs no storage permission, so nothing is asked.
     */
    public static boolean checkPermission(Activity activity) {
        return false;
    }
}
