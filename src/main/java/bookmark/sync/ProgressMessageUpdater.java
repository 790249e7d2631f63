/*
 * Runs on the UI thread once per merge progress callback, increments the fragment's shared
 * downloadCount and writes it into the download dialog.
 */
package bookmark.sync;

/**
 * UI-thread progress updater for ProgressListener.
 * Increments the download count and updates the progress dialog message.
 */
class ProgressMessageUpdater implements Runnable {
    final ProgressListener listener;

    ProgressMessageUpdater(final ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BookGeckoDownloadCallback callback = listener.callback;
        callback.fragment.downloadCount++;
        // A total of 0 or less is treated as an unknown size, so the message shows "download..3"
        // instead of "download..3/10".
        if (callback.total > 0) {
            callback.dialog.setMessage(
                    "download.." + listener.callback.fragment.downloadCount
                    + "/" + listener.callback.total);
        } else {
            callback.dialog.setMessage(
                    "download.." + listener.callback.fragment.downloadCount);
        }
    }
}
