package prefs;

/**
 * The settings store, with the names of its keys.
 */
public class CacheKeys extends PrefsUtils {
    /**
     * How a download dialog previews a document: 0 on a tap, 1 at once, 2 never. The download
     * settings write it as DOC_OPEN_MODE.
     */
    public static final String previewModeKey = "DOC_OPEN_MODE";

    public static final String FRESH_TIP = "FRESH_TIP";
    public static final String SHOW_BACK = "SHOW_BACK";
    public static final String SHOW_TXT = "SHOW_TXT";
    public static final String AUTO_CLEAR_SAME = "AUTO_CLEAR_SAME";
    /** The downloader app chosen for downloads; both empty for the app's own. */
    public static final String DOWNLOADER_PACKAGE = "DOWNLOADER_PACKAGE";
    public static final String DOWNLOADER_CLASS = "DOWNLOADER_CLASS";
    public static final String AUTO_INSTALL = "AUTO_INSTALL";
    public static final String USE_SNACK = "USE_SNACK";
    public static final String DOC_OPEN_MODE = "DOC_OPEN_MODE";
    /** Whether the Firefox account keeps a copy of the bookmarks. */
    public static final String FIRESETTLE_BOOKMARK = "FIRESETTLE_BOOKMARK";
}
