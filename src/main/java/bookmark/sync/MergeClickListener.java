package bookmark.sync;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.WaitDialog;

/**
 * Click listener for the "merge bookmarks" dialog confirmation.
 * Shows a wait dialog, then runs MergeCountRunnable on a background thread.
 */
class MergeClickListener implements OnDialogButtonClickListener {
    final SyncDialogHelper helper;

    MergeClickListener(final SyncDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onClick(BaseDialog dialog, View v) {
        // The wait dialog shows before the pool work, and WaitDismissRunnable closes it at the end
        // of the chain.
        WaitDialog.show((AppCompatActivity) helper.fragment.context, "wait...");
        GeekThreadPools.executeWithGeekThreadPool(new MergeCountRunnable(this));
        // False leaves closing the dialog to the library's default.
        return false;
    }
}
