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
}
