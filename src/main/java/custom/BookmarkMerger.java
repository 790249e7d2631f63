package custom;

import android.text.TextUtils;

import com.example.moduledatabase.sql.model.BookGeckoBean;
import com.example.moduledatabase.sql.model.NewBookmarkBean;

import app.callback.MergeProgressCallback;
import app.db.BookmarkDao;
import app.util.DeviceInfo;

import java.util.ArrayList;

/**
 * Bookmarks kept by the fast engine's own store, into which imports are merged.
 */
public class BookmarkMerger {
    /** Whether bookmarks live in the fast engine's store: in fast mode. */
    public static boolean isActive() {
        return DeviceInfo.isFastMode();
    }

    /**
     * Merges imported bookmarks in fast mode: folders by name, bookmarks by address, each new
     * bookmark reported to the callback. The fast engine's own store is not in this build, so they
     * go to the app's table.
     */
    public static void merge(ArrayList<BookGeckoBean> list, String parent, ArrayList<NewBookmarkBean> folders,
                             ArrayList<NewBookmarkBean> items, MergeProgressCallback callback) {
        for (BookGeckoBean bean : list) {
            if (TextUtils.isEmpty(bean.getUrl())) {
                long folder = BookmarkDao.findOrCreateFolder(bean.getTitle(), null, parent);
                if (bean.getChildren() != null) {
                    merge(new ArrayList<>(bean.getChildren()), String.valueOf(folder), folders, items, callback);
                }
            } else if (!BookmarkDao.contains(bean.getUrl())) {
                BookmarkDao.insertBookmark(bean.getTitle(), bean.getUrl(), parent, bean.getPosition(), bean.getGuid());
                if (callback != null) {
                    callback.onProgress(0);
                }
            }
        }
    }
}
