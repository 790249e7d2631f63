package app.util;

import android.util.LruCache;

/**
 * An in-memory cache that keeps at most the given number of entries, dropping the least recently
 * used.
 */
public class MemoryCache extends LruCache<String, Object> {
    public MemoryCache(int maxEntries) {
        super(maxEntries);
    }
}
