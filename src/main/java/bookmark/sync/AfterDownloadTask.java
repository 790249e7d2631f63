package bookmark.sync;

/**
 * Post-download task for fast-sync mode in BookGeckoDownloadCallback.
 * Refreshes local bookmarks and shows a success toast.
 */
class AfterDownloadTask implements Runnable {
    final SyncDownloadTask task;

    AfterDownloadTask(final SyncDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reload runs on the pool thread, and only the toast is posted to the UI thread.
        task.callback.fragment.loadLocalBookmarks();
        task.callback.fragment.getActivity().runOnUiThread(new DownloadSuccessToast(this));
    }
}
