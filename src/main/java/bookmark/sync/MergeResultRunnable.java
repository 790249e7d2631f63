/*
 * Final step of the merge flow after MergeCleanupRunnable has removed duplicates. It recounts
 * bookmarks on the pool thread and posts the wait-dialog dismissal to the UI thread. It then shows
 * the before/after differences in a toast and reloads the fragment's bookmarks.
 */
package bookmark.sync;

import android.app.Activity;

import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.norvanex.moduleuser.R;

import app.db.BookmarkDao;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * Background thread runnable that reloads bookmark data after merge,
 * dismisses the wait dialog, shows a toast with merge results,
 * and reloads local bookmarks.
 */
class MergeResultRunnable implements Runnable {
    final MergeCleanupRunnable cleanup;

    MergeResultRunnable(final MergeCleanupRunnable cleanup) {
        this.cleanup = cleanup;
    }

    @Override
    public void run() {
        ArrayList<NewBookmarkBean> all = BookmarkDao.getAllBookmarks();
        ArrayList<NewBookmarkBean> synced = BookmarkDao.getSyncedBookmarks();
        int afterAll = all.size();
        int afterSynced = synced.size();
        ((Activity) cleanup.countTask.listener.helper.fragment.context)
                .runOnUiThread(new WaitDismissRunnable(this));
        // Each figure is after minus before. For example, 120 bookmarks before and 110 after shows
        // -10, and the synced counts are compared the same way.
        ToastUtil.show(cleanup.countTask.listener.helper.fragment.getString(R.string.conbin_doc)
                + (afterAll - cleanup.allBefore)
                + cleanup.countTask.listener.helper.fragment.getString(R.string.delete_same_url)
                + (afterSynced - cleanup.syncedBefore));
        cleanup.countTask.listener.helper.fragment.reloadBookmarks(true);
    }
}
