package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.example.moduledatabase.sql.model.BookGeckoBean;
import com.example.moduledatabase.sql.model.NewBookmarkBean;

import app.bookmark.importer.BookmarkImporter;

import java.util.ArrayList;

/**
 * Bookmarks and their folders (rows without an address), each under a parent folder id ("0" is
 * the top), in POSITION order.
 */
public class BookmarkDao extends BaseDao {
    static String tableName = "bookmarks";
    private static final String[] columns = {"_id", "TITLE", "URL", "PARENT", "POSITION", "GUID", "DATE"};

    protected BookmarkDao() {
        super(null);
    }

    public static boolean contains(String url) {
        return getByUrl(url) != null;
    }

    /** The first bookmark with this address, or null. */
    public static NewBookmarkBean getByUrl(String url) {
        ArrayList<NewBookmarkBean> found = query("URL = ?", new String[]{String.valueOf(url)});
        return found.isEmpty() ? null : found.get(0);
    }

    public static ArrayList<NewBookmarkBean> getBookmarks() {
        return query("URL IS NOT NULL", null);
    }

    public static ArrayList<NewBookmarkBean> getFolders() {
        return query("URL IS NULL", null);
    }

    public static void deleteByUrl(String url) {
        try {
            getDatabase().delete(tableName, "URL = ?", new String[]{String.valueOf(url)});
        } finally {
            closeDatabase();
        }
    }

    /** A null position puts the bookmark last in its folder. Returns the new row id. */
    public static long insertBookmark(String title, String url, String parent, Integer position, String guid) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("TITLE", title);
            values.put("URL", url);
            values.put("PARENT", parent);
            values.put("POSITION", position != null ? position : (int) android.database.DatabaseUtils.queryNumEntries(db, tableName, "PARENT = ?", new String[]{parent}));
            values.put("GUID", guid);
            values.put("DATE", System.currentTimeMillis());
            return db.insert(tableName, null, values);
        } finally {
            closeDatabase();
        }
    }

    /** Changes the given fields of a row; a null argument leaves its field as it is. */
    public static void updateItem(String id, String title, String url, String parent, Integer position) {
        ContentValues values = new ContentValues();
        if (title != null) values.put("TITLE", title);
        if (url != null) values.put("URL", url);
        if (parent != null) values.put("PARENT", parent);
        if (position != null) values.put("POSITION", position);
        if (values.size() == 0) {
            return;
        }
        try {
            getDatabase().update(tableName, values, "_id = ?", new String[]{id});
        } finally {
            closeDatabase();
        }
    }

    private static ArrayList<NewBookmarkBean> query(String where, String[] args) {
        ArrayList<NewBookmarkBean> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(tableName, columns, where, args, null, null, "PARENT, POSITION")) {
            while (cursor.moveToNext()) {
                list.add(new NewBookmarkBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5)).setTime(cursor.getLong(6)));
            }
        } finally {
            closeDatabase();
        }
        return list;
    }

    /** Every row: the bookmarks and the folders. */
    public static ArrayList<NewBookmarkBean> getAllBookmarks() {
        return query(null, null);
    }

    /** The rows the cloud sync hashes: the bookmarks (folders only hold them). */
    public static ArrayList<NewBookmarkBean> getSyncedBookmarks() {
        return getBookmarks();
    }

    /** An entry an import leaves out: one without an address, or one already kept. */
    public static boolean isExcluded(String url) {
        return TextUtils.isEmpty(url) || contains(url);
    }

    /** A folder; returns its row id. */
    public static long insertFolder(String title, String url, String parent, Integer position) {
        return insertBookmark(title, url, parent, position, null);
    }

    /** The folder of this name in the parent folder, made when there is none; returns its row id. */
    public static long findOrCreateFolder(String name, String url, String parent) {
        ArrayList<NewBookmarkBean> found = query("URL IS NULL AND TITLE = ? AND PARENT = ?", new String[]{name, parent});
        return found.isEmpty() ? insertFolder(name, url, parent, null) : Long.parseLong(found.get(0).getId());
    }

    /** As updateItem, and gives the row the guid. */
    public static void updateItemWithGuid(String id, String title, String url, String parent, Integer position, String guid) {
        updateItem(id, title, url, parent, position);
        ContentValues values = new ContentValues();
        values.put("GUID", guid);
        try {
            getDatabase().update(tableName, values, "_id = ?", new String[]{id});
        } finally {
            closeDatabase();
        }
    }

    /**
     * Puts a tree of bookmarks into the parent folder: merged into what is kept (see
     * BookmarkImporter.mergeBookmarks), or added as it is.
     */
    public static void importTree(ArrayList<BookGeckoBean> list, String parent, boolean merge,
                                  ArrayList<NewBookmarkBean> folders, ArrayList<NewBookmarkBean> items) {
        if (merge) {
            BookmarkImporter.mergeBookmarks(list, parent, folders, items);
            return;
        }
        for (BookGeckoBean bean : list) {
            if (TextUtils.isEmpty(bean.getUrl())) {
                long id = insertFolder(bean.getTitle(), null, parent, bean.getPosition());
                if (bean.getChildren() != null) {
                    importTree(new ArrayList<>(bean.getChildren()), String.valueOf(id), false, null, null);
                }
            } else {
                insertBookmark(bean.getTitle(), bean.getUrl(), parent, bean.getPosition(), bean.getGuid());
            }
        }
    }

    /** The tree under the parent folder, as the cloud backup holds it. */
    public static ArrayList<BookGeckoBean> getGeckoBooks(String parent) {
        ArrayList<BookGeckoBean> tree = new ArrayList<>();
        for (NewBookmarkBean row : query("PARENT = ?", new String[]{parent})) {
            tree.add(new BookGeckoBean(row.getTitle(), row.getUrl(), row.getGuid(), row.getPosition(),
                    row.getUrl() == null ? getGeckoBooks(row.getId()) : null));
        }
        return tree;
    }

    /**
     * Joins folders of the same name in the same folder (the first keeps the others' contents) and
     * keeps only the first bookmark of each address.
     */
    public static void clearDuplicates() {
        try {
            SQLiteDatabase db = getDatabase();
            boolean joined = true;
            while (joined) {
                joined = false;
                try (Cursor pairs = db.rawQuery("SELECT a._id, MIN(b._id) FROM bookmarks a JOIN bookmarks b"
                        + " ON a.URL IS NULL AND b.URL IS NULL AND a.TITLE = b.TITLE AND a.PARENT = b.PARENT"
                        + " AND b._id < a._id GROUP BY a._id", null)) {
                    while (pairs.moveToNext()) {
                        joined = true;
                        db.execSQL("UPDATE bookmarks SET PARENT = ? WHERE PARENT = ?",
                                new Object[]{pairs.getString(1), pairs.getString(0)});
                        db.execSQL("DELETE FROM bookmarks WHERE _id = ?", new Object[]{pairs.getLong(0)});
                    }
                }
            }
            db.execSQL("DELETE FROM bookmarks WHERE URL IS NOT NULL AND _id NOT IN"
                    + " (SELECT MIN(_id) FROM bookmarks WHERE URL IS NOT NULL GROUP BY URL)");
        } finally {
            closeDatabase();
        }
    }

    /** Deletes every bookmark and folder. */
    public static void resetLocalBookmarks() {
        try {
            getDatabase().delete(tableName, null, null);
        } finally {
            closeDatabase();
        }
    }

    /** The bookmark with this row id, or null. */
    public static NewBookmarkBean getBookmarkById(String id, android.content.Context context) {
        ArrayList<NewBookmarkBean> found = query("_id = ?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }
}
