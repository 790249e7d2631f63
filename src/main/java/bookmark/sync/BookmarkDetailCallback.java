/*
 * Rebuilds local bookmarks from the raw server list when SyncTimestampCallback's timestamp request
 * fails outside fast mode. Each entry's JSON content becomes a CollectDetailBean, and content that
 * doesn't match is read through CollectDetailBean2. Type -1 entries go under root "0". Other
 * entries go under a parent that is looked up or created from the detail's id, and excluded URLs
 * are skipped. When the loop finishes, the fragment's finishSync is called.
 */
package bookmark.sync;

import android.text.TextUtils;

import com.example.moduledatabase.sql.model.CollectDetailBean;
import com.example.moduledatabase.sql.model.CollectDetailBean2;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.google.gson.Gson;
import com.norvanex.modulefunc.beans.BooknMarkBean;
import com.norvanex.modulefunc.utils.ApiClient;

import app.db.BookmarkDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Callback that processes the fetched bookmark entries when the
 * timestamp request failed. Parses each bookmark detail, resolves
 * parent folders (creating them if needed), and adds bookmarks to
 * local storage.
 */
class BookmarkDetailCallback implements ApiClient.ResultCallback {
    final SyncTimestampCallback timestampCallback;

    BookmarkDetailCallback(final SyncTimestampCallback timestampCallback) {
        this.timestampCallback = timestampCallback;
    }

    @Override
    public void onSuccess(Object obj) {
        // Maps a detail id to its resolved parent id, so the scan of all bookmarks and any folder
        // creation happen at most once for each distinct id in this response.
        Map<String, String> folderCache = new HashMap<>();
        ArrayList<BooknMarkBean> bookmarks = (ArrayList<BooknMarkBean>) obj;
        for (BooknMarkBean entry : bookmarks) {
            CollectDetailBean detail;
            String rawContent = entry.getContent();
            try {
                // Content that fails to parse here is read as CollectDetailBean2 and rebuilt with
                // type -1, so it always takes the root branch below.
                detail = new Gson().fromJson(rawContent, CollectDetailBean.class);
            } catch (Exception e) {
                CollectDetailBean2 legacy = new Gson().fromJson(rawContent, CollectDetailBean2.class);
                detail = new CollectDetailBean(-1, legacy.getId(), legacy.getUrl());
            }
            String url = detail.getId();
            // Type -1 entries skip folderCache entirely. Only their URL is checked against the
            // exclusion list before they are added under "0".
            if (detail.getType() == -1) {
                String entryUrl = detail.getUrl();
                if (BookmarkDao.isExcluded(entryUrl)) {
                    continue;
                }
                String rootId = "0";
                timestampCallback.fragment.addBookmarkEntry(entry, detail, rootId);
                continue;
            }
            String folderId;
            if (!folderCache.containsKey(url)) {
                String parentId = "";
                // Linear scan over every local bookmark, and the first whose URL equals the detail
                // id supplies its parent id. A match with an empty parent id is treated the same
                // as no match.
                Iterator<NewBookmarkBean> allIter = BookmarkDao.getAllBookmarks().iterator();
                while (true) {
                    if (allIter.hasNext()) {
                        NewBookmarkBean allBook = allIter.next();
                        if (TextUtils.equals(allBook.getUrl(), url)) {
                            parentId = allBook.getParentId();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (TextUtils.isEmpty(parentId)) {
                    // When nothing matches, the folder is found or created under root "0", and its
                    // numeric id (for example 42) is cached as the string "42".
                    long newId = BookmarkDao.findOrCreateFolder(url, null, "0");
                    parentId = "" + newId;
                }
                folderCache.put(url, parentId);
                folderId = parentId;
            } else {
                folderId = folderCache.get(url);
            }
            // This check runs after the folder has been resolved, so a folder can be created even
            // when this entry is then skipped.
            if (BookmarkDao.isExcluded(detail.getUrl())) {
                continue;
            }
            timestampCallback.fragment.addBookmarkEntry(entry, detail, folderId);
        }
        // Only reached if the loop completes. A parse failure in the fallback read propagates out
        // of onSuccess before this call.
        timestampCallback.fragment.finishSync();
    }

    @Override
    public void onFailure() {
        // no action needed
    }
}
