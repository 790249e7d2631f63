package bookmark.sync;

/**
 * Runs on the thread pool and applies the remote bookmarks
 * of the originating BookmarkHashCheckTask.
 */
class DeferredRestoreRunnable implements Runnable {
    final SyncResultRunnable result;

    DeferredRestoreRunnable(final SyncResultRunnable result) {
        this.result = result;
    }

    @Override
    public void run() {
        // Hash and id come from the hash check that raised the conflict, and are applied on a pool
        // thread.
        BookmarkHashCheckTask task = result.listener.conflictDialog.hashTask;
        task.timestampCallback.fragment.applyRemoteBookmarks(
                task.remoteHash, task.remoteId);
    }
}
