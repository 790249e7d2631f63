/*
 * Decides on a background thread whether remote bookmarks must be applied, by hashing the local
 * synced bookmarks and comparing the result with the remote hash. When forceSync is set, the
 * remote data is applied directly. When the hashes differ, SyncConflictDialogRunnable is posted to
 * the UI thread and receives remoteHash, remoteId and yunEnabled through this task. Equal hashes
 * without forcing end the task with no further call.
 */
package bookmark.sync;

import android.app.Activity;
import android.text.TextUtils;

import com.example.moduledatabase.sql.model.NewBookmarkBean;

import app.bookmark.importer.BookmarkImporter;
import app.db.BookmarkDao;
import app.util.HashUtils;

import java.util.List;

/**
 * Background task that computes the local bookmark hash and compares
 * it with the remote hash. If identical, no conflict exists.
 * If different, posts a conflict dialog on the UI thread.
 */
class BookmarkHashCheckTask implements Runnable {
    final SyncTimestampCallback timestampCallback;
    final String remoteHash;
    final String remoteId;
    final boolean yunEnabled;

    BookmarkHashCheckTask(final SyncTimestampCallback timestampCallback,
                          final String remoteHash,
                          final String remoteId,
                          final boolean yunEnabled) {
        this.timestampCallback = timestampCallback;
        this.remoteHash = remoteHash;
        this.remoteId = remoteId;
        this.yunEnabled = yunEnabled;
    }

    @Override
    public void run() {
        try {
            // The list is sorted before joining so that the signature string has a fixed order.
            // For example, two items give "sigA;sigB;" before hashing.
            List<NewBookmarkBean> list = BookmarkImporter.sortByPath(BookmarkDao.getSyncedBookmarks());
            StringBuilder sb = new StringBuilder();
            for (NewBookmarkBean item : list) {
                sb.append(item.getSignature());
                sb.append(";");
            }
            String localHash = HashUtils.hash(sb.toString());
            // Under forceSync the local hash is computed but not used, and the apply call runs on
            // this pool thread.
            if (timestampCallback.forceSync) {
                timestampCallback.fragment.applyRemoteBookmarks(remoteHash, remoteId);
            } else if (!TextUtils.equals(localHash, remoteHash)) {
                ((Activity) timestampCallback.fragment.context).runOnUiThread(
                        new SyncConflictDialogRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
