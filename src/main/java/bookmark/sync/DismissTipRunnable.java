package bookmark.sync;

import com.kongzue.dialog.v3.TipDialog;

/**
 * Simple runnable that dismisses the current tip dialog.
 * Used on the UI thread after a download failure.
 */
class DismissTipRunnable implements Runnable {
    final BookGeckoDownloadCallback callback;

    DismissTipRunnable(final BookGeckoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The failure path shows no message and only closes the tip dialog.
        TipDialog.dismiss();
    }
}
