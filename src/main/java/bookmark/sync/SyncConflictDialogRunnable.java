package bookmark.sync;

import androidx.appcompat.app.AppCompatActivity;

import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.ui.view.SyncChoiceDialog;

import prefs.PrefsUtils;

/**
 * Run on the UI thread when the local and remote hashes differ.
 * If cloud sync was not used before, applies the remote data directly.
 * Otherwise shows a dialog with three sync choices.
 */
class SyncConflictDialogRunnable implements Runnable {
    final BookmarkHashCheckTask hashTask;

    SyncConflictDialogRunnable(final BookmarkHashCheckTask hashTask) {
        this.hashTask = hashTask;
    }

    @Override
    public void run() {
        // On first cloud sync no choice is offered; the flag is set before applying, so later
        // mismatches show the dialog.
        if (!hashTask.yunEnabled) {
            PrefsUtils.putBoolean("BOOKMARKYUNED", true);
            // Unlike choice 1, which uses the pool, this applies on the UI thread.
            hashTask.timestampCallback.fragment.applyRemoteBookmarks(hashTask.remoteHash,
                    hashTask.remoteId);
            return;
        }
        // The context must be an AppCompatActivity. Item order must match the indices handled in
        // SyncResultRunnable.
        new SyncChoiceDialog((AppCompatActivity) hashTask.timestampCallback.fragment.context)
                .setTitle(hashTask.timestampCallback.fragment.context.getString(R.string.local_yun_not_sync))
                .addItem(hashTask.timestampCallback.fragment.getString(R.string.local_cover_net),
                        R.drawable.ic_upload, true)
                .addItem(hashTask.timestampCallback.fragment.getString(R.string.net_cover_local),
                        R.drawable.ic_sync, true)
                .addItem(hashTask.timestampCallback.fragment.getString(R.string.yun_sync_local),
                        R.drawable.ic_download, true)
                .setOnChoiceSelectedListener(new SyncChoiceListener(this))
                .show();


    }
}
