package bookmark.sync;

import com.kongzue.dialog.v3.TipDialog;

/**
 * UI-thread runnable that dismisses the wait dialog after the merge.
 */
class WaitDismissRunnable implements Runnable {
    final MergeResultRunnable mergeResult;

    WaitDismissRunnable(final MergeResultRunnable mergeResult) {
        this.mergeResult = mergeResult;
    }

    @Override
    public void run() {
        // Closes the "wait..." dialog from MergeClickListener on the UI thread.
        TipDialog.dismiss();
    }
}
