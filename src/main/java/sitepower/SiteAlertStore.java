package sitepower;

import com.norvanex.modulebase.events.PowerBean;

import prefs.PrefsUtils;

/**
 * What the user decided for a site's requests (its alerts and the like), kept in the settings
 * store under SITEPOWER_&lt;site&gt;: 1 denies, 0 allows.
 */
public class SiteAlertStore {
    /** The site's status, or null when the user never decided. */
    public static PowerBean.Status getStatus(String key) {
        int value = PrefsUtils.getInt("SITEPOWER_" + key, -1);
        if (value == -1) {
            return null;
        }
        return value == 1 ? PowerBean.Status.deny : PowerBean.Status.allow;
    }

    /**
     * Keeps the decision for the site key. title (the page's title) and type (the kind of
     * request, such as "ALERT") are for a list of decided sites, which this build doesn't show.
     */
    public static void save(String key, String title, String type, int value) {
        PrefsUtils.putInt("SITEPOWER_" + key, value);
    }
}
