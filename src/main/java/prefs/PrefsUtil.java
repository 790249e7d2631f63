package prefs;

/**
 * The settings store under another name; see PrefsUtils.
 */
public class PrefsUtil extends PrefsUtils {
}
