package prefs;

/**
 * The settings store under another name; see PrefsUtils.
 */
public class FlagStore extends PrefsUtils {
}
