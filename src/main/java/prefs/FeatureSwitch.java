package prefs;

/**
 * The settings store under another name; see PrefsUtils.
 */
public class FeatureSwitch extends PrefsUtils {
    /** Whether the start-up feature of modulefunc.utils.AppConfig is on. */
    public static final String STARTUP_KEY = "STARTUPFEATURE";

    /** Whether the main menu opens at the side of the screen rather than at the bottom. */
    public static boolean isSideMode(android.content.Context context) {
        return getBoolean("RESIDEMODE", false);
    }

    /** Whether the search box leaves the clipboard unread (true) or shows the links copied. */
    public static final String clipboardSwitch = "CLIPBOARDSWITCH";
}
