package custom;

/**
 * What the home page may use. Tencent's X5 page core is not part of this build.
 */
public class HomeUrlStore {
    public static boolean isX5Supported() {
        return false;
    }

    /** Keeps the home page entry of the special flavor, such as HOMEPGE:url (HOMEPGEURL). */
    public static void saveHomeUrl(String entry, android.content.Context context) {
        prefs.PrefsUtils.putString("HOMEPGEURL", entry);
    }
}
