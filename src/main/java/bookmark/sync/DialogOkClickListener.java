package bookmark.sync;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * Listener attached to a button on a sync-related dialog.
 * Clears the bookmark cache and posts a delayed runnable that
 * hands the flag back to the fragment.
 */
class DialogOkClickListener implements OnDialogButtonClickListener {
    final BookmarkSyncFragment fragment;
    final boolean flag;

    DialogOkClickListener(final BookmarkSyncFragment fragment,
                         final boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public boolean onClick(BaseDialog dialog, View v) {
        fragment.clearBookmarkCache();
        // The cache is cleared first, and onSyncChanged runs 300 ms later, after this click has
        // returned.
        fragment.rootView.postDelayed(
                new DelayedRefreshRunnable(this), 300L);
        // False leaves closing the dialog to the library's default handling.
        return false;
    }
}
