package custom;

import app.util.DeviceInfo;

/**
 * Bookmarks kept by the fast engine's own store, into which imports are merged.
 */
public class BookmarkMerger {
    /** Whether bookmarks live in the fast engine's store: in fast mode. */
    public static boolean isActive() {
        return DeviceInfo.isFastMode();
    }
}
