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
    /** The page-refresh extension in use (FRESHMODE): 1 openfresh, 2 openfreshpower, else neither. */
    public static int getMode() {
        return getInt("FRESHMODE", 0);
    }
}
