package power;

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
}
