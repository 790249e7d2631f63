package bookmark.sync;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.moduleuser.R;

/**
 * Asks for the name of a new cloud backup (the device's, to begin with) and backs the bookmarks up
 * under it.
 */
class InputDialogHelper {
    final SyncDialogHelper helper;

    InputDialogHelper(final SyncDialogHelper helper) {
        this.helper = helper;
    }

    void show() {
        BookmarkSyncFragment fragment = helper.fragment;
        InputDialog dialog = InputDialog.build((AppCompatActivity) fragment.context)
                .setTitle(R.string.sync_backup_title)
                .setInputText(Build.MODEL)
                .setOkButton(R.string.sync_backup, (baseDialog, v, name) -> {
                    fragment.backupBookmarks(name);
                    return false;
                })
                .setCancelButton(R.string.cancel);
        // The dialog shows on the main thread's next pass; the keyboard request goes ahead of it.
        fragment.handler.post(new ShowKeyboardRunnable(this, dialog));
        dialog.show();
    }
}
