package bookmark.sync;

import com.kongzue.dialog.v3.TipDialog;

/**
 * Dismisses the tip dialog when the Yun backup list fetch fails.
 */
class YunListDismissRunnable implements Runnable {
    final YunBackupListCallback callback;

    YunListDismissRunnable(final YunBackupListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A failure only closes the loading tip and shows no message.
        TipDialog.dismiss();
    }
}
