/*
 * Handles a bookmark download response by decrypting the payload string, parsing it with Gson into
 * a list of BookGeckoBean, and merging the result into local bookmarks. The first decryption key
 * is the user's primary host joined with the fragment's urlSuffix, and the backup host joined with
 * the same suffix is the fallback. An empty list only posts DownloadDoneDismisser. In fast mode
 * the list goes to the fragment's handler as a SyncDownloadTask, which does the finishing steps
 * itself. Otherwise the merge runs here while ProgressListener and ProgressMessageUpdater use
 * total and dialog to show progress.
 */
package bookmark.sync;

import com.example.moduledatabase.sql.model.BookGeckoBean;
import com.kongzue.dialog.v3.TipDialog;

import com.norvanex.modulefunc.utils.ApiClient;

import app.bookmark.importer.BookmarkImporter;
import app.util.BrowserState;
import app.util.DeviceInfo;
import app.util.StringCipher;

import java.util.ArrayList;

/**
 * Callback for downloaded bookmark data. Decrypts the payload (falling
 * back to the backup key), parses the JSON and merges the bookmarks.
 */
class BookGeckoDownloadCallback implements ApiClient.ResultCallback {
    final BookmarkSyncFragment fragment;
    final int total;
    final TipDialog dialog;

    BookGeckoDownloadCallback(final BookmarkSyncFragment fragment,
                              final int total,
                              final TipDialog dialog) {
        this.fragment = fragment;
        this.total = total;
        this.dialog = dialog;
    }

    @Override
    public void onFailure() {
        fragment.getActivity().runOnUiThread(new DismissTipRunnable(this));
    }

    @Override
    public void onSuccess(Object obj) {
        String json = (String) obj;
        try {
            try {
                String secret = fragment.userMsg.getPrimaryHost() + fragment.urlSuffix;
                // If this throws, the same ciphertext is decrypted again with the backup key, and
                // the first exception is printed only after that retry succeeds. A second failure
                // goes to the outer catch.
                json = new StringCipher(secret).decrypt(json);
            } catch (Exception e1) {
                // retry with the backup key
                String secretBackup = fragment.userMsg.getBackupHost() + fragment.urlSuffix;
                json = new StringCipher(secretBackup).decrypt(json);
                e1.printStackTrace();
            }
            ArrayList<BookGeckoBean> books = BrowserState.getInstance().getGson()
                    .fromJson(json, new BookGeckoListToken(this).getType());
            // An empty list ends here without merging, after posting DownloadDoneDismisser.
            if (books.size() == 0) {
                fragment.getActivity().runOnUiThread(new DownloadDoneDismisser(this));
                return;
            }
            if (DeviceInfo.isFastMode()) {
                // Fast mode returns without the final dismisser. SyncDownloadTask and
                // AfterDownloadTask later dismiss the dialog and show the toast.
                fragment.handler.post(new SyncDownloadTask(this, books));
                return;
            }
            // The count is reset before merging so that each onProgress callback is counted from 1
            // for this download.
            fragment.downloadCount = 0;
            BookmarkImporter.mergeBookmarksWithCallback(
                    books, "0", null, null, new ProgressListener(this));
            fragment.loadLocalBookmarks();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        fragment.getActivity().runOnUiThread(new DownloadDoneDismisser(this));
    }
}
