package power;

import com.norvanex.modulebase.events.PowerBean;

import prefs.PrefsUtils;

/**
 * What the user allowed or blocked, per URL and kind of action.
 */
public class AppPermissionManager {
    /**
     * Keeps the choice (a status) for the URL and kind, under the given title.
     */
    public static void enqueueDownload(String url, String title, String type, int status) {
        PrefsUtils.putInt("power_" + type + "_" + url, status);
        PrefsUtils.putString("power_title_" + type + "_" + url, title);
    }

    /** What the user chose for the site opening apps (kept by type "APP"); null while unasked. */
    public static PowerBean.Status getStatus(String url) {
        int status = PrefsUtils.getInt("power_APP_" + url, -1);
        return status == 1 ? PowerBean.Status.deny : status == 0 ? PowerBean.Status.allow : null;
    }
}
