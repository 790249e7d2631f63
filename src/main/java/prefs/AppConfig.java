package prefs;

/**
 * The settings store under another name; see PrefsUtils.
 */
public class AppConfig extends PrefsUtils {

    /** The app's theme colour (THEMECOLOR). */
    public static int getThemeColor() {
        return getInt("THEMECOLOR", 0xff2196f3);
    }

    /** The custom theme the user made, "" when none (CUSTOMTHEME). */
    public static String getCustomTheme() {
        return getString("CUSTOMTHEME", "");
    }

    /** Where a copy of the custom home page is kept, "" when none (HOMEPAGEBACKUP). */
    public static String getHomePageBackupPath() {
        return getString("HOMEPAGEBACKUP", "");
    }

    /** How dark the night theme is: 0 grey, else black. */
    public static final String KEY_NIGHT_STYLE = "NIGHTSTYLE";
    /** 0 for the right hand, else the screen is laid out for the left. */
    public static final String KEY_HAND_MODE = "HANDMODE";
    /** Whether the app follows the device's language (else LANGUAGE picks one). */
    public static final String KEY_SYSTEM_LANGUAGE = "SYSTEMLANGUAGE";

    /** The picture behind the home page, "" when none (HOMEBACKGROUND). */
    public static String getHomeBackground() {
        return getString("HOMEBACKGROUND", "");
    }

    /** The app's theme, an AppThemeType state (APPTHEME). */
    public static int getAppTheme() {
        return getInt("APPTHEME", 0);
    }

    public static void setHomeBackground(String path) {
        putString("HOMEBACKGROUND", path);
    }
}
