/*
 * Shows the bookmark page's confirm dialogs over the fragment's activity. OK goes to listeners
 * that are given this helper and reach the fragment through it; cancel only closes.
 */
package bookmark.sync;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.moduleuser.R;

/**
 * The bookmark page's dialogs that ask before a change: merging duplicates, clearing the local
 * bookmarks and naming a backup.
 */
class SyncDialogHelper {
    /**
     * Its context must already be set, which onCreateView does, because each dialog casts it to
     * the activity it attaches to.
     */
    final BookmarkSyncFragment fragment;

    SyncDialogHelper(final BookmarkSyncFragment fragment) {
        this.fragment = fragment;
    }

    void showMergeDialog() {
        MessageDialog.show((AppCompatActivity) fragment.context, R.string.sync_merge, R.string.sync_merge_tip)
                .setOnOkButtonClickListener(new MergeClickListener(this))
                .setCancelButton(R.string.cancel);
    }

    void showResetDialog() {
        MessageDialog.show((AppCompatActivity) fragment.context, R.string.sync_clear, R.string.sync_clear_tip)
                .setOnOkButtonClickListener(new ChangeConfirmClickListener(this))
                .setCancelButton(R.string.cancel);
    }

    void showBackupDialog() {
        new InputDialogHelper(this).show();
    }
}
