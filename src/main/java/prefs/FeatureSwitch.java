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
    /** The home page's style (HOMESTYLE). */
    public static int getHomeStyle() {
        return getInt("HOMESTYLE", 0);
    }

    /** Whether the search box leaves the clipboard unread (true) or shows the links copied. */
    public static final String clipboardSwitch = "CLIPBOARDSWITCH";

    /** The side the main menu opens at: 0 left, 1 right. */
    public static final String KEY_RESIDE_SIDE = "RESIDESIDE";

    /** What the app shows at start (autostorev2): 0 the home page, 1 the last tabs, 2 ask, 3 restore after the background. */
    public static int getRestoreMode() {
        return getInt("autostorev2", 0);
    }
    /** The page-refresh extension in use (FRESHMODE): 1 openfresh, 2 openfreshpower, else neither. */
    public static int getMode() {
        return getInt("FRESHMODE", 0);
    }

    /** Whether the feature kept under STARTUP_KEY is on (it is unless turned off). */
    public static boolean isEnabled() {
        return getBoolean(STARTUP_KEY, true);
    }
}
