package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.moduledatabase.sql.model.NewBookmarkBean;

import java.util.ArrayList;

/**
 * Bookmarks and their folders (rows without an address), each under a parent folder id ("0" is
 * the top), in POSITION order.
 */
public class BookmarkDao extends BaseDao {
    static String tableName = "bookmarks";
    private static final String[] columns = {"_id", "TITLE", "URL", "PARENT", "POSITION", "GUID"};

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
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5)));
            }
        } finally {
            closeDatabase();
        }
        return list;
    }
}
