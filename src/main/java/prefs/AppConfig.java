package prefs;

/**
 * The settings store under another name; see PrefsUtils.
 */
public class AppConfig extends PrefsUtils {
}
