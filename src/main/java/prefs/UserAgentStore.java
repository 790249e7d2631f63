package prefs;

/**
 * The settings store under another name (per-site user agents); see PrefsUtils.
 */
public class UserAgentStore extends PrefsUtils {
    public static String get(String key, String def) {
        return getString(key, def);
    }
}
