package bookmark.sync;

import android.app.Activity;

import com.example.moduledatabase.sql.model.NewBookmarkBean;

import app.db.BookmarkDao;

import java.util.ArrayList;

/**
 * Background runnable that queries bookmark counts before merging,
 * then schedules a UI-thread callback to perform the merge.
 */
class MergeCountRunnable implements Runnable {
    final MergeClickListener listener;

    MergeCountRunnable(final MergeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<NewBookmarkBean> all = BookmarkDao.getAllBookmarks();
        ArrayList<NewBookmarkBean> synced = BookmarkDao.getSyncedBookmarks();
        // Sizes are taken before clearDuplicates so MergeResultRunnable can report the change, and
        // the lists are not kept.
        int allBefore = all.size();
        int syncedBefore = synced.size();
        ((Activity) listener.helper.fragment.context)
                .runOnUiThread(new MergeCleanupRunnable(this, allBefore, syncedBefore));
    }
}
