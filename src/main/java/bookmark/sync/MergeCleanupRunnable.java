package bookmark.sync;

import com.geek.thread.GeekThreadPools;

import app.db.BookmarkDao;

/**
 * UI-thread runnable that clears duplicate bookmarks via BookmarkDao
 * and then computes final counts on a background thread.
 */
class MergeCleanupRunnable implements Runnable {
    final MergeCountRunnable countTask;
    final int allBefore;
    final int syncedBefore;

    MergeCleanupRunnable(final MergeCountRunnable countTask,
                         final int allBefore,
                         final int syncedBefore) {
        this.countTask = countTask;
        this.allBefore = allBefore;
        this.syncedBefore = syncedBefore;
    }

    @Override
    public void run() {
        // Runs on the UI thread, between the before-count and after-count pool steps.
        BookmarkDao.clearDuplicates();
        GeekThreadPools.executeWithGeekThreadPool(new MergeResultRunnable(this));
    }
}
