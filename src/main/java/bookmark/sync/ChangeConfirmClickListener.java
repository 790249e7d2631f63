package bookmark.sync;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulefunc.activitys.BaseApplication;

import app.db.BookmarkDao;

/**
 * Click listener for a confirmation dialog.
 * Shows a wait dialog, resets local bookmarks, and after a brief delay
 * shows a dialog prompting the user to restart the app.
 */
class ChangeConfirmClickListener implements OnDialogButtonClickListener {
    final SyncDialogHelper helper;

    ChangeConfirmClickListener(final SyncDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onClick(BaseDialog dialog, View v) {
        WaitDialog.show((AppCompatActivity) helper.fragment.context, "loading...");
        // The reset runs on the click thread while the wait dialog is showing.
        BookmarkDao.resetLocalBookmarks();
        // The prompt comes 2000 ms later on the application handler, independent of this dialog.
        BaseApplication.getAppContext().getHandler()
                .postDelayed(new RestartPromptRunnable(this), 2000L);
        return false;
    }
}
