package bookmark.sync;

import app.callback.MergeProgressCallback;

/**
 * Progress listener for the merge call in BookGeckoDownloadCallback.
 * Updates the download progress dialog message on the UI thread.
 */
class ProgressListener implements MergeProgressCallback {
    final BookGeckoDownloadCallback callback;

    ProgressListener(final BookGeckoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int count) {
        // The count argument is ignored; each call adds one, on the UI thread because the dialog
        // is touched.
        callback.fragment.getActivity().runOnUiThread(new ProgressMessageUpdater(this));
    }
}
