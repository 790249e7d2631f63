package bookmark.sync;

import com.geek.thread.GeekThreadPools;

import app.bookmark.importer.BookmarkImporter;

import java.util.ArrayList;

/**
 * Task for fast-sync mode in BookGeckoDownloadCallback.
 * Merges parsed bookmarks using a no-op progress listener, then runs
 * a post-download task on the thread pool.
 */
class SyncDownloadTask implements Runnable {
    final BookGeckoDownloadCallback callback;
    final ArrayList list;

    SyncDownloadTask(final BookGeckoDownloadCallback callback, final ArrayList list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        // Parent id "0" matches the non-fast path, and the merge finishes before the refresh is
        // queued.
        BookmarkImporter.mergeBookmarksWithCallback(list, "0", null, null, new NoOpProgressListener(this));
        // Refresh and toast move off the handler thread onto the pool.
        GeekThreadPools.executeWithGeekThreadPool(new AfterDownloadTask(this));
    }
}
