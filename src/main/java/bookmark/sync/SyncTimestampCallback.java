/*
 * First response handler of a bookmark sync, which receives the remote id, hash and timestamp.
 * Success either finishes immediately or starts BookmarkHashCheckTask on the pool, passing
 * forceSync through this object. Failure outside fast mode falls back to fetching the full
 * bookmark list into BookmarkDetailCallback, and in fast mode nothing happens.
 */
package bookmark.sync;

import com.geek.thread.GeekThreadPools;
import com.example.moduledatabase.sql.model.BookGeckoBean;
import com.norvanex.modulefunc.utils.ApiClient;

import app.db.BookmarkDao;
import app.util.DeviceInfo;
import prefs.PrefsUtils;

import java.util.ArrayList;

/**
 * Receives the sync response containing remote-id#hash#timestamp.
 * - not forced, cloud sync used before, local bookmarks present and
 *   newer than the remote ones: finish without downloading
 * - otherwise: compare the hashes on a background thread
 */
class SyncTimestampCallback implements ApiClient.ResultCallback {
    final BookmarkSyncFragment fragment;
    final boolean forceSync;

    SyncTimestampCallback(final BookmarkSyncFragment fragment,
                          final boolean forceSync) {
        this.fragment = fragment;
        this.forceSync = forceSync;
    }

    @Override
    public void onFailure() {
        if (!DeviceInfo.isFastMode()) {
            ApiClient.getInstance()
                    .fetchBookmarks(fragment.userMsg, new BookmarkDetailCallback(this));
        }
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            // Expects "id#hash#seconds". With fewer than three parts the array access throws, the
            // catch below swallows it, and nothing else happens.
            String[] parts = ((String) obj).split("#");
            String remoteId = parts[0];
            String hash = parts[1];
            String timestamp = parts[2];
            // Stored on the fragment before branching, so the hash is kept whether or not a
            // download follows.
            fragment.remoteHash = hash;
            boolean yunEnabled = PrefsUtils.getBoolean("BOOKMARKYUNED", false);
            // A missing preference defaults to "0", so the local time is 0 and can never be newer
            // than the remote time.
            long localUpdateTime = Long.parseLong(PrefsUtils.getString("BOOKMARKLOCALUPDATETIME", "0"));
            // The remote value is in seconds and scaled to milliseconds, so 1700 becomes 1,700,000
            // before comparing it with the local value.
            long remoteUpdateTime = Long.parseLong(timestamp) * 1000L;
            ArrayList<BookGeckoBean> localBooks = BookmarkDao.getGeckoBooks("0");
            if (!forceSync && yunEnabled && localBooks != null && localBooks.size() > 0 && localUpdateTime > remoteUpdateTime) {
                fragment.finishSync();
            } else {
                GeekThreadPools.executeWithGeekThreadPool(
                        new BookmarkHashCheckTask(this, hash, remoteId, yunEnabled));
            }
        } catch (Exception e) {
            // errors are ignored
        }
    }
}
