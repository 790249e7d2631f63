package prefs;

/**
 * The settings store under another name; see PrefsUtils.
 */
public class FeatureSwitch extends PrefsUtils {
    /** Whether the start-up feature of modulefunc.utils.AppConfig is on. */
    public static final String STARTUP_KEY = "STARTUPFEATURE";
}
