package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvanex.modulefunc.activitys.BaseApplication;

/**
 * The app's one settings store. The other store names in this package (ConfigStore, FlagStore,
 * FeatureSwitch, AppConfig ...) extend it, so a key written through one name reads back through
 * any other.
 */
public class PrefsUtils {
    static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The cast target chosen in the video settings; -1 for none. */
    public static final String DLNA_KEY = "DLNA_KEY";
    /** Where downloads go: 0 the default folder, 1 the one the user chose. */
    public static final String pathChoiceKey = "DOWNLOAD_PATH_TYPE";
    /** The download folder last chosen. */
    public static final String savedPathKey = "DOWNLOAD_PATH_URI";

    /** The cast target, under the names the video settings screens use. */
    public static final String DLNA_CAST_KEY = "DLNA_KEY";
    public static final String castTargetKey = "DLNA_KEY";
    /** Where downloads go, under the names the download settings use. */
    public static final String DOWNLOAD_PATH_TYPE = "DOWNLOAD_PATH_TYPE";
    public static final String DOWNLOAD_PATH_URI = "DOWNLOAD_PATH_URI";
    /** Whether downloaded pictures and videos are copied to the gallery. */
    public static final String COPY_PIC_VIDEO = "COPY_PIC_VIDEO";

    /** The store reaches the application itself, so there is nothing to set up for context. */
    public static void init(Context context) {
    }

    public static float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }
}
