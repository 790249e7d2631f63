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

    /** The picture behind the home page, "" when none (HOMEBACKGROUND). */
    public static String getHomeBackground() {
        return getString("HOMEBACKGROUND", "");
    }

    public static void setHomeBackground(String path) {
        putString("HOMEBACKGROUND", path);
    }
}
