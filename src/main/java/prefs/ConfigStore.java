package prefs;

/**
 * The settings store under another name; see PrefsUtils.
 */
public class ConfigStore extends PrefsUtils {
}
