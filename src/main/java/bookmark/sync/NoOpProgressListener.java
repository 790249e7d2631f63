package bookmark.sync;

import app.callback.MergeProgressCallback;

/**
 * No-op progress listener for the merge call in SyncDownloadTask.
 */
class NoOpProgressListener implements MergeProgressCallback {
    final SyncDownloadTask task;

    NoOpProgressListener(final SyncDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int count) {
        // intentionally empty
    }
}
